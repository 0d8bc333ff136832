package com.garvadex.receiver;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 自定义一个广播接收器，继承自 XGPushBaseReceiver 抽象类
 *
 */
public class MessageReceiver extends XGPushBaseReceiver {

    /**
     * 通知被点击后回调
     *
     * @param context
     *            上下文
     * @param message
     *            通知被点击时的信息
     */
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        
    }

    /**
     * 通知被展示后回调
     *
     * @param context
     * @param message
     *            展示时的通知信息
     */
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {
    }

    /**
     * 反注册回调
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     */
    @Override
    public void onUnregisterResult(Context context, int errorCode) {

    }

    /**
     * 设置标签回调
     *
     * @param context
     * @param errorCode
     * @param tagName
     *            设置失败的标签名
     */
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

    }

    /**
     * 删除标签回调
     *
     * @param context
     * @param errorCode
     * @param tagName
     *            删除失败的标签名
     */
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }

    /**
     * 文本消息回调
     * 
     * @param context
     * @param message
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
    }

    /**
     * 通知注册结果回调
     * 
     * @param context
     * @param errorCode
     *            错误码
     * @param message
     *            注册结果
     */
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {

    }
}
