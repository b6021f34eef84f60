/*
 * Stand-in for the cocos2d-x engine's Lua bridge, which can't be had here: no Lua runs. It keeps
 * every call that Java makes into Lua, in order, and the released handles, where a reader acting
 * as the game's Lua can take them.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    /** One call into Lua: a function handle, or -1 with the name of a global function. */
    public static final class LuaCall {
        public final int handle;
        public final String globalName;
        public final String value;

        LuaCall(int handle, String globalName, String value) {
            this.handle = handle;
            this.globalName = globalName;
            this.value = value;
        }

        @Override
        public String toString() {
            return (globalName != null ? globalName : String.valueOf(handle)) + "(" + value + ")";
        }
    }

    private static final List<LuaCall> sCalls = new ArrayList<LuaCall>();
    private static final List<Integer> sReleased = new ArrayList<Integer>();

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        synchronized (sCalls) {
            sCalls.add(new LuaCall(luaFunctionId, null, value));
        }
        return 0;
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        synchronized (sCalls) {
            sCalls.add(new LuaCall(-1, luaFunctionName, value));
        }
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        synchronized (sCalls) {
            sReleased.add(luaFunctionId);
        }
        return 0;
    }

    /** The calls made so far, in order; they are handed over once. */
    public static List<LuaCall> takeCalls() {
        synchronized (sCalls) {
            List<LuaCall> calls = new ArrayList<LuaCall>(sCalls);
            sCalls.clear();
            return calls;
        }
    }

    /** The handles released so far, in order; they are handed over once. */
    public static List<Integer> takeReleased() {
        synchronized (sCalls) {
            List<Integer> released = new ArrayList<Integer>(sReleased);
            sReleased.clear();
            return released;
        }
    }
}
