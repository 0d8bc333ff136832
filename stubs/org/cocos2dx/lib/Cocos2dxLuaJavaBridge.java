// Stand-in for the Cocos2d-x Lua bridge: no Lua runs here; each call is kept, in order, in received.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    /** "name(arg)" for a global function, "#id(arg)" for a function handle, "release #id". */
    public static final List<String> received = new ArrayList<String>();

    /**
     * Runs no Lua and always returns 0, unlike the engine bridge, which returns the Lua call's
     * result.
     */
    public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
        received.add("#" + luaFunctionId + "(" + value + ")");
        return 0;
    }

    public static synchronized int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        received.add(luaFunctionName + "(" + value + ")");
        return 0;
    }

    public static synchronized int releaseLuaFunction(int luaFunctionId) {
        received.add("release #" + luaFunctionId);
        return 0;
    }
}
