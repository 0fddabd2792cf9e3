// Stand-in for AndEngine (GLES2-AnchorCenter): sound factory (checks the asset exists), no rendering.
package org.andengine.audio.sound;

import java.io.IOException;

import android.content.Context;

public final class SoundFactory {
    private static String sAssetBasePath = "";

    private SoundFactory() { }

    public static void setAssetBasePath(String pPath) { sAssetBasePath = pPath; }

    public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pPath)
            throws IOException {
        // Only checks that the asset opens, while AndEngine loads it into a SoundPool.
        pContext.getAssets().open(sAssetBasePath + pPath).close();
        return new Sound();
    }
}
