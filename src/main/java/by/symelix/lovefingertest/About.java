/*
 * Shows the about screen: onCreate fills the version label from the package manager's record of
 * this app's own package, and the Ok button finishes the activity to return to whatever started
 * it.
 */
package by.symelix.lovefingertest;

import android.app.Activity;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		TextView tvVersion = findViewById(R.id.tvVersion);
		try {
			// Flag 0 asks for no extra package data, since only versionName is needed.
			tvVersion.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (NameNotFoundException e) {
			// The app's own package is always installed.
		}

		findViewById(R.id.Ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
