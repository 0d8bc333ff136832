/*
 * Callbacks a game implements to receive init, login, exit, logout and pay outcomes from the SDK.
 */
package com.belvitec.gather;

/**
 * The game's side of the SDK: one callback object receives every result.
 */
public interface SDKCallBack {
    void onInitResult(int code);

    void onLoginResult(SDKUser user);

    void onExitResult(boolean exit);

    void onLogoutResult(int code);

    void onPayResult(int code);
}
