// Stand-in for the AppLovin ad SDK (see README).
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk
{
	private static Context sContext;

	public static void initializeSdk(Context context)
	{
		sContext = context;
	}
}
