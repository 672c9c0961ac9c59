/*
 * Drives Main under Robolectric with simulated touches and clicks, then inspects the heart images,
 * pad animations, toasts, logs and started intents. Helpers build a press of a chosen length,
 * count the hearts that show the lit drawable, and check whether a pad's background animation
 * runs. The rate-prompt tests need preferences to persist across activities within one test.
 * Robolectric resets them between tests, so each test starts with a launch count of zero.
 */
package by.symelix.lovefingertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * Both events share down time t, so they form one gesture. SystemClock.sleep moves the clock
	 * on by millis, so the up event's time is at least t plus millis.
	 */
	private static void hold(ImageView pad, long millis) {
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		SystemClock.sleep(millis);
		pad.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static ImageView view(Main main, int id) {
		return main.findViewById(id);
	}

	/** How many hearts are lit, checking that they are ivHeart1 up with no gap. */
	private static int litHearts(Main main) {
		int lit = 0;
		for (int i = 1; i <= 16; i++) {
			// Hearts are looked up by name, ivHeart1 to ivHeart16. A lit heart after an unlit one
			// fails the order check: with hearts 1 and 3 lit, heart 3 expects lit to be 1 but
			// finds 1 only after heart 2 was skipped, so it expects 2 and fails.
			int id = main.getResources().getIdentifier("ivHeart" + i, "id", main.getPackageName());
			int res = shadowOf(view(main, id).getDrawable()).getCreatedFromResId();
			if (res == R.drawable.rateon) {
				assertEquals("hearts light from ivHeart1 up", i - 1, lit);
				lit++;
			} else {
				assertEquals(R.drawable.rateoff, res);
			}
		}
		return lit;
	}

	private static boolean scanning(Main main, int pad) {
		// The cast fails if the pad's background is any drawable other than an AnimationDrawable.
		return ((AnimationDrawable) view(main, pad).getBackground()).isRunning();
	}

	@Test
	public void roundLightsNineToSixteenHearts() {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		// The stub tracker logs each call, so entry 0 comes from setup and entry 1 from
		// controller.stop().
		assertTrue(ShadowLog.getLogsForTag("EasyTracker").get(0).msg.startsWith("activityStart"));
		hold(view(main, R.id.ivLeft), 500);
		assertNull("pads do nothing before Again", ShadowToast.getTextOfLatestToast());

		view(main, R.id.ivAgain).performClick();
		assertTrue(scanning(main, R.id.ivLeft) && scanning(main, R.id.ivRight));
		hold(view(main, R.id.ivLeft), 300);
		assertEquals("Please Hold your finger...", ShadowToast.getTextOfLatestToast());
		assertFalse(scanning(main, R.id.ivLeft));
		assertEquals(0, litHearts(main));
		hold(view(main, R.id.ivRight), 400);
		assertFalse(scanning(main, R.id.ivRight));
		int lit = litHearts(main);
		assertTrue("lit " + lit, lit >= 9 && lit <= 16);

		controller.stop();
		assertTrue(ShadowLog.getLogsForTag("EasyTracker").get(1).msg.startsWith("activityStop"));
	}

	@Test
	public void holdShorterThan300msIsIgnored() {
		Main main = Robolectric.setupActivity(Main.class);
		view(main, R.id.ivAgain).performClick();
		// 299 ms is one below the 300 ms hold that works in the other tests, so neither pad stops
		// scanning and no heart lights.
		hold(view(main, R.id.ivLeft), 299);
		hold(view(main, R.id.ivRight), 299);
		assertTrue(scanning(main, R.id.ivLeft) && scanning(main, R.id.ivRight));
		assertEquals(0, litHearts(main));
	}

	@Test
	public void cheatLightsAllAndAgainResets() {
		Main main = Robolectric.setupActivity(Main.class);
		view(main, R.id.ivAgain).performClick();
		// After the cheat click, a plain 300 ms round lights all 16 hearts. Again then clears them
		// and restarts both animations.
		view(main, R.id.ivCheat).performClick();
		hold(view(main, R.id.ivLeft), 300);
		hold(view(main, R.id.ivRight), 300);
		assertEquals(16, litHearts(main));

		view(main, R.id.ivAgain).performClick();
		assertEquals(0, litHearts(main));
		assertTrue(scanning(main, R.id.ivLeft) && scanning(main, R.id.ivRight));
	}

	@Test
	public void menuItemsStartTheirIntents() {
		Main main = Robolectric.setupActivity(Main.class);
		shadowOf(main).clickMenuItem(R.id.Rate);
		Intent rate = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The id in the link is the application id this test build runs under.
		assertEquals("market://details?id=by.symelix.lovefingertest", rate.getDataString());
		shadowOf(main).clickMenuItem(R.id.More_App);
		assertEquals("market://search?q=pub:\"Mobile KISS\"", shadowOf(main).getNextStartedActivity().getDataString());
		shadowOf(main).clickMenuItem(R.id.About);
		assertEquals(About.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Each setupActivity counts as one launch for the rater. Resetting after reading makes the
	 * next launch return null unless it shows a new dialog.
	 */
	private static AlertDialog launch() {
		Robolectric.setupActivity(Main.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog.reset();
		return dialog;
	}

	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// AlertDialog posts the button's listener call as a message, so the main looper is idled
		// before results are checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ratePromptFromSetLaunchOnUntilRatedOrDeclined() {
		// With the limit at 3, launches 1 and 2 stay silent and launch 3 shows the prompt. Later
		// keeps the prompt for launch 4, and Rate there opens the market and stops the prompt for
		// good.
		for (int i = 1; i < AppRater.LAUNCHES_UNTIL_PROMPT; i++) {
			assertNull("no prompt on launch " + i, launch());
		}
		AlertDialog dialog = launch();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.App_rate_text),
				shadowOf(dialog).getMessage().toString());
		press(dialog, DialogInterface.BUTTON_NEUTRAL);
		assertFalse(dialog.isShowing());

		dialog = launch();
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=by.symelix.lovefingertest", rate.getDataString());
		assertNull("no prompt after Rate", launch());
	}

	@Test
	public void noThanksStopsThePrompt() {
		for (int i = 1; i < AppRater.LAUNCHES_UNTIL_PROMPT; i++) {
			launch();
		}
		// The third launch shows the prompt, and No thanks sets the stop flag, so the fourth
		// launch shows none.
		press(launch(), DialogInterface.BUTTON_NEGATIVE);
		assertNull(launch());
	}
}
