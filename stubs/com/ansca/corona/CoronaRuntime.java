// Stand-in for the Corona engine's runtime (see README): it holds the Lua state.
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public class CoronaRuntime
{
	private final LuaState fLuaState = new LuaState();

	public LuaState getLuaState()
	{
		return fLuaState;
	}
}
