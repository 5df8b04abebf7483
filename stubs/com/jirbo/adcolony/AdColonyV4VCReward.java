// Stand-in for the AdColony ad SDK's reward (see README).
package com.jirbo.adcolony;

public class AdColonyV4VCReward
{
	private final boolean fSuccess;

	AdColonyV4VCReward(boolean success)
	{
		fSuccess = success;
	}

	public boolean success()
	{
		return fSuccess;
	}
}
