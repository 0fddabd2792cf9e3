/*
 * Boots GameActivity under Robolectric, runs one second of the main looper, and prints the current
 * scene's class, every Text in its tree and any dialog that is showing. It checks nothing and only
 * reports.
 */
package com.JallaTra.SuperHeroAdventures;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Starts the game the way Android would and prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // One second lets the startup tasks run and the first scene be set before anything is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Entity scene = activity.getEngine().getScene();
        StringBuilder texts = new StringBuilder();
        collectTexts(scene, texts);
        System.out.println("Scene: " + scene.getClass().getSimpleName());
        System.out.println("Texts:" + texts);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog may be null or already dismissed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        }
    }

    /**
     * Walks depth-first with parents before children, so texts print in attach order.
     */
    private static void collectTexts(Entity entity, StringBuilder texts) {
        if (entity instanceof Text) {
            texts.append(" [").append(((Text) entity).getText()).append(']');
        }
        for (int i = 0; i < entity.getChildCount(); i++) {
            // The cast assumes every child is an Entity.
            collectTexts((Entity) entity.getChildByIndex(i), texts);
        }
    }
}
