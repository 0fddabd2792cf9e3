/*
 * Builds and runs an in-game shop as a child scene: a horizontally draggable row of fifteen item
 * cards, a coin counter, a back button and a modal message overlay. The constructor reads the coin
 * total from preferences and hands the scene build to a background task that holds the engine
 * lock. Once the build finishes and the activity's full-screen step reports completion, the hidden
 * content is scaled in, and a loading dialog is dismissed on the next engine update. Item data
 * lives in parallel arrays indexed by card position. A tap on a buy button is routed by its SKU
 * string to an activity call, a rewarded video, an invite dialog, a coin purchase or a billing
 * purchase flow. The coin balance is shared through the "coinsCollectedGP" preference, and the
 * back button hands it to the game scene and detaches this scene.
 */
package com.JallaTra.SuperHeroAdventures.scene;

import android.content.SharedPreferences;

import com.JallaTra.SuperHeroAdventures.Config;
import com.JallaTra.SuperHeroAdventures.GameActivity;
import com.JallaTra.SuperHeroAdventures.R;
import com.JallaTra.SuperHeroAdventures.manager.ResourcesManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

import org.andengine.audio.music.Music;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

/**
 * Also acts as the activity's store message target: the constructor registers it through
 * setOnMessageStore, and OnShowMessage routes those messages to the overlay.
 */
public class StoreScene extends Scene implements GameActivity.OnMessageStore {

    /**
     * Assigned in the field initializer, and not only in the constructor, because the titles and
     * price initializers below call getString on it. Field initializers run in declaration order,
     * before the constructor body.
     */
    GameActivity gameActivity = ResourcesManager.getInstance().activity;
    /**
     * SKU marker for the card that calls moreGame on the activity instead of buying anything.
     */
    String storeGame = "STORE_GAME";
    private BoundCamera camera;
    private ResourcesManager resourcesManager;
    private VertexBufferObjectManager vbom;
    private Scene parentScene;
    private Engine engine;
    private int moveX;
    private Music music;
    private SharedPreferences prefsGP;
    /**
     * In-memory coin balance, loaded from and written back to "coinsCollectedGP" in prefsGP. The
     * label and the back button's hand-off to the game scene both read it.
     */
    private int coins;
    private Text coinsTxt;
    private boolean onlyFreeCoins;
    /**
     * Holds one boolean per coin-bought item, keyed by the SKU name found in sharedPrefsSuccess.
     */
    final SharedPreferences inAppBillingPreferences;
    private int currentLevel;
    private Sprite iconCoin;
    // a buy button only buys when released within 0.3 seconds of being pressed
    private boolean buyInTime = true;
    
    /**
     * entityInitX and entityEndX are the right and left limits for the row's x while dragging.
     * entityPos and slideStartX record the row position and the finger x at press time.
     */
    private float entityInitX;
    private float entityEndX;
    private float entityPos;
    private float newPos;
    private float slideStartX = 0;

    /**
     * Set when the loading dialog is shown after the reveal. bgDialog's update clears it and hides
     * the dialog; timeStart only feeds the log of that delay.
     */
    boolean isShowDialogLoading = false;
    long timeStart;

    /**
     * Billing product ids for the coin packs, sent to the purchase flow.
     */
    public static final String item_1$ = "item_200_coin",
            item_3$ = "item_1000_coin",
            item_9$ = "item_5000_coin",
            item_13$ = "item_10000_coin";
    /**
     * SKU_ADS and the world unlocks go to the billing purchase flow. The four power-up SKUs are
     * bought with coins in onButtonBuyClick and also name their flags in inAppBillingPreferences.
     */
    public static final String SKU_ADS = "remove_ads",
            SKU_SHIELD = "SKU_SHIELD", // 250 coins
            SKU_FLOWER = "SKU_FLOWER", // 300 coins
            SKU_MUSHROOM = "SKU_MUSHROOM", // 200 coins
            SKU_HIDE_BLOCK = "SKU_HIDE_BLOCK", // 300 coins
            SKU_WORLD2 = "unlock_world_2", // 3$
            SKU_WORLD3 = "unlock_world_3", // 3$
            SKU_WORLD4 = "unlock_world_4"; // 3$
    Sprite bgDialog;
    private Entity entity;

    /**
     * titles, price, SKUS, tileIndexes, coinsPrice and sharedPrefsSuccess are parallel arrays of
     * 15 entries each, and index i describes card i, counted left to right. Add or remove an entry
     * in all of them together, or createScene and onButtonBuyClick read past the end of the
     * shorter ones.
     */
    private String[] titles = {"Remove ADS", "20 coins", "Meat", "Banana", "Shield", "Show Hidden\nBlocks",
            "Free coins", "100 coins", "200 coins", "1000 coins", "5000 coins", "10000 coins",
            gameActivity.getString(R.string.store_unlock_world2),
            gameActivity.getString(R.string.store_unlock_world3), gameActivity.getString(R.string.store_unlock_world4)};

    private String price[] = {"1$", "Free\nWatch Video", "200 coins", "300 coins", "250 coins", "300 coins",
            "Free\nInstall App", gameActivity.getString(R.string.store_free_invite), "1$", "3$", "9$", "13$", "3$", "3$", "3$",};

    private String SKUS[] = {SKU_ADS, "WATCH_VIDEO_REWARDED", SKU_MUSHROOM, SKU_FLOWER, SKU_SHIELD, SKU_HIDE_BLOCK, storeGame, "INVITE_FRIENDS",
            item_1$, item_3$, item_9$, item_13$, SKU_WORLD2, SKU_WORLD3, SKU_WORLD4};

    /**
     * Frame of storeIcons shown on each card.
     */
    private int tileIndexes[] = {0, 8, 1, 2, 3, 4, 8, 8, 8, 8, 8, 8, 5, 6, 7};
    /**
     * Only read for the four coin-bought SKUs; zero elsewhere.
     */
    private int coinsPrice[] = {0, 0, 200, 300, 250, 300, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Preference key set to true after a coin purchase. Null entries belong to cards that never
     * reach that branch.
     */
    private String sharedPrefsSuccess[] = {null, null, SKU_MUSHROOM, SKU_FLOWER, SKU_SHIELD, SKU_HIDE_BLOCK, null, null, null, null, null, null, null, null, null};
    /**
     * Dimming overlay built by popUpMessageScene. While it is visible, dragging and every buy and
     * back button are inert.
     */
    Rectangle rectangle;
    Text textMessage;
    /**
     * When set, the back button moves the camera HUD back to y 0.
     */
    boolean restoreHud;
    public StoreScene(BoundCamera camera, ResourcesManager resourcesManager,
                      VertexBufferObjectManager vbom, Scene parentScene, Engine engine,
                      boolean restoreHud, int moveX, Music music, boolean onlyFreeCoins) {
        this.restoreHud = restoreHud;
        this.camera = camera;
        this.resourcesManager = resourcesManager;
        this.vbom = vbom;
        this.parentScene = parentScene;
        this.engine = engine;
        this.moveX = moveX;
        this.music = music;
        // The shared store flags are set before any content exists, so storeOpened and storeScene
        // are already valid while the background build runs.
        resourcesManager.storeOpened = true;
        prefsGP = ResourcesManager.getInstance().activity.getSharedPreferences("play_games", 0);
        coins = prefsGP.getInt("coinsCollectedGP", 0);
        this.onlyFreeCoins = onlyFreeCoins;
        resourcesManager.storeScene = this;
        // Lets a touch area that received the press keep receiving the later events of the same
        // gesture, which the buy buttons' outside and cancel handling relies on.
        setTouchAreaBindingOnActionDownEnabled(true);

        inAppBillingPreferences = resourcesManager.activity.getSharedPreferences("in_app_billing_prefs", 0);
        gameActivity = ResourcesManager.getInstance().activity;
        gameActivity.setOnMessageStore(this);

        // The background task is started from the UI thread. Its onCompleted reveal depends on
        // createScene having returned.
        resourcesManager.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilLib.getInstance().doBackGround(new IDoBackGround() {
                    @Override
                    public void onDoBackGround(boolean isCancelled) {
                        // Runs off the UI thread, holding the engine lock so that no update or
                        // touch meets the scene half built. bgDialog and entity only exist after
                        // it, which is why the completion callback may touch them.
                        engine.getEngineLock().lock();
                        try {
                            createScene();
                        } finally {
                            engine.getEngineLock().unlock();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // The content appears only after the activity's full-screen step calls
                        // back: the loading dialog is shown and the two roots, built at scale 0,
                        // are set to full size.
                        gameActivity.showFullScreenRandom(
                                new GameActivity.OnShowAdsFullScreenCompleted() {

                                    @Override
                                    public void OnShowCompleted() {
                                        gameActivity.showDialogLoading();
                                        bgDialog.setScale(1.0f);
                                        entity.setScale(1.0f);
                                        isShowDialogLoading = true;
                                        timeStart = System.currentTimeMillis();
                                    }
                                }, 3);
                    }
                });
            }
        });
    }

    @Override
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        // Before the row is built and while the message overlay is visible, dragging is ignored.
        // The event is still passed on to the touch areas below.
        if (entity != null && (rectangle == null || !rectangle.isVisible())) {
            if (pSceneTouchEvent.isActionDown()) {
                slideStartX = pSceneTouchEvent.getX();
                entityPos = entity.getX();
            } else if (pSceneTouchEvent.isActionUp()) {
                slideStartX = 0;
            } else if (pSceneTouchEvent.isActionMove()) {
                if (slideStartX > 0) {
                    // Example: pressed at x 500 with the row at -300, a move to 650 gives -300 -
                    // (500 - 650) = -150. A move to 900 gives 100, which is clamped to entityInitX
                    // when that is 0.
                    newPos = entityPos - (slideStartX - pSceneTouchEvent.getX());
                    // A result at or right of the press-time position means a drag to the right,
                    // which stops at entityInitX. A drag to the left stops at entityEndX. A
                    // slideStartX of 0 means no press is being tracked.
                    if (newPos >= entityPos) {
                        if (newPos <= entityInitX) {
                            entity.setX(newPos);
                        } else {
                            entity.setX(entityInitX);
                        }
                    } else if (newPos >= entityEndX) {
                        entity.setX(newPos);
                    } else {
                        entity.setX(entityEndX);
                    }
                }
            }
        }
        return super.onSceneTouchEvent(pSceneTouchEvent);

    }

    /**
     * Must run once, under the engine lock as the constructor arranges. It builds every node that
     * later callbacks use; until it returns, entity, bgDialog, coinsTxt and rectangle are null.
     */
    public void createScene() {

        entity = new Entity(this.getX(), this.getY());

        // The right drag limit is the row's starting x, taken before the scene is repositioned
        // below, so the first card can never be dragged right of where it was built.
        entityInitX = entity.getX();

        // Offsets the scene so the screen-sized content is centred on the camera.
        this.setPosition(camera.getCenterX() - GameActivity.CAMERA_WIDTH / 2, camera.getCenterY() - GameActivity.CAMERA_HEIGHT / 2);
        this.setBackgroundEnabled(false);
        // x of the first card's centre.
        int paddingWidthScene = 200;
        if (resourcesManager.isThirdPartyStoreVersion) {
            paddingWidthScene = 210;
        }

        bgDialog = new Sprite(GameActivity.CAMERA_WIDTH / 2, GameActivity.CAMERA_HEIGHT / 2,
                GameActivity.CAMERA_WIDTH, GameActivity.CAMERA_HEIGHT, resourcesManager.bg_shop_region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                // Turns on GL dithering each time the full-screen background is drawn.
                pGLState.enableDither();
            }

            @Override
            protected void onManagedUpdate(float pSecondsElapsed) {
                super.onManagedUpdate(pSecondsElapsed);
                // The first update after OnShowCompleted rescales bgDialog sees a positive scale
                // and hides the loading dialog. The dialog therefore stays up until the engine's
                // next update after the reveal.
                if (isShowDialogLoading) {
                    if (bgDialog.getScaleX() > 0) {
                        L.e("TEST", "isShowDialogLoading timeDelay = " + (System.currentTimeMillis() - timeStart));
                        isShowDialogLoading = false;
                        gameActivity.hideDialogLoading();

                    }
                }
            }
        };
        // Both roots start at scale 0, so the shop stays invisible until OnShowCompleted sets them
        // to 1.
        bgDialog.setScale(0);
        entity.setScale(0);
        this.attachChild(bgDialog);
        this.attachChild(entity);

        iconCoin = new Sprite(1055f, 640f, resourcesManager.icon_coin, vbom);
        iconCoin.setScale(1.1f);
        bgDialog.attachChild(iconCoin);

        // The six-character start text fixes the label's width and character capacity. Positions
        // here are centres, so the x set next puts the label's left edge 3 pixels right of the
        // icon.
        coinsTxt = new Text(0, iconCoin.getHeight() / 2, resourcesManager.fontCoinShop, "000000", vbom);
        coinsTxt.setX(iconCoin.getWidth() + coinsTxt.getWidth() / 2 + 3);
        iconCoin.attachChild(coinsTxt);
        coinsTxt.setText(String.valueOf(coins));

        // ADDING ALL ITEMS
        float widthItem = resourcesManager.bg_item_list_shop_region.getWidth();
        float heightItem = resourcesManager.bg_item_list_shop_region.getHeight();
        float startX = paddingWidthScene;
        // Cards are laid out left to right with 40 pixels between them, so card i's centre is at
        // paddingWidthScene + i * (widthItem + 40). With a 300-wide card and padding 200, card 14
        // sits at 200 + 14 * 340 = 4960.
        for (int i = 0; i < SKUS.length; i++) {
            final int finalIndexSKUS = i;
            float distanceItem = widthItem + 40;
            float pX = startX + (i * distanceItem);
            float pY = 340;

            // Invisible container for one card. The children below use its local coordinates, from
            // the icon at mid height down to the buy button a quarter height below the card's
            // bottom edge.
            Rectangle rect = new Rectangle(pX, pY, widthItem, heightItem, vbom);
            rect.setColor(Color.BLACK);
            rect.setAlpha(0f);
            entity.attachChild(rect);
            Sprite spriteBgItem = new Sprite(rect.getWidth() / 2, rect.getHeight() / 2, resourcesManager.bg_item_list_shop_region, vbom);
            rect.attachChild(spriteBgItem);

            // Sprite
            TiledSprite itemIcon = new TiledSprite(rect.getWidth() / 2, (rect.getHeight() / 6) * 3, resourcesManager.storeIcons, vbom);
            itemIcon.setCurrentTileIndex(tileIndexes[i]);
            itemIcon.setScale(1.4f);
            rect.attachChild(itemIcon);

            // Name
            Text txt = new Text(rect.getWidth() / 2, (rect.getHeight() / 8) * 6, resourcesManager.fontSmall, titles[i],
                    new TextOptions(HorizontalAlign.CENTER), vbom);
            txt.setScale(0.7f);
            rect.attachChild(txt);

            // Price
            Text txtPrice = new Text(rect.getWidth() / 2, (rect.getHeight() / 8) * 2, resourcesManager.fontSmall, price[i],
                    new TextOptions(HorizontalAlign.CENTER), vbom);
            txtPrice.setScale(0.7f);
            rect.attachChild(txtPrice);

            // Button Buy
            ButtonSprite buyButton = new ButtonSprite(rect.getWidth() / 2, (rect.getHeight() / 8) * -2, resourcesManager.button_buy_shop_region, vbom) {
                boolean canBuy = false;

                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                             float pTouchAreaLocalX, float pTouchAreaLocalY) {

                    // While the overlay shows, the button returns false: it neither records the
                    // press nor calls the base handler.
                    if (rectangle == null || !rectangle.isVisible()) {
                        if (pSceneTouchEvent.isActionDown()) {
                            canBuy = true;
                            buyInTime = true;

                            // Each press registers a new one-shot timer on this button. The timer
                            // clears the shared buyInTime after 0.3 seconds, so a later release
                            // finds it false.
                            registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback() {

                                @Override
                                public void onTimePassed(TimerHandler pTimerHandler) {
                                    buyInTime = false;
                                }
                            }));
                        } else if (pSceneTouchEvent.isActionUp() && canBuy
                                && buyInTime) {
                            if (resourcesManager.bubble_sound != null) {
                                resourcesManager.bubble_sound.play();
                            }

                            // finalIndexSKUS is the loop's card index, captured for this button.
                            onButtonBuyClick(finalIndexSKUS);
                        } else if (pSceneTouchEvent.isActionOutside()) {
                            canBuy = false;
                        } else if (pSceneTouchEvent.isActionCancel()) {
                            canBuy = false;
                        }

                        return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                    }
                    return false;
                }
            };
            // Registered on the scene so it is hit-tested even though it sits inside the draggable
            // row.
            this.registerTouchArea(buyButton);
            rect.attachChild(buyButton);
            // Overwritten on each pass, so after the loop it belongs to the last card: the left
            // drag limit puts that card's centre 150 pixels left of the screen's right edge. With
            // the 4960 example and a 1280-wide camera, it is 1280 - 150 - 4960 = -3830.
            entityEndX = -(rect.getX() - GameActivity.CAMERA_WIDTH + 150);
        }
        // Built after the cards and before the overlay, so the overlay, attached last, draws over
        // it.
        addButtonBack(bgDialog);

        popUpMessageScene();

    }

    /**
     * Add Button back to the parent scene
     */
    private void addButtonBack(Sprite bg) {
        // Placed 8 pixels from the left edge at y 634 and attached to the background, so it does
        // not scroll with the row.
        ButtonSprite buttonBack = new ButtonSprite(8 + resourcesManager.button_back_shop_region.getWidth() / 2, 634, resourcesManager.button_back_shop_region,
                vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // The base handler runs first on every event, even while the overlay is up.
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
                        pTouchAreaLocalY);
                if (rectangle == null || !rectangle.isVisible()) {
                    if (pSceneTouchEvent.isActionUp()) {
                        // On release, the store detaches itself from the parent, clears its shared
                        // flags, restores audio and HUD, hands the coin balance to the game scene
                        // and finally tells the listener.
                        parentScene.clearChildScene();
                        resourcesManager.storeOpened = false;
                        if (resourcesManager.bubble_sound != null) {
                            resourcesManager.bubble_sound.play();
                        }
                        resourcesManager.storeScene = null;

                        // resume music
                        if (music != null) {
                            music.resume();
                        }
                        // coins replaces the game scene's count, and then addToCoin and
                        // updateInAppBillingEvents are called on it. Skipped when there is no game
                        // scene or when gameFinishedInApp is set.
                        if (ResourcesManager.getInstance().gameScene != null
                                && !ResourcesManager.getInstance().gameFinishedInApp) {
                            ResourcesManager.getInstance().gameScene.coinsCollected = coins;
                            ResourcesManager.getInstance().gameScene.addToCoin();
                            ResourcesManager.getInstance().gameScene.updateInAppBillingEvents();
                        }

                        if (restoreHud) {
                            camera.getHUD().setY(0f);
                        }
                        if (resourcesManager.isBossFight) {
                            // Any exception from resuming the boss track is caught, so the rest of
                            // the exit still runs.
                            try {
                                resourcesManager.bossFightSound.resume();
                            } catch (Exception e) {
                            }

                        }
                        if (onListenerStoreScene != null) {
                            onListenerStoreScene.OnBackClick();
                        }

                    }
                    // Returning true while the overlay is hidden consumes every event on the
                    // button, not just the release.
                    return true;
                }
                return false;
            }
        };
        this.registerTouchArea(buttonBack);
        bg.attachChild(buttonBack);
    }

    /**
     * Dispatches on the SKU string of the card, tested in the order below. Anything not matched,
     * which means the ads removal, the coin packs and the world unlocks, goes to the billing
     * helper.
     */
    private void onButtonBuyClick(int finalIndexSKUS) {
        if (SKUS[finalIndexSKUS].equals(storeGame)) {
            gameActivity.moreGame();
        } else if (SKUS[finalIndexSKUS].equals("INVITE_FRIENDS")) {
            inviteFriends();

        } else if (SKUS[finalIndexSKUS].equals("WATCH_VIDEO_REWARDED")) {
            if (gameActivity != null) {
                gameActivity.showUnityVideoRewardForShop();
            }
        } else if (SKUS[finalIndexSKUS].equals(SKU_FLOWER) || SKUS[finalIndexSKUS].equals(SKU_SHIELD)
                || SKUS[finalIndexSKUS].equals(SKU_HIDE_BLOCK) || SKUS[finalIndexSKUS].equals(SKU_MUSHROOM)) {
            // Example: with 250 coins, the card at index 4 (price 250) leaves 0. The card at index
            // 3 (price 300) fails, and only a toast is shown.
            if (coins >= coinsPrice[finalIndexSKUS]) {
                coins -= coinsPrice[finalIndexSKUS];
                // commit writes synchronously, so the new balance is stored before the label
                // changes and before the item flag is set.
                prefsGP.edit().putInt("coinsCollectedGP", coins).commit();
                coinsTxt.setText(coins + "");
                inAppBillingPreferences.edit().putBoolean(sharedPrefsSuccess[finalIndexSKUS], true).commit();

                showToast(resourcesManager.activity.getString(R.string.store_purchase_successfull), GameActivity.TYPE_ICON_TOAST_MESSAGE.NONE);
                L.e("TAG",
                        "sharedPrefsSuccess[ii] = " + sharedPrefsSuccess[finalIndexSKUS] + " coins = " + coins);
            } else {
                showToast(resourcesManager.activity.getString(R.string.store_purchase_no_coins), GameActivity.TYPE_ICON_TOAST_MESSAGE.NONE);
            }

        } else {
            // The request code 10001 and mPurchaseFinishedListener belong to the activity, and the
            // purchase result arrives there, not here. An IllegalStateException from the helper is
            // caught, and the tap then has no effect.
            try {
                resourcesManager.activity.mHelper.launchPurchaseFlow(resourcesManager.activity,
                        SKUS[finalIndexSKUS], 10001, resourcesManager.activity.mPurchaseFinishedListener,
                        "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
            } catch (IllegalStateException e) {
            }
        }
    }
    private void inviteFriends() {
        // Does nothing when the invite dialog cannot be shown. The callback is registered on the
        // activity's callbackManager, through which the SDK delivers the dialog's result.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder().setApplinkUrl(Config.LINK_INVITE_FRIEND_FACEBOOK)
                    .setPreviewImageUrl(Config.LINK_IMAGE_SHOW_WHEN_INVITE_FRIEND_FACEBOOK)
                    .build();
            AppInviteDialog inviteDialog = new AppInviteDialog(resourcesManager.activity);
            inviteDialog.registerCallback(resourcesManager.activity.callbackManager, new FacebookCallback<AppInviteDialog.Result>() {

                @Override
                public void onSuccess(AppInviteDialog.Result result) {
                    L.e("AppInvite", "onSuccess");
                    // Adds COIN_GET_INVITE to the stored total rather than to the coins field.
                    // updateCoins then reloads the field and the label from it.
                    prefsGP.edit().putInt("coinsCollectedGP", prefsGP.getInt("coinsCollectedGP", 0) + Config.COIN_GET_INVITE)
                            .commit();
                    updateCoins();
                    // The overlay then shows the configured success text.
                    showPopUpMessage(Config.MESSAGE_WHEN_INVITE_FRIEND_SUCCESS);

                }

                @Override
                public void onCancel() {
                    L.e("AppInvite", "onCancel");
                    // Cancel and error both show the same failure toast and leave coins unchanged.
                    showToast(
                            resourcesManager.activity.getString(R.string.toast_message_invite_friend_fail),
                            GameActivity.TYPE_ICON_TOAST_MESSAGE.NONE);
                }

                @Override
                public void onError(FacebookException error) {
                    L.e("AppInvite", "onError");
                    showToast(
                            resourcesManager.activity.getString(R.string.toast_message_invite_friend_fail),
                            GameActivity.TYPE_ICON_TOAST_MESSAGE.NONE);
                }
            });
            inviteDialog.show(content);
        }
    }
    /**
     * Refreshes the balance from the stored total after other code changes it. coinsTxt must
     * already exist, so this only works after createScene.
     */
    public void updateCoins() {
        coins = prefsGP.getInt("coinsCollectedGP", 0);
        coinsTxt.setText(String.valueOf(coins));
    }

    /**
     * Posts to the UI thread and then through UtilLib's handler, so it can be called from engine
     * or touch threads.
     */
    private void showToast(final String message, final GameActivity.TYPE_ICON_TOAST_MESSAGE type_icon_toast_message) {
        resourcesManager.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                UtilLib.getInstance().handlerDoWork(new IHandler() {

                    @Override
                    public void doWork() {
                        resourcesManager.activity.showMessage(message, type_icon_toast_message);
                    }
                });
            }
        });
    }

    /**
     * Message Dialog
     */

    public void popUpMessageScene() {
        // Builds the hidden, full-screen, 70% black overlay once. Its visibility is the flag that
        // every other handler in the scene checks. It is also registered as a touch area, so
        // touches landing on it are offered to it.
        rectangle = new Rectangle(GameActivity.CAMERA_WIDTH / 2, GameActivity.CAMERA_HEIGHT / 2,
                GameActivity.CAMERA_WIDTH, GameActivity.CAMERA_HEIGHT, vbom);
        rectangle.setVisible(false);
        this.registerTouchArea(rectangle);
        rectangle.setColor(Color.BLACK);
        rectangle.setAlpha(0.7f);
        this.attachChild(rectangle);

        Sprite bg = new Sprite(GameActivity.CAMERA_WIDTH / 2, GameActivity.CAMERA_HEIGHT / 2, resourcesManager.bg_dialog_message_region.getWidth(),
                resourcesManager.bg_dialog_message_region.getHeight(), resourcesManager.bg_dialog_message_region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

        };

        rectangle.attachChild(bg);

        // add text
        textMessage = new Text(bg.getWidth() / 2, 130, resourcesManager.fontSmall, "", 100, vbom);
        textMessage.setX(bg.getWidth() / 2);
        textMessage.setScale(0.7f);
        bg.attachChild(textMessage);

        // add button ok
        ButtonSprite buttonOk = new ButtonSprite(bg.getWidth() / 2, 70, resourcesManager.btn_ok_region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
                        pTouchAreaLocalY);
                // Release hides the overlay, which re-enables dragging and the store buttons. A
                // press only plays the sound.
                if (pSceneTouchEvent.isActionUp()) {
                    rectangle.setVisible(false);
                } else if (pSceneTouchEvent.isActionDown()) {
                    if (resourcesManager.bubble_sound != null) {
                        resourcesManager.bubble_sound.play();
                    }
                }
                // Always consumes the event.
                return true;
            }
        };
        this.registerTouchArea(buttonOk);
        bg.attachChild(buttonOk);

    }

    /**
     * Does nothing until popUpMessageScene has run, since rectangle is null until then.
     */
    public void showPopUpMessage(String message) {
        if (rectangle != null) {
            rectangle.setVisible(true);
            textMessage.setText(message);
        }
    }

    /**
     * Lets the activity show a message in the overlay through the OnMessageStore reference set in
     * the constructor.
     */
    @Override
    public void OnShowMessage(String message) {
        showPopUpMessage(message);
    }

    /**
     * Receives the back-button release, after the store has detached itself.
     */
    public interface OnListenerStoreScene {
        void OnBackClick();
    }

    public OnListenerStoreScene onListenerStoreScene;

    public OnListenerStoreScene getOnListenerStoreScene() {
        return onListenerStoreScene;
    }

    /**
     * The back button reads this field at release time, so setting it any time before then takes
     * effect.
     */
    public void setOnListenerStoreScene(OnListenerStoreScene onListenerStoreScene) {
        this.onListenerStoreScene = onListenerStoreScene;
    }
}
