// Stand-in for AndEngine (GLES2-AnchorCenter): entity interface, no rendering.
package org.andengine.entity;

import org.andengine.util.adt.color.Color;

public interface IEntity {
    float getX();
    void setX(float pX);
    void setY(float pY);
    void setPosition(float pX, float pY);
    float getWidth();
    float getHeight();
    float getScaleX();
    float getScaleY();
    void setScale(float pScaleX, float pScaleY);
    float getAlpha();
    void setAlpha(float pAlpha);
    void setColor(Color pColor);
    IEntity getParent();
    void setParent(IEntity pEntity);
    boolean detachChild(IEntity pEntity);
    void onUpdate(float pSeconds);
    int getZIndex();
    float[] convertLocalCoordinatesToSceneCoordinates(float pX, float pY);
    float[] convertSceneCoordinatesToLocalCoordinates(float pX, float pY);
    float[] getSceneCenterCoordinates();
}
