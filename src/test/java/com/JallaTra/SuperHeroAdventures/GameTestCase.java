/*
 * Base for tests that boot the real GameActivity under Robolectric and drive it by time and
 * touches. startGame builds the activity, run advances the main looper's clock so engine updates
 * and posted tasks fire, and touch and tap turn camera coordinates into view-pixel motion events.
 * The resources singleton is shared by every test, so its state is reset before each one.
 */
package com.JallaTra.SuperHeroAdventures;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.JallaTra.SuperHeroAdventures.manager.ResourcesManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Starts the game as Android would and plays it through screen touches.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {

    /**
     * One instance serves the whole test run, not one per test.
     */
    protected final ResourcesManager resources = ResourcesManager.getInstance();
    protected GameActivity activity;

    @Before
    public void resetGame() {
        // The world index and checkpoint data would otherwise carry over from the previous test
        // through the singleton.
        resources.setLevelSelectWorld = 0;
        resources.dataCheckPointDied.clearData();
    }

    protected void startGame() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Lets the first scene be set before a test inspects it.
        run(0.1f);
    }

    /**
     * Starts the game, closes the cookie notice and taps level 1.
     */
    protected void startLevel1() {
        startGame();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // (260, 500) is the top-left grid button, which is level 1 of world 0 after the reset.
        tap(260, 500);
        run(0.5f);
    }

    protected void run(float seconds) {
        // The cast truncates, so 0.05 s becomes 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    protected SharedPreferences prefs(String name) {
        return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * A touch at a point of the camera's view, 0..1200 x 0..704 with y up.
     */
    protected void touch(int action, float x, float y) {
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // Scales to the view's size and flips y: on a 1200 × 704 view, (240, 90) lands at pixel
        // (240, 614).
        MotionEvent event = MotionEvent.obtain(now, now, action, x / 1200 * view.getWidth(),
                (1 - y / 704) * view.getHeight(), 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // Gives the engine time to handle the two events.
        run(0.05f);
    }
}
