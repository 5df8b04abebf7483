// Stand-in for the Chartboost ad SDK's errors (see README).
package com.chartboost.sdk.Model;

public final class CBError
{
	public enum CBImpressionError
	{
		NO_AD_FOUND
	}

	public enum CBClickError
	{
		URI_INVALID
	}
}
