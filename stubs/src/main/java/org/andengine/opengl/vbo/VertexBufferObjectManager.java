// Stand-in for AndEngine (GLES2-AnchorCenter): vertex buffer manager (empty), no rendering.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
