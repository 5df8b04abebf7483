// Stand-in for the AdColony ad SDK's ad (see README).
package com.jirbo.adcolony;

public abstract class AdColonyAd
{
	public abstract void show();
}
