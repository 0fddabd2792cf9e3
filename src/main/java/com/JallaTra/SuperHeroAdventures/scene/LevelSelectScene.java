/*
 * Builds the level-select screen for the world index held in the shared resources manager: a
 * title, a 5×4 grid of level buttons with numbers and stars, and arrow buttons that switch worlds.
 * An arrow switches world by storing the new index and reloading this scene. Lock state comes from
 * two preference stores that are read only in createScene, so a purchase or a finished level shows
 * only after the scene is rebuilt. Children are attached in a fixed order that callers index into:
 * the title at 0, levels 1 to 20 at indices 1 to 20, then the arrow buttons.
 */
package com.JallaTra.SuperHeroAdventures.scene;

import android.content.Context;
import android.view.KeyEvent;

import com.JallaTra.SuperHeroAdventures.GameActivity;
import com.JallaTra.SuperHeroAdventures.R;
import com.JallaTra.SuperHeroAdventures.base.BaseScene;
import com.JallaTra.SuperHeroAdventures.manager.SceneManager;

import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * The 20 levels of world resourcesManager.setLevelSelectWorld with their stars. Levels are played
 * in order, since a level's result is stored at its place in "points<world>"; worlds 2-4 open
 * once bought in the store.
 */
public class LevelSelectScene extends BaseScene {

    private static final int LEVELS_PER_WORLD = 20;
    /**
     * Indexed by world. World 0 needs no purchase, so its null entry is never read, and the array
     * length of 4 also bounds the next-world arrow.
     */
    private static final String[] WORLD_SKUS = {null, StoreScene.SKU_WORLD2, StoreScene.SKU_WORLD3, StoreScene.SKU_WORLD4};

    @Override
    public void createScene() {
        final int world = resourcesManager.setLevelSelectWorld;
        setBackground(new Background(0.4f, 0.7f, 1f));
        setTouchAreaBindingOnActionDownEnabled(true);

        Text title = new Text(600, 640, resourcesManager.font, "World " + (world + 1), vbom);
        attachChild(title);

        // A world index above 3 would throw here, since WORLD_SKUS has four entries.
        final boolean worldOpen = world == 0 || activity.getSharedPreferences("in_app_billing_prefs", Context.MODE_PRIVATE)
                .getBoolean(WORLD_SKUS[world], false);
        String points = activity.getSharedPreferences("levels", Context.MODE_PRIVATE).getString("points" + world, "");
        // Each entry is "score,stars" followed by ';'. String.split drops the trailing empty
        // piece, so "599,1;600,2;" gives two entries.
        String[] levelEntries = points.split(";");
        // An empty string still splits into one empty entry, so it has to be counted as 0 finished
        // levels explicitly.
        int finished = points.equals("") ? 0 : levelEntries.length;

        for (int i = 0; i < LEVELS_PER_WORLD; i++) {
            // Levels are numbered across worlds: world 1 with i = 0 gives level 21.
            final int level = world * LEVELS_PER_WORLD + i + 1;
            // The first unfinished level is open too: with 2 finished, i = 0, 1 and 2 are open.
            final boolean open = worldOpen && i <= finished;
            // Five columns 170 px apart are centred on x = 600 (260, 430, 600, 770, 940), and four
            // rows step down from y = 500 by 130.
            TiledSprite button = new TiledSprite(600 + (i % 5 - 2) * 170, 500 - (i / 5) * 130, resourcesManager.level_button_region, vbom) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.isActionUp()) {
                        if (open) {
                            SceneManager.getInstance().loadGameScene(engine, level);
                        } else if (!worldOpen) {
                            resourcesManager.activity.showMessage(activity.getString(R.string.level_locked),
                                    GameActivity.TYPE_ICON_TOAST_MESSAGE.NONE);
                        }
                    }
                    // The touch is consumed even when nothing happens, including on the down
                    // action.
                    return true;
                }
            };
            // Tile 0 is the open face and tile 1 the locked one.
            button.setCurrentTileIndex(open ? 0 : 1);
            registerTouchArea(button);
            attachChild(button);

            Text number = new Text(60, 72, resourcesManager.font, String.valueOf(level), vbom);
            number.setScale(0.6f);
            button.attachChild(number);

            // Only finished levels have an entry, and the star count is its second field.
            int stars = i < finished ? Integer.parseInt(levelEntries[i].split(",")[1]) : 0;
            for (int s = 0; s < 3; s++) {
                TiledSprite star = new TiledSprite(30 + s * 30, 24, resourcesManager.star_region, vbom);
                // Tile 1 is a filled star, so a level with 2 stars shows filled, filled, empty.
                star.setCurrentTileIndex(s < stars ? 1 : 0);
                button.attachChild(star);
            }
        }

        if (world > 0) {
            addWorldButton(100, resourcesManager.prev_button_region, world - 1);
        }
        // There is no next arrow past the last world in WORLD_SKUS.
        if (world < WORLD_SKUS.length - 1) {
            addWorldButton(1100, resourcesManager.next_button_region, world + 1);
        }
    }

    private void addWorldButton(float x, ITextureRegion region, final int world) {
        ButtonSprite button = new ButtonSprite(x, 352, region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    // The world index is the only state handed to the new scene, and createScene
                    // reads it back.
                    resourcesManager.setLevelSelectWorld = world;
                    SceneManager.getInstance().loadLevelSelectScene(engine);
                }
                // Passing the touch on to ButtonSprite keeps its pressed-state handling.
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        registerTouchArea(button);
        attachChild(button);
    }

    @Override
    public void onBackKeyPressed() {
        activity.finish();
    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_LEVEL_SELECT;
    }

    @Override
    public void disposeScene() {
        detachChildren();
    }

    @Override
    public boolean onKeyPressed(int keyCode, KeyEvent event) {
        return false;
    }
}
