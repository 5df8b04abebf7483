package plugin.ayext;

import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

/**
 * AdMob custom event that shows Chartboost's "Default" interstitial. ChartboostAd's delegate
 * forwards the SDK's interstitial callbacks to the statics here, which pass them on to the
 * listener of the last request; they do nothing before the first request.
 */
public class ChartboostCustomEventInter implements CustomEventInterstitial
{
	private static CustomEventInterstitialListener _listener = null;

	@Override
	public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter)
	{
		_listener = listener;
		Chartboost.cacheInterstitial("Default");
	}

	@Override
	public void showInterstitial()
	{
		Chartboost.showInterstitial("Default");
	}

	static void didCacheInterstitial(String location)
	{
		if (_listener != null)
			_listener.onAdLoaded();
	}

	static void didFailToLoadInterstitial(String location)
	{
		// 3 is AdMob's "no fill".
		if (_listener != null)
			_listener.onAdFailedToLoad(3);
	}

	static void didDisplayInterstitial(String location)
	{
		if (_listener != null)
			_listener.onAdOpened();
	}

	static void didClickInterstitial(String location)
	{
		if (_listener != null)
			_listener.onAdClicked();
	}

	static void didCloseInterstitial(String location)
	{
		if (_listener != null)
			_listener.onAdClosed();
	}
}
