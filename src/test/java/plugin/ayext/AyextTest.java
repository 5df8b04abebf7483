/*
 * Drives the plug-in end to end through Game. Each test calls the Lua functions, then advances the
 * main looper with idle() so the stub SDKs' posted callbacks and 30-second videos run. It then
 * compares the "type isError" strings the listener recorded. setUp resets the statics of the
 * bridge classes and LuaLoader, then builds a new Game, so no bridge, listener or cached ad
 * carries over between tests.
 */
package plugin.ayext;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.naef.jnlua.JavaFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The jobs, run through LuaLoader and the Lua functions as Corona joins them. */
@RunWith(RobolectricTestRunner.class)
public class AyextTest
{
	private Game game;

	/** The bridges keep their state in statics, which outlive a test: each test starts afresh. */
	@Before
	public void setUp() throws Exception
	{
		// Only boolean and reference statics can be cleared this way: set(null, null) on a static
		// of another primitive type throws IllegalArgumentException.
		for (Class<?> c : new Class<?>[] { AdColonyMgr.class, AppLovinMgr.class, ChartboostAd.class, ChartboostCustomEventInter.class, LuaLoader.class })
			for (Field f : c.getDeclaredFields())
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()))
				{
					f.setAccessible(true);
					f.set(null, f.getType() == boolean.class ? false : null);
				}
		// A new Game creates a new activity, whose stub environment drops the listeners of the
		// previous runtime before the loader registers.
		game = new Game();
	}

	/** Sets up the provider with the game's listener and forgets the events of the setup. */
	private void init(String provider, String id)
	{
		game.call("init", provider, id, game.listener);
		// One second lets the setup's callbacks run, such as the "rewardedvideo_loaded false" a
		// ready video sends, before they are cleared.
		game.idle(1);
		game.events.clear();
	}

	@Test
	public void initSetsUpANetworkOnlyWithAWellFormedId()
	{
		// Each row is a provider, an id its bridge rejects and an id it accepts.
		String[][] ids = { { "adcolony", "app|zone|x", "app|zone" }, { "chartboost", "app|", "app|signature" }, { "applovin", "", "key" } };
		for (String[] provider : ids)
		{
			init(provider[0], provider[1]);
			game.call("ad_rewardedvideo_show", provider[0]);
			// 31 seconds is past the 30-second video of the stubs, so a video started by mistake
			// would already have sent its hide.
			game.idle(31);
			assertFalse(provider[0], game.call("ad_rewardedvideo_loaded", provider[0]));
			assertEquals(new ArrayList<String>(), game.events);
			// No listener is passed here, so the one from the first init still receives the event
			// of the accepted id.
			game.call("init", provider[0], provider[2]);
			game.idle(1);
			assertTrue(provider[0], game.call("ad_rewardedvideo_loaded", provider[0]));
			assertEquals(asList("rewardedvideo_loaded false"), game.events);
			game.events.clear();
		}
	}

	@Test
	public void adColonyVideoPlaysToTheEnd()
	{
		init("adcolony", "app|zone");
		game.call("ad_rewardedvideo_show", "adcolony");
		game.idle(1);
		// The zone has no ad while this one plays; only a true availability is kept.
		assertTrue(game.call("ad_rewardedvideo_loaded", "adcolony"));
		// The stub video ends after 30 s; its hide is false for a finished video and is followed
		// by the zone's next video.
		game.idle(30);
		assertEquals(asList("rewardedvideo_show false", "rewardedvideo_hide false", "rewardedvideo_loaded false"), game.events);
	}

	@Test
	public void backCancelsAPlayingAdColonyVideoAndIsThenNotUsed()
	{
		init("adcolony", "app|zone");
		init("chartboost", "app|signature");
		game.call("ad_rewardedvideo_show", "adcolony");
		game.idle(1);
		// AdColony takes the press and cancels the video, so its hide carries true; the second
		// press finds nothing on screen in either network.
		assertTrue(game.call("onActivitybackButtonPressed"));
		game.idle(1);
		assertEquals(asList("rewardedvideo_show false", "rewardedvideo_hide true", "rewardedvideo_loaded false"), game.events);
		assertFalse(game.call("onActivitybackButtonPressed"));
	}

	@Test
	public void appLovinVideoPlaysAndPreloadsTheNext()
	{
		init("applovin", "key");
		game.call("ad_rewardedvideo_show", "applovin");
		game.idle(1);
		// The stub's show uses up its one preloaded ad, so nothing is ready until the bridge
		// preloads again after the hide.
		assertFalse(game.call("ad_rewardedvideo_loaded", "applovin"));
		game.idle(30);
		assertEquals(asList("rewardedvideo_show false", "rewardedvideo_hide false", "rewardedvideo_loaded false"), game.events);
		assertTrue(game.call("ad_rewardedvideo_loaded", "applovin"));
	}

	@Test
	public void chartboostVideoHideTellsWhetherItWasCompleted()
	{
		init("chartboost", "app|signature");
		game.call("ad_rewardedvideo_show", "chartboost");
		game.idle(31);
		// The completed video emptied the cache, and nothing is ready again until cache is called.
		assertFalse(game.call("ad_rewardedvideo_loaded", "chartboost"));
		game.call("ad_rewardedvideo_cache", "chartboost");
		game.idle(1);
		game.call("ad_rewardedvideo_show", "chartboost");
		game.idle(1);
		// Back ends the second video unfinished, so its hide is true, unlike the first.
		assertTrue(game.call("onActivitybackButtonPressed"));
		game.idle(1);
		assertEquals(asList("rewardedvideo_show false", "rewardedvideo_hide false", "rewardedvideo_loaded false",
			"rewardedvideo_show false", "rewardedvideo_hide true"), game.events);
	}

	@Test
	public void moreAppsShowsHidesAndCachesAgain()
	{
		init("chartboost", "app|signature");
		game.call("ad_moreapps_show");
		game.idle(1);
		// The page on screen used the cache: a second show has nothing to show.
		game.call("ad_moreapps_show");
		game.idle(1);
		assertTrue(game.call("onActivitybackButtonPressed"));
		game.idle(1);
		game.call("ad_moreapps_show");
		game.idle(1);
		// The second show finds the cache empty and reports "moreapps_show true"; after the hide
		// the page is cached again, so the third show works.
		assertEquals(asList("moreapps_show false", "moreapps_show true", "moreapps_hide false", "moreapps_show false"), game.events);
	}

	@Test
	public void pauseAndResumeReachTheBridges()
	{
		init("adcolony", "app|zone");
		init("chartboost", "app|signature");
		// The stub activity's onPause and onResume reach LuaLoader's onSuspended and onResumed;
		// the "onPause" and "onResume" lines come from the Chartboost stub.
		game.activity.pause().resume();
		List<String> logs = ShadowLog.getLogs().stream().map(item -> item.msg).collect(Collectors.toList());
		assertTrue(logs.containsAll(asList("AdColony pause called", "AppLovin pause called", "onPause",
			"AdColony resume called  adcolony resume", "AppLovin resume called", "onResume")));
	}

	@Test
	public void interstitialThroughTheAdMobCustomEvent()
	{
		init("chartboost", "app|signature");
		ChartboostCustomEventInter inter = new ChartboostCustomEventInter();
		// Before any request there is no listener to tell of the failed show.
		inter.showInterstitial();
		game.idle(1);
		inter.requestInterstitialAd(game.activity.get(), game.admob, null);
		game.idle(1);
		inter.showInterstitial();
		game.idle(1);
		assertTrue(game.call("onActivitybackButtonPressed"));
		game.idle(1);
		inter.showInterstitial();
		game.idle(1);
		// The first show used up the cached interstitial, so the last show gets no fill (3) from
		// the stub.
		assertEquals(asList("admob onAdLoaded", "admob onAdOpened", "admob onAdClosed", "admob onAdFailedToLoad 3"), game.events);
	}

	@Test
	public void initWithoutAListenerKeepsTheLastOne()
	{
		game.call("init", "adcolony", "app|zone", game.listener);
		game.call("init", "chartboost", "app|signature");
		game.idle(1);
		assertEquals(asList("rewardedvideo_loaded false", "rewardedvideo_loaded false"), game.events);
		// A listener that records nothing replaces the first, so AppLovin's loaded event adds no
		// entry and the count stays at 2.
		game.call("init", "applovin", "key", (JavaFunction) L -> 0);
		game.idle(1);
		assertEquals(2, game.events.size());
	}

	@Test
	public void chartboostVideoEndingAfterTheRuntimeExitsSendsNothing()
	{
		init("chartboost", "app|signature");
		game.call("ad_rewardedvideo_show", "chartboost");
		game.idle(1);
		// Destroying the activity calls onExiting, which clears _ins; the video's end 30 s later
		// then dispatches nothing.
		game.activity.pause().stop().destroy();
		game.idle(31);
		assertEquals(asList("rewardedvideo_show false"), game.events);
	}
}
