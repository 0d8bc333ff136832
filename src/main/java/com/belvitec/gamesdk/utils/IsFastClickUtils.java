/*
 * Decides whether a click came too soon after the previous one, using a single static timestamp
 * shared by every caller.
 */
package com.belvitec.gamesdk.utils;

/**
 * 判断快速点击工具类
 *
 */

public class IsFastClickUtils {
    private static long lastClickTime;

    /**
     * Returns true when fewer than minClickDelayTime ms have passed since the last call. For
     * example, last 1000, now 1300 and a delay of 500 gives 300 < 500, so true. The timestamp
     * updates on every call, so steady quick clicks keep returning true.
     */
    public static boolean isFastClick(long minClickDelayTime) {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= minClickDelayTime) {
            //当前点击时间与上次点击时间间隔大于规定间隔，则认为是非快速点击
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }
}
