// Stand-in for AndEngine (GLES2-AnchorCenter): alpha modifier, no rendering.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends BaseEntityModifier {
    private final float mFrom, mTo;

    public AlphaModifier(float pDuration, float pFrom, float pTo) { this(pDuration, pFrom, pTo, null); }

    public AlphaModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pListener) {
        super(pDuration, pListener);
        mFrom = pFrom;
        mTo = pTo;
    }

    void apply(IEntity pItem, float p) { pItem.setAlpha(mFrom + (mTo - mFrom) * p); }
}
