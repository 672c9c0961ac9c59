/*
 * Counts app launches in private shared preferences and asks the user to rate the app in the
 * market once enough launches are counted. Each call to app_launched counts as one launch. The
 * counter and a stop flag persist between runs.
 */
package by.symelix.lovefingertest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {
	/**
	 * Package-visible because MainTest loops up to it to know how many launches stay silent.
	 */
	static final int LAUNCHES_UNTIL_PROMPT = 3;
	private static final String PREFS = "apprater", LAUNCH_COUNT = "launch_count", DONT_SHOW_AGAIN = "dontshowagain";

	public static void app_launched(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
			return;
		}
		// The count is saved before the check, so with 3 the first two calls return silently and
		// every later call shows the dialog until the stop flag is set.
		long launchCount = prefs.getLong(LAUNCH_COUNT, 0) + 1;
		prefs.edit().putLong(LAUNCH_COUNT, launchCount).commit();
		if (launchCount < LAUNCHES_UNTIL_PROMPT) {
			return;
		}
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					context.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + context.getPackageName())));
				}
				// Later stores nothing, so the prompt comes back on the next launch.
				if (which != DialogInterface.BUTTON_NEUTRAL) {
					// Both Rate and No thanks set the flag, and once it is set the early return
					// above also stops the counting.
					prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
				}
			}
		};
		new AlertDialog.Builder(context).setMessage(R.string.App_rate_text)
				.setPositiveButton("Rate", listener)
				.setNeutralButton("Later", listener)
				.setNegativeButton("No thanks", listener)
				.show();
	}
}
