// Stand-in for AndEngine (GLES2-AnchorCenter): scene touch listener, no rendering.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface IOnSceneTouchListener {
    boolean onSceneTouchEvent(Scene pScene, TouchEvent pEvent);
}
