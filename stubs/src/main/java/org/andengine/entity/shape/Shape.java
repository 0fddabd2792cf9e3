// Stand-in for AndEngine (GLES2-AnchorCenter): touchable shape, no rendering.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;

public class Shape extends Entity implements ITouchArea {
    public Shape(float pX, float pY, float pWidth, float pHeight) { super(pX, pY, pWidth, pHeight); }

    public boolean contains(float pX, float pY) {
        float[] l = convertSceneCoordinatesToLocalCoordinates(pX, pY);
        return l[0] >= 0 && l[0] <= getWidth() && l[1] >= 0 && l[1] <= getHeight();
    }

    public boolean onAreaTouched(TouchEvent pEvent, float pLocalX, float pLocalY) { return false; }
}
