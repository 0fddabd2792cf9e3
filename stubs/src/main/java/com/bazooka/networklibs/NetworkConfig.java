// Stand-in for the network library's config: takes the settings and never contacts anything.
package com.bazooka.networklibs;

public class NetworkConfig {

    public static void init(String serverEndpoint, boolean devMode) {
    }
}
