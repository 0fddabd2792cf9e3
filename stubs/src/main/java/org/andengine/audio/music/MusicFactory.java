// Stand-in for AndEngine (GLES2-AnchorCenter): music factory (checks the asset exists), no rendering.
package org.andengine.audio.music;

import java.io.IOException;

import android.content.Context;

public final class MusicFactory {
    private static String sAssetBasePath = "";

    private MusicFactory() { }

    public static void setAssetBasePath(String pPath) { sAssetBasePath = pPath; }

    public static Music createMusicFromAsset(MusicManager pMusicManager, Context pContext, String pPath)
            throws IOException {
        // Only checks that the asset opens, while AndEngine builds a MediaPlayer from it.
        pContext.getAssets().open(sAssetBasePath + pPath).close();
        return new Music();
    }
}
