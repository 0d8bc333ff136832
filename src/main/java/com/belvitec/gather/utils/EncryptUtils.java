/*
 * Hands md5 text straight to MD5.getMD5String and returns its result unchanged.
 */
package com.belvitec.gather.utils;

import com.belvitec.gamesdk.net.utilss.MD5;

public class EncryptUtils {

    public static String md5(String text) {
        return MD5.getMD5String(text);
    }
}
