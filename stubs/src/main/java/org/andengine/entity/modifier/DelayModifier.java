// Stand-in for AndEngine (GLES2-AnchorCenter): delay modifier, no rendering.
package org.andengine.entity.modifier;

public class DelayModifier extends BaseEntityModifier {
    public DelayModifier(float pDuration, IEntityModifierListener pListener) { super(pDuration, pListener); }
}
