// Stand-in for the Corona engine's runtime listener (see README).
package com.ansca.corona;

public interface CoronaRuntimeListener
{
	void onSuspended(CoronaRuntime runtime);

	void onResumed(CoronaRuntime runtime);

	void onExiting(CoronaRuntime runtime);
}
