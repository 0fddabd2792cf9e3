// Stand-in for AndEngine (GLES2-AnchorCenter): music (play state only, silent), no rendering.
package org.andengine.audio.music;

public class Music {
    private boolean mPlaying, mLooping;
    private float mVolume = 1;
    private int mPositionMs;

    Music() { }

    public void play() { mPlaying = true; }
    public void pause() { mPlaying = false; }
    public void resume() { mPlaying = true; }
    public void seekTo(int pMilliseconds) { mPositionMs = pMilliseconds; }
    public boolean isPlaying() { return mPlaying; }
    public void setLooping(boolean pLooping) { mLooping = pLooping; }
    public boolean isLooping() { return mLooping; }
    public void setVolume(float pVolume) { mVolume = pVolume; }
    public float getVolume() { return mVolume; }

    public void stop() {
        mPlaying = false;
        mPositionMs = 0;
    }
}
