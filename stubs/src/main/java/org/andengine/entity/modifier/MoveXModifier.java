// Stand-in for AndEngine (GLES2-AnchorCenter): x move modifier, no rendering.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveXModifier extends BaseEntityModifier {
    private final float mFrom, mTo;

    public MoveXModifier(float pDuration, float pFromX, float pToX, IEntityModifierListener pListener) {
        super(pDuration, pListener);
        mFrom = pFromX;
        mTo = pToX;
    }

    void apply(IEntity pItem, float p) { pItem.setX(mFrom + (mTo - mFrom) * p); }
}
