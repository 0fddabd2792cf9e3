// Stand-in for the rewarded-video SDK: no video, no network; the video always counts as watched.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
    }

    public static void show(Activity activity) {
        final IUnityAdsListener current = listener;
        // Reports COMPLETED on the main thread without playing anything, while the SDK reports
        // only after a video has played.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                current.onUnityAdsFinish("rewardedVideo", FinishState.COMPLETED);
            }
        });
    }
}
