// Stand-in for AdMob's custom interstitial event listener (see README).
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener
{
	void onAdLoaded();

	void onAdFailedToLoad(int errorCode);

	void onAdOpened();

	void onAdClicked();

	void onAdClosed();
}
