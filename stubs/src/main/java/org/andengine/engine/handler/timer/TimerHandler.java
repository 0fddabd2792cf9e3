// Stand-in for AndEngine (GLES2-AnchorCenter): timer update handler, no rendering.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
    private final float mTimerSeconds;
    private final ITimerCallback mCallback;
    private boolean mAutoReset, mTriggered;
    private float mElapsed;

    public TimerHandler(float pSeconds, ITimerCallback pCallback) { this(pSeconds, false, pCallback); }

    public TimerHandler(float pSeconds, boolean pAutoReset, ITimerCallback pCallback) {
        mTimerSeconds = pSeconds;
        mAutoReset = pAutoReset;
        mCallback = pCallback;
    }

    public void onUpdate(float pSeconds) {
        if (mAutoReset) {
            mElapsed += pSeconds;
            while (mAutoReset && mElapsed >= mTimerSeconds) {
                mElapsed -= mTimerSeconds;
                mTriggered = true;
                mCallback.onTimePassed(this);
                if (mTimerSeconds <= 0) {
                    break; // zero period: once per update
                }
            }
        } else if (!mTriggered) {
            mElapsed += pSeconds;
            if (mElapsed >= mTimerSeconds) {
                mTriggered = true;
                mCallback.onTimePassed(this);
            }
        }
    }

    public void reset() {
        mTriggered = false;
        mElapsed = 0;
    }
}
