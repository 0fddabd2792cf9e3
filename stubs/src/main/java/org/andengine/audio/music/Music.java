// Stand-in for AndEngine (GLES2-AnchorCenter): music (play state only, silent), no rendering.
package org.andengine.audio.music;

public class Music {
    private boolean mPlaying;

    Music() { }

    public void play() { mPlaying = true; }
    public void pause() { mPlaying = false; }
    public void resume() { mPlaying = true; }
    /**
     * Ignored in this stub, while AndEngine's Music seeks its MediaPlayer.
     */
    public void seekTo(int pMilliseconds) { }
    public boolean isPlaying() { return mPlaying; }
    public void setLooping(boolean pLooping) { }

    public void stop() { mPlaying = false; }
}
