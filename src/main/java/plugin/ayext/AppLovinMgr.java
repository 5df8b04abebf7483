/*
 * Wraps the AppLovin SDK so that an incentivized interstitial serves as the Lua side's rewarded
 * video. The constructor stores itself in the static _ins. It then posts work to the UI thread
 * that initializes the SDK, creates the interstitial and starts a preload with this instance as
 * load listener, setting finited only after that. Load results drive a cycle: a received ad raises
 * "rewardedvideo_loaded", and a failure schedules another preload a minute later. Hiding a shown
 * ad preloads the next one and raises "rewardedvideo_hide".
 */
package plugin.ayext;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AppLovinMgr  implements AppLovinAdLoadListener,AppLovinAdRewardListener,AppLovinAdDisplayListener
{
	private static boolean finited = false;
	private static AppLovinMgr _ins = null;
	/**
	 * Created on the UI thread during setup and null before that; the finited checks keep callers
	 * away until it exists.
	 */
	AppLovinIncentivizedInterstitial _myIncent;
	private Handler fHandler;
	/**
	 * Used only for delayed preload retries after a load failure.
	 */
	private Timer timer = new Timer();
	static boolean is_inited()
	{
		return finited;
	}

	AppLovinMgr(String id)
	{
		// Only emptiness is checked; nothing below passes the id to the SDK.
		if(id == null || id.isEmpty())
		{
			LuaLoader.log("WARNING: AppLovin ads.init() should have a id param(appid|zoneid).");
			return;
		}
		fHandler = new Handler(Looper.getMainLooper());

		final CoronaActivity activity =CoronaEnvironment.getCoronaActivity();
		final Context context = CoronaEnvironment.getApplicationContext();

		// Assigned before the runnable is posted, because the runnable reaches the interstitial
		// and the listener through _ins.
		_ins = this;

		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
			public void run() {
				
				AppLovinSdk.initializeSdk(context);

				_ins._myIncent = AppLovinIncentivizedInterstitial.create(activity);

				_ins._myIncent.preload(_ins);
				
				finited=true;
			}
		});
	}


	public void ad_rewardedvideo_show()
	{
		if(!finited)
			return;

		LuaLoader.log("AppLovin: ad_rewardedvideo_show called");

		final CoronaActivity activity =CoronaEnvironment.getCoronaActivity();
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
			public void run() {
				LuaLoader.log("AppLovin ad_rewardedvideo_show   in run ");
				// _ins fills two listener slots so that reward and display callbacks land in this
				// class; the other slots stay null.
				_ins._myIncent.show(activity,_ins,null,_ins,null);
				LuaLoader.log("AppLovin ad_rewardedvideo_show   in after ");
			}
		});
	}

	public void ad_rewardedvideo_cache()
	{
		if(!finited)
			return;
		LuaLoader.log("AppLovin ad_rewardedvideo_cache called");
	}
	public boolean ad_rewardedvideo_loaded()
	{
		LuaLoader.log("AppLovin ad_rewardedvideo_loaded called");
		if(!finited)
			return false;
		// Readiness is asked of the SDK on each call rather than tracked from the load callbacks.
		boolean ret = _myIncent.isAdReadyToDisplay();
		LuaLoader.log("AppLovin ad_rewardedvideo_loaded  return "+ (ret?"true":"false"));
		return ret;
	}

	public static void resume()
	{
		// Neither resume nor pause forwards anything to the SDK; both only log.
		LuaLoader.log("AppLovin resume called");
	}

	public static void pause()
	{
		LuaLoader.log("AppLovin pause called");
	}

//AppLovinAdLoadListener start
	public void adReceived(AppLovinAd ad)
	{
		LuaLoader.log("AppLovin adReceived");

		LuaLoader.dispatch_ad_event("rewardedvideo_loaded", false);
	}

	public void failedToReceiveAd(int errorcode)
	{
		LuaLoader.log("AppLovin failedToReceiveAd "+errorcode);

		// retry the preload after one minute
		timer.cancel();
		// The cancel drops any retry still pending, so repeated failures keep at most one
		// scheduled preload. A fresh Timer is needed because a cancelled one accepts no more
		// tasks.
		timer = new Timer();
		TimerTask action = new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer's own background thread, not on the UI thread.
				_ins._myIncent.preload(_ins);
			}
		};
		timer.schedule(action, 60*1000);		
	}
	//AppLovinAdLoadListener end


	// AppLovinAdRewardListener start
	public void	userDeclinedToViewAd(AppLovinAd ad)
	{
		// None of the reward callbacks changes state or dispatches an event; they only log.
		LuaLoader.log("AppLovin userDeclinedToViewAd");
	}

	public void	userOverQuota(AppLovinAd ad, Map response )
	{
		LuaLoader.log("AppLovin userOverQuota");
	}

	public void userRewardRejected(AppLovinAd appLovinAd, Map map)
	{
		LuaLoader.log("AppLovin userRewardRejected");
	}

	public void	userRewardVerified(AppLovinAd ad, Map response)
	{
		LuaLoader.log("AppLovin userRewardVerified");
	}

	public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode)
	{
		LuaLoader.log("AppLovin validationRequestFailed");
	}

	// AppLovinAdRewardListener end

	//AppLovinAdDisplayListener start

	public void adDisplayed(AppLovinAd appLovinAd)
	{
		LuaLoader.log("AppLovin adDisplayed");

		LuaLoader.dispatch_ad_event("rewardedvideo_show", false);
	}
	public void adHidden(AppLovinAd appLovinAd)
	{
		LuaLoader.log("AppLovin adHidden");
		// Loading the next ad starts as soon as the current one closes, so a later
		// "rewardedvideo_loaded" can follow.
		_myIncent.preload(this);
		
		// The hide event always carries false here, whatever reward callback came before it.
		LuaLoader.dispatch_ad_event("rewardedvideo_hide", false);
		
	}

	//AppLovinAdDisplayListener end

}
