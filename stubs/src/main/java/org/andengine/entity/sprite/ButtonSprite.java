// Stand-in for AndEngine (GLES2-AnchorCenter): button sprite with a pressed state, no rendering.
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonSprite extends TiledSprite {
    public enum State { NORMAL, PRESSED }

    public ButtonSprite(float pX, float pY, ITextureRegion pRegion, VertexBufferObjectManager pVBOM) {
        this(pX, pY, singleTile(pRegion), pVBOM);
    }

    public ButtonSprite(float pX, float pY, ITiledTextureRegion pRegion, VertexBufferObjectManager pVBOM) {
        super(pX, pY, pRegion, pVBOM);
    }

    private static ITiledTextureRegion singleTile(final ITextureRegion pRegion) {
        return new ITiledTextureRegion() {
            public int getTileCount() { return 1; }
            public float getWidth() { return pRegion.getWidth(); }
            public float getHeight() { return pRegion.getHeight(); }
        };
    }

    private void changeState(State pState) {
        if (pState.ordinal() < getTileCount()) {
            setCurrentTileIndex(pState.ordinal());
        }
    }

    /**
     * Only the shown tile changes, and no click is reported; AndEngine's ButtonSprite calls its
     * OnClickListener when an up follows a press.
     */
    @Override
    public boolean onAreaTouched(TouchEvent pEvent, float pLocalX, float pLocalY) {
        if (pEvent.isActionDown()) {
            changeState(State.PRESSED);
        } else if (pEvent.isActionUp() || pEvent.isActionCancel() || pEvent.isActionOutside()) {
            changeState(State.NORMAL);
        }
        return true;
    }
}
