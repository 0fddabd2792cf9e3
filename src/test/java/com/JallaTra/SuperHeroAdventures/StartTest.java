/*
 * Checks the first start: the level select of world 1 appears together with the cookie notice. It
 * also checks that closing the notice is remembered across starts, and that a locked world opens
 * only once its purchase flag is stored and the scene is rebuilt.
 */
package com.JallaTra.SuperHeroAdventures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.JallaTra.SuperHeroAdventures.scene.GameScene;
import com.JallaTra.SuperHeroAdventures.scene.LevelSelectScene;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends GameTestCase {

    @Test
    public void startsOnLevelSelectOfWorld1WithCookieNotice() {
        startGame();
        Scene scene = activity.getEngine().getScene();
        assertTrue(scene instanceof LevelSelectScene);
        // Child 0 of the level select is its title.
        assertEquals("World 1", ((Text) scene.getChildByIndex(0)).getText());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals(activity.getString(R.string.cookies_title), shadowOf(notice).getTitle());
    }

    @Test
    public void closedNoticeIsNotShownOnNextStart() {
        startGame();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        run(0.1f);
        assertFalse(prefs("cookie_google_play_policy").getBoolean("isFirstRun", true));
        // Clears recorded dialogs so that a second notice would be the latest one found.
        ShadowAlertDialog.reset();
        startGame();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void lockedWorldOpensOnlyWhenBought() {
        // World index 1 is shown as "World 2".
        resources.setLevelSelectWorld = 1;
        startGame();
        tap(260, 500);
        assertTrue(activity.getEngine().getScene() instanceof LevelSelectScene);
        // Tapping level 1 of a locked world stays on the level select and shows the locked
        // message.
        assertEquals(activity.getString(R.string.level_locked), ShadowToast.getTextOfLatestToast());

        prefs("in_app_billing_prefs").edit().putBoolean("unlock_world_2", true).commit();
        // The open state is read only when the scene is built, so the test goes back one world and
        // forward again to rebuild it.
        tap(100, 352);
        tap(1100, 352);
        assertEquals("World 2", ((Text) activity.getEngine().getScene().getChildByIndex(0)).getText());
        tap(260, 500);
        // Level 1 of the now-open world starts the game.
        assertTrue(activity.getEngine().getScene() instanceof GameScene);
    }
}
