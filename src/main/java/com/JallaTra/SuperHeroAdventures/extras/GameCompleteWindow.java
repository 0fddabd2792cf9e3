/*
 * Full-screen transparent overlay for finishing the game: display() records the level result and
 * cumulative stats in shared preferences, then addItem() builds the victory panel and three
 * buttons and attaches the overlay at the camera center. Level scores are kept per group of 20
 * levels in the levels preferences under key points plus the group number, as a
 * semicolon-separated list of score,stars entries indexed by (level-1)%20. Totals go to the
 * play_games preferences. The select-level button acts only after display() has set canExit.
 */
package com.JallaTra.SuperHeroAdventures.extras;

import android.content.Context;
import android.content.SharedPreferences;

import com.JallaTra.SuperHeroAdventures.GameActivity;
import com.JallaTra.SuperHeroAdventures.R;
import com.JallaTra.SuperHeroAdventures.manager.ResourcesManager;
import com.JallaTra.SuperHeroAdventures.manager.SceneManager;
import com.JallaTra.SuperHeroAdventures.scene.GameScene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

import mylibsutil.util.L;

public class GameCompleteWindow extends Rectangle {

    /**
     * Stays false until display() runs; the select-level button ignores release events while it is
     * false.
     */
    private boolean canExit = false;
    private String bestScore = "0";


    /**
     * Sized to the whole camera view; it stays at the origin until addItem moves it to the camera
     * center.
     */
    public GameCompleteWindow(VertexBufferObjectManager pSpriteVertexBufferObject) {
        super(0, 0,
                GameActivity.CAMERA_WIDTH,
                GameActivity.CAMERA_HEIGHT,
                pSpriteVertexBufferObject);

        this.setColor(Color.TRANSPARENT);
    }

    public void display(final GameScene scene, Camera camera, final int currentLevel, int score, int maxScore, int coinsCollected, int killedEnemies, int blocksDestroyed, int hiddenFound) {

        canExit = true;

        ResourcesManager.getInstance().gameFinishedInApp = true;

        // Reset on each call so a previous level's stored score never leaks into this one.
        bestScore = "0";

        SharedPreferences prefs = ResourcesManager.getInstance().activity.getSharedPreferences("levels", Context.MODE_PRIVATE);
        // Worked example: level 23 reads key points1, since (23-1)/20 = 1, and its entry sits at
        // index (23-1)%20 = 2 in the split list.
        String points = prefs.getString("points" + (currentLevel - 1) / 20, "");
        // An empty value splits to [""], which is why levelEntries[0] is compared with "" below.
        String[] levelEntries = points.split(";");

        //////////////  PLAY GAME //////

        SharedPreferences prefsGP = ResourcesManager.getInstance().activity.getSharedPreferences("play_games", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefsGP.edit();
        // Score, enemies, blocks and hidden finds are added to stored totals; coins are taken as
        // passed in, not added to the previous value.
        int totalScoreGP = prefsGP.getInt("totalScoreGP", 0) + score;
        int coinsCollectedGP = coinsCollected;
        int enemiesKilledGP = prefsGP.getInt("enemiesKilledGP", 0) + killedEnemies;
        int blocksDestroyedGP = prefsGP.getInt("blocksDestroyedGP", 0) + blocksDestroyed;
        int hiddenBlocksGP = prefsGP.getInt("hiddenBlocksGP", 0) + hiddenFound;

        ///////////////////////////////
        if (levelEntries.length >= (((currentLevel - 1) % 20) + 1) && !levelEntries[0].equals("")) {
            bestScore = levelEntries[(currentLevel - 1) % 20].split(",")[0];

            // Only a strictly higher score replaces the entry; an equal or lower score leaves
            // points unchanged, though it is still written back below.
            if (score > Integer.valueOf(bestScore)) {
                String stars = "1";

                // Float math avoids integer truncation; with maxScore 1000, 2 stars need 600 and 3
                // stars need 750 in this branch.
                if (score >= 6f * maxScore / 10f) {
                    stars = "2";
                    if (score >= 7.5f * maxScore / 10f) {
                        stars = "3";
                    }

                }

                // Rebuilt with a semicolon after every entry, the same format the else branch
                // appends.
                levelEntries[(currentLevel - 1) % 20] = score + "," + stars;
                points = "";
                for (String lvl : levelEntries) {
                    points += lvl + ";";
                }

            }

        } else {
            // First recorded finish for this slot; the new entry is appended at the end, so it
            // lands at index (level-1)%20 only when each earlier level in the group already has an
            // entry.
            String stars = "1";

            if (score >= 6f * maxScore / 10f) {
                stars = "2";
                // The 3-star bar here is 80%, not the 75% used above; with maxScore 1000, a score
                // of 780 gets 2 stars here but 3 when improving an existing entry.
                if (score >= 8f * maxScore / 10f) {
                    stars = "3";
                }

            }

            points += score + "," + stars + ";";

        }

        // Written in both branches so the later count over points0 to points3 sees this level.
        prefs.edit().putString("points" + (currentLevel - 1) / 20, points).commit();

        int levelsFinishedGP = 0;
        // Counts entries in points0 to points3 only. This is read after this level's entry is
        // written above, so a first-time finish is included.
        for(int i =0; i < 4; i++){
            String point = prefs.getString("points"+i, "");
            if(!point.equals("")){
                String[] worldEntries = point.split(";");
                // split drops trailing empty strings, so the final semicolon adds no entry and the
                // length equals the number of finished levels in that group.
                levelsFinishedGP = levelsFinishedGP + worldEntries.length ;
            }
        }

        L.e("aa", levelsFinishedGP + "");


        // Commit the edits!
        editor.putInt("levelsFinishedGP", levelsFinishedGP);
        editor.putInt("totalScoreGP", totalScoreGP);
        editor.putInt("coinsCollectedGP", coinsCollectedGP);
        editor.putInt("enemiesKilledGP", enemiesKilledGP);
        editor.putInt("blocksDestroyedGP", blocksDestroyedGP);
        editor.putInt("hiddenBlocksGP", hiddenBlocksGP);

        // commit writes synchronously, so the totals are stored before the overlay is built.
        editor.commit();

        // Builds the visible panel only after all stats are saved.
        this.addItem(scene, camera, currentLevel);

    }

    public void addItem(final GameScene scene, Camera camera, final int currentLevel) {

        final VertexBufferObjectManager vbom = ResourcesManager.getInstance().vbom;

        final ResourcesManager resourcesManager = ResourcesManager.getInstance();

        // Positions are centers within this overlay, so a full-size sprite at half width and
        // height covers the whole overlay.
        Sprite bg_dialog = new Sprite(this.getWidth() / 2, this.getHeight() / 2, this.getWidth(), this.getHeight(), ResourcesManager.getInstance().bg_dialog_region, vbom);
        this.attachChild(bg_dialog);

        ITextureRegion bg_dialog_win_region = ResourcesManager.getInstance().bg_dialog_win_region;

        Sprite bg_dialog_win = new Sprite(this.getWidth() / 2, this.getHeight() / 2, bg_dialog_win_region, vbom);
        // Y is fixed at 270, overriding the centered y given in the constructor.
        bg_dialog_win.setY(270);
        this.attachChild(bg_dialog_win);

        // Top-aligned: y is the overlay height minus half the title height, so the title's top
        // edge meets the overlay's top.
        Sprite title = new Sprite(this.getWidth() / 2, this.getHeight() - ResourcesManager.getInstance().title_victory_region.getHeight() / 2, ResourcesManager.getInstance().title_victory_region, vbom);
        this.attachChild(title);

        // The three buttons sit in one row at y 120, 162 apart: left, middle and right of the
        // overlay center.
        float DISTANCE_X = 162;
        float pYButton = 120;

        ButtonSprite btnMoreGame = new ButtonSprite(this.getWidth() / 2 - DISTANCE_X, pYButton, resourcesManager.more_game_button_region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                // The action fires on release and the sound plays on press.
                if (pSceneTouchEvent.isActionUp()) {

                    ResourcesManager.getInstance().activity.moreGame();

                } else if (pSceneTouchEvent.isActionDown()) {
                    if (resourcesManager.bubble_sound != null) {
                        resourcesManager.bubble_sound.play();
                    }
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        ButtonSprite btnRate = new ButtonSprite(this.getWidth() / 2, pYButton, resourcesManager.rate_button_region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                if (pSceneTouchEvent.isActionUp()) {

                    ResourcesManager.getInstance().activity.rateApp();

                } else if (pSceneTouchEvent.isActionDown()) {
                    if (resourcesManager.bubble_sound != null) {
                        resourcesManager.bubble_sound.play();
                    }
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        ButtonSprite btnSelectLevel = new ButtonSprite(this.getWidth() / 2 + DISTANCE_X, pYButton, resourcesManager.selectlevel_button_region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                // Unlike the other two buttons, this one acts on release only when canExit is set,
                // and it always reports the touch as handled.
                if (pSceneTouchEvent.isActionDown()) {
                    if (resourcesManager.bubble_sound != null) {
                        resourcesManager.bubble_sound.play();
                    }
                } else if (pSceneTouchEvent.isActionUp() && canExit) {

                    // The camera is reset to a fixed single-screen view before the level-select
                    // scene loads.
                    ResourcesManager.getInstance().camera.setHUD(null);
                    ResourcesManager.getInstance().camera.setBounds(0, 0, GameActivity.CAMERA_WIDTH, GameActivity.CAMERA_HEIGHT);
                    ResourcesManager.getInstance().camera.setChaseEntity(null);
                    ResourcesManager.getInstance().camera.setCenter(600, 240);

                    // Opens level select on this level's group of 20; e.g. level 23 gives world 1.
                    ResourcesManager.getInstance().setLevelSelectWorld = (currentLevel - 1) / 20;

                    // Game textures and the scene are unloaded before the next scene is loaded.
                    ResourcesManager.getInstance().unloadGameTextures();
                    scene.unloadScene();

                    // Clears checkpoint state so the next level started from level select begins
                    // fresh.
                    ResourcesManager.getInstance().checkpointReached = false;
                    ResourcesManager.getInstance().dataCheckPointDied.clearData();

                    SceneManager.getInstance().loadLevelSelectScene(ResourcesManager.getInstance().engine);

                }
                return true;
            }
        };

        // Registering with the scene makes touches reach the buttons; attaching to the overlay
        // makes them draw.
        scene.registerTouchArea(btnMoreGame);
        scene.registerTouchArea(btnRate);
        scene.registerTouchArea(btnSelectLevel);
        this.attachChild(btnMoreGame);
        this.attachChild(btnRate);
        this.attachChild(btnSelectLevel);

        // Placed in bg_dialog_win's local space, 50 units above its center, and scaled to 0.6.
        Text textBest = new Text(bg_dialog_win.getWidth() / 2, bg_dialog_win.getHeight() / 2 +  50, ResourcesManager.getInstance().font,  ResourcesManager.getInstance().activity.getString(R.string.game_finished), new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().vbom);
        textBest.setScale(0.6f);
        bg_dialog_win.attachChild(textBest);


        // Removing the HUD keeps it from covering the overlay, and stopping the chase keeps the
        // camera still so the overlay stays centered.
        camera.setHUD(null);
        camera.setChaseEntity(null);

        L.e("a", camera.getCenterX() + "  " + camera.getCenterY() );

        // With the overlay positioned by its center, placing it at the camera center makes it
        // cover exactly the visible area.
        this.setPosition(camera.getCenterX(), camera.getCenterY());
        scene.attachChild(this);

    }
}
