/*
 * Robolectric test that takes About through its full lifecycle, checks the version label, clicks
 * Ok and then expects the activity to be finishing.
 */
package by.symelix.lovefingertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void showsVersionAndOkCloses() {
		About about = Robolectric.setupActivity(About.class);
		// Expects the versionName that the test build declares for the app.
		assertEquals("1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
		about.findViewById(R.id.Ok).performClick();
		assertTrue(about.isFinishing());
	}
}
