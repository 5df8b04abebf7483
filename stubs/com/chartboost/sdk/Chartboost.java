// Stand-in for the Chartboost ad SDK (see README): a cache holds one ad of a kind (Interstitial,
// MoreApps, RewardedVideo) per location; a shown ad stays on screen until the back press, and a
// rewarded video plays for 30 s. Callbacks are posted on the main looper.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class Chartboost
{
	private static final Handler sHandler = new Handler(Looper.getMainLooper());
	private static final Set<String> sHeld = new HashSet<>();
	private static ChartboostDelegate sDelegate;
	private static String sShownKind;
	private static String sShownLocation;
	private static final Runnable sVideoEnd = () -> {
		delegate("didCompleteRewardedVideo", sShownLocation, 10);
		close();
	};

	/** Calls the delegate's hook of that name; true where it has none, or no delegate is set. */
	private static boolean delegate(String hook, Object... args)
	{
		if (sDelegate == null)
			return true;
		for (Method m : ChartboostDelegate.class.getMethods())
			if (m.getName().equals(hook))
			{
				try
				{
					return !Boolean.FALSE.equals(m.invoke(sDelegate, args));
				}
				catch (ReflectiveOperationException e)
				{
					throw new RuntimeException(e);
				}
			}
		return true;
	}

	private static void post(final String hook, final Object... args)
	{
		sHandler.post(() -> delegate(hook, args));
	}

	private static void cache(String kind, String location)
	{
		if (!delegate("shouldRequest" + kind, location))
			return;
		sHeld.add(kind + location);
		post("didCache" + kind, location);
	}

	private static void show(String kind, String location)
	{
		if (!sHeld.contains(kind + location))
		{
			post("didFailToLoad" + kind, location, CBError.CBImpressionError.NO_AD_FOUND);
			return;
		}
		if (!delegate("shouldDisplay" + kind, location))
			return;
		sHeld.remove(kind + location);
		sShownKind = kind;
		sShownLocation = location;
		post("didDisplay" + kind, location);
		if (kind.equals("RewardedVideo"))
			sHandler.postDelayed(sVideoEnd, 30000);
	}

	private static void close()
	{
		post("didClose" + sShownKind, sShownLocation);
		post("didDismiss" + sShownKind, sShownLocation);
		sShownKind = null;
	}

	public static void startWithAppId(Activity activity, String appId, String appSignature)
	{
		sHeld.clear();
		sShownKind = null;
		sHandler.removeCallbacks(sVideoEnd);
	}

	public static void setDelegate(ChartboostDelegate delegate) { sDelegate = delegate; }

	public static void onCreate(Activity activity) { Log.i("Chartboost", "onCreate"); }
	public static void onStart(Activity activity) { Log.i("Chartboost", "onStart"); }
	public static void onResume(Activity activity) { Log.i("Chartboost", "onResume"); }
	public static void onPause(Activity activity) { Log.i("Chartboost", "onPause"); }

	/** Closes what is on screen, a video unfinished, and says whether there was one. */
	public static boolean onBackPressed()
	{
		if (sShownKind == null)
			return false;
		sHandler.removeCallbacks(sVideoEnd);
		close();
		return true;
	}

	public static void cacheInterstitial(String location) { cache("Interstitial", location); }
	public static void showInterstitial(String location) { show("Interstitial", location); }
	public static void cacheMoreApps(String location) { cache("MoreApps", location); }
	public static void showMoreApps(String location) { show("MoreApps", location); }
	public static void cacheRewardedVideo(String location) { cache("RewardedVideo", location); }
	public static void showRewardedVideo(String location) { show("RewardedVideo", location); }

	public static boolean hasRewardedVideo(String location)
	{
		return sHeld.contains("RewardedVideo" + location);
	}
}
