/*
 * Wraps the Chartboost SDK for the Lua side, covering rewarded video and the "more apps" page,
 * both at the "Default" location. The constructor parses "id|signature" and then works on the UI
 * thread. There it starts the SDK, installs MyChartboostDelegate, makes the create and start
 * lifecycle calls and caches both ad kinds, and only then sets finited. The static resume, pause
 * and back-button methods forward the host activity's lifecycle once setup is done. Delegate
 * callbacks turn SDK events into LuaLoader ad events, and a completed rewarded video sets a flag
 * on LuaLoader._ins that the close callback reads to report whether it was cancelled.
 */
package plugin.ayext;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class ChartboostAd
{
	private static boolean finited = false;
	private static ChartboostAd _ins = null;
	private Handler fHandler;

	static boolean is_inited()
	{
		return finited;
	}

	ChartboostAd(String id)
	{
		// split takes a regular expression, hence the escaped pipe. "a|b" gives appId "a" and
		// signature "b", while "a", "a|" (trailing empty part dropped) and "a|b|c" are rejected.
		String[] args = id.split("\\|");
		Log.e("Corona","chartboost appId : "+id);

		if(args == null || args.length != 2)
		{
			Log.e("Corona","WARNING: chartboost ads.init() should have a id param(id|signature).");
			return;
		}

		fHandler = new Handler(Looper.getMainLooper());

		final MyChartboostDelegate delegate = new MyChartboostDelegate();
		final String appId = args[0];
		final String appSignature = args[1];
		final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
			public void run() {
				LuaLoader.log("Chartboost:  run begin"+appId+" "+appSignature);

				Chartboost.startWithAppId(activity,appId ,appSignature);
				LuaLoader.log("Chartboost:  run  1");

				// The delegate is installed before onCreate and the cache calls, so their
				// callbacks already reach MyChartboostDelegate.
				Chartboost.setDelegate(delegate);
				LuaLoader.log("Chartboost:  run  2");

				// These two calls follow the SDK's lifecycle order of create then start, and both
				// come before any caching.
				Chartboost.onCreate(activity);

				LuaLoader.log("Chartboost:  run  3");

				Chartboost.onStart(activity);
				LuaLoader.log("Chartboost:  run  4");

				// Both ad kinds are cached up front so that the first show or loaded query can
				// find content.
				Chartboost.cacheMoreApps("Default");	

				LuaLoader.log("ChartboostAd run  5");
				Chartboost.cacheRewardedVideo("Default");

				LuaLoader.log("ChartboostAd run end");

				
				// Set last, so the guarded methods only reach the SDK once every step above has
				// run.
				finited=true;

				

			}
		});
		// Assigned at once, while the posted setup may still be pending.
		_ins = this;
	}

	public void ad_moreapps_show()
	{
		// Calls the SDK on the calling thread; the outcome comes back through didDisplayMoreApps
		// or didFailToLoadMoreApps.
		Chartboost.showMoreApps("Default");
	}

	public void ad_rewardedvideo_show()
	{
		if (!finited)
			return;

		LuaLoader.log("Chartboost:  ad_rewardedvideo_show called");

		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
			public void run() {
				LuaLoader.log("Chartboost:   ad_rewardedvideo_show   in run ");
				Chartboost.showRewardedVideo("Default");
				LuaLoader.log("Chartboost:   ad_rewardedvideo_show   in after ");
			}
		});
	}

	public void ad_rewardedvideo_cache()
	{
		if (!finited)
			return;
		LuaLoader.log("Chartboost: ad_rewardedvideo_cache called");

		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
			public void run() {
				// A load is requested only when no video is already held, so repeated calls don't
				// start extra loads.
				if( !Chartboost.hasRewardedVideo("Default") )
					Chartboost.cacheRewardedVideo("Default");
			}
		});
	}
	public boolean ad_rewardedvideo_loaded()
	{
		LuaLoader.log("Chartboost: ad_rewardedvideo_loaded called");
		if (!finited)
			return false;
		// Asks the SDK directly on the calling thread instead of tracking the cache callbacks.
		return Chartboost.hasRewardedVideo("Default");
	}

	public static void resume()
	{
		if (!finited)
			return;
		final CoronaActivity activity =CoronaEnvironment.getCoronaActivity();
		if(activity != null)
			Chartboost.onResume(activity);
	}

	public static void pause()
	{
		if (!finited)
			return;
		final CoronaActivity activity =CoronaEnvironment.getCoronaActivity();
		if(activity != null)
			Chartboost.onPause(activity);
	}

	public static boolean onActivitybackButtonPressed()
	{
		if (!finited)
			return false;
		// The SDK decides whether the back press is consumed, and its answer is returned
		// unchanged.
		return Chartboost.onBackPressed();
	}

	/**
	 * Receives every SDK callback. Each should... method returns true so that all requests and
	 * displays go ahead, and the remaining methods log and map events.
	 */
	private class MyChartboostDelegate extends ChartboostDelegate {

		@Override
		public boolean shouldRequestInterstitial(String location) {
			LuaLoader.log("Chartboost: SHOULD REQUEST INTERSTITIAL '" + (location != null ? location : "null"));
			return true;
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {
			LuaLoader.log("Chartboost: SHOULD DISPLAY INTERSTITIAL '" + (location != null ? location : "null"));
			return true;
		}

		@Override
		public void didCacheInterstitial(String location) {
			LuaLoader.log("Chartboost: DID CACHE INTERSTITIAL '" + (location != null ? location : "null"));
			// Interstitial events are not sent to Lua here; they are handed to
			// ChartboostCustomEventInter along with their location.
			ChartboostCustomEventInter.didCacheInterstitial(location);
		}

		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
			LuaLoader.log("Chartboost: DID FAIL TO LOAD INTERSTITIAL '" + (location != null ? location : "null") + " Error: " + error.name());
			ChartboostCustomEventInter.didFailToLoadInterstitial(location);
		}

		@Override
		public void didDismissInterstitial(String location) {
			LuaLoader.log("Chartboost: DID DISMISS INTERSTITIAL: " + (location != null ? location : "null"));
		}

		@Override
		public void didCloseInterstitial(String location) {
			LuaLoader.log("Chartboost: DID CLOSE INTERSTITIAL: " + (location != null ? location : "null"));
			ChartboostCustomEventInter.didCloseInterstitial(location);
		}

		@Override
		public void didClickInterstitial(String location) {
			LuaLoader.log("Chartboost: DID CLICK INTERSTITIAL: " + (location != null ? location : "null"));
			ChartboostCustomEventInter.didClickInterstitial(location);
		}

		@Override
		public void didDisplayInterstitial(String location) {
			LuaLoader.log("Chartboost: DID DISPLAY INTERSTITIAL: " + (location != null ? location : "null"));
			ChartboostCustomEventInter.didDisplayInterstitial(location);
		}

		@Override
		public boolean shouldRequestMoreApps(String location) {
			LuaLoader.log("Chartboost: SHOULD REQUEST MORE APPS: " + (location != null ? location : "null"));
			return true;
		}

		@Override
		public boolean shouldDisplayMoreApps(String location) {
			LuaLoader.log("Chartboost: SHOULD DISPLAY MORE APPS: " + (location != null ? location : "null"));
			return true;
		}

		@Override
		public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
			LuaLoader.log("Chartboost: DID FAIL TO LOAD MOREAPPS " + (location != null ? location : "null") + " Error: " + error.name());
			// A load failure is reported as "moreapps_show" with true as the second argument, so
			// Lua still hears back when nothing appears.
			LuaLoader.dispatch_ad_event("moreapps_show",true);
		}

		@Override
		public void didCacheMoreApps(String location) {
			LuaLoader.log("Chartboost: DID CACHE MORE APPS: " + (location != null ? location : "null"));
		}

		@Override
		public void didDismissMoreApps(String location) {
			LuaLoader.log("Chartboost: DID DISMISS MORE APPS " + (location != null ? location : "null"));
			LuaLoader.dispatch_ad_event("moreapps_hide", false);
			// Caches again right after dismissal so the next ad_moreapps_show has content ready.
			Chartboost.cacheMoreApps("Default");
		}

		@Override
		public void didCloseMoreApps(String location) {
			LuaLoader.log("Chartboost: DID CLOSE MORE APPS: " + (location != null ? location : "null"));
		}

		@Override
		public void didClickMoreApps(String location) {
			LuaLoader.log("Chartboost: DID CLICK MORE APPS: " + (location != null ? location : "null"));
		}

		@Override
		public void didDisplayMoreApps(String location) {
			LuaLoader.log("Chartboost: DID DISPLAY MORE APPS: " + (location != null ? location : "null"));
			LuaLoader.dispatch_ad_event("moreapps_show", false);
		}

		@Override
		public void didFailToRecordClick(String uri, CBError.CBClickError error)
		{
			LuaLoader.log("Chartboost: DID FAILED TO RECORD CLICK " + (uri != null ? uri : "null") + ", error: " + error.name());
		}

		// Called before a Rewarded Video will be displayed on the screen.
		@Override
		public boolean shouldDisplayRewardedVideo(String location)
		{
			LuaLoader.log(String.format("Chartboost: SHOULD DISPLAY REWARDED VIDEO: '%s'", (location != null ? location : "null")));
			return true;
		}

		// Called after a Rewarded Video has been loaded from the Chartboost API servers
		// and cached locally.
		@Override
		public void didCacheRewardedVideo(String location)
		{
			LuaLoader.log(String.format("Chartboost: DID CACHE REWARDED VIDEO: '%s'", (location != null ? location : "null")));
			// This is the only event that tells Lua a rewarded video can be shown.
			LuaLoader.dispatch_ad_event("rewardedvideo_loaded", false);
		}

		// Called after a Rewarded Video has attempted to load from the Chartboost API servers but failed.
		@Override
		public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error)
		{
			// Only logs, so nothing reaches Lua and nothing caches again until
			// ad_rewardedvideo_cache is called.
			LuaLoader.log(String.format("Chartboost: DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", (location != null ? location : "null"), error.name()));
		}

		// Called after a Rewarded Video has been dismissed.
		@Override
		public void didDismissRewardedVideo(String location)
		{
			LuaLoader.log(String.format("Chartboost: DID DISMISS REWARDED VIDEO '%s'", (location != null ? location : "null")));
		}


		// Called after a Rewarded Video has been closed; reports whether it was cancelled.
		@Override
		public void didCloseRewardedVideo(String location)
		{
			LuaLoader.log(String.format("Chartboost: DID CLOSE REWARDED VIDEO '%s'", (location != null ? location : "null")));

			if(LuaLoader._ins != null){
				// Defaults to cancelled, and only an earlier didCompleteRewardedVideo flips it.
				// Complete then close sends false; a close without completion sends true.
				boolean cancelled = true;
				if ( LuaLoader._ins.rewardedvideo_complete )
					cancelled = false;

				LuaLoader.dispatch_ad_event("rewardedvideo_hide", cancelled);
				// Reset after every close so the next video starts as not completed.
				LuaLoader._ins.rewardedvideo_complete = false;
			}
		}

		// Called after a Rewarded Video has been clicked.
		@Override
		public void didClickRewardedVideo(String location)
		{
			LuaLoader.log(String.format("Chartboost: DID CLICK REWARDED VIDEO '%s'", (location != null ? location : "null")));
		}

		// Called after a Rewarded Video has been viewed completely and user is eligible for reward.
		@Override
		public void didCompleteRewardedVideo(String location, int reward)
		{
			LuaLoader.log(String.format("Chartboost: DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", (location != null ? location : "null" ), reward));

			if(LuaLoader._ins != null)
			{
				// Only records completion; the hide event waits for didCloseRewardedVideo, and the
				// reward amount is logged but not passed on.
				LuaLoader._ins.rewardedvideo_complete = true;
			}
		}

		// Called after a Rewarded Video has been displayed on the screen.
		@Override
		public void didDisplayRewardedVideo(String location)
		{
			LuaLoader.log(String.format("Chartboost: DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));
			// Lua's show event fires once the video is on screen, not when the show is requested.
			LuaLoader.dispatch_ad_event("rewardedvideo_show", false);
		}

		// Called before a video is about to display on the screen
		@Override
		public void willDisplayVideo(String location)
		{
			LuaLoader.log(String.format("Chartboost: WILL DISPLAY VIDEO '%s", location));
		}

	}
}
