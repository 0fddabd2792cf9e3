// Stand-in for the network library's config: only stores the values, never contacts anything.
package com.bazooka.networklibs;

public class NetworkConfig {

    private static String serverEndpoint;
    private static boolean devMode;

    public static void init(String serverEndpoint, boolean devMode) {
        NetworkConfig.serverEndpoint = serverEndpoint;
        NetworkConfig.devMode = devMode;
    }

    public static String getServerEndpoint() {
        return serverEndpoint;
    }

    public static boolean isDevMode() {
        return devMode;
    }
}
