/*
 * Only logs a warning. setGameRoleInfo returns nothing, so callers cannot tell an incomplete
 * report from a complete one. A field counts as missing when TextUtils.isEmpty is true, meaning
 * null or "", so a blank " " or a level of "0" passes.
 */
package com.quicksdk.apiadapter.belvitec;

import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Warns in the log when a role report lacks a field the channel's report needs.
 */
public class CheckGameRoleInfo {

    public static void setGameRoleInfo(GameRoleInfo gameRoleInfo) {
        if (TextUtils.isEmpty(gameRoleInfo.getServerID()) || TextUtils.isEmpty(gameRoleInfo.getServerName())
                || TextUtils.isEmpty(gameRoleInfo.getGameRoleID()) || TextUtils.isEmpty(gameRoleInfo.getGameRoleName())
                || TextUtils.isEmpty(gameRoleInfo.getGameRoleLevel())) {
            Log.w(ActivityAdapter.tag, "role info incomplete: server " + gameRoleInfo.getServerID() + " "
                    + gameRoleInfo.getServerName() + ", role " + gameRoleInfo.getGameRoleID() + " "
                    + gameRoleInfo.getGameRoleName() + ", level " + gameRoleInfo.getGameRoleLevel());
        }
    }
}
