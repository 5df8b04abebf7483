package plugin.ayext;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.ansca.corona.CoronaActivity;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays Corona's part for the example and the tests: it starts the activity, loads the plug-in as
 * require "plugin.ayext" does, calls its Lua functions and records the events its listener gets.
 */
class Game
{
	final ActivityController<CoronaActivity> activity = Robolectric.buildActivity(CoronaActivity.class).setup();
	final LuaState L = activity.get().getRuntime().getLuaState();
	final List<String> events = new ArrayList<>();
	final JavaFunction listener = (LuaState L) -> {
		L.getField(1, "type");
		L.getField(1, "isError");
		String event = L.toString(-2) + " " + L.toBoolean(-1);
		L.pop(2);
		System.out.println("ayext event: " + event);
		events.add(event);
		return 0;
	};
	/** AdMob's listener for ChartboostCustomEventInter: it records the calls among the events. */
	final CustomEventInterstitialListener admob = new CustomEventInterstitialListener() {
		public void onAdLoaded() { events.add("admob onAdLoaded"); }
		public void onAdFailedToLoad(int errorCode) { events.add("admob onAdFailedToLoad " + errorCode); }
		public void onAdOpened() { events.add("admob onAdOpened"); }
		public void onAdClicked() { events.add("admob onAdClicked"); }
		public void onAdClosed() { events.add("admob onAdClosed"); }
	};

	Game() throws Exception
	{
		JavaFunction loader = (JavaFunction) Class.forName("plugin.ayext.LuaLoader").getConstructor().newInstance();
		L.pushString("plugin.ayext");
		loader.invoke(L);
	}

	/** Calls ayext.function(args...) and gives back its first result as a boolean. */
	boolean call(String function, Object... args)
	{
		L.getField(2, function);
		for (Object arg : args)
			L.pushJavaObject(arg);
		L.call(args.length, 1);
		boolean result = L.toBoolean(-1);
		L.pop(1);
		return result;
	}

	void idle(int seconds)
	{
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
