// Stand-in for AndEngine (GLES2-AnchorCenter): Box2D body/fixture factory (pixels / 32 = metres), no rendering.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import org.andengine.entity.IEntity;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

public final class PhysicsFactory {
    private static final float RATIO = PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

    private PhysicsFactory() { }

    public static FixtureDef createFixtureDef(float pDensity, float pElasticity, float pFriction) {
        return createFixtureDef(pDensity, pElasticity, pFriction, false);
    }

    public static FixtureDef createFixtureDef(float pDensity, float pElasticity, float pFriction, boolean pSensor) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = pDensity;
        fixtureDef.restitution = pElasticity;
        fixtureDef.friction = pFriction;
        fixtureDef.isSensor = pSensor;
        return fixtureDef;
    }

    public static FixtureDef createFixtureDef(float pDensity, float pElasticity, float pFriction, boolean pSensor,
            short pCategoryBits, short pMaskBits, short pGroupIndex) {
        FixtureDef fixtureDef = createFixtureDef(pDensity, pElasticity, pFriction, pSensor);
        fixtureDef.filter.categoryBits = pCategoryBits;
        fixtureDef.filter.maskBits = pMaskBits;
        fixtureDef.filter.groupIndex = pGroupIndex;
        return fixtureDef;
    }

    public static Body createBoxBody(PhysicsWorld pWorld, float pCenterX, float pCenterY, float pWidth,
            float pHeight, BodyType pType, FixtureDef pFixture) {
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(pWidth * 0.5f / RATIO, pHeight * 0.5f / RATIO);
        return createBody(pWorld, pCenterX / RATIO, pCenterY / RATIO, pType, shape, pFixture);
    }

    /**
     * The body always starts at angle zero; AndEngine's version also passes the entity's rotation
     * to the body definition.
     */
    public static Body createBoxBody(PhysicsWorld pWorld, IEntity pEntity, BodyType pType, FixtureDef pFixture) {
        float[] center = pEntity.getSceneCenterCoordinates();
        return createBoxBody(pWorld, center[0], center[1], pEntity.getWidth() * pEntity.getScaleX(),
                pEntity.getHeight() * pEntity.getScaleY(), pType, pFixture);
    }

    public static Body createPolygonBody(PhysicsWorld pWorld, IEntity pEntity, Vector2[] pVertices,
            BodyType pType, FixtureDef pFixture) {
        float[] center = pEntity.getSceneCenterCoordinates();
        PolygonShape shape = new PolygonShape();
        shape.set(pVertices);
        return createBody(pWorld, center[0] / RATIO, center[1] / RATIO, pType, shape, pFixture);
    }

    public static Body createLineBody(PhysicsWorld pWorld, float pX1, float pY1, float pX2, float pY2,
            FixtureDef pFixture) {
        EdgeShape shape = new EdgeShape();
        shape.set(pX1 / RATIO, pY1 / RATIO, pX2 / RATIO, pY2 / RATIO);
        return createBody(pWorld, 0, 0, BodyType.StaticBody, shape, pFixture);
    }

    // Creates the body at (pX, pY) metres with one fixture of pShape, then disposes the shape.
    private static Body createBody(PhysicsWorld pWorld, float pX, float pY, BodyType pType, Shape pShape,
            FixtureDef pFixture) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = pType;
        bodyDef.position.set(pX, pY);
        Body body = pWorld.createBody(bodyDef);
        pFixture.shape = pShape;
        body.createFixture(pFixture);
        pFixture.shape = null;
        pShape.dispose();
        return body;
    }
}
