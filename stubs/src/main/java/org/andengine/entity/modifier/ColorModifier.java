// Stand-in for AndEngine (GLES2-AnchorCenter): colour (r,g,b) modifier, no rendering.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.adt.color.Color;

public class ColorModifier extends BaseEntityModifier {
    private final Color mFrom, mTo;

    public ColorModifier(float pDuration, Color pFrom, Color pTo) { this(pDuration, pFrom, pTo, null); }

    public ColorModifier(float pDuration, Color pFrom, Color pTo, IEntityModifierListener pListener) {
        super(pDuration, pListener);
        mFrom = new Color(pFrom);
        mTo = new Color(pTo);
    }

    void apply(IEntity pItem, float p) {
        pItem.setColor(new Color(mFrom.getRed() + (mTo.getRed() - mFrom.getRed()) * p,
                mFrom.getGreen() + (mTo.getGreen() - mFrom.getGreen()) * p,
                mFrom.getBlue() + (mTo.getBlue() - mFrom.getBlue()) * p, pItem.getAlpha()));
    }
}
