// Stand-in for the AppLovin ad SDK's rewarded video (see README): preload() holds one ad; show()
// plays it for 30 s on the main looper, then rewards and hides it.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;

import java.util.HashMap;

public class AppLovinIncentivizedInterstitial
{
	private final Handler fHandler = new Handler(Looper.getMainLooper());
	private AppLovinAd fAd;

	public static AppLovinIncentivizedInterstitial create(Context context)
	{
		return new AppLovinIncentivizedInterstitial();
	}

	public void preload(final AppLovinAdLoadListener listener)
	{
		final AppLovinAd ad = new AppLovinAd() {};
		fHandler.post(() -> {
			fAd = ad;
			listener.adReceived(ad);
		});
	}

	public boolean isAdReadyToDisplay()
	{
		return fAd != null;
	}

	public void show(Context context, final AppLovinAdRewardListener rewardListener, Object videoPlaybackListener,
			final AppLovinAdDisplayListener displayListener, Object clickListener)
	{
		final AppLovinAd ad = fAd;
		if (ad == null)
			return;
		fAd = null;
		fHandler.post(() -> displayListener.adDisplayed(ad));
		fHandler.postDelayed(() -> {
			rewardListener.userRewardVerified(ad, new HashMap<String, String>());
			displayListener.adHidden(ad);
		}, 30000);
	}
}
