/*
 * Shows a looping four-slide intro next to two start choices and records the user's choice in
 * shared preferences. initialize binds the views and click handlers, fills the localized strings
 * through setLanguage, then starts slide 1. startAnimation chains itself through Timer callbacks
 * that hop back to the UI thread. Starting with an account opens LoginActivity and polls the
 * Setting preferences every 100 ms until intro reads true or finishTimer stops the poll. Starting
 * without one stores the rule acceptance, marks intro as true and opens ListMainActivity, and
 * onDestroy cancels both timers and makes queued slide steps return.
 */
package syvelio.Rabico;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class IntroActivity extends AppCompatActivity {

	/**
	 * Preference file "Setting"; this class reads and writes its intro, finishTimer and afterLogin
	 * keys.
	 */
	SharedPreferences Setting;

	/**
	 * Preference file "currentProject", which receives RuleAcceptNew and its timestamp
	 * RuleAcceptNewDate.
	 */
	private SharedPreferences currentProject;

	/**
	 * Reset to the current time just before each acceptance timestamp is formatted.
	 */
	private Calendar RuleAcceptDateGrab =Calendar.getInstance();
	private ImageView intro_iv;

	CoordinatorLayout intro_bg;

	private HtmlTextView intro_tv;

	private HtmlTextView terms;
	private HtmlTextView withAccount;
	private HtmlTextView withoutAccount;

	/**
	 * Latest login-poll timer, kept so a repeated tap or onDestroy can cancel it.
	 */
	private Timer loginTimer;
	/**
	 * Always points at the pending slide timer, since each step replaces it, so onDestroy cancels
	 * the live one.
	 */
	private Timer slideTimer;
	/**
	 * Set in onDestroy and checked on the UI thread before each slide step, because a Timer task
	 * may already have posted its runnable.
	 */
	private boolean destroyed;

	/**
	 * Caption and label texts stay empty until setLanguage fills them from the locale file or the
	 * English defaults.
	 */
	private String str_intro_1 = "";
	private String str_intro_2 = "";
	private String str_intro_3 = "";
	private String str_intro_4 = "";
	private String str_terms = "";
	private String str_withaccount = "";
	private String str_withoutaccount = "";
	private String str_withoutaccount_title = "";
	private String str_withoutaccount_content = "";
	private String str_withoutaccount_confirm = "";
	private String str_withoutaccount_cancel = "";

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.activity_intro);
		initialize();
	}

	private void initialize() {
		Setting = getSharedPreferences("Setting", Activity.MODE_PRIVATE);

		currentProject = getSharedPreferences("currentProject", Activity.MODE_PRIVATE);

		intro_bg = findViewById(R.id.introbg_cl);
		intro_iv = findViewById(R.id.introbg_iv);
		intro_tv = findViewById(R.id.introbg_tv);

		withAccount = findViewById(R.id.start_withaccount);
		withoutAccount = findViewById(R.id.start_noaccount);

		terms = findViewById(R.id.terms);
		// Lets the window layout extend beyond the screen bounds.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		intro_tv.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/googlesans.ttf"), Typeface.BOLD);

		withAccount.setOnClickListener(view -> {
			// Clears finishTimer before polling starts, so a leftover true cannot stop the new
			// poll at once; commit writes synchronously before LoginActivity launches.
			Setting.edit().putString("finishTimer", "").commit();
			Setting.edit().putString("afterLogin", "main").commit();
			startActivity(new Intent().setClass(getApplicationContext(), LoginActivity.class));
			// Cancels an earlier poll so that repeated taps leave only one running.
			if (loginTimer != null) loginTimer.cancel();
			final Timer timer = new Timer();
			loginTimer = timer;
			// Poll until the login flow either completes the intro or asks this timer to stop
			timer.scheduleAtFixedRate(
					new TimerTask() {
						@Override
						public void run() {
							// Runs on the Timer thread every 100 ms starting immediately, so
							// finishing the activity has to go through runOnUiThread.
							if (Setting.getString("intro", "").equals("true"))
							{
								timer.cancel();
								runOnUiThread(() -> {
									IntroActivity.this.finish();
								});
							} else {
								// finishTimer set to true stops polling without closing the intro,
								// and it is reset to empty so that a later tap starts clean.
								if (Setting.getString("finishTimer", "").equals("true")) {
									Setting.edit().putString("finishTimer", "").commit();
									timer.cancel();
								}
							}
						}
					}, 0, 100
			);
		});

		withoutAccount.setOnClickListener(view -> {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(str_withoutaccount_title);
			builder.setMessage(str_withoutaccount_content);
			// Confirm writes the same acceptance keys as the terms link, then marks intro as true
			// and leaves for the project list with a fade.
			builder.setPositiveButton(str_withoutaccount_confirm, (dialog, which) -> {
				RuleAcceptDateGrab = Calendar.getInstance();
				currentProject.edit().putString("RuleAcceptNew", "Accepted").commit();
				// The pattern gives year, month, day, an AM/PM marker, then 12-hour time with
				// seconds, in the default locale.
				currentProject.edit().putString("RuleAcceptNewDate", new SimpleDateFormat("yyyy MM dd a hh:mm:ss").format(RuleAcceptDateGrab.getTime())).commit();
				startActivity(new Intent().setClass(getApplicationContext(), ListMainActivity.class));
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				Setting.edit().putString("intro", "true").commit();
				IntroActivity.this.finish();
			});
			// Cancel only dismisses the dialog and stores nothing.
			builder.setNegativeButton(str_withoutaccount_cancel, (dialog, which) -> {

			});
			builder.create().show();
		});

		// Opening the terms link also counts as acceptance, because the same two currentProject
		// keys are written as on confirm.
		terms.setOnClickListener(view -> {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://appmaker.example/rabico/doc/rule/"));
			startActivity(intent);

			RuleAcceptDateGrab = Calendar.getInstance();
			currentProject.edit().putString("RuleAcceptNew", "Accepted").commit();
			currentProject.edit().putString("RuleAcceptNewDate", new SimpleDateFormat("yyyy MM dd a hh:mm:ss").format(RuleAcceptDateGrab.getTime())).commit();
		});

		// Runs after all views are looked up, since it writes to terms, withAccount and
		// withoutAccount; the first slide needs its caption text.
		setLanguage();
		startAnimation(1);
	}


	private void setLanguage() {
		// The locale file is parsed as a JSON object of string keys to strings, and any key it
		// lacks comes back as "no data" from LanguageDatabase.get.
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/locale.rld"))) {
			LanguageDatabase language = new LanguageDatabase(new Gson().fromJson(FileUtil.readFile(IntroActivity.this, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/locale.rld")), new TypeToken<HashMap<String, String>>(){}.getType()));
			str_intro_1 = language.get("intro_msg1");
			str_intro_2 = language.get("intro_msg2");
			str_intro_3 = language.get("intro_msg3");
			str_intro_4 = language.get("intro_msg4");
			str_terms = language.get("intro_terms");
			str_withaccount = language.get("intro_with_account");
			str_withoutaccount = language.get("intro_without_account");

			str_withoutaccount_title = language.get("intro_with_account_title");
			str_withoutaccount_content = language.get("intro_with_account_confirm");
			str_withoutaccount_confirm = language.get("confirm");
			str_withoutaccount_cancel = language.get("cancel");
		} else {
			str_intro_1 = "Make your characters";
			str_intro_2 = "Design your game scene";
			str_intro_3 = "Manage your game resources";
			str_intro_4 = "Export your game to other platform";
			str_terms = "By using this app, you're agreed to the terms of usage.";
			str_withaccount = "Start with Account";
			str_withoutaccount = "Start without Account";
			str_withoutaccount_title = "Proceed with no account";
			str_withoutaccount_content = "Not using an OpenServer account is absolutely fine, but you'll not be able to proceed with Online Game Export, Post a game/comment/like in OpenServer, or ETC. Do you want to proceed? You can always manage your account in the future.";
			str_withoutaccount_confirm = "Confirm";
			str_withoutaccount_cancel = "Cancel";
		}

		terms.setText(str_terms);
		withAccount.setText(str_withaccount);
		// The label is underlined through HTML markup, so it goes through setHtml instead of
		// setText.
		withoutAccount.setHtml("<u>" + str_withoutaccount + "</u>");
	}

	/**
	 * Each call resets the background to transparent and unscaled, then fades it in over 1 s while
	 * zooming to 1.17 over 7 s. For one slide, the fade-in runs from 0 to 1 s and the fade-out
	 * from 6 to 7 s, and the next call then resets alpha and scale. A pos outside 1–4 changes
	 * neither image nor caption, and it still fades out but starts no next slide.
	 */
	final void startAnimation(final int pos) {
		intro_bg.setAlpha((float) 0);
		intro_bg.setScaleX((float) 1);
		intro_bg.setScaleY((float) 1);

		final ObjectAnimator animator = new ObjectAnimator();
		animator.setTarget(intro_bg);
		animator.setPropertyName("alpha");
		animator.setFloatValues((float) 1);
		animator.setDuration((int)(1000));
		animator.start();

		final ObjectAnimator animator_x = new ObjectAnimator();
		animator_x.setTarget(intro_bg);
		animator_x.setPropertyName("scaleX");
		animator_x.setFloatValues((float) 1.17);
		animator_x.setDuration((int)(7000));
		animator_x.start();

		final ObjectAnimator animator_y = new ObjectAnimator();
		animator_y.setTarget(intro_bg);
		animator_y.setPropertyName("scaleY");
		animator_y.setFloatValues((float) 1.17);
		animator_y.setDuration((int)(7000));
		animator_y.start();

		if (pos == 1) {
			intro_iv.setImageResource(R.drawable.intro_slide1);
			intro_tv.setText(str_intro_1);
		} else {
			if (pos == 2) {
				intro_iv.setImageResource(R.drawable.intro_slide2);
				intro_tv.setText(str_intro_2);
			} else {
				if (pos == 3) {
					intro_iv.setImageResource(R.drawable.intro_slide3);
					intro_tv.setText(str_intro_3);
				} else {
					if (pos == 4) {
						intro_iv.setImageResource(R.drawable.intro_slide4);
						intro_tv.setText(str_intro_4);
					}
				}
			}
		}

		// Fade out after 6 s, then move on to the next slide (4 wraps back to 1)
		Timer timer1 = new Timer();
		slideTimer = timer1;
		timer1.schedule(new TimerTask() {
			@Override
			public void run() {
				timer1.cancel();
				runOnUiThread(() -> {
					if (destroyed) return;
					// Reuses the fade-in animator, retargeted to fade back to 0 over 1 s.
					animator.setTarget(intro_bg);
					animator.setPropertyName("alpha");
					animator.setFloatValues((float) 0);
					animator.setDuration((int)(1000));
					animator.start();
					// The second timer waits out the 1 s fade-out before the next slide begins.
					Timer timer2 = new Timer();
					slideTimer = timer2;
					timer2.schedule(new TimerTask() {
						@Override
						public void run() {
							timer2.cancel();
							runOnUiThread(() -> {
								if (destroyed) return;
								// Advances 1→2→3→4 and wraps 4 back to 1, and each call builds
								// fresh animators and timers.
								if (pos == 1) {
									startAnimation(2);
								} else {
									if (pos == 2) {
										startAnimation(3);
									} else {
										if (pos == 3) {
											startAnimation(4);
										} else {
											if (pos == 4) {
												startAnimation(1);
											}
										}
									}
								}
							});
						}
					}, (int)(1000));
				});
			}
		}, (int)(6000));
	}

	@Override
	protected void onDestroy() {
		// Set before cancelling, so that runnables a timer has already posted see it and return.
		destroyed = true;
		if (loginTimer != null) loginTimer.cancel();
		if (slideTimer != null) slideTimer.cancel();
		super.onDestroy();
	}

}
