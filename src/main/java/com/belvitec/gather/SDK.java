/*
 * Process-wide bridge between the channel plugins and the game's connector. init stores the
 * Activity that PluginFactory and the result methods use, and for channels other than the official
 * web one it creates the user and pay plugins. Results reach the SDKListener on the main thread.
 * Each login's token is checked on a new background thread. A successful SDKUser is kept for
 * getSDKUser, and the listener and the optional token callback learn the outcome either way.
 */
package com.belvitec.gather;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.belvitec.gather.connect.ConnectSDK;
import com.belvitec.gather.plugin.PayPlugin;
import com.belvitec.gather.plugin.UserPlugin;
import com.belvitec.gather.verify.Verify;

/**
 * The singleton the SDK talks to: it holds the game's activity, the listener results go to and the
 * user the last successful token check gave.
 */
public class SDK {
    /**
     * Created on the first getInstance call, without locking.
     */
    private static SDK instance;
    /**
     * Set by init. The result and login methods dereference it, so init must come first.
     */
    private Activity context;
    private SDKListener listener;
    /**
     * Replaced only by a successful check, so a failed check leaves the previous user in place.
     * Null until the first success.
     */
    private SDKUser sdkUser;
    /**
     * Always an empty SDKParams that is never replaced.
     */
    private SDKParams sdkParams = new SDKParams();
    private GetToketResultCallBack getToketResultCallBack;

    public interface GetToketResultCallBack {
        void getTokenResult(boolean isSuc);
    }

    private SDK() {
    }

    public static SDK getInstance() {
        if (instance == null) {
            instance = new SDK();
        }
        return instance;
    }

    /**
     * Third-party channels get their user and pay plugins here; a plugin may report init (code 1)
     * at once, so the listener must be set first.
     */
    public void init(Activity activity) {
        context = activity;
        // The official web channel skips plugin creation entirely.
        if (!ConnectSDK.getInstance().isOfficeWeb()) {
            // context is already stored above because PluginFactory reads it through getContext
            // while it creates these plugins.
            UserPlugin.getInstance().init();
            PayPlugin.getInstance().init();
        }
    }

    public void setSDKListener(SDKListener listener) {
        this.listener = listener;
    }

    /**
     * Results can come from worker threads (e.g. Alipay); the listener always gets them on the main
     * thread.
     */
    public void onResult(final int code, final String msg) {
        // The listener is read when the Runnable runs, so a listener set after the post still
        // receives the result. With no listener set, the result is dropped.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(code, msg);
                }
            }
        });
    }

    /**
     * Checks the login's token with the server off the main thread, then reports the user on it.
     */
    public void onLoginResult(final String extension, final String channel) {
        // Each call starts its own thread, so overlapping logins are checked in parallel and
        // reported in whatever order they finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The blocking check stays on this thread. Verify.auth must return a non-null
                // user, since isSuc is called on the result.
                final SDKUser user = Verify.auth(context, extension, channel);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (user.isSuc()) {
                            // Stored before the listener runs, so the listener can read this user
                            // through getSDKUser.
                            sdkUser = user;
                        }
                        if (listener != null) {
                            listener.onAuthResult(user);
                        }
                        // The callback is told on failure too, with false.
                        if (getToketResultCallBack != null) {
                            getToketResultCallBack.getTokenResult(user.isSuc());
                        }
                    }
                });
            }
        }).start();
    }

    public void setGetToketResultCallBack(GetToketResultCallBack callBack) {
        getToketResultCallBack = callBack;
    }

    public SDKUser getSDKUser() {
        return sdkUser;
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    /**
     * A fixed string in code.
     */
    public String getSDKVersionCode() {
        return "1.1.3";
    }

    // No plugin here follows the activity's lifecycle, so these hooks have nothing to pass on.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
