/*
 * Drives the Player of level 1 through its own methods and the game loop, then checks the physics
 * results. It covers run speeds and their timed boost, the camera trailing 600 px behind, jump
 * height with and without holding, and enemy bounces under star and high-jump effects. It also
 * covers growth and shrinking, music hand-over, pipe and cloud transitions, and death with
 * restart. Speeds are read from the Box2D body in its own units, positions from the sprite in
 * pixels.
 */
package com.JallaTra.SuperHeroAdventures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.JallaTra.SuperHeroAdventures.object.Player;
import com.JallaTra.SuperHeroAdventures.scene.GameScene;
import com.JallaTra.SuperHeroAdventures.scene.LevelSelectScene;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.junit.Test;

public class PlayerTest extends GameTestCase {

    private Player hero() {
        startLevel1();
        // Gives the player one second to land before each test starts.
        run(1);
        return resources.gameScene.player;
    }

    private float vx(Player p) { return p.getBody().getLinearVelocity().x; }

    private float vy(Player p) { return p.getBody().getLinearVelocity().y; }

    /**
     * Counts fixtures by user-data tag, since a resize must leave exactly one of each.
     */
    private int fixtures(Player p, String tag) {
        int n = 0;
        for (Fixture f : p.getBody().getFixtureList()) {
            n += tag.equals(f.getUserData()) ? 1 : 0;
        }
        return n;
    }

    /** Highest rise above start in the next second; above 163 px no update may boost back to 20. */
    private float rise(Player p, float start) {
        // 50 samples of 0.02 s cover one second.
        float top = 0;
        for (int i = 0; i < 50; i++) {
            run(0.02f);
            top = Math.max(top, p.getY() - start);
            assertFalse("boosted " + (p.getY() - start) + " px up", p.getY() - start >= 163 && vy(p) >= 20);
        }
        return top;
    }

    @Test
    public void speedsAndCameraLead() {
        Player p = hero();
        BoundCamera camera = resources.camera;
        p.setRun(true);
        run(0.1f);
        // Normal run speed is 11 units to the right, with the sprite facing right.
        assertEquals(11, vx(p), 0.001);
        assertFalse(p.isFlippedHorizontal());
        p.setRunFast();
        run(0.1f);
        assertEquals(18, vx(p), 0.001);
        p.setRunSlow();
        run(0.1f);
        assertEquals(11, vx(p), 0.001);

        run(1.5f);
        assertTrue(p.getX() > 700);
        // The camera's left bound stays 600 px behind the player, so a player at x = 900 gives a
        // bound of 300.
        assertEquals(p.getX() - 600, camera.getBoundsXMin(), 0.01);
        Array<Body> bodies = new Array<Body>();
        p.getBody().getWorld().getBodies(bodies);
        Body line = null;
        for (Body b : bodies) {
            line = "line".equals(b.getUserData()) ? b : line;
        }
        // A body tagged "line" follows that left bound in physics units at 32 px each, so a bound
        // of 320 px puts it at 10.
        assertEquals(camera.getBoundsXMin() / 32, line.getPosition().x, 0.001);

        p.setRunFaster();
        p.setRun(false);
        run(0.1f);
        // Running left flips the sprite, at the faster speed of 15.
        assertEquals(-15, vx(p), 0.001);
        assertTrue(p.isFlippedHorizontal());
        // After 14.8 s the boost still holds, and by 15.2 s it has dropped back to 11, so it ends
        // in between.
        run(14.7f);
        assertEquals(-15, vx(p), 0.001);
        run(0.4f);
        assertEquals(-11, vx(p), 0.001);
    }

    @Test
    public void jumpHoldAndBounceLimits() {
        final Player p = hero();
        float ground = p.getY();
        p.jump(1);
        // A jump sets the upward speed to exactly 20.
        assertEquals(20, vy(p), 0.001);
        run(0.1f);
        float v = vy(p);
        assertTrue(p.footContacts == 0 && v > 3 && v < 20);
        // In the air, with no foot contacts, a second jump is refused.
        assertFalse(p.jump(1));
        p.addJump();
        // A single addJump call leaves the speed unchanged here.
        assertEquals(v, vy(p), 0.001);
        // The height reached by a plain tap, kept for comparison with a held jump.
        float tap = rise(p, ground);

        run(1);
        // Calls addJump every frame, as holding the jump control would.
        IUpdateHandler hold = new IUpdateHandler() {
            public void onUpdate(float pSecondsElapsed) { p.addJump(); }
            public void reset() { }
        };
        resources.gameScene.registerUpdateHandler(hold);
        p.jump(1);
        float held = rise(p, ground);
        resources.gameScene.unregisterUpdateHandler(hold);
        // Holding must rise past 163 px and at least 60 px higher than the tap, while rise still
        // forbids any boost back to 20 above 163 px.
        assertTrue(tap + " / " + held, held > 163 && held > tap + 60);

        run(1);
        p.enemyBounce();
        // Bouncing off an enemy gives the same upward 20 as a jump.
        assertEquals(20, vy(p), 0.001);
        run(1.5f);
        p.setProtectedByStar(3);
        p.enemyBounce();
        // Under star protection the bounce adds no speed, within a tolerance of 1.
        assertEquals(0, vy(p), 1);
        p.finishProtectByStarNow();
        p.setJumpHigh();
        p.enemyBounce();
        // With high jump the bounce doubles to 40.
        assertEquals(40, vy(p), 0.001);
        run(15.1f);
        p.jump(1);
        // After 15.1 s the high-jump effect is gone and a jump is back to 20.
        assertEquals(20, vy(p), 0.001);
    }

    @Test
    public void resizeKeepsFootAndRestoresSpeed() {
        Player p = hero();
        p.setRun(true);
        p.setRunFast();
        run(0.1f);
        // Growing from state 0 to 1 rebuilds the body, so the fixtures are counted to rule out
        // duplicates.
        p.increasePlayerState(1);
        for (int size = 1; size >= 0; size--) {
            assertEquals(size, p.playerState);
            assertEquals(1, fixtures(p, "foot"));
            assertEquals(1, fixtures(p, "playerBody"));
            run(0.1f);
            // Movement is held at 0 right after each resize, and the earlier fast speed of 18
            // returns by 0.5 s.
            assertEquals(0, vx(p), 0.001);
            run(0.4f);
            assertEquals(18, vx(p), 0.001);
            run(0.4f);
            assertTrue(p.isProtected());
            run(0.2f);
            // Protection ends between 0.9 and 1.1 s after the resize.
            assertFalse(p.isProtected());
            // decreaseLife returns the state held before the hit, and the next pass expects a
            // state one lower.
            assertEquals(size, p.decreaseLife());
        }
    }

    @Test
    public void starHandsMusicBack() {
        Player p = hero();
        GameScene scene = resources.gameScene;
        Music level = scene.music;
        p.setProtectedByStar(2);
        run(0.1f);
        assertSame(resources.star_music, scene.music);
        assertTrue(resources.star_music.isPlaying());
        // Star music replaces the level music, which stops playing meanwhile.
        assertFalse(level.isPlaying());
        run(1);
        // Between 1.1 and 1.3 s in, the level music is set back but neither track plays; the level
        // music resumes by 1.3 s.
        assertSame(level, scene.music);
        assertFalse(level.isPlaying() || resources.star_music.isPlaying());
        run(0.2f);
        assertTrue(level.isPlaying());

        p.setProtectedByStar(5);
        run(0.1f);
        // Ending the star early hands the music back at once and clears the star state.
        p.finishProtectByStarNow();
        assertSame(level, scene.music);
        assertFalse(resources.star_music.isPlaying() || p.isProtectedByStar());
    }

    @Test
    public void pipesSetCameraBoundsAndMusic() {
        Player p = hero();
        GameScene scene = resources.gameScene;
        BoundCamera camera = resources.camera;
        Music level = scene.music;
        p.animateEnterPipe(1500, 1000, scene, 2400);
        run(1.9f);
        // Entering the pipe at x = 1500 limits the camera to 1064..2400, shows the bonus
        // background and switches to underground music.
        assertEquals(1064, camera.getBoundsXMin(), 0.01);
        assertEquals(2400, camera.getBoundsXMax(), 0.01);
        assertTrue(scene.bonusBackEntity.isVisible());
        assertSame(resources.underground_music, scene.music);
        assertTrue(scene.music.isPlaying() && !level.isPlaying());

        run(1);
        p.animateExitPipe(2000, 300, 3200, scene);
        run(1.9f);
        assertSame(level, scene.music);
        assertTrue(level.isPlaying() && !resources.underground_music.isPlaying());
        // Leaving the pipe at x = 2000 puts the left bound 600 px behind, at 1400, with the right
        // bound as passed in.
        assertEquals(1400, camera.getBoundsXMin(), 0.01);
        assertEquals(3200, camera.getBoundsXMax(), 0.01);

        run(2);
        p.animateEnterPipe(1500, 1000, scene, 2400);
        run(2.9f);
        p.animateExitClouds(1700, 300, 3000);
        run(0.4f);
        assertSame(level, scene.music);
        assertTrue(level.isPlaying() && !scene.bonusBackEntity.isVisible());
        // Leaving through the clouds at 1700 likewise gives 1700 − 600 = 1100, restores the level
        // music and hides the bonus background.
        assertEquals(1100, camera.getBoundsXMin(), 0.01);
        assertEquals(3000, camera.getBoundsXMax(), 0.01);
    }

    @Test
    public void fallCallsOnDieOnceAndRestartsWithOneLifeFewer() {
        Player p = hero();
        GameScene first = resources.gameScene;
        // Moving the body to y = −3 physics units puts the player below the level.
        p.getBody().setTransform(p.getBody().getPosition().x, -3, 0);
        run(0.1f);
        assertTrue(p.dead);
        // Tile 24 is the death frame.
        assertEquals(24, p.getCurrentTileIndex());
        p.setCurrentTileIndex(0);
        run(1);
        // The death frame is set only once: after it is reset to 0, nothing sets it again.
        assertEquals(0, p.getCurrentTileIndex());
        assertSame(first, activity.getEngine().getScene());

        run(0.5f);
        // About 1.6 s after the fall, a new game scene replaces the old one, with one life left.
        GameScene next = resources.gameScene;
        assertNotSame(first, next);
        assertSame(next, activity.getEngine().getScene());
        assertEquals(1, next.player.getLifes());
        run(2);
        // The restarted level does not die again by itself.
        assertSame(next, activity.getEngine().getScene());

        // The last life: back to the level select.
        next.player.getBody().setTransform(5, -3, 0);
        // With the last life lost, the game returns to level select within 1.7 s.
        run(1.7f);
        assertTrue(activity.getEngine().getScene() instanceof LevelSelectScene);
    }
}
