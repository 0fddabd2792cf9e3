/*
 * Abstract base for game scenes: each instance copies the engine, activity, vertex buffer manager
 * and camera from the ResourcesManager singleton, then its constructor calls createScene.
 * Subclasses supply back-key, key-press, scene-type and disposal handling.
 */
package com.JallaTra.SuperHeroAdventures.base;

import android.app.Activity;
import android.view.KeyEvent;

import com.JallaTra.SuperHeroAdventures.manager.ResourcesManager;
import com.JallaTra.SuperHeroAdventures.manager.SceneManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseScene extends Scene{

    /**
     * These are copied once at construction, so ResourcesManager must be filled before any scene
     * is built, and later changes to it are not seen here.
     */
    protected ResourcesManager resourcesManager = ResourcesManager.getInstance();
    protected Engine engine = resourcesManager.engine;
    protected Activity activity = resourcesManager.activity;
    protected VertexBufferObjectManager vbom = resourcesManager.vbom;
    protected BoundCamera camera = resourcesManager.camera;

    /**
     * Field initializers run before this body, so createScene can use the copied references, but
     * subclass field initializers have not run yet when it is called.
     */
    public BaseScene(){
        createScene();
    }

    /**
     * The int argument is ignored; this behaves like the no-argument constructor.
     */
    public BaseScene(int a){
        createScene();
    }

    public abstract void createScene();

    public abstract void onBackKeyPressed();

    public abstract SceneManager.SceneType getSceneType();

    public abstract void disposeScene();

    public abstract boolean onKeyPressed(int keyCode, KeyEvent event);
}
