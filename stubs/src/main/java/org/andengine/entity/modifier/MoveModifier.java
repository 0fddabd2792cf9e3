// Stand-in for AndEngine (GLES2-AnchorCenter): move modifier, no rendering.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveModifier extends BaseEntityModifier {
    private final float mFromX, mFromY, mToX, mToY;

    public MoveModifier(float pDuration, float pFromX, float pFromY, float pToX, float pToY) {
        this(pDuration, pFromX, pFromY, pToX, pToY, null);
    }

    public MoveModifier(float pDuration, float pFromX, float pFromY, float pToX, float pToY,
            IEntityModifierListener pListener) {
        super(pDuration, pListener);
        mFromX = pFromX;
        mFromY = pFromY;
        mToX = pToX;
        mToY = pToY;
    }

    void apply(IEntity pItem, float p) {
        pItem.setPosition(mFromX + (mToX - mFromX) * p, mFromY + (mToY - mFromY) * p);
    }
}
