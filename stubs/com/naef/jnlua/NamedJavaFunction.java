// Stand-in for the Lua VM's named Java function (see README).
package com.naef.jnlua;

public interface NamedJavaFunction extends JavaFunction
{
	String getName();
}
