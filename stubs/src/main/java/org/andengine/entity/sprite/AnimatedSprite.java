// Stand-in for AndEngine (GLES2-AnchorCenter): animated sprite (frame stepping), no rendering.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
    private long[] mFrameDurations;
    private boolean mLoop, mAnimationRunning;
    private int mFrame;
    private double mFrameElapsedMs;

    public AnimatedSprite(float pX, float pY, ITiledTextureRegion pRegion, VertexBufferObjectManager pVBOM) {
        super(pX, pY, pRegion, pVBOM);
    }

    public void animate(long[] pFrameDurations) { animate(pFrameDurations, true); }

    /**
     * Frame durations are not checked against the tile count, which AndEngine rejects with an
     * exception when they differ.
     */
    public void animate(long[] pFrameDurations, boolean pLoop) {
        mFrameDurations = pFrameDurations.clone();
        mLoop = pLoop;
        mFrameElapsedMs = 0;
        int first = nextFrame(0);
        mAnimationRunning = first >= 0;
        if (first >= 0) {
            mFrame = first;
            setCurrentTileIndex(first);
        }
    }

    public boolean isAnimationRunning() { return mAnimationRunning; }

    public void stopAnimation() { mAnimationRunning = false; }

    public void stopAnimation(int pTileIndex) {
        mAnimationRunning = false;
        setCurrentTileIndex(pTileIndex);
    }

    // Index of the first frame at or after pFrom with a non-zero duration, or -1.
    private int nextFrame(int pFrom) {
        for (int i = pFrom; i < mFrameDurations.length; i++) {
            if (mFrameDurations[i] > 0) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onManagedUpdate(float pSeconds) {
        super.onManagedUpdate(pSeconds);
        if (!mAnimationRunning) {
            return;
        }
        mFrameElapsedMs += pSeconds * 1000.0;
        while (mAnimationRunning && mFrameElapsedMs >= mFrameDurations[mFrame]) {
            mFrameElapsedMs -= mFrameDurations[mFrame];
            int next = nextFrame(mFrame + 1);
            if (next < 0) {
                if (!mLoop) {
                    mAnimationRunning = false;
                    break;
                }
                next = nextFrame(0);
            }
            mFrame = next;
            setCurrentTileIndex(next);
        }
    }
}
