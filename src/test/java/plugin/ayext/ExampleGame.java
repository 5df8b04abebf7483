package plugin.ayext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: a game that sets up the three networks, shows a rewarded video of each, opens the
 * more-apps page, is paused and resumed, and lets AdMob show a Chartboost interstitial.
 * Run it with mvn -q test -Dtest=ExampleGame.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame
{
	@Test
	public void play() throws Exception
	{
		Game game = new Game();
		game.call("init", "adcolony", "app|zone", game.listener);
		game.call("init", "applovin", "sdkkey", game.listener);
		game.call("init", "chartboost", "app|signature", game.listener);
		game.idle(1);
		for (String provider : new String[] { "adcolony", "applovin", "chartboost" })
		{
			System.out.println("-- " + provider + " loaded: " + game.call("ad_rewardedvideo_loaded", provider));
			game.call("ad_rewardedvideo_show", provider);
			game.idle(31);
		}

		System.out.println("-- more apps");
		game.call("ad_moreapps_show");
		game.idle(1);
		System.out.println("-- back used by an ad: " + game.call("onActivitybackButtonPressed"));
		game.idle(1);

		System.out.println("-- pause and resume");
		game.activity.pause().resume();

		System.out.println("-- AdMob interstitial");
		ChartboostCustomEventInter inter = new ChartboostCustomEventInter();
		game.events.clear();
		inter.requestInterstitialAd(game.activity.get(), game.admob, null);
		game.idle(1);
		inter.showInterstitial();
		game.idle(1);
		game.call("onActivitybackButtonPressed");
		game.idle(1);
		System.out.println("-- AdMob heard: " + game.events);
	}
}
