/*
 * Forwards the host's activity lifecycle callbacks one-to-one to API.getInstance(), dropping the
 * Activity argument each time. A single instance is handed out through the nested holder class.
 * onCreate is the one callback that only logs.
 */
package com.quicksdk.apiadapter.belvitec;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.belvitec.gamesdk.API;

/**
 * The host calls this for each lifecycle event of the game's activity; each goes on to the channel
 * API. tag is the log tag of the whole adapter package.
 */
public class ActivityAdapter implements IActivityAdapter {

    public static String tag = "belvitec";

    /**
     * The holder's static field is built once, the first time getInstance reads it, because the
     * JVM initialises the nested class lazily and only once.
     */
    static class AdapterHolder {
        static ActivityAdapter instance = new ActivityAdapter();

        private AdapterHolder() {
        }
    }

    public static ActivityAdapter getInstance() {
        return AdapterHolder.instance;
    }

    /**
     * The API has no create hook: its init runs from SdkAdapter.init.
     */
    @Override
    public void onCreate(Activity activity) {
        Log.d(tag, "onCreate");
    }

    @Override
    public void onStart(Activity activity) {
        API.getInstance().onStart();
    }

    @Override
    public void onRestart(Activity activity) {
        API.getInstance().onRestart();
    }

    @Override
    public void onResume(Activity activity) {
        API.getInstance().onResume();
    }

    @Override
    public void onPause(Activity activity) {
        API.getInstance().onPause();
    }

    @Override
    public void onStop(Activity activity) {
        API.getInstance().onStop();
    }

    @Override
    public void onDestroy(Activity activity) {
        API.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        API.getInstance().onNewIntent(intent);
    }

    /**
     * requestCode, resultCode and data go on unchanged, but the activity is not passed.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        API.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
