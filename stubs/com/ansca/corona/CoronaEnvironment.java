// Stand-in for the Corona engine's environment (see README).
package com.ansca.corona;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class CoronaEnvironment
{
	private static CoronaActivity sActivity;
	private static final List<CoronaRuntimeListener> sListeners = new ArrayList<>();

	/** A new activity is a new runtime: the plug-ins that it loads register anew. */
	static void setCoronaActivity(CoronaActivity activity)
	{
		sActivity = activity;
		sListeners.clear();
	}

	static List<CoronaRuntimeListener> listeners()
	{
		return new ArrayList<>(sListeners);
	}

	public static CoronaActivity getCoronaActivity()
	{
		return sActivity;
	}

	public static Context getApplicationContext()
	{
		return sActivity == null ? null : sActivity.getApplicationContext();
	}

	public static void addRuntimeListener(CoronaRuntimeListener listener)
	{
		sListeners.add(listener);
	}
}
