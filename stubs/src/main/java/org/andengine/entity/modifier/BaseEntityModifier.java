// Stand-in for AndEngine (GLES2-AnchorCenter): shared timed-modifier logic (linear), no rendering.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

abstract class BaseEntityModifier implements IEntityModifier {
    private final IEntityModifierListener mListener;
    private final float mDuration;
    boolean mStarted, mFinished;
    float mSecondsElapsed;

    BaseEntityModifier(float pDuration, IEntityModifierListener pListener) {
        mDuration = pDuration;
        mListener = pListener;
    }

    public float getDuration() { return mDuration; }
    public boolean isFinished() { return mFinished; }

    public void reset() {
        mStarted = false;
        mFinished = false;
        mSecondsElapsed = 0;
    }

    // Applies the value at progress pPercent (0..1); used by the timed modifiers.
    void apply(IEntity pItem, float pPercent) { }

    public float onUpdate(float pSeconds, IEntity pItem) {
        if (mFinished) {
            return 0;
        }
        if (!mStarted) {
            apply(pItem, 0);
            fireStarted(pItem);
        }
        float used = Math.max(0, Math.min(pSeconds, mDuration - mSecondsElapsed));
        mSecondsElapsed = pSeconds >= mDuration - mSecondsElapsed ? mDuration : mSecondsElapsed + pSeconds;
        // Progress is applied linearly; AndEngine passes it through the modifier's ease function,
        // which is linear by default.
        apply(pItem, mDuration <= 0 ? 1 : mSecondsElapsed / mDuration);
        if (mSecondsElapsed >= mDuration) {
            fireFinished(pItem);
        }
        return used;
    }

    void fireStarted(IEntity pItem) {
        mStarted = true;
        if (mListener != null) {
            mListener.onModifierStarted(this, pItem);
        }
    }

    void fireFinished(IEntity pItem) {
        mFinished = true;
        if (mListener != null) {
            mListener.onModifierFinished(this, pItem);
        }
    }
}
