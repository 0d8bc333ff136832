package com.belvitec.gamesdk.net.model;

/** 头条订单上报的回复 */
public class SyToutiaoGetOrderBean extends BaseData {
}
