// Stand-in for AndEngine (GLES2-AnchorCenter): y move modifier, no rendering.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveYModifier extends BaseEntityModifier {
    private final float mFrom, mTo;

    public MoveYModifier(float pDuration, float pFromY, float pToY, IEntityModifierListener pListener) {
        super(pDuration, pListener);
        mFrom = pFromY;
        mTo = pToY;
    }

    void apply(IEntity pItem, float p) { pItem.setY(mFrom + (mTo - mFrom) * p); }
}
