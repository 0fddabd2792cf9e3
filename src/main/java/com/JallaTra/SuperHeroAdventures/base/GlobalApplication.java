/*
 * Application subclass that sets up process-wide services: multidex is installed in
 * attachBaseContext, which runs before onCreate. onCreate then initializes the preference utility
 * and the network library with a fixed endpoint and dev flag, enables ad display and turns off
 * debug logging.
 */
package com.JallaTra.SuperHeroAdventures.base;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.bazooka.networklibs.NetworkConfig;

import dg.admob.AdmobAds;

import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;

public class GlobalApplication extends Application {

    private final boolean DEV_MODE = true;
    private final String SERVER_ENDPOINT = "http://203.0.113.10/";

    @Override
    public void onCreate() {
        super.onCreate();

        // SharePrefUtils
        SharePrefUtils.init(GlobalApplication.this);

        MultiDex.install(getApplicationContext());
        NetworkConfig.init(SERVER_ENDPOINT, DEV_MODE);

        AdmobAds.getInstance().setIsShow(true);


        L.setDEBUG(false);
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time
        // onCreate calls into the libraries.
        MultiDex.install(this);
    }
}
