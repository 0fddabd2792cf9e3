// Stand-in for AndEngine (GLES2-AnchorCenter): base entity (tree, transforms, update loop), no rendering.
package org.andengine.entity;

import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.color.Color;

public class Entity implements IEntity {
    private float mX, mY, mWidth, mHeight;
    private float mScaleX = 1, mScaleY = 1, mScaleCenterX = 0.5f, mScaleCenterY = 0.5f;
    private final Color mColor = new Color(1, 1, 1, 1);
    private boolean mVisible = true;
    private int mZIndex;
    private volatile IEntity mParent;
    private final CopyOnWriteArrayList<IEntity> mChildren = new CopyOnWriteArrayList<IEntity>();
    private final CopyOnWriteArrayList<IEntityModifier> mModifiers = new CopyOnWriteArrayList<IEntityModifier>();
    private final CopyOnWriteArrayList<IUpdateHandler> mHandlers = new CopyOnWriteArrayList<IUpdateHandler>();

    public Entity() { this(0, 0, 0, 0); }

    public Entity(float pX, float pY) { this(pX, pY, 0, 0); }

    public Entity(float pX, float pY, float pWidth, float pHeight) {
        mX = pX;
        mY = pY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getX() { return mX; }
    public float getY() { return mY; }
    public void setX(float pX) { mX = pX; }
    public void setY(float pY) { mY = pY; }
    public void setPosition(float pX, float pY) { mX = pX; mY = pY; }
    public float getWidth() { return mWidth; }
    public float getHeight() { return mHeight; }
    public void setSize(float pWidth, float pHeight) { mWidth = pWidth; mHeight = pHeight; }
    public float getScaleX() { return mScaleX; }
    public float getScaleY() { return mScaleY; }
    public void setScale(float pScale) { mScaleX = pScale; mScaleY = pScale; }
    public void setScale(float pScaleX, float pScaleY) { mScaleX = pScaleX; mScaleY = pScaleY; }
    public void setScaleX(float pScaleX) { mScaleX = pScaleX; }
    public void setScaleY(float pScaleY) { mScaleY = pScaleY; }
    public void setScaleCenterY(float pY) { mScaleCenterY = pY; }
    public float getAlpha() { return mColor.getAlpha(); }
    public void setAlpha(float pAlpha) { mColor.setAlpha(pAlpha); }
    public Color getColor() { return mColor; }

    public void setColor(Color pColor) {
        mColor.set(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
    }

    public boolean isVisible() { return mVisible; }
    public void setVisible(boolean pVisible) { mVisible = pVisible; }
    public void setCullingEnabled(boolean pEnabled) { }
    public int getZIndex() { return mZIndex; }
    public void setZIndex(int pZIndex) { mZIndex = pZIndex; }
    public IEntity getParent() { return mParent; }
    public void setParent(IEntity pEntity) { mParent = pEntity; }
    public int getChildCount() { return mChildren.size(); }
    public IEntity getChildByIndex(int pIndex) { return mChildren.get(pIndex); }

    /**
     * Silently moves a child away from its old parent, while AndEngine throws
     * IllegalStateException when the child already has a parent.
     */
    public void attachChild(IEntity pEntity) {
        IEntity old = pEntity.getParent();
        if (old != null) {
            old.detachChild(pEntity);
        }
        mChildren.add(pEntity);
        pEntity.setParent(this);
    }

    public boolean detachChild(IEntity pEntity) {
        boolean removed = mChildren.remove(pEntity);
        if (removed && pEntity.getParent() == this) {
            pEntity.setParent(null);
        }
        return removed;
    }

    public void detachChildren() {
        for (IEntity child : mChildren) {
            detachChild(child);
        }
    }

    public void sortChildren() {
        // CopyOnWriteArrayList.sort is atomic; Arrays.sort on objects is stable.
        mChildren.sort(new Comparator<IEntity>() {
            public int compare(IEntity a, IEntity b) {
                return Integer.compare(a.getZIndex(), b.getZIndex());
            }
        });
    }

    public void registerEntityModifier(IEntityModifier pModifier) { mModifiers.add(pModifier); }
    public void registerUpdateHandler(IUpdateHandler pHandler) { mHandlers.add(pHandler); }
    public boolean unregisterUpdateHandler(IUpdateHandler pHandler) { return mHandlers.remove(pHandler); }
    public void clearUpdateHandlers() { mHandlers.clear(); }

    public void onUpdate(float pSeconds) {
        onManagedUpdate(pSeconds);
    }

    protected void onManagedUpdate(float pSeconds) {
        for (IEntityModifier modifier : mModifiers) {
            if (!mModifiers.contains(modifier)) {
                continue; // unregistered by an earlier callback in this update
            }
            modifier.onUpdate(pSeconds, this);
            if (modifier.isFinished()) {
                mModifiers.remove(modifier);
            }
        }
        for (IUpdateHandler handler : mHandlers) {
            if (mHandlers.contains(handler)) {
                handler.onUpdate(pSeconds);
            }
        }
        for (IEntity child : mChildren) {
            if (child.getParent() == this) {
                child.onUpdate(pSeconds);
            }
        }
    }

    protected void preDraw(GLState pGLState, Camera pCamera) { }

    /**
     * Applies only position and a scale about the scale center, with the anchor fixed at the
     * middle, while AndEngine also applies rotation, skew and a settable anchor.
     */
    public float[] convertLocalCoordinatesToSceneCoordinates(float pX, float pY) {
        float scx = mScaleCenterX * mWidth, scy = mScaleCenterY * mHeight;
        float px = (pX - scx) * mScaleX + scx + mX - mWidth * 0.5f;
        float py = (pY - scy) * mScaleY + scy + mY - mHeight * 0.5f;
        IEntity parent = mParent;
        return parent == null ? new float[] {px, py} : parent.convertLocalCoordinatesToSceneCoordinates(px, py);
    }

    public float[] convertSceneCoordinatesToLocalCoordinates(float pX, float pY) {
        IEntity parent = mParent;
        float[] p = parent == null ? new float[] {pX, pY} : parent.convertSceneCoordinatesToLocalCoordinates(pX, pY);
        float scx = mScaleCenterX * mWidth, scy = mScaleCenterY * mHeight;
        p[0] = mScaleX == 0 ? Float.NaN : (p[0] - mX + mWidth * 0.5f - scx) / mScaleX + scx;
        p[1] = mScaleY == 0 ? Float.NaN : (p[1] - mY + mHeight * 0.5f - scy) / mScaleY + scy;
        return p;
    }

    public float[] getSceneCenterCoordinates() {
        return convertLocalCoordinatesToSceneCoordinates(mWidth * 0.5f, mHeight * 0.5f);
    }
}
