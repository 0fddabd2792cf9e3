// Stand-in for AndEngine (GLES2-AnchorCenter): sound effect (silent), no rendering.
package org.andengine.audio.sound;

public class Sound {
    Sound() { }

    /**
     * Silent in this stub, while AndEngine plays the sound through its SoundPool.
     */
    public void play() { }
}
