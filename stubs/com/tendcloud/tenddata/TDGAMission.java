// Stand-in for TalkingData's mission reports.
package com.tendcloud.tenddata;

public class TDGAMission {
    public static void onBegin(String missionId) {
        TalkingDataGA.send("onBegin", missionId);
    }

    public static void onCompleted(String missionId) {
        TalkingDataGA.send("onCompleted", missionId);
    }

    public static void onFailed(String missionId, String cause) {
        TalkingDataGA.send("onFailed", missionId, cause);
    }
}
