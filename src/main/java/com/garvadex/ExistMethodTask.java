/*
 * Tells Lua whether a named class has a public method with the given name and no parameters. It
 * replies with a JSON object holding classname and methodname plus either ret and retValue set to
 * true or an errMsg naming the exception. Like AnyStaticMethodTask, it runs on the UI thread and
 * calls and releases the Lua handle on the GL thread.
 */
package com.garvadex;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

// Checks whether a public no-argument method exists and reports the result to a Lua callback.
class ExistMethodTask implements Runnable {
    private final String className;
    private final String methodName;
    private final int luaFunc;


    ExistMethodTask(String classname, String methodname, int luafunc) {
        className = classname;
        methodName = methodname;
        luaFunc = luafunc;
    }

    public void run() {
        JSONObject ret = new JSONObject();
        try {
            ret.put("classname", className);
            ret.put("methodname", methodName);
            Class<?> cls = Class.forName(className);
            // getMethod with no parameter types finds only a public zero-argument method,
            // inherited ones included, so a method that takes arguments counts as missing. The
            // returned Method is discarded; only whether the call throws matters.
            cls.getMethod(methodName);
            // On failure ret is never written, so the caller has to test for errMsg or for a
            // missing ret rather than ret being false.
            ret.put("ret", true);
            ret.putOpt("retValue", true);
        } catch (ClassNotFoundException e) {
            try {
                ret.put("errMsg", "ClassNotFoundException");
            } catch (JSONException err) {
            }
        } catch (NoSuchMethodException e) {
            try {
                ret.put("errMsg", "NoSuchMethodException");
            } catch (JSONException err) {
            }

        } catch (IllegalArgumentException e) {
            try {
                ret.put("errMsg", "IllegalArgumentException");
            } catch (JSONException err) {
            }

        } catch (Throwable e) {
            try {
                ret.put("errMsg", "Throwable");
            } catch (JSONException err) {
            }
        }

        final String jsonStr = ret.toString();
        Log.d(ReflectionHelper.Tag, jsonStr);

        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, jsonStr);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
