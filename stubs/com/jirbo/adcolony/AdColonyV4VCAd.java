// Stand-in for the AdColony ad SDK's rewarded video (see README): show() uses the zone's video,
// which plays for 30 s and then rewards the V4VC listeners.
package com.jirbo.adcolony;

import java.util.ArrayList;

public class AdColonyV4VCAd extends AdColonyAd
{
	private final String fZone;
	private AdColonyAdListener fListener;
	private final Runnable fEnd = () -> finish(true);

	public AdColonyV4VCAd(String zoneId)
	{
		fZone = zoneId;
	}

	public AdColonyV4VCAd withListener(AdColonyAdListener listener)
	{
		fListener = listener;
		return this;
	}

	@Override
	public void show()
	{
		if (AdColony.sPlaying != null || !AdColony.sReadyZones.contains(fZone))
		{
			AdColony.sHandler.post(() -> fListener.onAdColonyAdAttemptFinished(this));
			return;
		}
		AdColony.sPlaying = this;
		AdColony.setAvailable(fZone, false);
		AdColony.sHandler.post(() -> fListener.onAdColonyAdStarted(this));
		AdColony.sHandler.postDelayed(fEnd, 30000);
	}

	void finish(final boolean success)
	{
		AdColony.sHandler.removeCallbacks(fEnd);
		AdColony.sPlaying = null;
		AdColony.sHandler.post(() -> {
			for (AdColonyV4VCListener listener : new ArrayList<>(AdColony.sV4VCListeners))
				listener.onAdColonyV4VCReward(new AdColonyV4VCReward(success));
			fListener.onAdColonyAdAttemptFinished(this);
		});
		AdColony.setAvailable(fZone, true);
	}
}
