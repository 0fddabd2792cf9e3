/*
 * Plays level 1 end to end through on-screen touches: jumping, running, and releasing the run both
 * on the ground and in the air. It then holds right until the flag and checks the saved result and
 * the victory window's three buttons, which open store pages or return to level select.
 */
package com.JallaTra.SuperHeroAdventures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import com.JallaTra.SuperHeroAdventures.extras.GameCompleteWindow;
import com.JallaTra.SuperHeroAdventures.object.Player;
import com.JallaTra.SuperHeroAdventures.scene.GameScene;
import com.JallaTra.SuperHeroAdventures.scene.LevelSelectScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;

public class PlayLevelTest extends GameTestCase {

    @Test
    public void levelIsPlayedToTheFlagAndSaved() {
        startLevel1();
        GameScene scene = resources.gameScene;
        assertTrue(activity.getEngine().getScene() == scene);
        Player player = scene.player;
        // Lets the player fall and settle before the ground height is taken.
        run(1);
        float groundY = player.getY();
        assertEquals(1, player.footContacts);

        // Jump: leaves the ground and lands again, standing.
        tap(1110, 90);
        run(0.2f);
        // Checked 0.2 s after the tap, while mid-jump.
        assertTrue(player.getY() > groundY + 40);
        run(1.5f);
        // The player must land back within 2 px of the first ground height.
        assertEquals(groundY, player.getY(), 2);
        assertEquals(1, player.footContacts);
        assertStanding(player);

        // A run released on the ground stops the run cycle.
        touch(MotionEvent.ACTION_DOWN, 240, 90);
        run(0.5f);
        assertTrue(player.isAnimationRunning());
        touch(MotionEvent.ACTION_UP, 240, 90);
        run(0.05f);
        assertFalse(player.isAnimationRunning());

        // A run released in the air lands standing.
        touch(MotionEvent.ACTION_DOWN, 240, 90);
        run(0.3f);
        tap(1110, 90);
        run(0.1f);
        assertTrue(player.getY() > groundY + 20);
        // The run is released while the player is still above the ground, so the landing itself
        // must end in the standing frame.
        touch(MotionEvent.ACTION_UP, 240, 90);
        run(1.5f);
        assertEquals(groundY, player.getY(), 2);
        assertStanding(player);

        // Hold right to the flag; the finish ends in the victory window.
        touch(MotionEvent.ACTION_DOWN, 240, 90);
        // Twelve seconds of holding right are expected to reach the flag.
        run(12);
        assertTrue(scene.levelFinished);
        // The window appears some time after the finish, so the search waits 4 s first.
        run(4);
        GameCompleteWindow window = null;
        // The window is a child of the game scene; if there are several, the last match wins.
        for (int i = 0; i < scene.getChildCount(); i++) {
            IEntity child = scene.getChildByIndex(i);
            if (child instanceof GameCompleteWindow) {
                window = (GameCompleteWindow) child;
            }
        }
        assertTrue(window != null);
        // The test expects a finish with score 0 to be saved with three stars.
        assertEquals("0,3;", prefs("levels").getString("points0", ""));
        assertEquals(1, prefs("play_games").getInt("levelsFinishedGP", 0));

        // More games and rate open the store's pages; select level: the level select of world 1,
        // level 1 with its three stars.
        float cameraX = activity.getEngine().getCamera().getXMin();
        // The window's x is in scene coordinates, so subtracting the camera's left edge gives
        // screen x; the three buttons sit 162 px apart at y = 120.
        tap(window.getX() - cameraX - 162, 120);
        assertEquals("market://search?q=pub:Sample%2BPublisher", shadowOf(activity).getNextStartedActivity().getDataString());
        tap(window.getX() - cameraX, 120);
        assertEquals("market://details?id=com.JallaTra.SuperHeroAdventures", shadowOf(activity).getNextStartedActivity().getDataString());
        tap(window.getX() - cameraX + 162, 120);
        assertTrue(activity.getEngine().getScene() instanceof LevelSelectScene);
        // Child 1 is the level 1 button, and its child 3 is the third star, where tile 1 means
        // filled; child 2 is level 2, now open with tile 0.
        TiledSprite level1 = (TiledSprite) activity.getEngine().getScene().getChildByIndex(1);
        assertEquals(1, ((TiledSprite) level1.getChildByIndex(3)).getCurrentTileIndex());
        assertEquals(0, ((TiledSprite) activity.getEngine().getScene().getChildByIndex(2)).getCurrentTileIndex());
    }

    private void assertStanding(Player player) {
        assertFalse(player.isAnimationRunning());
        // Tile 0 is the standing frame.
        assertEquals(0, player.getCurrentTileIndex());
    }
}
