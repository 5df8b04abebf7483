// Stand-in for the Corona engine's task dispatcher (see README): it runs each task on the UI
// thread.
package com.ansca.corona;

import android.app.Activity;

public class CoronaRuntimeTaskDispatcher
{
	private final Activity fActivity;
	private final CoronaRuntime fRuntime;

	CoronaRuntimeTaskDispatcher(Activity activity, CoronaRuntime runtime)
	{
		fActivity = activity;
		fRuntime = runtime;
	}

	public void send(final CoronaRuntimeTask task)
	{
		fActivity.runOnUiThread(() -> task.executeUsing(fRuntime));
	}
}
