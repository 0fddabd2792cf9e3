/*
 * Exercises the store from start to finish. It is opened from a running level by touch, and its
 * scrolling row of items is built on a worker thread while the engine lock is held. The test then
 * covers coin purchases, rewarded items and billing results, and closing back into the level with
 * coins, player state, HUD and music restored. Paid purchases are fed straight to the activity's
 * purchase listener instead of going through the billing dialog.
 */
package com.JallaTra.SuperHeroAdventures;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;

import com.JallaTra.SuperHeroAdventures.base.GlobalApplication;
import com.JallaTra.SuperHeroAdventures.scene.GameScene;
import com.JallaTra.SuperHeroAdventures.scene.StoreScene;
import com.android.billing.util.IabResult;
import com.android.billing.util.Purchase;

import org.andengine.engine.Engine;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dg.admob.AdmobAds;

public class StoreTest extends GameTestCase {

    @Test
    public void storeIsUsedThroughTouchesAndClosedIntoTheLevel() throws Exception {
        startLevel1();
        // Ads are turned off before the store opens.
        AdmobAds.getInstance().setIsShow(false);
        GameScene game = resources.gameScene;
        // While the engine is busy the row is not built; a drag begun meanwhile is ignored.
        Engine.EngineLock busy = activity.getEngine().getEngineLock();
        busy.lock();
        // The top-right touch opens the store as the game scene's child scene.
        touch(MotionEvent.ACTION_DOWN, 1110, 654);
        touch(MotionEvent.ACTION_UP, 1110, 654);
        assertTrue(game.getChildScene() instanceof StoreScene);
        StoreScene store = (StoreScene) game.getChildScene();
        // Opening the store stops the level music.
        assertFalse(game.music.isPlaying());
        drag(-100);
        Thread.sleep(100);
        // After 100 ms with the lock still held, nothing has been attached.
        assertEquals(0, store.getChildCount());
        busy.unlock();
        // The row is built on a thread; idle() runs only what is due, so no engine tick runs
        // meanwhile. Its completion shows the loading dialog; the store's next update hides it.
        Dialog loading = null;
        // Waits at most 400 × 5 ms = 2 s for the loading dialog.
        for (int i = 0; i < 400 && loading == null; i++) {
            Thread.sleep(5);
            idle();
            if (ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog) {
                loading = ShadowDialog.getLatestDialog();
            }
        }
        assertNotNull(loading);
        run(0.05f);
        assertFalse(loading.isShowing());

        // Meat costs more than the coins held at this point.
        buy(2); // Meat
        assertEquals(activity.getString(R.string.store_purchase_no_coins), ShadowToast.getTextOfLatestToast());
        buy(1); // Watch video
        // The video reward gives 20 coins.
        assertEquals(20, coins());
        // (600, 272) is the OK button of the message box.
        tap(600, 272); // OK of the message

        drag(-1100);
        drag(-1100);
        drag(-1100);
        float row = store.getChildByIndex(1).getX();
        // Three drags of 1100 px stop the row at −2510.
        assertEquals(-2510, row, 0.01); // end: the last item stays in view
        drag(1100);
        buy(7); // Invite friends
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(0.05f);
        // The invite reward adds 100 to the 20 already held.
        assertEquals(120, coins());
        tap(600, 272);
        drag(1100);
        drag(1100);
        assertEquals(0, store.getChildByIndex(1).getX(), 0.01); // start

        prefs("play_games").edit().putInt("coinsCollectedGP", 250).commit();
        // Coins are re-read from preferences only when updateCoins is called.
        store.updateCoins();
        buy(2);
        // 250 − 50 left shows that meat costs 200.
        assertEquals(50, coins());
        assertEquals(activity.getString(R.string.store_purchase_successfull), ShadowToast.getTextOfLatestToast());
        buy(0); // Remove ADS: billing answers unpaid
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Purchase failed"));
        // A failed billing result stores no purchase flag.
        assertFalse(prefs("in_app_billing_prefs").getBoolean(StoreScene.SKU_ADS, false));

        tap(68, 634); // Back
        run(1);
        assertFalse(game.hasChildScene());
        assertEquals(50, game.coinsCollected);
        // HUD child 4 is the coin counter.
        assertEquals("50", ((Text) activity.getEngine().getCamera().getHUD().getChildByIndex(4)).getText().toString());
        // The meat bought in the store grew the player to state 1.
        assertEquals(1, game.player.playerState);
        // Reading with a default of true shows that false was actually stored.
        assertFalse(prefs("in_app_billing_prefs").getBoolean(StoreScene.SKU_MUSHROOM, true));
        assertEquals(0, activity.getEngine().getCamera().getHUD().getY(), 0);
        assertTrue(game.music.isPlaying());
    }

    @Test
    public void paidCoinPackAndWorldAreKept() {
        startGame();
        paid("item_1000_coin");
        // Starting from zero coins, the coin pack leaves exactly Config.GET_1000_COIN.
        assertEquals(Config.GET_1000_COIN, coins());
        assertEquals(activity.getString(R.string.store_purchase_successfull), ShadowToast.getTextOfLatestToast());
        paid("unlock_world_3");
        assertTrue(prefs("in_app_billing_prefs").getBoolean("unlock_world_3", false));
        // A world purchase sets only its own flag and leaves the coins alone.
        assertEquals(Config.GET_1000_COIN, coins());
    }

    @Test
    public void paidRemoveAdsKeepsAdsOffAfterRestart() {
        startGame();
        assertTrue(AdmobAds.getInstance().isShow());
        paid(StoreScene.SKU_ADS);
        assertFalse(AdmobAds.getInstance().isShow());
        // Restart: the app turns ads on again, the new activity must turn them off.
        activity.finish();
        ((GlobalApplication) activity.getApplication()).onCreate();
        assertTrue(AdmobAds.getInstance().isShow());
        Robolectric.buildActivity(GameActivity.class).setup();
        assertFalse(AdmobAds.getInstance().isShow());
    }

    private void idle() {
        // Runs only tasks already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void paid(String sku) {
        // Response code 0 with a purchase for the given SKU counts as a successful payment.
        activity.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "ok"), new Purchase(sku));
        run(0.05f);
    }

    private int coins() {
        return prefs("play_games").getInt("coinsCollectedGP", 0);
    }

    /** Taps the BUY button of item i of the row at its current scroll. */
    private void buy(int i) {
        float row = resources.storeScene.getChildByIndex(1).getX();
        // Items sit 240 px apart from x = 200 when the row is at offset 0, so item 2 is at 680;
        // the row's x shifts them all as it scrolls.
        tap(200 + i * 240 + row, 40);
        run(0.05f);
    }

    /** Drags the row by dx along the items' middle. */
    private void drag(float dx) {
        // Starting at 1150 for a left drag and at 50 for a right one keeps an 1100 px drag inside
        // the 1200 px screen.
        float from = dx < 0 ? 1150 : 50;
        touch(MotionEvent.ACTION_DOWN, from, 340);
        // The drag moves in two steps, halfway and then the full distance.
        touch(MotionEvent.ACTION_MOVE, from + dx / 2, 340);
        touch(MotionEvent.ACTION_MOVE, from + dx, 340);
        touch(MotionEvent.ACTION_UP, from + dx, 340);
        run(0.05f);
    }
}
