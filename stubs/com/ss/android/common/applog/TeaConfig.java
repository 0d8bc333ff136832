// Stand-in for the ad-platform analytics' init settings: what TeaConfigBuilder was given.
package com.ss.android.common.applog;

public class TeaConfig {
    public final String appName;
    public final String channel;
    public final int aid;

    TeaConfig(String appName, String channel, int aid) {
        this.appName = appName;
        this.channel = channel;
        this.aid = aid;
    }
}
