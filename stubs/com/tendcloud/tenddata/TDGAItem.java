// Stand-in for TalkingData's item reports.
package com.tendcloud.tenddata;

public class TDGAItem {
    public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
        TalkingDataGA.send("onPurchase", item, itemNumber, priceInVirtualCurrency);
    }

    public static void onUse(String item, int itemNumber) {
        TalkingDataGA.send("onUse", item, itemNumber);
    }
}
