/*
 * Hosts the game as an AndEngine activity. It sets up billing, the CallbackManager and rewarded
 * video, and fixes a 1200 by 704 landscape camera. The engine then calls onCreateResources,
 * onCreateScene and onPopulateScene in turn, which prepare ResourcesManager, load the menu art and
 * show the level select through SceneManager. Key presses go to SceneManager's current scene.
 * Coins won from purchases or videos go into the "play_games" preferences and refresh an open
 * store, while other bought items are flagged in "in_app_billing_prefs". Toasts and the loading
 * dialog are posted to the UI thread so engine code can call them.
 */
package com.JallaTra.SuperHeroAdventures;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.JallaTra.SuperHeroAdventures.base.BaseScene;
import com.JallaTra.SuperHeroAdventures.base.CookieInfoDialog;
import com.JallaTra.SuperHeroAdventures.extras.DialogLoading;
import com.JallaTra.SuperHeroAdventures.manager.ResourcesManager;
import com.JallaTra.SuperHeroAdventures.manager.SceneManager;
import com.JallaTra.SuperHeroAdventures.scene.StoreScene;
import com.android.billing.util.IabHelper;
import com.android.billing.util.IabResult;
import com.android.billing.util.Purchase;
import com.facebook.CallbackManager;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;

import java.io.IOException;
import java.util.Random;

import dg.admob.AdmobAds;

public class GameActivity extends BaseGameActivity {

    /**
     * Fixed camera size in scene units; RatioResolutionPolicy scales it to the screen keeping this
     * aspect, and GameScene places its full-screen and HUD pieces by these numbers.
     */
    public static final int CAMERA_WIDTH = 1200;
    public static final int CAMERA_HEIGHT = 704;

    /**
     * Public so scenes can start purchases; its results come back through onActivityResult.
     */
    public IabHelper mHelper;
    public CallbackManager callbackManager;
    private BoundCamera camera;
    /**
     * Set by a store that shows the video reward text itself; while it is null the reward falls
     * back to a toast.
     */
    private OnMessageStore onMessageStore;
    private DialogLoading dialogLoading;
    private final Random random = new Random();

    public enum TYPE_ICON_TOAST_MESSAGE {
        NONE
    }

    public interface OnMessageStore {
        void OnShowMessage(String message);
    }

    public interface OnShowAdsFullScreenCompleted {
        void OnShowCompleted();
    }

    /**
     * Billing answers: coin packs add their coins, remove_ads and the world unlocks are stored as
     * bought in "in_app_billing_prefs".
     */
    public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // On failure the purchase is never read, so nothing is granted and only the error text
            // is shown.
            if (result.isFailure()) {
                showMessage("Purchase failed: " + result.getMessage(), TYPE_ICON_TOAST_MESSAGE.NONE);
                return;
            }
            String sku = purchase.getSku();
            if (sku.equals(StoreScene.item_1$)) {
                addCoins(Config.GET_200_COIN);
            } else if (sku.equals(StoreScene.item_3$)) {
                addCoins(Config.GET_1000_COIN);
            } else if (sku.equals(StoreScene.item_9$)) {
                addCoins(Config.GET_5000_COIN);
            } else if (sku.equals(StoreScene.item_13$)) {
                addCoins(Config.GET_10000_COIN);
            } else {
                // The remove-ads item turns ads off at once; the flag saved below keeps them off
                // on the next start through the check in onCreate.
                if (sku.equals(StoreScene.SKU_ADS)) {
                    AdmobAds.getInstance().setIsShow(false);
                }
                // Every non-coin SKU is stored as true under its own name, in the same file that
                // GameScene.updateInAppBillingEvents reads and resets for the power-up items;
                // commit writes synchronously.
                getSharedPreferences("in_app_billing_prefs", Context.MODE_PRIVATE).edit().putBoolean(sku, true).commit();
            }
            showMessage(getString(R.string.store_purchase_successfull), TYPE_ICON_TOAST_MESSAGE.NONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set up before super.onCreate starts the engine lifecycle, so billing and callbacks exist
        // before any scene can use them.
        mHelper = new IabHelper(this);
        callbackManager = CallbackManager.Factory.create();
        // Remove ADS is bought for good.
        if (getSharedPreferences("in_app_billing_prefs", Context.MODE_PRIVATE).getBoolean(StoreScene.SKU_ADS, false)) {
            AdmobAds.getInstance().setIsShow(false);
        }
        UnityAds.initialize(this, Config.ID_UNITY_ADS, new IUnityAdsListener() {
            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                // Only a fully watched video pays; a skipped or failed one gives nothing.
                if (result == UnityAds.FinishState.COMPLETED) {
                    addCoins(Config.COIN_REWARD_VIDEO_UNITY);
                    String message = "You got " + Config.COIN_REWARD_VIDEO_UNITY + " coins";
                    if (onMessageStore != null) {
                        onMessageStore.OnShowMessage(message);
                    } else {
                        showMessage(message, TYPE_ICON_TOAST_MESSAGE.NONE);
                    }
                }
            }
        });
        super.onCreate(savedInstanceState);
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        // The bounds start equal to the view; GameScene widens them to its level width and puts
        // these back when it unloads.
        camera = new BoundCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, 0, CAMERA_WIDTH, 0, CAMERA_HEIGHT);
        return new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED,
                new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
    }

    @Override
    public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws IOException {
        // Must run before loadMenuResources, which reads the engine, activity and vbom stored
        // here.
        ResourcesManager.prepareManager(mEngine, this, camera, getVertexBufferObjectManager());
        ResourcesManager.getInstance().loadMenuResources();
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    @Override
    public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws IOException {
        // The level select is the first scene; setScene records it as current, so onKeyDown can
        // route keys to it.
        SceneManager.getInstance().loadLevelSelectScene(mEngine);
        pOnCreateSceneCallback.onCreateSceneFinished(SceneManager.getInstance().getCurrentScene());
    }

    @Override
    public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws IOException {
        new CookieInfoDialog(this);
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BaseScene scene = SceneManager.getInstance().getCurrentScene();
        // Before the first scene exists, keys take the default path.
        if (scene == null) {
            return super.onKeyDown(keyCode, event);
        }
        // Back is always consumed while a scene exists, so it never closes the activity directly;
        // the scene decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            scene.onBackKeyPressed();
            return true;
        }
        // Other keys get default handling only when the scene returns false, as GameScene always
        // does.
        return scene.onKeyPressed(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper gets the first claim, and results it does not own pass to the
        // superclass; the callback manager sees every result either way.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void setOnMessageStore(OnMessageStore onMessageStore) {
        this.onMessageStore = onMessageStore;
    }

    /**
     * One time in maxRandom an interstitial comes first, while ads are on; the callback runs after
     * it is closed.
     */
    public void showFullScreenRandom(final OnShowAdsFullScreenCompleted callback, int maxRandom) {
        // maxRandom must be positive, since Random.nextInt throws otherwise; with 3 the ad shows
        // about one time in three. When ads are off or the draw misses, the callback runs at once,
        // so callers can always continue from it.
        if (AdmobAds.getInstance().isShow() && random.nextInt(maxRandom) == 0) {
            AdmobAds.getInstance().showFullScreen(this, new Runnable() {
                @Override
                public void run() {
                    callback.OnShowCompleted();
                }
            });
        } else {
            callback.OnShowCompleted();
        }
    }

    public void showDialogLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created on first use and reused afterwards; its close callback hides it through
                // the same path callers use.
                if (dialogLoading == null) {
                    dialogLoading = new DialogLoading(GameActivity.this, new DialogLoading.IClose() {
                        @Override
                        public void OnClose() {
                            hideDialogLoading();
                        }
                    });
                }
                dialogLoading.show();
            }
        });
    }

    public void hideDialogLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialogLoading != null) {
                    dialogLoading.getDialog().dismiss();
                }
            }
        });
    }

    public void moreGame() {
        // NAME_STORE_GAME is already percent-encoded.
        openStore("market://search?q=pub:" + Config.NAME_STORE_GAME);
    }

    public void rateApp() {
        openStore("market://details?id=" + getPackageName());
    }

    private void openStore(String uri) {
        try {
            // Throws ActivityNotFoundException when no app handles the market: scheme; that case
            // is caught below.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            showMessage("No store app found", TYPE_ICON_TOAST_MESSAGE.NONE);
        }
    }

    public void showUnityVideoRewardForShop() {
        UnityAds.show(this);
    }

    public void showMessage(final String message, TYPE_ICON_TOAST_MESSAGE type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread so code on the engine thread can show a toast.
                Toast.makeText(GameActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adds to the saved coin total and refreshes an open store.
     */
    private void addCoins(int coins) {
        SharedPreferences prefs = getSharedPreferences("play_games", Context.MODE_PRIVATE);
        // A read-modify-write of one key, where a missing key counts as 0: a stored 150 plus 40
        // saves 190. commit is synchronous, so GameScene reads the new total the next time it
        // loads.
        prefs.edit().putInt(Config.KEY_SHARED_SAVE_COIN, prefs.getInt(Config.KEY_SHARED_SAVE_COIN, 0) + coins).commit();
        // Only a store registered in ResourcesManager is refreshed; the level's own coin label is
        // not touched here.
        if (ResourcesManager.getInstance().storeScene != null) {
            ResourcesManager.getInstance().storeScene.updateCoins();
        }
    }
}
