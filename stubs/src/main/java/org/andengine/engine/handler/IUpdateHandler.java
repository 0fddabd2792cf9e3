// Stand-in for AndEngine (GLES2-AnchorCenter): update handler interface, no rendering.
package org.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float pSeconds);
    void reset();
}
