/*
 * Wraps the AdColony SDK to offer one rewarded-video zone to the Lua side through LuaLoader. The
 * constructor parses "appid|zoneid" and posts SDK setup to the UI thread, where the static finited
 * flag is finally set. Until then, the guarded public methods do nothing or return false. Listener
 * callbacks update static state: availability sets _loaded, showing sets _showing, and
 * attempt-finished or resume clears it. Reward results become "rewardedvideo_hide" events.
 */
package plugin.ayext;

import android.os.Handler;
import android.os.Looper;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

public class AdColonyMgr implements AdColonyAdListener,AdColonyV4VCListener,AdColonyAdAvailabilityListener
{
	/**
	 * Set only inside the posted UI-thread runnable, so it stays false between construction and
	 * that runnable running, and stays false for good if the id was malformed.
	 */
	private static boolean finited = false;

	private static String _appid = "";
	private static String _zoneid = "";
	private static boolean _loaded = false;
	private static boolean _showing = false;
	private static AdColonyMgr _ins = null;
	private Handler fHandler;
	static boolean is_inited()
	{
		return finited;
	}

	AdColonyMgr(final String id)
	{
		// The pipe is escaped because split takes a regular expression. "a|b" gives two parts,
		// while "a", "a|b|c" and "a|" all fail the length check ("a|" because split drops trailing
		// empty strings).
		String[] args = id.split("\\|");

		if(args == null || args.length != 2)
		{
			LuaLoader.log("WARNING: AdColony ads.init() should have a id param(appid|zoneid).");
			return;
		}

		_appid = args[0];
		_zoneid = args[1];

		fHandler = new Handler(Looper.getMainLooper());

		final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
			public void run() {
				LuaLoader.log("AdColonyMgr run begin"+_appid+" "+_zoneid);

				AdColony.configure( activity, "version:1.0,store:google", _appid, _zoneid);

				// Registers this instance for reward and availability callbacks; the show call
				// later also attaches it as the ad listener for start and finish.
				AdColony.addV4VCListener( AdColonyMgr.this );
				AdColony.addAdAvailabilityListener( AdColonyMgr.this );  
				
				finited=true;
			}
		});


		// Assigned at once, while the SDK setup may still be waiting on the UI thread.
		_ins = this;
	}


	public void ad_rewardedvideo_show()
	{
		if (!finited)
			return;
		LuaLoader.log("AdColony ad_rewardedvideo_show called");
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
			public void run() {
				LuaLoader.log("AdColony ad_rewardedvideo_show   in run ");

				new AdColonyV4VCAd( _zoneid ).withListener( AdColonyMgr.this ).show();
				// Marked as showing so that a back press during playback cancels the video;
				// onAdColonyAdAttemptFinished or resume clears it again.
				_showing = true;
				LuaLoader.log("AdColony ad_rewardedvideo_show   in after ");			
			}
		});

	}

	public void ad_rewardedvideo_cache()
	{
		if (!finited)
			return;
		LuaLoader.log("AdColony ad_rewardedvideo_cache called");
	}
	public boolean ad_rewardedvideo_loaded()
	{
		LuaLoader.log("AdColony ad_rewardedvideo_loaded called");
		if (!finited)
			return false;
		// Only the availability callback assigns this, and only with true, so it reports whether
		// any ad became available since setup.
		return _loaded;
	}

	public static void resume()
	{
		LuaLoader.log("AdColony resume called");
		if (!finited)
			return;
		final CoronaActivity activity =CoronaEnvironment.getCoronaActivity();
		if(activity != null)
		{
			LuaLoader.log("AdColony resume called  adcolony resume");
			CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
				public void run() {						
					AdColony.resume( activity );
				}
			});	
			// Cleared on the calling thread straight away, before the posted AdColony.resume has
			// run.
			_showing = false;
		}else{
			LuaLoader.log("AdColony resume called  activity null");
			
		}
	}

	public static void pause()
	{
		LuaLoader.log("AdColony pause called");
		if (!finited)
			return;
		final CoronaActivity activity =CoronaEnvironment.getCoronaActivity();
		if(activity != null)
		{
			AdColony.pause();
		}
	}

	public static boolean onActivitybackButtonPressed()
	{
		LuaLoader.log("AdColony onActivitybackButtonPressed called");

		if (!finited)
			return false;
		LuaLoader.log("AdColony onActivitybackButtonPressed called1");
		// Returning true tells the caller the back press was used up by cancelling the video;
		// false lets normal back handling go on.
		if(_showing)
		{
			LuaLoader.log("AdColony onActivitybackButtonPressed called2");
			AdColony.cancelVideo();
			return true;
		}
		return false;
	}

	@Override
	public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
		// A successful reward sends the hide event with false as the second argument, an
		// unsuccessful one with true.
		if( reward.success() )
		{
			LuaLoader.dispatch_ad_event("rewardedvideo_hide", false);
		}else
		{
			LuaLoader.dispatch_ad_event("rewardedvideo_hide", true);
		}
	}

	@Override
	public void onAdColonyAdStarted(AdColonyAd ad) {
		LuaLoader.dispatch_ad_event("rewardedvideo_show", false);
		LuaLoader.log("AdColony onAdColonyAdStarted");
	}

	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
		LuaLoader.log("AdColony onAdColonyAdAttemptFinished");
		_showing = false;
	}

	@Override
	public void onAdColonyAdAvailabilityChange(boolean available, String zone_id) {
		if( available )
		{
			_loaded = available;
			LuaLoader.dispatch_ad_event("rewardedvideo_loaded", false);
		}
		
	}

}
