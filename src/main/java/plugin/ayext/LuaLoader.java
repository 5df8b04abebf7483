/*
 * Connects Lua to three ad network bridges. Corona constructs the loader, which registers itself
 * for runtime events and records itself in _ins. invoke() then builds one Lua table of named
 * functions, each a Function that switches on its name to init, the rewarded-video calls, the
 * more-apps call or the back-button check. init creates a provider's bridge and keeps a registry
 * reference to the Lua listener; bridges call dispatch_ad_event, which sends a task through the
 * activity's runtime task dispatcher to call that listener. Suspend and resume go to the static
 * pause and resume of all three bridge classes, and exit drops the listener and _ins.
 */
package plugin.ayext;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * The plug-in's start. Corona creates it on require "plugin.ayext" and calls invoke(), which
 * registers the Lua functions. It hands the bridges' ad events to the game's listener, and the
 * app's suspend and resume to the bridges.
 */
public class LuaLoader implements JavaFunction, CoronaRuntimeListener
{
	/**
	 * Set by the constructor and cleared by onExiting; dispatch_ad_event sends nothing while it is
	 * null, so events arriving after exit are dropped.
	 */
	static LuaLoader _ins = null;
	/**
	 * Each bridge stays null until init names its provider; rewardedvideo and ad_moreapps_show
	 * skip calls for a provider whose bridge is null.
	 */
	private static AdColonyMgr _adcolony = null;
	private static AppLovinMgr _applovin = null;
	private static ChartboostAd _chartboost = null;
	/**
	 * Registry reference to the Lua listener given to init; it is REFNIL until then, and
	 * dispatch_ad_event sends nothing while it holds REFNIL.
	 */
	private int fListener = CoronaLua.REFNIL;
	boolean rewardedvideo_complete = false;

	public LuaLoader()
	{
		_ins = this;
		// Without this registration onSuspended, onResumed and onExiting are never called.
		CoronaEnvironment.addRuntimeListener(this);
	}

	@Override
	public int invoke(LuaState L)
	{
		String[] names = { "init", "ad_rewardedvideo_cache", "ad_rewardedvideo_show",
			"ad_rewardedvideo_loaded", "ad_moreapps_show", "onActivitybackButtonPressed" };
		NamedJavaFunction[] functions = new NamedJavaFunction[names.length];
		for (int i = 0; i < names.length; i++)
			functions[i] = new Function(names[i]);
		// Argument 1 is the module name passed by require; register leaves the new table on the
		// stack, and returning 1 makes that table the result of require.
		L.register(L.toString(1), functions);
		return 1;
	}

	private class Function implements NamedJavaFunction
	{
		private final String fName;

		Function(String name)
		{
			fName = name;
		}

		@Override
		public String getName()
		{
			return fName;
		}

		@Override
		public int invoke(LuaState L)
		{
			// The default arm takes the three ad_rewardedvideo_ names, which share the provider
			// argument.
			switch (fName)
			{
				case "init":
					return init(L);
				case "ad_moreapps_show":
					if (_chartboost != null)
						_chartboost.ad_moreapps_show();
					return 0;
				case "onActivitybackButtonPressed":
					// The || stops at the first bridge that uses the press, so while an AdColony
					// video plays Chartboost is not asked; true tells the game an ad took the back
					// press.
					L.pushBoolean(AdColonyMgr.onActivitybackButtonPressed() || ChartboostAd.onActivitybackButtonPressed());
					return 1;
				default:
					return rewardedvideo(L, fName);
			}
		}
	}

	private int init(LuaState L)
	{
		// Arguments are provider, id and an optional listener, e.g. init("chartboost",
		// "app|signature", fn).
		String provider = L.toString(1);
		String id = L.toString(2);
		if ("adcolony".equals(provider))
		{
			// A bridge is made only while its class reports not inited, so repeating init for a
			// provider already set up keeps the existing bridge and its id.
			if (!AdColonyMgr.is_inited())
				_adcolony = new AdColonyMgr(id);
		}
		else if ("applovin".equals(provider))
		{
			if (!AppLovinMgr.is_inited())
				_applovin = new AppLovinMgr(id);
		}
		else if ("chartboost".equals(provider))
		{
			if (!ChartboostAd.is_inited())
				_chartboost = new ChartboostAd(id);
		}
		else
		{
			// An unknown provider still goes on to the listener step below.
			log("WARNING: ayext.init() unknown provider " + provider);
		}

		// Without a listener in argument 3 the earlier one stays; otherwise the old reference is
		// freed before the new one is taken.
		if (CoronaLua.isListener(L, 3, "ayext"))
		{
			CoronaLua.deleteRef(L, fListener);
			fListener = CoronaLua.newRef(L, 3);
		}
		return 0;
	}

	/** ad_rewardedvideo_cache, _show or _loaded on the bridge of the provider given first. */
	private static int rewardedvideo(LuaState L, String function)
	{
		// A provider that is unknown or not yet set up leaves loaded false: _loaded then returns
		// false and the other two return nothing.
		String provider = L.toString(1);
		boolean loaded = false;
		if ("adcolony".equals(provider) && _adcolony != null)
		{
			if (function.equals("ad_rewardedvideo_cache"))
				_adcolony.ad_rewardedvideo_cache();
			else if (function.equals("ad_rewardedvideo_show"))
				_adcolony.ad_rewardedvideo_show();
			else
				loaded = _adcolony.ad_rewardedvideo_loaded();
		}
		else if ("applovin".equals(provider) && _applovin != null)
		{
			if (function.equals("ad_rewardedvideo_cache"))
				_applovin.ad_rewardedvideo_cache();
			else if (function.equals("ad_rewardedvideo_show"))
				_applovin.ad_rewardedvideo_show();
			else
				loaded = _applovin.ad_rewardedvideo_loaded();
		}
		else if ("chartboost".equals(provider) && _chartboost != null)
		{
			if (function.equals("ad_rewardedvideo_cache"))
				_chartboost.ad_rewardedvideo_cache();
			else if (function.equals("ad_rewardedvideo_show"))
				_chartboost.ad_rewardedvideo_show();
			else
				loaded = _chartboost.ad_rewardedvideo_loaded();
		}
		// Only ad_rewardedvideo_loaded gives the game a result.
		if (!function.equals("ad_rewardedvideo_loaded"))
			return 0;
		L.pushBoolean(loaded);
		return 1;
	}

	static void log(String message)
	{
		Log.i("Corona", message);
	}

	/** Sends the event { name = "ayext", type = type, isError = isError } to the game's listener. */
	static void dispatch_ad_event(final String type, final boolean isError)
	{
		log("ayext event " + type + " isError " + isError);
		// Read once into a local so the task uses the instance seen here even if _ins changes
		// before the task runs.
		final LuaLoader ins = _ins;
		if (ins == null || ins.fListener == CoronaLua.REFNIL)
			return;

		// The task runs later on the runtime's thread (the UI thread in the tests), so the Lua
		// state is touched only there.
		CoronaEnvironment.getCoronaActivity().getRuntimeTaskDispatcher().send(new CoronaRuntimeTask() {
			public void executeUsing(CoronaRuntime runtime)
			{
				LuaState L = runtime.getLuaState();
				// newEvent leaves a table with name "ayext" on top; each setField(-2) stores the
				// value just pushed into that table.
				CoronaLua.newEvent(L, "ayext");
				L.pushString(type);
				L.setField(-2, "type");
				L.pushBoolean(isError);
				L.setField(-2, "isError");
				// An error in the listener is logged rather than thrown into the dispatcher.
				try
				{
					CoronaLua.dispatchEvent(L, ins.fListener, 0);
				}
				catch (Exception e)
				{
					log("ayext event " + type + " failed: " + e);
				}
			}
		});
	}

	@Override
	public void onSuspended(CoronaRuntime runtime)
	{
		// All three are called whether or not init set their provider up, so these statics must
		// cope with a bridge that was never made.
		AdColonyMgr.pause();
		AppLovinMgr.pause();
		ChartboostAd.pause();
	}

	@Override
	public void onResumed(CoronaRuntime runtime)
	{
		AdColonyMgr.resume();
		AppLovinMgr.resume();
		ChartboostAd.resume();
	}

	@Override
	public void onExiting(CoronaRuntime runtime)
	{
		// Frees the listener and clears _ins so callbacks that end after exit, such as a video
		// still playing, send nothing.
		CoronaLua.deleteRef(runtime.getLuaState(), fListener);
		fListener = CoronaLua.REFNIL;
		_ins = null;
	}
}
