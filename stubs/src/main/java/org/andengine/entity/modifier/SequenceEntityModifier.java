// Stand-in for AndEngine (GLES2-AnchorCenter): sequence of entity modifiers, no rendering.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends BaseEntityModifier {
    private final IEntityModifier[] mModifiers;
    private int mIndex;

    public SequenceEntityModifier(IEntityModifier... pModifiers) { this(null, pModifiers); }

    public SequenceEntityModifier(IEntityModifierListener pListener, IEntityModifier... pModifiers) {
        super(0, pListener);
        mModifiers = pModifiers.clone();
    }

    public float getDuration() {
        float duration = 0;
        for (IEntityModifier modifier : mModifiers) {
            duration += modifier.getDuration();
        }
        return duration;
    }

    public float onUpdate(float pSeconds, IEntity pItem) {
        if (mFinished) {
            return 0;
        }
        if (!mStarted) {
            fireStarted(pItem);
        }
        float left = pSeconds;
        while (mIndex < mModifiers.length) {
            IEntityModifier current = mModifiers[mIndex];
            if (left <= 0 && current.getDuration() > 0) {
                break;
            }
            left -= current.onUpdate(left, pItem);
            if (!current.isFinished()) {
                break;
            }
            mIndex++;
        }
        float used = pSeconds - Math.max(0, left);
        mSecondsElapsed += used;
        if (mIndex >= mModifiers.length) {
            fireFinished(pItem);
        }
        return used;
    }

    @Override
    public void reset() {
        super.reset();
        mIndex = 0;
        for (IEntityModifier modifier : mModifiers) {
            modifier.reset();
        }
    }
}
