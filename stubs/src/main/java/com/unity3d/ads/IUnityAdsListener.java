// Stand-in for the rewarded-video SDK's listener.
package com.unity3d.ads;

/**
 * Has only the finish callback here, while the SDK's listener also has ready, start and error
 * callbacks.
 */
public interface IUnityAdsListener {
    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);
}
