/*
 * Checks what finishing a level writes: the per-world "points" string of score and stars, and the
 * running totals in "play_games", all fed through the window's display call with 1000 as the score
 * the star percentages are taken of.
 */
package com.JallaTra.SuperHeroAdventures;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.JallaTra.SuperHeroAdventures.extras.GameCompleteWindow;

import org.junit.Test;

public class GameCompleteWindowTest extends GameTestCase {

    private void finish(int level, int score) {
        // Each call adds 2, 3 and 1 to the enemy, block and hidden-block totals; the test expects
        // coins to read 70 after five calls.
        new GameCompleteWindow(resources.vbom).display(resources.gameScene, resources.camera, level, score, 1000, 70, 2, 3, 1);
    }

    @Test
    public void firstFinishesGetStarsAt60And80PercentAndAddToTotals() {
        startLevel1();
        finish(1, 599);
        finish(2, 600);
        finish(3, 799);
        finish(4, 800);
        finish(21, 900);
        // 599 is under 60% of 1000, so it earns one star; 800 reaches 80%, so it earns three.
        assertEquals("599,1;600,2;799,2;800,3;", prefs("levels").getString("points0", ""));
        assertEquals("900,3;", prefs("levels").getString("points1", ""));
        SharedPreferences totals = prefs("play_games");
        assertEquals(5, totals.getInt("levelsFinishedGP", 0));
        // 599 + 600 + 799 + 800 + 900 = 3698.
        assertEquals(3698, totals.getInt("totalScoreGP", 0));
        assertEquals(10, totals.getInt("enemiesKilledGP", 0));
        assertEquals(15, totals.getInt("blocksDestroyedGP", 0));
        assertEquals(5, totals.getInt("hiddenBlocksGP", 0));
        assertEquals(70, totals.getInt("coinsCollectedGP", 0));
    }

    @Test
    public void replayKeepsTheBetterScoreWithStarsAt60And75Percent() {
        startLevel1();
        prefs("levels").edit().putString("points0", "500,1;500,1;500,1;").commit();
        finish(1, 400);
        finish(2, 750);
        finish(3, 600);
        // On replay the lower 400 keeps "500,1", while 750 reaches the 75% mark for three stars.
        assertEquals("500,1;750,3;600,2;", prefs("levels").getString("points0", ""));
        // All three finishes count, even the one that kept the old score.
        assertEquals(3, prefs("play_games").getInt("levelsFinishedGP", 0));
    }
}
