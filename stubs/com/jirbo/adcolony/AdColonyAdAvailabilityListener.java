// Stand-in for the AdColony ad SDK's availability listener (see README).
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener
{
	void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
