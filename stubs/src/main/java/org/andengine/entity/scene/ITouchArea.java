// Stand-in for AndEngine (GLES2-AnchorCenter): touch area interface, no rendering.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea {
    boolean contains(float pX, float pY);
    float[] convertSceneCoordinatesToLocalCoordinates(float pX, float pY);
    boolean onAreaTouched(TouchEvent pEvent, float pLocalX, float pLocalY);
}
