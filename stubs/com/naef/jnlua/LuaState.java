// Stand-in for the Lua VM (see README): a plain value stack of strings, booleans, tables (maps) and
// functions (JavaFunction). A called function sees its arguments from index 1; negative indexes
// count from the top.
package com.naef.jnlua;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LuaState
{
	private final List<Object> fStack = new ArrayList<>();
	private int fBase = 0;

	private int absolute(int index)
	{
		return index < 0 ? fStack.size() + index : fBase + index - 1;
	}

	private Object get(int index)
	{
		int i = absolute(index);
		return i >= fBase && i < fStack.size() ? fStack.get(i) : null;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> table(int index)
	{
		return (Map<String, Object>) get(index);
	}

	public void pop(int n)
	{
		for (int i = 0; i < n; i++)
			fStack.remove(fStack.size() - 1);
	}

	public void pushString(String s) { fStack.add(s); }
	public void pushBoolean(boolean b) { fStack.add(b); }
	public void pushJavaFunction(JavaFunction f) { fStack.add(f); }
	public void pushJavaObject(Object o) { fStack.add(o); }
	public void newTable() { fStack.add(new HashMap<String, Object>()); }

	public boolean isFunction(int index) { return get(index) instanceof JavaFunction; }

	public String toString(int index)
	{
		Object o = get(index);
		return o instanceof String ? (String) o : null;
	}

	public boolean toBoolean(int index)
	{
		Object o = get(index);
		return o != null && !Boolean.FALSE.equals(o);
	}

	public <T> T toJavaObject(int index, Class<T> type) { return type.cast(get(index)); }

	/** Pushes table[key] of the table at index. */
	public void getField(int index, String key)
	{
		fStack.add(table(index).get(key));
	}

	/** Pops a value and stores it as table[key] of the table at index. */
	public void setField(int index, String key)
	{
		Map<String, Object> t = table(index);
		t.put(key, fStack.remove(fStack.size() - 1));
	}

	/** Leaves a new table of the functions, by their names, on the stack. */
	public void register(String moduleName, NamedJavaFunction[] functions)
	{
		newTable();
		for (NamedJavaFunction f : functions)
		{
			pushJavaFunction(f);
			setField(-2, f.getName());
		}
	}

	/** Calls the function below the nargs arguments and leaves nresults results in their place. */
	public void call(int nargs, int nresults)
	{
		int at = fStack.size() - nargs - 1;
		JavaFunction f = (JavaFunction) fStack.get(at);
		int base = fBase;
		fBase = at + 1;
		int n = f.invoke(this);
		List<Object> results = new ArrayList<>(fStack.subList(fStack.size() - n, fStack.size()));
		fBase = base;
		fStack.subList(at, fStack.size()).clear();
		for (int i = 0; i < nresults; i++)
			fStack.add(i < results.size() ? results.get(i) : null);
	}
}
