/*
 * Listener with one no-argument method for reporting a successful password change.
 */
package com.belvitec.gamesdk.dialog.callback;

public interface ChangePsdCallBack {
    void changePsdSucceed();
}
