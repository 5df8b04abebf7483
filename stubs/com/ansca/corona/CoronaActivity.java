// Stand-in for the Corona engine's activity (see README): it makes the runtime and tells the
// runtime listeners of pause, resume and exit.
package com.ansca.corona;

import android.app.Activity;
import android.os.Bundle;

public class CoronaActivity extends Activity
{
	private CoronaRuntime fRuntime;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		fRuntime = new CoronaRuntime();
		CoronaEnvironment.setCoronaActivity(this);
	}

	public CoronaRuntime getRuntime()
	{
		return fRuntime;
	}

	public CoronaRuntimeTaskDispatcher getRuntimeTaskDispatcher()
	{
		return new CoronaRuntimeTaskDispatcher(this, fRuntime);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		for (CoronaRuntimeListener listener : CoronaEnvironment.listeners())
			listener.onSuspended(fRuntime);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		for (CoronaRuntimeListener listener : CoronaEnvironment.listeners())
			listener.onResumed(fRuntime);
	}

	@Override
	protected void onDestroy()
	{
		for (CoronaRuntimeListener listener : CoronaEnvironment.listeners())
			listener.onExiting(fRuntime);
		super.onDestroy();
	}
}
