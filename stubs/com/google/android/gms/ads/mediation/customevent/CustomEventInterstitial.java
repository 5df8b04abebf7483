// Stand-in for AdMob's custom interstitial event (see README).
package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;

public interface CustomEventInterstitial
{
	void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter);

	void showInterstitial();
}
