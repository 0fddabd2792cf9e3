// Stand-in for AndEngine (GLES2-AnchorCenter): scale modifier, no rendering.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleModifier extends BaseEntityModifier {
    private final float mFromX, mToX, mFromY, mToY;

    public ScaleModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY) {
        this(pDuration, pFromX, pToX, pFromY, pToY, null);
    }

    public ScaleModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY,
            IEntityModifierListener pListener) {
        super(pDuration, pListener);
        mFromX = pFromX;
        mToX = pToX;
        mFromY = pFromY;
        mToY = pToY;
    }

    void apply(IEntity pItem, float p) {
        pItem.setScale(mFromX + (mToX - mFromX) * p, mFromY + (mToY - mFromY) * p);
    }
}
