/*
 * Keeps the one scene the engine shows and switches between the level select and levels. setScene
 * updates the engine and the current-scene record together, and GameActivity reads that record to
 * route keys.
 */
package com.JallaTra.SuperHeroAdventures.manager;

import com.JallaTra.SuperHeroAdventures.base.BaseScene;
import com.JallaTra.SuperHeroAdventures.scene.GameScene;
import com.JallaTra.SuperHeroAdventures.scene.LevelSelectScene;

import org.andengine.engine.Engine;

import java.io.IOException;

public class SceneManager {

    private static final SceneManager INSTANCE = new SceneManager();

    private BaseScene currentScene;

    public enum SceneType {
        SCENE_LEVEL_SELECT,
        SCENE_GAME,
    }

    public static SceneManager getInstance() {
        return INSTANCE;
    }

    public void setScene(BaseScene scene) {
        ResourcesManager.getInstance().engine.setScene(scene);
        currentScene = scene;
    }

    public BaseScene getCurrentScene() {
        return currentScene;
    }

    /**
     * A level leaving for the level select unloads itself first.
     */
    public void loadLevelSelectScene(Engine engine) {
        setScene(new LevelSelectScene());
    }

    /**
     * Loads the level's art and starts the given level, 1 to 80.
     */
    public void loadGameScene(Engine engine, int level) {
        // The old scene is disposed first, so a level unloads its art before the next level's art
        // is loaded.
        if (currentScene != null) {
            currentScene.disposeScene();
        }
        try {
            // Loaded before the GameScene is built, since the scene reads these regions; an
            // IOException becomes unchecked.
            ResourcesManager.getInstance().loadGameResources();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        setScene(new GameScene(level));
    }
}
