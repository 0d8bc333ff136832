package com.belvitec.gamesdk.net.model;

/** 旧版银联、微信下单的回复 */
public class AlipayOrderResult extends BaseData {
}
