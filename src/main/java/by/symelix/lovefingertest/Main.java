/*
 * Runs a two-finger scan game in a portrait, title-less screen. The Again button arms a round,
 * clears lit hearts and restarts both scan animations. Touches on the left and right pads count
 * only while a round is armed and only if held at least 300 ms; each accepted hold stops that
 * side's animation. Once both sides are accepted, the round is disarmed and either all sixteen
 * hearts or a random 9 to 16 are lit. The cheat button forces all sixteen but must be pressed
 * after Again, because Again clears it. Menu items open store pages or the About screen, and
 * analytics tracking follows the activity's start and stop.
 */
package by.symelix.lovefingertest;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.Random;

public class Main extends Activity implements OnTouchListener {
	ImageView ivLeft, ivRight, ivAgain, ivCheat;
	boolean LeftFinger = false, RightFinger = false;
	AnimationDrawable ScanAnimleft, ScanAnimright;
	/**
	 * DownTime is shared by both pads, so a press on one pad overwrites the start time of a hold
	 * on the other.
	 */
	Long LockedTime = null, DownTime = null, UpTime = null;
	boolean isCheat = false, isRate = false, isStart = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		AppRater.app_launched(this);

		ivAgain = findViewById(R.id.ivAgain);
		ivCheat = findViewById(R.id.ivCheat);
		ivLeft = findViewById(R.id.ivLeft);
		ivLeft.setBackgroundResource(R.anim.scaningleft);
		ivLeft.setOnTouchListener(this);
		ivRight = findViewById(R.id.ivRight);
		ivRight.setBackgroundResource(R.anim.scaningright);
		ivRight.setOnTouchListener(this);
		// The casts need the two backgrounds set just above to be frame animations.
		ScanAnimleft = (AnimationDrawable) ivLeft.getBackground();
		ScanAnimright = (AnimationDrawable) ivRight.getBackground();

		OnClickListener oclivAgain = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ivAgain:
					isStart = true;
					if (isRate) {
						RemoveRate();
						isRate = false;
					}
					LeftFinger = false;
					RightFinger = false;
					LockedTime = null;
					isCheat = false;
					Start(ScanAnimright);
					Start(ScanAnimleft);
					break;
				// After Again has armed a round, this makes the next completed round light every
				// heart.
				case R.id.ivCheat:
					isCheat = true;
				default:
					break;
				}

			}
		};
		ivAgain.setOnClickListener(oclivAgain);
		ivCheat.setOnClickListener(oclivAgain);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mymenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.Rate: {
			// The market scheme hands the request to an installed store app rather than a browser.
			Intent Rateintent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
			startActivity(Rateintent);
		}
			break;

		case R.id.More_App: {
			Intent MoreApps = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Mobile KISS\""));
			startActivity(MoreApps);
		}
			break;

		case R.id.About: {
			Intent Aboutintent = new Intent(this, About.class);
			startActivity(Aboutintent);
		}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.ivLeft:
			if (isStart) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownTime = SystemClock.uptimeMillis();
					Toast toast = Toast.makeText(this, "Please Hold your finger...", Toast.LENGTH_LONG);
					toast.show();
					break;
				case MotionEvent.ACTION_UP:
					UpTime = SystemClock.uptimeMillis();
					// For example, a press at 1000 ms released at 1350 ms gives 350 ms and is
					// accepted, but a release at 1200 ms gives 200 ms and is ignored, so that pad
					// stays unscanned.
					if ((UpTime - DownTime) >= 300) {
						// LockedTime records only the first accepted hold of a round, and both
						// branches then do the same work.
						if (LockedTime == null) {
							LockedTime = (UpTime - DownTime);
							StopScaning(ScanAnimleft);
							LeftFinger = true;
							CheckIsPressed();
						} else {
							StopScaning(ScanAnimleft);
							LeftFinger = true;
							CheckIsPressed();
						}
					}
					break;
				}
			}
			break;
		case R.id.ivRight:
			if (isStart) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownTime = SystemClock.uptimeMillis();
					Toast toast = Toast.makeText(this, "Please Hold your finger...", Toast.LENGTH_LONG);
					toast.show();
					break;
				case MotionEvent.ACTION_UP:
					UpTime = SystemClock.uptimeMillis();
					if ((UpTime - DownTime) >= 300) {
						if (LockedTime == null) {
							LockedTime = (UpTime - DownTime);
							StopScaning(ScanAnimright);
							RightFinger = true;
							CheckIsPressed();
						} else {
							StopScaning(ScanAnimright);
							RightFinger = true;
							CheckIsPressed();
						}
					}
					break;
				}
			}
			break;
		}
		// Returning true consumes the event, so this view keeps getting the later ACTION_UP of the
		// gesture.
		return true;
	}

	public void CheckIsPressed() {

		if (LeftFinger & RightFinger) {
			LeftFinger = false;
			RightFinger = false;
			// Disarming here makes further touches do nothing until Again is pressed.
			isStart = false;
			if (isCheat) {
				for (int i = 1; i <= 16; i++) {
					String HeartView = "ivHeart" + i;
					Rate(HeartView);
				}
			}
			if (isCheat != true) {
				Random r = new Random();
				// The absolute Gaussian is rounded and shifted by 9 and redrawn while above 16, so
				// Count is 9 to 16. For example, -1.6 becomes 1.6, rounds to 2 and lights hearts 1
				// through 11.
				Long Count = Math.round(Math.abs(r.nextGaussian())) + 9;
				while (Count > 16) {
					Count = Math.round(Math.abs(r.nextGaussian())) + 9;
				}
				for (int i = 1; i <= Count; i++) {
					String HeartView = "ivHeart" + i;
					Rate(HeartView);
				}
			}

		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so each visible session is reported once.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	public void Rate(String ViewName) {
		// The heart's view id is looked up by its resource name, so the layout must contain
		// ivHeart1 to ivHeart16.
		int id = getResources().getIdentifier(ViewName, "id", getPackageName());
		ImageView iv = findViewById(id);
		iv.setImageDrawable(getResources().getDrawable(R.drawable.rateon));
		// Setting isRate lets the next Again clear the hearts with RemoveRate.
		isRate = true;
	}

	public void RemoveRate() {
		for (int i = 16; i > 0; i--) {
			String HeartView = "ivHeart" + i;
			int id = getResources().getIdentifier(HeartView, "id", getPackageName());
			ImageView iv = findViewById(id);
			iv.setImageDrawable(getResources().getDrawable(R.drawable.rateoff));
		}
		isRate = false;
	}

	public void Start(AnimationDrawable anim) {
		// Stopping first makes start replay from the first frame, because start has no effect on
		// an animation that is already running.
		anim.stop();
		anim.start();
	}

	public void StopScaning(AnimationDrawable anim) {
		anim.stop();
	}
}
