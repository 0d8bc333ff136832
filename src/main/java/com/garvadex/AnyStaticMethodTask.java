/*
 * Calls a named method on a named class reflectively, passing the elements of a JSON array as its
 * arguments, and sends a JSON summary back to Lua. run() fills the result object, picks the first
 * declared method whose name and parameter count match, and invokes it with a null receiver. It
 * then records success, the return value or the name of the exception that stopped it. Every
 * outcome is serialised and posted to the GL thread, where the Lua function handle is called once
 * and then released.
 */
package com.garvadex;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Invokes a static method with parameters from a JSON array and reports the result to a Lua callback.
class AnyStaticMethodTask implements Runnable {

    private final String className;
    private final String methodName;
    private final String jsonParam;
    /**
     * Handle of the Lua callback; run() calls it once with the result string and then releases it.
     */
    private final int luaFunc;


    AnyStaticMethodTask(String classname, String methodname, String jsonparam, int luafunc) {
        className = classname;
        methodName = methodname;
        jsonParam = jsonparam;
        luaFunc = luafunc;
    }

    public void run() {
        JSONObject ret = new JSONObject();
        try {
            Log.d(ReflectionHelper.Tag, "onAnyStaticMethod" + " classname:" + className + " methodname:" + methodName + " jsonParam:" + jsonParam);
            // This parse runs before classname and methodname are stored, so a jsonParam that is
            // not a JSON array ends in the Throwable branch with only errMsg set.
            JSONArray params = new JSONArray(jsonParam);
            ret.put("classname", className);
            ret.put("methodname", methodName);
            Class<?> cls = Class.forName(className);
            int pCount = params.length();
            Method method = null;
            // getDeclaredMethods covers only methods declared on this class itself, private ones
            // included but not inherited ones. The match uses name and parameter count only, so
            // among overloads of equal arity the first one returned wins.
            for (Method m : cls.getDeclaredMethods()) {
                if (m.getName().equals(methodName) && m.getParameterTypes().length == pCount) {
                    method = m;
                    break;
                }
            }
            Object obj = null;
            if (method != null) {
                // Each JSON element is passed as its own argument, e.g. [1,"a"] gives pCount 2 and
                // invoke(null, Integer 1, "a"). Parsed values arrive as Integer, Long, Double,
                // String, Boolean, JSONObject, JSONArray or JSONObject.NULL, and a parameter type
                // that cannot accept them (a Double for an int) raises IllegalArgumentException.
                switch (pCount) {
                    case 0:
                        obj = method.invoke(null);
                        break;
                    case 1:
                        obj = method.invoke(null, params.get(0));
                        break;
                    case 2:
                        obj = method.invoke(null, params.get(0), params.get(1));
                        break;
                    case 3:
                        obj = method.invoke(null, params.get(0), params.get(1), params.get(2));
                        break;
                    case 4:
                        obj = method.invoke(null, params.get(0), params.get(1), params.get(2), params.get(3));
                        break;
                    case 5:
                        obj = method.invoke(null, params.get(0), params.get(1), params.get(2), params.get(3), params.get(4));
                        break;
                    case 6:
                        obj = method.invoke(null, params.get(0), params.get(1), params.get(2), params.get(3), params.get(4), params.get(5));
                        break;
                    case 7:
                        obj = method.invoke(null, params.get(0), params.get(1), params.get(2), params.get(3), params.get(4), params.get(5), params.get(6));
                        break;
                    case 8:
                        obj = method.invoke(null, params.get(0), params.get(1), params.get(2), params.get(3), params.get(4), params.get(5), params.get(6), params.get(7));
                        break;
                    case 9:
                        obj = method.invoke(null, params.get(0), params.get(1), params.get(2), params.get(3), params.get(4), params.get(5), params.get(6), params.get(7), params.get(8));
                        break;
                    case 10:
                        obj = method.invoke(null, params.get(0), params.get(1), params.get(2), params.get(3), params.get(4), params.get(5), params.get(6), params.get(7), params.get(8), params.get(9));
                        break;
                    // With more than ten arguments, nothing is invoked and errMsg2 is set, so ret
                    // is written false below.
                    default:
                        ret.put("errMsg2", "param is too length.");
                        break;
                }
                // After a call that returned normally, errMsg2 is absent, so ret is true.
                ret.put("ret", !ret.has("errMsg2"));
                // A void method yields null, so retValue is left out rather than written as null.
                if (obj != null) {
                    ret.putOpt("retValue", obj);
                }
            } else {
                // No declared method had both this name and this parameter count.
                ret.put("errMsg", "NoSuchMethodException");
            }
        } catch (ClassNotFoundException e) {
            try {
                ret.put("errMsg", "ClassNotFoundException");
                e.printStackTrace();
            } catch (JSONException err) {
            }
        } catch (IllegalAccessException e) {
            try {
                ret.put("errMsg", "IllegalAccessException");
                e.printStackTrace();
            } catch (JSONException err) {
            }

        } catch (IllegalArgumentException e) {
            try {
                ret.put("errMsg", "IllegalArgumentException");
                e.printStackTrace();
            } catch (JSONException err) {
            }

        } catch (InvocationTargetException e) {
            try {
                ret.put("errMsg", "InvocationTargetException");
                e.printStackTrace();
            } catch (JSONException err) {
            }

        } catch (Throwable e) {
            try {
                ret.put("errMsg", "Throwable");
                e.printStackTrace();
            } catch (JSONException err) {
            }
        }

        // Each path through the try and its catches reaches this point, so Lua gets a reply for
        // success and for failure alike.
        final String jsonStr = ret.toString();
        Log.d(ReflectionHelper.Tag, jsonStr);

        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();

        // The Lua call is moved off the UI thread, where this task runs, onto the GL thread.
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
