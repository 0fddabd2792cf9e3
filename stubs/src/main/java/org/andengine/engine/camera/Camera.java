// Stand-in for AndEngine (GLES2-AnchorCenter): camera (visible area, HUD, chase entity), no rendering.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;

public class Camera {
    private float mXMin, mXMax, mYMin, mYMax;
    private HUD mHUD;
    private IEntity mChaseEntity;

    public Camera(float pX, float pY, float pWidth, float pHeight) {
        mXMin = pX;
        mXMax = pX + pWidth;
        mYMin = pY;
        mYMax = pY + pHeight;
    }

    public float getXMin() { return mXMin; }
    public float getYMin() { return mYMin; }
    public float getWidth() { return mXMax - mXMin; }
    public float getHeight() { return mYMax - mYMin; }
    public float getCenterX() { return (mXMin + mXMax) * 0.5f; }
    public float getCenterY() { return (mYMin + mYMax) * 0.5f; }

    public void set(float pXMin, float pYMin, float pXMax, float pYMax) {
        mXMin = pXMin;
        mYMin = pYMin;
        mXMax = pXMax;
        mYMax = pYMax;
    }

    public void setCenter(float pCenterX, float pCenterY) {
        float halfWidth = getWidth() * 0.5f, halfHeight = getHeight() * 0.5f;
        set(pCenterX - halfWidth, pCenterY - halfHeight, pCenterX + halfWidth, pCenterY + halfHeight);
    }

    public void setHUD(HUD pHUD) { mHUD = pHUD; }
    public HUD getHUD() { return mHUD; }
    public boolean hasHUD() { return mHUD != null; }
    public void setChaseEntity(IEntity pChaseEntity) { mChaseEntity = pChaseEntity; }

    public void onUpdate(float pSeconds) {
        HUD hud = mHUD;
        if (hud != null) {
            hud.onUpdate(pSeconds);
        }
        IEntity chase = mChaseEntity;
        if (chase != null) {
            float[] center = chase.getSceneCenterCoordinates();
            setCenter(center[0], center[1]);
        }
    }
}
