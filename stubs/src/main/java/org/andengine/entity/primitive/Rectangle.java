// Stand-in for AndEngine (GLES2-AnchorCenter): rectangle, no rendering.
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Rectangle extends Shape {
    public Rectangle(float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVBOM) {
        super(pX, pY, pWidth, pHeight);
    }
}
