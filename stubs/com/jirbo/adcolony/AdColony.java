// Stand-in for the AdColony ad SDK (see README): each zone has one video ready after configure(),
// again after each video ends; a video plays for 30 s on the main looper.
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdColony
{
	static final Handler sHandler = new Handler(Looper.getMainLooper());
	static final Set<String> sReadyZones = new HashSet<>();
	static final List<AdColonyV4VCListener> sV4VCListeners = new ArrayList<>();
	private static final List<AdColonyAdAvailabilityListener> sAvailabilityListeners = new ArrayList<>();
	static AdColonyV4VCAd sPlaying;

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds)
	{
		sV4VCListeners.clear();
		sAvailabilityListeners.clear();
		sPlaying = null;
		for (String zone : zoneIds)
			setAvailable(zone, true);
	}

	/** Records whether the zone has a video and posts the change to the availability listeners. */
	static void setAvailable(final String zone, final boolean available)
	{
		if (available)
			sReadyZones.add(zone);
		else
			sReadyZones.remove(zone);
		sHandler.post(() -> {
			for (AdColonyAdAvailabilityListener listener : new ArrayList<>(sAvailabilityListeners))
				listener.onAdColonyAdAvailabilityChange(available, zone);
		});
	}

	public static void addV4VCListener(AdColonyV4VCListener listener) { sV4VCListeners.add(listener); }
	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) { sAvailabilityListeners.add(listener); }

	/** Ends the playing video at once, with no reward. */
	public static void cancelVideo()
	{
		if (sPlaying != null)
			sPlaying.finish(false);
	}

	public static void pause() { Log.i("AdColony", "pause"); }
	public static void resume(Activity activity) { Log.i("AdColony", "resume"); }
}
