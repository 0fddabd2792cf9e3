// Stand-in for AndEngine (GLES2-AnchorCenter): looping entity modifier, no rendering.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier extends BaseEntityModifier {
    private final IEntityModifier mModifier;
    private final int mLoopCount;
    private int mLoop;

    public LoopEntityModifier(IEntityModifier pModifier, int pLoopCount, IEntityModifierListener pListener) {
        super(0, pListener);
        mModifier = pModifier;
        mLoopCount = pLoopCount;
    }

    public float getDuration() {
        return mLoopCount < 0 ? Float.POSITIVE_INFINITY : mModifier.getDuration() * mLoopCount;
    }

    public float onUpdate(float pSeconds, IEntity pItem) {
        if (mFinished) {
            return 0;
        }
        if (!mStarted) {
            fireStarted(pItem);
        }
        float left = pSeconds;
        do {
            float used = mModifier.onUpdate(left, pItem);
            left -= used;
            if (!mModifier.isFinished()) {
                break;
            }
            mLoop++;
            if (mLoopCount >= 0 && mLoop >= mLoopCount) {
                fireFinished(pItem);
                break;
            }
            mModifier.reset();
            if (used <= 0) {
                break; // zero-length inner modifier: one loop per update
            }
        } while (left > 0);
        float used = pSeconds - Math.max(0, left);
        mSecondsElapsed += used;
        return used;
    }

    @Override
    public void reset() {
        super.reset();
        mLoop = 0;
        mModifier.reset();
    }
}
