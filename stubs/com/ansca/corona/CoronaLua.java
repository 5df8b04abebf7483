// Stand-in for the Corona engine's Lua helpers (see README): references are kept in a table of
// their own, and a listener is a Lua function.
package com.ansca.corona;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

import java.util.HashMap;
import java.util.Map;

public final class CoronaLua
{
	public static final int REFNIL = -1;
	private static final Map<Integer, Object> sRefs = new HashMap<>();
	private static int sNextRef = 1;

	public static boolean isListener(LuaState L, int index, String eventName)
	{
		return L.isFunction(index);
	}

	public static int newRef(LuaState L, int index)
	{
		sRefs.put(sNextRef, L.toJavaObject(index, Object.class));
		return sNextRef++;
	}

	public static void deleteRef(LuaState L, int ref)
	{
		sRefs.remove(ref);
	}

	public static void newEvent(LuaState L, String eventName)
	{
		L.newTable();
		L.pushString(eventName);
		L.setField(-2, "name");
	}

	/** Pops the event at the top of the stack and calls the listener with it. */
	public static void dispatchEvent(LuaState L, int listenerRef, int nresults) throws Exception
	{
		Object event = L.toJavaObject(-1, Object.class);
		L.pop(1);
		L.pushJavaFunction((JavaFunction) sRefs.get(listenerRef));
		L.pushJavaObject(event);
		L.call(1, nresults);
	}
}
