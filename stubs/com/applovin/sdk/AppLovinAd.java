// Stand-in for the AppLovin ad SDK's ad (see README).
package com.applovin.sdk;

public interface AppLovinAd
{
}
