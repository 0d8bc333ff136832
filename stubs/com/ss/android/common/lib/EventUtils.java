// Stand-in for the ad-platform analytics' event reports: keeps each report, in order, in sent: [name, values...].
package com.ss.android.common.lib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Only appends each call's name and arguments to sent; unlike the real analytics SDK, nothing is
 * uploaded.
 */
public class EventUtils {
    public static final List<List<Object>> sent = new ArrayList<List<Object>>();

    public static void setRegister(String method, boolean isSuccess) {
        sent.add(Arrays.<Object>asList("setRegister", method, isSuccess));
    }

    public static void setCheckout(String contentType, String contentName, String contentId, int contentNumber,
                                   boolean isVirtualCurrency, String virtualCurrency, String currency, boolean isSuccess) {
        sent.add(Arrays.<Object>asList("setCheckout", contentType, contentName, contentId, contentNumber,
                isVirtualCurrency, virtualCurrency, currency, isSuccess));
    }

    public static void setPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                   String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        sent.add(Arrays.<Object>asList("setPurchase", contentType, contentName, contentId, contentNumber,
                paymentChannel, currency, isSuccess, currencyAmount));
    }
}
