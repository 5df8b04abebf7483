// Stand-in for the AppLovin ad SDK's reward listener (see README).
package com.applovin.sdk;

import java.util.Map;

public interface AppLovinAdRewardListener
{
	void userRewardVerified(AppLovinAd ad, Map response);
}
