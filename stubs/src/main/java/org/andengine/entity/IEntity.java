// Stand-in for AndEngine (GLES2-AnchorCenter): entity interface, no rendering.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.adt.color.Color;

public interface IEntity {
    float getX();
    float getY();
    void setX(float pX);
    void setY(float pY);
    void setPosition(float pX, float pY);
    float getWidth();
    float getHeight();
    float getScaleX();
    float getScaleY();
    void setScale(float pScale);
    void setScale(float pScaleX, float pScaleY);
    void setScaleX(float pScaleX);
    void setScaleY(float pScaleY);
    float getAlpha();
    void setAlpha(float pAlpha);
    Color getColor();
    void setColor(Color pColor);
    boolean isVisible();
    void setVisible(boolean pVisible);
    IEntity getParent();
    void setParent(IEntity pEntity);
    void attachChild(IEntity pEntity);
    boolean detachChild(IEntity pEntity);
    boolean detachSelf();
    void registerEntityModifier(IEntityModifier pModifier);
    boolean unregisterEntityModifier(IEntityModifier pModifier);
    void registerUpdateHandler(IUpdateHandler pHandler);
    boolean unregisterUpdateHandler(IUpdateHandler pHandler);
    void onUpdate(float pSeconds);
    int getZIndex();
    void setZIndex(int pZIndex);
    float[] convertLocalCoordinatesToSceneCoordinates(float pX, float pY);
    float[] convertSceneCoordinatesToLocalCoordinates(float pX, float pY);
    float[] getSceneCenterCoordinates();
}
