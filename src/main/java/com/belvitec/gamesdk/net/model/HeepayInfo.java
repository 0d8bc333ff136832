package com.belvitec.gamesdk.net.model;

/** 旧版汇付宝微信下单的回复 */
public class HeepayInfo extends BaseData {
}
