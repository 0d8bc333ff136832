// Stand-in for the aggregator host's app config: the game runs in landscape.
package com.quicksdk.utility;

public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public boolean isLandScape() {
        // Fixed here; QuickSDK reads it from the app's config.
        return true;
    }
}
