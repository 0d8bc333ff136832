/*
 * Receives SwiAccountLoadingDialog's two outcomes: a switch-account click or a countdown timeout.
 */
package com.belvitec.gamesdk.dialog.callback;

public interface SwiAccountCallBack {
    void swiAccount();
    void timeOutLogin();
}
