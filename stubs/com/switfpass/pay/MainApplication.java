// Stand-in for SwiftPass's trade-type constants.
package com.switfpass.pay;

public class MainApplication {
    public static final String PAY_WX_WAP = "pay.weixin.wappay";
}
