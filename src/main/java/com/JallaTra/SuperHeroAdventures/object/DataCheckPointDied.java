/*
 * Written by GameScene when a death leaves lives, read when the next player is built, and cleared
 * on leaving the level.
 */
package com.JallaTra.SuperHeroAdventures.object;

/**
 * What a death hands on to the restarted level: the lifes that are left. Empty means a fresh
 * start with the player's own number of lifes.
 */
public class DataCheckPointDied {

    public boolean hasData = false;
    public int lifes = 0;

    public void setData(int lifes) {
        this.lifes = lifes;
        hasData = true;
    }

    public void clearData() {
        hasData = false;
        lifes = 0;
    }
}
