// Stand-in for AndEngine (GLES2-AnchorCenter): body-to-entity position sync, no rendering.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

public class PhysicsConnector implements IUpdateHandler {
    private final IEntity mEntity;
    private final Body mBody;
    private final boolean mUpdatePosition;
    private final float mPixelToMeterRatio;

    public PhysicsConnector(IEntity pEntity, Body pBody, boolean pUpdatePosition, boolean pUpdateRotation) {
        this(pEntity, pBody, pUpdatePosition, pUpdateRotation, PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
    }

    /**
     * pUpdateRotation is ignored and only position is copied; AndEngine's connector also sets the
     * entity's rotation from the body angle.
     */
    public PhysicsConnector(IEntity pEntity, Body pBody, boolean pUpdatePosition, boolean pUpdateRotation,
            float pRatio) {
        mEntity = pEntity;
        mBody = pBody;
        mUpdatePosition = pUpdatePosition;
        mPixelToMeterRatio = pRatio;
    }

    public Body getBody() { return mBody; }

    public void onUpdate(float pSeconds) {
        if (mUpdatePosition) {
            Vector2 position = mBody.getPosition();
            mEntity.setPosition(position.x * mPixelToMeterRatio, position.y * mPixelToMeterRatio);
        }
    }

    public void reset() { }
}
