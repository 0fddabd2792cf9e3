// Stand-in for AndEngine (GLES2-AnchorCenter): timer callback, no rendering.
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
    void onTimePassed(TimerHandler pTimerHandler);
}
