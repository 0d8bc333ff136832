/*
 * Routes DebuggerAble debug messages to Log.d and info messages to Log.i, under the caller's tag.
 */
package com.belvitec.gamesdk.utils;

import android.util.Log;

import com.belvitec.gamesdk.net.utilss.DebuggerAble;

public class AndroidDebugger implements DebuggerAble {

    @Override
    public void writeDebugMsg(String TAG, String msg) {
        Log.d(TAG,msg);
    }

    @Override
    public void writeInfoMsg(String TAG, String msg) {
        Log.i(TAG,msg);
    }
}
