// Stand-in for AndEngine (GLES2-AnchorCenter): asset PNG texture (size from the PNG header), no rendering.
package org.andengine.opengl.texture.bitmap;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import android.content.res.AssetManager;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;

public class AssetBitmapTexture implements ITexture {
    private final int mWidth, mHeight;

    public AssetBitmapTexture(TextureManager pTextureManager, AssetManager pAssetManager, String pPath)
            throws IOException {
        byte[] header = new byte[24];
        InputStream in = pAssetManager.open(pPath);
        try {
            new DataInputStream(in).readFully(header);
        } finally {
            in.close();
        }
        // Only PNG assets load here; AndEngine's AssetBitmapTexture decodes through BitmapFactory,
        // so JPEG and the other formats it reads also work.
        if ((header[0] & 0xFF) != 0x89 || header[1] != 'P' || header[2] != 'N' || header[3] != 'G') {
            throw new IOException("Not a PNG: " + pPath);
        }
        mWidth = readInt(header, 16);
        mHeight = readInt(header, 20);
    }

    private static int readInt(byte[] pBytes, int pOffset) {
        return ((pBytes[pOffset] & 0xFF) << 24) | ((pBytes[pOffset + 1] & 0xFF) << 16)
                | ((pBytes[pOffset + 2] & 0xFF) << 8) | (pBytes[pOffset + 3] & 0xFF);
    }

    public int getWidth() { return mWidth; }
    public int getHeight() { return mHeight; }
    public void load() { }
    public void unload() { }
}
