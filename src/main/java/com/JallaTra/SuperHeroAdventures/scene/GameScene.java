/*
 * Builds and runs one level: a Box2D world with a static ground, the player, a flag and a HUD,
 * with the camera widened to the level. A per-frame handler feeds held jumps to the player and
 * finishes the level once the hero reaches the flag. A contact listener tells the player when its
 * foot sensor touches ground. A death either reloads the same level with the remaining lives
 * through DataCheckPointDied or returns to the level select. The store opens as a modal child
 * scene, and disposeScene unloads the level art and hands the camera back.
 */
package com.JallaTra.SuperHeroAdventures.scene;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.JallaTra.SuperHeroAdventures.Config;
import com.JallaTra.SuperHeroAdventures.GameActivity;
import com.JallaTra.SuperHeroAdventures.base.BaseScene;
import com.JallaTra.SuperHeroAdventures.extras.GameCompleteWindow;
import com.JallaTra.SuperHeroAdventures.manager.SceneManager;
import com.JallaTra.SuperHeroAdventures.object.Player;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.adt.color.Color;

/**
 * One level: every level is the same plain level, a ground along the bottom, the hero at the left
 * and the flag near the right end. The HUD runs, jumps and opens the store.
 */
public class GameScene extends BaseScene {

    /**
     * Scene units. Positions are entity centres with y up, so the ground rectangle at (1600, 48),
     * sized 3200 by 96, covers x 0 to 3200 and y 0 to 96.
     */
    private static final float LEVEL_WIDTH = 3200;
    private static final float GROUND_TOP = 96;
    private static final float FLAG_X = 2900;
    private static final short CATEGORYBIT_GROUND = 1;
    private static final short CATEGORYBIT_PLAYER = 2;
    /**
     * The player collides only with category 1. The ground uses the default fixture filter, whose
     * category is 1, so the ground matches while other player-category bodies do not.
     */
    private static final short MASKBITS_PLAYER = CATEGORYBIT_GROUND;
    /**
     * Passed to setProtected for a bought shield.
     */
    private static final int SHIELD_BLINKS = 50;

    public Player player;
    public Music music;
    // 0 underground, 2 water
    public int bonusType;
    public Entity bonusBackEntity;
    /**
     * Set once when the hero passes the flag, so the finish runs only once.
     */
    public boolean levelFinished;
    /**
     * Starts from the saved coin total, not from zero.
     */
    public int coinsCollected;

    private int currentLevel;
    private int score;
    private int maxScore;
    private int killedEnemies;
    private int blocksDestroyed;
    private int hiddenFound;

    private PhysicsWorld physicsWorld;
    private Entity frontLayer;
    private Sprite flag;
    private HUD gameHUD;
    private Text coinsText;
    private Rectangle transition;
    private boolean jumpHeld;

    public GameScene(int level) {
        super(level);
        currentLevel = level;
    }

    @Override
    public void createScene() {
        resourcesManager.gameScene = this;
        resourcesManager.gameFinishedInApp = false;
        coinsCollected = activity.getSharedPreferences("play_games", Context.MODE_PRIVATE).getInt(Config.KEY_SHARED_SAVE_COIN, 0);
        setBackground(new Background(0.4f, 0.7f, 1f));

        // Gravity points down as negative y; registering the world as an update handler steps it
        // every frame.
        physicsWorld = new PhysicsWorld(new Vector2(0, -30f), false);
        physicsWorld.setContactListener(createContactListener());
        registerUpdateHandler(physicsWorld);

        bonusBackEntity = new Entity();
        bonusBackEntity.setVisible(false);
        attachChild(bonusBackEntity);

        // The y is the ground top plus half the flag height, so the flag's bottom rests on the
        // ground.
        flag = new Sprite(FLAG_X, GROUND_TOP + resourcesManager.flag_region.getHeight() / 2, resourcesManager.flag_region, vbom);
        attachChild(flag);

        // The ground is the front layer: the hero goes behind it in a pipe.
        frontLayer = new Entity();
        // Z 1 sits between the hero's 0 (sortLayers) and 2 (sortLayersBack); the flag and other
        // children stay at 0.
        frontLayer.setZIndex(1);
        attachChild(frontLayer);
        Rectangle ground = new Rectangle(LEVEL_WIDTH / 2, GROUND_TOP / 2, LEVEL_WIDTH, GROUND_TOP, vbom);
        ground.setColor(new Color(0.55f, 0.35f, 0.15f));
        frontLayer.attachChild(ground);
        // Static, with no density or bounce and friction 1. The "ground" tag is set, but
        // isFootOnGround treats any body not tagged "line" as ground.
        PhysicsFactory.createBoxBody(physicsWorld, ground, BodyType.StaticBody,
                PhysicsFactory.createFixtureDef(0, 0, 1f)).setUserData("ground");

        // Widened to the level width so the camera can follow the hero; unloadScene puts back the
        // screen bounds.
        camera.setBounds(0, 0, LEVEL_WIDTH, GameActivity.CAMERA_HEIGHT);
        camera.setBoundsEnabled(true);
        createPlayer();
        // Runs after createPlayer, which the sort needs; the hero starts in front of the ground.
        sortLayersBack();
        createHUD();

        music = resourcesManager.game_music;
        // The Music object is shared across levels, so it is rewound before playing.
        music.seekTo(0);
        music.play();

        registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                // On each frame the jump button stays down, the player gets addJump, on top of the
                // jump given on touch down.
                if (jumpHeld) {
                    player.addJump();
                }
                // Passing the flag's x once starts the finish: the music pauses and the hero is
                // animated to ground height, 96 plus half its own height.
                if (!levelFinished && player.getX() >= flag.getX()) {
                    levelFinished = true;
                    music.pause();
                    player.animateLevelFinish(GROUND_TOP + player.getHeight() / 2, GameScene.this);
                }
            }

            @Override
            public void reset() {
            }
        });
    }

    private void createPlayer() {
        // Density 1, no bounce or friction, not a sensor, in the player category and colliding
        // only with ground.
        FixtureDef playerFixture = PhysicsFactory.createFixtureDef(1f, 0, 0, false, CATEGORYBIT_PLAYER, MASKBITS_PLAYER, (short) 0);
        FixtureDef lineFixture = PhysicsFactory.createFixtureDef(0, 0, 0);
        // A sensor fixture: it reports contacts for isFootOnGround without pushing back.
        FixtureDef footFixture = PhysicsFactory.createFixtureDef(0, 0, 0, true, CATEGORYBIT_PLAYER, MASKBITS_PLAYER, (short) 0);

        player = new Player(200, GROUND_TOP + 50, vbom, camera, physicsWorld, playerFixture, lineFixture, footFixture,
                MASKBITS_PLAYER, CATEGORYBIT_PLAYER, 0) {
            @Override
            public void onDie() {
                // Taken before the death animation. With 3 lives it is 2, so the level reloads;
                // with 1 it is 0, so the game goes back to the level select.
                final int lifesLeft = getLifes() - 1;
                // A powered-up hero (state above 0) plays the other death.
                if (playerState > 0) {
                    playerDieState_2();
                } else {
                    playerDieState_1();
                }
                setDead();
                music.stop();
                // On the scene, so the level is changed before the hero is updated again.
                GameScene.this.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
                    @Override
                    public void onTimePassed(TimerHandler pTimerHandler) {
                        if (lifesLeft > 0) {
                            // Saved in the shared holder so the reloaded level starts the new
                            // Player with these lives; loadGameScene disposes this scene first.
                            resourcesManager.dataCheckPointDied.setData(lifesLeft);
                            SceneManager.getInstance().loadGameScene(engine, currentLevel);
                        } else {
                            onBackKeyPressed();
                        }
                    }
                }));
            }
        };
        // Only a reload after a death carries lives over.
        if (resourcesManager.dataCheckPointDied.hasData) {
            player.setLifeStart(resourcesManager.dataCheckPointDied.lifes);
        }
        attachChild(player);
    }

    /**
     * The foot sensor on anything but the left wall is ground under the hero. A landing with no
     * run button held leaves the hero standing.
     */
    private ContactListener createContactListener() {
        return new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                if (isFootOnGround(contact)) {
                    // Counted per contact, since the foot can touch more than one fixture at once.
                    player.increaseFootContacts();
                    player.onGround = true;
                    player.playLandSound();
                    // If running on landing, the run frames resume; otherwise the idle frame
                    // shows.
                    if (player.isRunning()) {
                        player.startAnimation();
                    } else {
                        player.stopAnimation();
                        player.setIdleTileIndex();
                    }
                }
            }

            @Override
            public void endContact(Contact contact) {
                if (isFootOnGround(contact)) {
                    player.decreaseFootContacts();
                    player.onGround = false;
                }
            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
            }
        };
    }

    private boolean isFootOnGround(Contact contact) {
        Fixture a = contact.getFixtureA();
        Fixture b = contact.getFixtureB();
        // Box2D gives the two fixtures in either order, so both orders are checked: the foot
        // fixture by its own tag, the other side by its body's tag.
        return ("foot".equals(a.getUserData()) && !"line".equals(b.getBody().getUserData()))
                || ("foot".equals(b.getUserData()) && !"line".equals(a.getBody().getUserData()));
    }

    private void createHUD() {
        gameHUD = new HUD();
        // Touches stay bound to the button they went down on, so the up or cancel that stops
        // running or jumping reaches that button even if the finger slides off.
        gameHUD.setTouchAreaBindingOnActionDownEnabled(true);

        // false runs left and true runs right; both buttons sit 90 units up.
        addRunButton(90, resourcesManager.left_button_region, false);
        addRunButton(240, resourcesManager.right_button_region, true);

        Sprite jumpButton = new Sprite(1110, 90, resourcesManager.jump_button_region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    jumpHeld = true;
                    // The first push happens at once; holding the button adds more through the
                    // update handler.
                    player.jump(1);
                    player.animateJump();
                } else if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
                    jumpHeld = false;
                }
                return true;
            }
        };
        gameHUD.registerTouchArea(jumpButton);
        gameHUD.attachChild(jumpButton);

        Sprite coinIcon = new Sprite(40, 664, resourcesManager.icon_coin, vbom);
        gameHUD.attachChild(coinIcon);
        // Seven placeholder characters set the text's capacity, which is enough for totals up to
        // 9999999.
        coinsText = new Text(150, 664, resourcesManager.fontCoinShop, "0000000", vbom);
        gameHUD.attachChild(coinsText);
        addToCoin();

        Sprite storeButton = new Sprite(1110, 654, resourcesManager.store_button_region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // Opens on release, not on press.
                if (pSceneTouchEvent.isActionUp()) {
                    openStore();
                }
                return true;
            }
        };
        gameHUD.registerTouchArea(storeButton);
        gameHUD.attachChild(storeButton);

        // Centred at half of 1200 by 704, it covers the whole view; alpha 0 keeps it hidden until
        // makeTransition.
        transition = new Rectangle(600, 352, GameActivity.CAMERA_WIDTH, GameActivity.CAMERA_HEIGHT, vbom);
        transition.setColor(Color.BLACK);
        transition.setAlpha(0);
        gameHUD.attachChild(transition);

        camera.setHUD(gameHUD);
    }

    private void addRunButton(float x, ITextureRegion region, final boolean direction) {
        Sprite button = new Sprite(x, 90, region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    player.setRun(direction);
                    player.startAnimation();
                } else if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
                    player.cancelRun();
                }
                return true;
            }
        };
        gameHUD.registerTouchArea(button);
        gameHUD.attachChild(button);
    }

    /**
     * The store covers the level as a child scene; the HUD leaves the view until its back button.
     */
    private void openStore() {
        music.pause();
        // -1408 moves the HUD two screen heights down, out of view, without detaching its buttons.
        gameHUD.setY(-2 * GameActivity.CAMERA_HEIGHT);
        // modalDraw false keeps the level drawn behind the store. modalUpdate and modalTouch true
        // pause the level's updates, physics included, and keep touches in the store.
        setChildScene(new StoreScene(camera, resourcesManager, vbom, this, engine, true, 0, music, false), false, true, true);
    }

    public void addToCoin() {
        coinsText.setText(String.valueOf(coinsCollected));
    }

    /**
     * Applies what was bought with coins in the store, each once.
     */
    public void updateInAppBillingEvents() {
        // Each flag is cleared after it is applied, and all changes are written in one commit, so
        // a purchase counts once. A mushroom raises the state by 1, a flower by 2, and a shield
        // protects for SHIELD_BLINKS.
        SharedPreferences prefs = activity.getSharedPreferences("in_app_billing_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs.getBoolean(StoreScene.SKU_MUSHROOM, false)) {
            player.increasePlayerState(1);
            editor.putBoolean(StoreScene.SKU_MUSHROOM, false);
        }
        if (prefs.getBoolean(StoreScene.SKU_FLOWER, false)) {
            player.increasePlayerState(2);
            editor.putBoolean(StoreScene.SKU_FLOWER, false);
        }
        if (prefs.getBoolean(StoreScene.SKU_SHIELD, false)) {
            player.setProtected(SHIELD_BLINKS);
            editor.putBoolean(StoreScene.SKU_SHIELD, false);
        }
        editor.commit();
    }

    public void makeTransition() {
        // A 0.3 s fade to black, then 0.3 s back, 0.6 s in all.
        transition.registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f, 0, 1), new AlphaModifier(0.3f, 1, 0)));
    }

    /**
     * Puts the hero behind the front layer.
     */
    public void sortLayers() {
        player.setZIndex(0);
        sortChildren();
    }

    /**
     * Puts the hero in front of the front layer.
     */
    public void sortLayersBack() {
        player.setZIndex(2);
        sortChildren();
    }

    public void levelFinishPlayer() {
        new GameCompleteWindow(vbom).display(this, camera, currentLevel, score, maxScore, coinsCollected,
                killedEnemies, blocksDestroyed, hiddenFound);
    }

    /**
     * Stops the level and hands the camera back in its level-select state.
     */
    public void unloadScene() {
        music.stop();
        // The child scene and update handlers go first, so neither the store nor the physics step
        // runs after the world is disposed below.
        clearChildScene();
        clearUpdateHandlers();
        camera.setHUD(null);
        camera.setChaseEntity(null);
        // Back to the screen-sized bounds and the centre (600, 352) that the level select expects.
        camera.setBounds(0, 0, GameActivity.CAMERA_WIDTH, GameActivity.CAMERA_HEIGHT);
        camera.setCenter(600, 352);
        detachChildren();
        physicsWorld.dispose();
        resourcesManager.gameScene = null;
    }

    @Override
    public void onBackKeyPressed() {
        // The world page for the level select: level 20 gives 0, level 21 gives 1, and level 80
        // gives 3.
        resourcesManager.setLevelSelectWorld = (currentLevel - 1) / 20;
        // Cleared so the next level starts with a fresh count of lives.
        resourcesManager.dataCheckPointDied.clearData();
        disposeScene();
        SceneManager.getInstance().loadLevelSelectScene(engine);
    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_GAME;
    }

    @Override
    public void disposeScene() {
        // Textures go first, then the scene itself; SceneManager.loadGameScene relies on this to
        // free one level's art before loading another.
        resourcesManager.unloadGameTextures();
        unloadScene();
    }

    @Override
    public boolean onKeyPressed(int keyCode, KeyEvent event) {
        // Always false, so GameActivity falls back to default key handling for keys other than
        // back.
        return false;
    }
}
