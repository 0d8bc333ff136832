/*
 * Base listener that receives a tagged result of type T through callback, can hold a raw string
 * result, and carries a destroy flag for callers to check.
 */
package com.belvitec.gamesdk.widget;

/**
 * 回调监听，使用范型，可以有无限的子类了
 */
public abstract class CallbackListener<T> {
    private boolean destroy = false; // 默认未销毁
    private String mResult; // 请求结果
    public void setResult(String result) {
        mResult = result;
    }

    public String getResult() {
        return mResult;
    }

    /**
     * Activity或Fragment销毁后避免内存引用，要手动销毁
     */
    public void destroy() {
        // Only sets the flag; callers must check isDestroy before delivering.
        destroy = true;
    }

    public boolean isDestroy() {
        return destroy;
    }

    /**
     * 用来接收操作返回结果的方法
     *
     * @param tag    操作动作的标记
     * @param result 结果数据
     */
    public abstract void callback(int tag, T result);
}
