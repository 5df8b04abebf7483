// Stand-in for the AdColony ad SDK's ad listener (see README).
package com.jirbo.adcolony;

public interface AdColonyAdListener
{
	void onAdColonyAdStarted(AdColonyAd ad);

	void onAdColonyAdAttemptFinished(AdColonyAd ad);
}
