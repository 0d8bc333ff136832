/*
 * Holds the static entry points Lua uses to reach Java, plus one path from Java back into Lua.
 * onExistMethod and the onAnyStaticMethod variants wrap a request in a task and post it to the UI
 * thread, and that task later answers the Lua callback on the GL thread. callLua packs a name and
 * arguments into JSON and passes it to the global Lua function java_call_lua_global on the GL
 * thread.
 */
package com.garvadex;

import android.app.Activity;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReflectionHelper  
{
    /**
     * Log tag that ExistMethodTask and AnyStaticMethodTask also use.
     */
    static String  Tag = "ReflectionHelper";

    public static void callLua(String methodname, Object... args) {

        try {
            JSONObject ret = new JSONObject();
            JSONArray array = new JSONArray();
            for(Object obj : args) {
                array.put(obj);
            }
            ret.put("methodname", methodname);
            ret.put("args", array);
            final String jsonStr = ret.toString();
            Log.d(Tag, "callLua:" + jsonStr);
            // If the context is not a Cocos2dxActivity at this moment, the cast throws, the outer
            // catch logs it, and nothing reaches Lua.
            Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("java_call_lua_global",jsonStr);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static void onExistMethod(String classname, String methodname, int luafunc) {
        ((Activity) Cocos2dxActivity.getContext()).runOnUiThread(new ExistMethodTask(classname, methodname, luafunc));
    }

    /**
     * Here luafunc comes before jsonparam, while onAnyStaticMethodWithString takes it last, so Lua
     * callers must match each signature exactly.
     */
    public static void onAnyStaticMethod(String classname, String methodname, int luafunc, String jsonparam) {
        ((Activity) Cocos2dxActivity.getContext()).runOnUiThread(new AnyStaticMethodTask(classname, methodname, jsonparam, luafunc));
    }

    public static void onAnyStaticMethodWithString(String classname, String methodname, String jsonparam, int luafunc) {
        // wrap the single string argument into a JSON array, escaping it properly
        String newparam = "[" + JSONObject.quote(String.valueOf(jsonparam)) + "]";
        // String.valueOf turns null into the text "null", which the method then receives as a
        // string. For example, ab"c becomes ["ab\"c"], which parses back to exactly one String
        // argument.
        onAnyStaticMethod(classname, methodname, luafunc, newparam);
    }
}
