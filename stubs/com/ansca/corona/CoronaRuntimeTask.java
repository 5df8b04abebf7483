// Stand-in for the Corona engine's runtime task (see README).
package com.ansca.corona;

public interface CoronaRuntimeTask
{
	void executeUsing(CoronaRuntime runtime);
}
