// Stand-in for the Lua VM's Java function (see README).
package com.naef.jnlua;

public interface JavaFunction
{
	int invoke(LuaState L);
}
