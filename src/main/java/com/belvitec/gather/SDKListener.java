/*
 * Implemented by the connector. SDK calls onResult and onAuthResult on the main thread.
 */
package com.belvitec.gather;

/**
 * Results from the SDK to its connector: result codes (1 init, 8 logout, 10/11/33 pay, 34 exit) and
 * the user a login's token check gave.
 */
public interface SDKListener {
    void onResult(int code, String msg);

    void onAuthResult(SDKUser user);
}
