// Stand-in for AndEngine (GLES2-AnchorCenter): camera clamped to bounds, no rendering.
package org.andengine.engine.camera;

public class BoundCamera extends Camera {
    private boolean mBoundsEnabled;
    private float mBoundsXMin, mBoundsXMax, mBoundsYMin, mBoundsYMax;

    public BoundCamera(float pX, float pY, float pWidth, float pHeight, float pBoundMinX, float pBoundMaxX,
            float pBoundMinY, float pBoundMaxY) {
        super(pX, pY, pWidth, pHeight);
        setBounds(pBoundMinX, pBoundMinY, pBoundMaxX, pBoundMaxY);
        mBoundsEnabled = true;
    }

    public void setBounds(float pBoundsXMin, float pBoundsYMin, float pBoundsXMax, float pBoundsYMax) {
        mBoundsXMin = pBoundsXMin;
        mBoundsYMin = pBoundsYMin;
        mBoundsXMax = pBoundsXMax;
        mBoundsYMax = pBoundsYMax;
    }

    public void setBoundsEnabled(boolean pEnabled) { mBoundsEnabled = pEnabled; }
    public float getBoundsXMin() { return mBoundsXMin; }
    public float getBoundsXMax() { return mBoundsXMax; }
    public float getBoundsYMax() { return mBoundsYMax; }

    @Override
    public void setCenter(float pCenterX, float pCenterY) {
        if (mBoundsEnabled) {
            pCenterX = clamp(pCenterX, mBoundsXMin, mBoundsXMax, getWidth());
            pCenterY = clamp(pCenterY, mBoundsYMin, mBoundsYMax, getHeight());
        }
        super.setCenter(pCenterX, pCenterY);
    }

    private static float clamp(float pCenter, float pMin, float pMax, float pSize) {
        if (pMax - pMin < pSize) {
            return (pMin + pMax) * 0.5f;
        }
        return Math.max(pMin + pSize * 0.5f, Math.min(pMax - pSize * 0.5f, pCenter));
    }
}
