/*
 * Runs the export of the current project as an APK or AAB: it checks the project's export files,
 * packs the project folder into an archive and streams it over a raw socket to a build server. The
 * socket port comes from an HTTP request. The flow is onCreate, then initializeLogic, readSetting,
 * uploadGameForAPK (login), FileUploader on a worker thread, checkForAPK (polling), downloadAPK,
 * DownloadAsset and finally the system installer. A random uploadKey ties the upload, the status
 * polling and the download URL together. Each stage reports through setProgress, which redraws a
 * 16-row checklist, while an interstitial ad loads alongside.
 */
package syvelio.Rabico;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kellinwood.security.zipsigner.ZipSigner;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * The export state lives in instance fields that are shared by the UI thread, the AsyncTasks and
 * the polling threads, so a field written on one thread is later read on another. The order in
 * which the flow runs is what keeps those reads valid.
 */
public class ExportapkActivity extends AppCompatActivity {
	
	private LinearLayout linear1;
	/**
	 * Holds error text and the final log. Every setProgress call hides it, so text written here
	 * only stays visible after step "13" or a failure branch shows it again.
	 */
	private TextView textView;
	/**
	 * Headline status line. _setLanguage first sets it to the please-wait text, and the end of the
	 * flow replaces it with the success or failure text and a green or red colour.
	 */
	private TextView textView9;
	/**
	 * Overall spinner. At the end it is swapped for the done icon, which shows a close icon on
	 * failure.
	 */
	private ProgressBar progressBar;
	private ImageView done;
	/**
	 * Kept hidden until the flow ends, whether it succeeds or fails. It is then the only control
	 * that leaves the screen, because back presses are ignored.
	 */
	private Button button;
	/**
	 * The progressN, doneN and textN fields form 16 numbered checklist rows. In each row a spinner
	 * means the step is running, a tick means it is finished, and the text is the step label that
	 * _setLanguage supplies.
	 */
	private ProgressBar progress1;
	private ImageView done1;
	private TextView text1;
	private ProgressBar progress2;
	private ImageView done2;
	private TextView text2;
	private ProgressBar progress3;
	private ImageView done3;
	private TextView text3;
	private ProgressBar progress4;
	private ImageView done4;
	private TextView text4;
	private ProgressBar progress5;
	private ImageView done5;
	private TextView text5;
	private ProgressBar progress6;
	private ImageView done6;
	private TextView text6;
	private ProgressBar progress7;
	private ImageView done7;
	private TextView text7;
	private ProgressBar progress8;
	private ImageView done8;
	private TextView text8;
	private ProgressBar progress9;
	private ImageView done9;
	private TextView text9;
	private ProgressBar progress10;
	private ImageView done10;
	private TextView text10;
	private ProgressBar progress11;
	private ImageView done11;
	private TextView text11;
	private ProgressBar progress12;
	private ImageView done12;
	private TextView text12;
	private ProgressBar progress13;
	private ImageView done13;
	private TextView text13;
	private ProgressBar progress14;
	private ImageView done14;
	private TextView text14;
	private ProgressBar progress15;
	private ImageView done15;
	private TextView text15;
	private ProgressBar progress16;
	private ImageView done16;
	private TextView text16;
	/**
	 * Preferences file shared with the rest of the app. The "currentProject" key names the project
	 * folder, and the "aab" key set to "true" switches the export to an app bundle.
	 */
	private SharedPreferences currentProject;
	
	private InterstitialAd mInterstitialAd;
	
	/**
	 * Created only in uploadGameForAPK. It supplies the login state, credentials and sha256 used
	 * by the uploader and by FileSender, so it is null before that point.
	 */
	private OpenServerClient osc;
	private WebView rosclient;
	/**
	 * Parsed from exportsetting.rb. The values read here with toString are agreeLicense,
	 * packageName, appName, appVersionCode and appVersionName.
	 */
	private HashMap<String, Object> exportOptionMap;
	/**
	 * Parsed from colorinfo.rb. The five colour keys are forwarded unchanged in the upload
	 * metadata.
	 */
	private HashMap<String, Object> colorMap;
	/**
	 * Starts false. readSetting can set it to true only from agreeLicense; every later check in
	 * readSetting can only clear it.
	 */
	private boolean canExport;
	
	/**
	 * Fixed when the export starts. The uploader uses it to locate the project folder and to build
	 * the temp directory path.
	 */
	private String gameProjectName = "";
	private String ADVERTISEMENT = "";
	
	/**
	 * The str_ fields are filled by _setLanguage, either from the locale file or from English
	 * defaults. initializeLogic calls _setLanguage first, so the messages are set before any later
	 * step shows them.
	 */
	private String str_text1 = "";
	private String str_text2 = "";
	private String str_text3 = "";
	private String str_text4 = "";
	private String str_text5 = "";
	private String str_text6 = "";
	private String str_text7 = "";
	private String str_text8 = "";
	private String str_text9 = "";
	private String str_text10 = "";
	private String str_text11 = "";
	private String str_text12 = "";
	private String str_text13 = "";
	private String str_text14 = "";
	private String str_text15 = "";
	private String str_text16 = "";
	private String str_pleasewait = "";
	private String str_advload_fail = "";
	private String str_thanksforadv = "";
	private String str_notsupportedarch = "";
	private String str_requireaccount = "";
	private String str_notconnectible = "";
	private String str_failed = "";
	private String str_success = "";
	private String str_signing_title = "";
	private String str_signing_cont = "";
	private String str_signing_signit = "";
	private String str_signing_justsave = "";
	private String str_testkey_title = "";
	private String str_testkey_cont = "";
	private String str_testkey_gotit = "";
	private String str_log_1 = "";
	private String str_log_2 = "";
	private String str_log_3 = "";
	private String str_log_4 = "";
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		// setContentView must come before initialize, because every findViewById there needs the
		// inflated layout.
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.exportapk);
		initialize(_savedInstanceState);
		// Both checks compare against PERMISSION_DENIED, so the flow starts at once only when read
		// and write storage are both granted. Every later step reads or writes external storage.
		if (ContextCompat.checkSelfPermission(ExportapkActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(ExportapkActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
			initializeLogic();
		}
		else {
			// Request code 1000 is the value onRequestPermissionsResult checks before it
			// continues.
			ActivityCompat.requestPermissions(ExportapkActivity.this, new String[] {
					android.Manifest.permission.READ_EXTERNAL_STORAGE,
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE
			}, 1000);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Continues as soon as the request code matches. The grantResults array is not examined.
		if (requestCode == 1000) {
			initializeLogic();
		}
	}
	
	/**
	 * Binds the views and prepares the ad. Nothing here touches external storage, which is why it
	 * runs before the permission check.
	 */
	private void initialize(Bundle _savedInstanceState) {
		
		ADVERTISEMENT = "ca-app-pub-0000000000000000/0000000000";
		
		// The completion callback does nothing. The ad is loaded later, in initializeLogic.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				
			}
		});
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		
		textView = (TextView) findViewById(R.id.textView);
		textView9 = (TextView) findViewById(R.id.textView9);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		done = (ImageView) findViewById(R.id.done);
		button = (Button) findViewById(R.id.button);
		progress1 = (ProgressBar) findViewById(R.id.progress1);
		done1 = (ImageView) findViewById(R.id.done1);
		text1 = (TextView) findViewById(R.id.text1);
		progress2 = (ProgressBar) findViewById(R.id.progress2);
		done2 = (ImageView) findViewById(R.id.done2);
		text2 = (TextView) findViewById(R.id.text2);
		progress3 = (ProgressBar) findViewById(R.id.progress3);
		done3 = (ImageView) findViewById(R.id.done3);
		text3 = (TextView) findViewById(R.id.text3);
		progress4 = (ProgressBar) findViewById(R.id.progress4);
		done4 = (ImageView) findViewById(R.id.done4);
		text4 = (TextView) findViewById(R.id.text4);
		progress5 = (ProgressBar) findViewById(R.id.progress5);
		done5 = (ImageView) findViewById(R.id.done5);
		text5 = (TextView) findViewById(R.id.text5);
		progress6 = (ProgressBar) findViewById(R.id.progress6);
		done6 = (ImageView) findViewById(R.id.done6);
		text6 = (TextView) findViewById(R.id.text6);
		progress7 = (ProgressBar) findViewById(R.id.progress7);
		done7 = (ImageView) findViewById(R.id.done7);
		text7 = (TextView) findViewById(R.id.text7);
		progress8 = (ProgressBar) findViewById(R.id.progress8);
		done8 = (ImageView) findViewById(R.id.done8);
		text8 = (TextView) findViewById(R.id.text8);
		progress9 = (ProgressBar) findViewById(R.id.progress9);
		done9 = (ImageView) findViewById(R.id.done9);
		text9 = (TextView) findViewById(R.id.text9);
		progress10 = (ProgressBar) findViewById(R.id.progress10);
		done10 = (ImageView) findViewById(R.id.done10);
		text10 = (TextView) findViewById(R.id.text10);
		progress11 = (ProgressBar) findViewById(R.id.progress11);
		done11 = (ImageView) findViewById(R.id.done11);
		text11 = (TextView) findViewById(R.id.text11);
		progress12 = (ProgressBar) findViewById(R.id.progress12);
		done12 = (ImageView) findViewById(R.id.done12);
		text12 = (TextView) findViewById(R.id.text12);
		progress13 = (ProgressBar) findViewById(R.id.progress13);
		done13 = (ImageView) findViewById(R.id.done13);
		text13 = (TextView) findViewById(R.id.text13);
		progress14 = (ProgressBar) findViewById(R.id.progress14);
		done14 = (ImageView) findViewById(R.id.done14);
		text14 = (TextView) findViewById(R.id.text14);
		progress15 = (ProgressBar) findViewById(R.id.progress15);
		done15 = (ImageView) findViewById(R.id.done15);
		text15 = (TextView) findViewById(R.id.text15);
		progress16 = (ProgressBar) findViewById(R.id.progress16);
		done16 = (ImageView) findViewById(R.id.done16);
		text16 = (TextView) findViewById(R.id.text16);
		currentProject = getSharedPreferences("currentProject", Activity.MODE_PRIVATE);
		
		mInterstitialAd = new InterstitialAd(this);
		// The ad listener only shows the ad or reports its outcome with a toast. None of its
		// callbacks affects the export flow.
		mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// Once the ad has loaded, it is shown after a 1000 ms delay. TimerTask runs on
					// the Timer's own thread, so show() is posted back to the UI thread.
					Timer _timer = new Timer();
					TimerTask ticks = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mInterstitialAd.show();
								}
							});
						}
					};
					_timer.schedule(ticks, (int)(1000));
				}
				@Override
				public void onAdFailedToLoad(int errorCode) {
					// The numeric load error code is appended directly after the message text.
					Toast.makeText(ExportapkActivity.this, str_advload_fail + errorCode, Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onAdClosed() {
					Toast.makeText(ExportapkActivity.this, str_thanksforadv, Toast.LENGTH_SHORT).show();
				}
			});
		// The ad unit must be set before loadAd, which initializeLogic calls later.
		mInterstitialAd.setAdUnitId(ADVERTISEMENT);
	}
	
	@Override
	public void onBackPressed() {
		
	}
	
	/**
	 * The order matters: labels are set first, then the window styling, then the initial widget
	 * state, the ad request and the row 1 spinner. readSetting runs last, and it may start the
	 * upload or close the screen.
	 */
	private void initializeLogic() {
		_setLanguage();
		// From API 23, the light status bar flag on a white background makes the status bar icons
		// dark.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);getWindow().setStatusBarColor(0xFFFFFFFF);
		}
		// On API 21 and 22, the translucent status flag is cleared and the window draws the system
		// bar background itself.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP | Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1){
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		progressBar.setVisibility(View.VISIBLE);
		done.setVisibility(View.GONE);
		button.setVisibility(View.GONE);
		button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					finish();
				}
			});
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		// Stage "0" with an empty step shows only row 1, the settings check, as running.
		setProgress("0", "");
		readSetting();
	}
	
	/**
	 * Decides whether export may proceed. All of these must hold: exportsetting.rb exists,
	 * agreeLicense is "true", icon.png exists, the package name matches the pattern, and the CPU
	 * architecture name does not contain "mip". If any check fails, a toast is shown and the
	 * screen closes.
	 */
	private void readSetting() {
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/exportsetting.rb"))))) {
			// colorinfo.rb is read without its own existence check. Only exportsetting.rb decides
			// whether this branch runs.
			colorMap = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/colorinfo.rb")))), new TypeToken<HashMap<String, Object>>(){}.getType());
			exportOptionMap = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/exportsetting.rb")))), new TypeToken<HashMap<String, Object>>(){}.getType());
			// The comparison goes through toString, so a JSON boolean true and the string "true"
			// both pass.
			if (exportOptionMap.get("agreeLicense").toString().equals("true")) {
				canExport = true;
			}
			else {
				canExport = false;
			}
			if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/icon.png"))))) {
				try {
					// decodeFile returns null for a file it cannot decode. compress then throws,
					// the exception is caught and printed here, and canExport keeps its earlier
					// value.
					Bitmap _bitmapscaled = (android.graphics.Bitmap)BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/icon.png"))));
					
					FileOutputStream fileOutputStream = new FileOutputStream(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/export_apk_icon.rbrs"))));
					// PNG is lossless, so the quality value 100 has no effect. The icon is written
					// again as export_apk_icon.rbrs in the project folder, where it is included in
					// the archive.
					_bitmapscaled.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
					fileOutputStream.close();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			else {
				canExport = false;
			}
			// The name must be lowercase, contain at least one dot and have a final character
			// after the last group. For example, "com.example.game" matches; "game" (no dot),
			// "Com.x" (uppercase) and "a.b" (nothing left for the final character) are rejected.
			if (!exportOptionMap.get("packageName").toString().matches("^[a-z][a-z0-9_]*(\\.[a-z0-9_]+)+[0-9a-z_]$")) {
				canExport = false;
			}
		}
		else {
			canExport = false;
		}
		// For example, an os.arch value of "mips" contains "mip", so the user sees the unsupported
		// message followed by "(mips)" and export is blocked.
		String _arch = System.getProperty("os.arch");
		if (_arch.contains("mip")) {
			util.showMessage(this, str_notsupportedarch+"(".concat(_arch.concat(")")));
			canExport = false;
		}
		if (canExport) {
			// The project name is copied here so that the uploader's paths do not depend on later
			// reads of the preference.
			gameProjectName = currentProject.getString("currentProject", "");
			uploadGameForAPK();
		}
		else {
			// This message is fixed English text and does not come from the locale strings.
			Toast.makeText(this, "The Export Setting is invalid. Make sure there's no error and try again.", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	/**
	 * Binds the client to the rosclient WebView from the layout before login. tryAutoLogin then
	 * runs the Runnable, which checks osc.logined to choose between starting the upload and
	 * closing the screen.
	 */
	private void uploadGameForAPK() {
		osc = new OpenServerClient(this);
		rosclient = (WebView) findViewById(R.id.rosclient);
		osc.registerWebView(rosclient);
		osc.tryAutoLogin(new Runnable(){
				@Override
				public void run() {
					if (osc.logined) {
						// Builds the 40-letter uploadKey. The server uses it as the export's id:
						// the status reply echoes it when the build is ready, and it names the
						// download file.
						SecureRandom r = new SecureRandom();
						StringBuilder sb = new StringBuilder(40);
						for (int i=0;i<40;i++) {
							// nextFloat is in [0,1), so nextFloat*26+97 runs from 97 to just under
							// 123 and casts to 'a' through 'z'. For example, 0.5 gives 13+97=110,
							// which is 'n'.
							sb.append((char) (r.nextFloat() * 26 + 97));
						}
						uploadKey = sb.toString();
						// The upload runs on a worker thread, and its result decides whether
						// polling starts.
						new FileUploader().execute();
					}
					else {
						// Without a login the user gets both a toast and a message dialog, and
						// then the screen closes.
						Toast.makeText(ExportapkActivity.this, str_requireaccount, Toast.LENGTH_SHORT).show();
						util.showMessage(ExportapkActivity.this, "Need an OpenServer Account.");
						finish();
					}
				}
			});
	}
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
	}
	
	/**
	 * Redraws the whole checklist from two codes, and a non-empty step takes priority over the
	 * stage. Step n from "0" to "12" marks rows 1 to n+3 done, spins row n+4 and shows labels 1 to
	 * n+4. Stage n from "0" to "2" marks rows 1 to n done and spins row n+1.
	 */
	public void setProgress(final String _stage, final String _step) {
		// Every row is hidden first, so each call draws exactly the state for its arguments, with
		// nothing left over from the previous call.
		progress1.setVisibility(View.GONE);
		progress2.setVisibility(View.GONE);
		progress3.setVisibility(View.GONE);
		progress4.setVisibility(View.GONE);
		progress5.setVisibility(View.GONE);
		progress6.setVisibility(View.GONE);
		progress7.setVisibility(View.GONE);
		progress8.setVisibility(View.GONE);
		progress9.setVisibility(View.GONE);
		progress10.setVisibility(View.GONE);
		progress11.setVisibility(View.GONE);
		progress12.setVisibility(View.GONE);
		progress13.setVisibility(View.GONE);
		progress14.setVisibility(View.GONE);
		progress15.setVisibility(View.GONE);
		progress16.setVisibility(View.GONE);
		done1.setVisibility(View.GONE);
		done2.setVisibility(View.GONE);
		done3.setVisibility(View.GONE);
		done4.setVisibility(View.GONE);
		done5.setVisibility(View.GONE);
		done6.setVisibility(View.GONE);
		done7.setVisibility(View.GONE);
		done8.setVisibility(View.GONE);
		done9.setVisibility(View.GONE);
		done10.setVisibility(View.GONE);
		done11.setVisibility(View.GONE);
		done12.setVisibility(View.GONE);
		done13.setVisibility(View.GONE);
		done14.setVisibility(View.GONE);
		done15.setVisibility(View.GONE);
		done16.setVisibility(View.GONE);
		text1.setVisibility(View.GONE);
		text2.setVisibility(View.GONE);
		text3.setVisibility(View.GONE);
		text4.setVisibility(View.GONE);
		text5.setVisibility(View.GONE);
		text6.setVisibility(View.GONE);
		text7.setVisibility(View.GONE);
		text8.setVisibility(View.GONE);
		text9.setVisibility(View.GONE);
		text10.setVisibility(View.GONE);
		text11.setVisibility(View.GONE);
		text12.setVisibility(View.GONE);
		text13.setVisibility(View.GONE);
		text14.setVisibility(View.GONE);
		text15.setVisibility(View.GONE);
		text16.setVisibility(View.GONE);
		// textView is hidden here too, so any error or log text has to be shown again by the
		// branch that wants it.
		textView.setVisibility(View.GONE);
		// A non-empty step that matches none of the branches below, such as a server reply in an
		// unexpected form, leaves every row hidden.
		if (_step.length() > 0) {
			// For example, step "0" marks rows 1 to 3 done (settings, compress, upload) and spins
			// row 4, the first server step.
			if (_step.equals("0")) {
				progress1.setVisibility(View.GONE);
				done1.setVisibility(View.VISIBLE);
				progress2.setVisibility(View.GONE);
				done2.setVisibility(View.VISIBLE);
				progress3.setVisibility(View.GONE);
				done3.setVisibility(View.VISIBLE);
				progress4.setVisibility(View.VISIBLE);
				text1.setVisibility(View.VISIBLE);
				text2.setVisibility(View.VISIBLE);
				text3.setVisibility(View.VISIBLE);
				text4.setVisibility(View.VISIBLE);
			}
			else if (_step.equals("1")) {
				progress1.setVisibility(View.GONE);
				done1.setVisibility(View.VISIBLE);
				progress2.setVisibility(View.GONE);
				done2.setVisibility(View.VISIBLE);
				progress3.setVisibility(View.GONE);
				done3.setVisibility(View.VISIBLE);
				progress4.setVisibility(View.GONE);
				done4.setVisibility(View.VISIBLE);
				progress5.setVisibility(View.VISIBLE);
				text1.setVisibility(View.VISIBLE);
				text2.setVisibility(View.VISIBLE);
				text3.setVisibility(View.VISIBLE);
				text4.setVisibility(View.VISIBLE);
				text5.setVisibility(View.VISIBLE);
			}
			else if (_step.equals("2")) {
				progress1.setVisibility(View.GONE);
				done1.setVisibility(View.VISIBLE);
				progress2.setVisibility(View.GONE);
				done2.setVisibility(View.VISIBLE);
				progress3.setVisibility(View.GONE);
				done3.setVisibility(View.VISIBLE);
				progress4.setVisibility(View.GONE);
				done4.setVisibility(View.VISIBLE);
				progress5.setVisibility(View.GONE);
				done5.setVisibility(View.VISIBLE);
				progress6.setVisibility(View.VISIBLE);
				text1.setVisibility(View.VISIBLE);
				text2.setVisibility(View.VISIBLE);
				text3.setVisibility(View.VISIBLE);
				text4.setVisibility(View.VISIBLE);
				text5.setVisibility(View.VISIBLE);
				text6.setVisibility(View.VISIBLE);
			}
			else if (_step.equals("3")) {
				progress1.setVisibility(View.GONE);
				done1.setVisibility(View.VISIBLE);
				progress2.setVisibility(View.GONE);
				done2.setVisibility(View.VISIBLE);
				progress3.setVisibility(View.GONE);
				done3.setVisibility(View.VISIBLE);
				progress4.setVisibility(View.GONE);
				done4.setVisibility(View.VISIBLE);
				progress5.setVisibility(View.GONE);
				done5.setVisibility(View.VISIBLE);
				progress6.setVisibility(View.GONE);
				done6.setVisibility(View.VISIBLE);
				progress7.setVisibility(View.VISIBLE);
				text1.setVisibility(View.VISIBLE);
				text2.setVisibility(View.VISIBLE);
				text3.setVisibility(View.VISIBLE);
				text4.setVisibility(View.VISIBLE);
				text5.setVisibility(View.VISIBLE);
				text6.setVisibility(View.VISIBLE);
				text7.setVisibility(View.VISIBLE);
			}
			else if (_step.equals("4")) {
				progress1.setVisibility(View.GONE);
				done1.setVisibility(View.VISIBLE);
				progress2.setVisibility(View.GONE);
				done2.setVisibility(View.VISIBLE);
				progress3.setVisibility(View.GONE);
				done3.setVisibility(View.VISIBLE);
				progress4.setVisibility(View.GONE);
				done4.setVisibility(View.VISIBLE);
				progress5.setVisibility(View.GONE);
				done5.setVisibility(View.VISIBLE);
				progress6.setVisibility(View.GONE);
				done6.setVisibility(View.VISIBLE);
				progress7.setVisibility(View.GONE);
				done7.setVisibility(View.VISIBLE);
				progress8.setVisibility(View.VISIBLE);
				text1.setVisibility(View.VISIBLE);
				text2.setVisibility(View.VISIBLE);
				text3.setVisibility(View.VISIBLE);
				text4.setVisibility(View.VISIBLE);
				text5.setVisibility(View.VISIBLE);
				text6.setVisibility(View.VISIBLE);
				text7.setVisibility(View.VISIBLE);
				text8.setVisibility(View.VISIBLE);
			}
			else if (_step.equals("5")) {
				progress1.setVisibility(View.GONE);
				done1.setVisibility(View.VISIBLE);
				progress2.setVisibility(View.GONE);
				done2.setVisibility(View.VISIBLE);
				progress3.setVisibility(View.GONE);
				done3.setVisibility(View.VISIBLE);
				progress4.setVisibility(View.GONE);
				done4.setVisibility(View.VISIBLE);
				progress5.setVisibility(View.GONE);
				done5.setVisibility(View.VISIBLE);
				progress6.setVisibility(View.GONE);
				done6.setVisibility(View.VISIBLE);
				progress7.setVisibility(View.GONE);
				done7.setVisibility(View.VISIBLE);
				progress8.setVisibility(View.GONE);
				done8.setVisibility(View.VISIBLE);
				progress9.setVisibility(View.VISIBLE);
				text1.setVisibility(View.VISIBLE);
				text2.setVisibility(View.VISIBLE);
				text3.setVisibility(View.VISIBLE);
				text4.setVisibility(View.VISIBLE);
				text5.setVisibility(View.VISIBLE);
				text6.setVisibility(View.VISIBLE);
				text7.setVisibility(View.VISIBLE);
				text8.setVisibility(View.VISIBLE);
				text9.setVisibility(View.VISIBLE);
			}
			else if (_step.equals("6")) {
				progress1.setVisibility(View.GONE);
				done1.setVisibility(View.VISIBLE);
				progress2.setVisibility(View.GONE);
				done2.setVisibility(View.VISIBLE);
				progress3.setVisibility(View.GONE);
				done3.setVisibility(View.VISIBLE);
				progress4.setVisibility(View.GONE);
				done4.setVisibility(View.VISIBLE);
				progress5.setVisibility(View.GONE);
				done5.setVisibility(View.VISIBLE);
				progress6.setVisibility(View.GONE);
				done6.setVisibility(View.VISIBLE);
				progress7.setVisibility(View.GONE);
				done7.setVisibility(View.VISIBLE);
				progress8.setVisibility(View.GONE);
				done8.setVisibility(View.VISIBLE);
				progress9.setVisibility(View.GONE);
				done9.setVisibility(View.VISIBLE);
				progress10.setVisibility(View.VISIBLE);
				text1.setVisibility(View.VISIBLE);
				text2.setVisibility(View.VISIBLE);
				text3.setVisibility(View.VISIBLE);
				text4.setVisibility(View.VISIBLE);
				text5.setVisibility(View.VISIBLE);
				text6.setVisibility(View.VISIBLE);
				text7.setVisibility(View.VISIBLE);
				text8.setVisibility(View.VISIBLE);
				text9.setVisibility(View.VISIBLE);
				text10.setVisibility(View.VISIBLE);
			}
			else if (_step.equals("7")) {
				progress1.setVisibility(View.GONE);
				done1.setVisibility(View.VISIBLE);
				progress2.setVisibility(View.GONE);
				done2.setVisibility(View.VISIBLE);
				progress3.setVisibility(View.GONE);
				done3.setVisibility(View.VISIBLE);
				progress4.setVisibility(View.GONE);
				done4.setVisibility(View.VISIBLE);
				progress5.setVisibility(View.GONE);
				done5.setVisibility(View.VISIBLE);
				progress6.setVisibility(View.GONE);
				done6.setVisibility(View.VISIBLE);
				progress7.setVisibility(View.GONE);
				done7.setVisibility(View.VISIBLE);
				progress8.setVisibility(View.GONE);
				done8.setVisibility(View.VISIBLE);
				progress9.setVisibility(View.GONE);
				done9.setVisibility(View.VISIBLE);
				progress10.setVisibility(View.GONE);
				done10.setVisibility(View.VISIBLE);
				progress11.setVisibility(View.VISIBLE);
				text1.setVisibility(View.VISIBLE);
				text2.setVisibility(View.VISIBLE);
				text3.setVisibility(View.VISIBLE);
				text4.setVisibility(View.VISIBLE);
				text5.setVisibility(View.VISIBLE);
				text6.setVisibility(View.VISIBLE);
				text7.setVisibility(View.VISIBLE);
				text8.setVisibility(View.VISIBLE);
				text9.setVisibility(View.VISIBLE);
				text10.setVisibility(View.VISIBLE);
				text11.setVisibility(View.VISIBLE);
			}
			else if (_step.equals("8")) {
				progress1.setVisibility(View.GONE);
				done1.setVisibility(View.VISIBLE);
				progress2.setVisibility(View.GONE);
				done2.setVisibility(View.VISIBLE);
				progress3.setVisibility(View.GONE);
				done3.setVisibility(View.VISIBLE);
				progress4.setVisibility(View.GONE);
				done4.setVisibility(View.VISIBLE);
				progress5.setVisibility(View.GONE);
				done5.setVisibility(View.VISIBLE);
				progress6.setVisibility(View.GONE);
				done6.setVisibility(View.VISIBLE);
				progress7.setVisibility(View.GONE);
				done7.setVisibility(View.VISIBLE);
				progress8.setVisibility(View.GONE);
				done8.setVisibility(View.VISIBLE);
				progress9.setVisibility(View.GONE);
				done9.setVisibility(View.VISIBLE);
				progress10.setVisibility(View.GONE);
				done10.setVisibility(View.VISIBLE);
				progress11.setVisibility(View.GONE);
				done11.setVisibility(View.VISIBLE);
				progress12.setVisibility(View.VISIBLE);
				text1.setVisibility(View.VISIBLE);
				text2.setVisibility(View.VISIBLE);
				text3.setVisibility(View.VISIBLE);
				text4.setVisibility(View.VISIBLE);
				text5.setVisibility(View.VISIBLE);
				text6.setVisibility(View.VISIBLE);
				text7.setVisibility(View.VISIBLE);
				text8.setVisibility(View.VISIBLE);
				text9.setVisibility(View.VISIBLE);
				text10.setVisibility(View.VISIBLE);
				text11.setVisibility(View.VISIBLE);
				text12.setVisibility(View.VISIBLE);
			}
			else if (_step.equals("9")) {
				progress1.setVisibility(View.GONE);
				done1.setVisibility(View.VISIBLE);
				progress2.setVisibility(View.GONE);
				done2.setVisibility(View.VISIBLE);
				progress3.setVisibility(View.GONE);
				done3.setVisibility(View.VISIBLE);
				progress4.setVisibility(View.GONE);
				done4.setVisibility(View.VISIBLE);
				progress5.setVisibility(View.GONE);
				done5.setVisibility(View.VISIBLE);
				progress6.setVisibility(View.GONE);
				done6.setVisibility(View.VISIBLE);
				progress7.setVisibility(View.GONE);
				done7.setVisibility(View.VISIBLE);
				progress8.setVisibility(View.GONE);
				done8.setVisibility(View.VISIBLE);
				progress9.setVisibility(View.GONE);
				done9.setVisibility(View.VISIBLE);
				progress10.setVisibility(View.GONE);
				done10.setVisibility(View.VISIBLE);
				progress11.setVisibility(View.GONE);
				done11.setVisibility(View.VISIBLE);
				progress12.setVisibility(View.GONE);
				done12.setVisibility(View.VISIBLE);
				progress13.setVisibility(View.VISIBLE);
				text1.setVisibility(View.VISIBLE);
				text2.setVisibility(View.VISIBLE);
				text3.setVisibility(View.VISIBLE);
				text4.setVisibility(View.VISIBLE);
				text5.setVisibility(View.VISIBLE);
				text6.setVisibility(View.VISIBLE);
				text7.setVisibility(View.VISIBLE);
				text8.setVisibility(View.VISIBLE);
				text9.setVisibility(View.VISIBLE);
				text10.setVisibility(View.VISIBLE);
				text11.setVisibility(View.VISIBLE);
				text12.setVisibility(View.VISIBLE);
				text13.setVisibility(View.VISIBLE);
			}
			else if (_step.equals("10")) {
				progress1.setVisibility(View.GONE);
				done1.setVisibility(View.VISIBLE);
				progress2.setVisibility(View.GONE);
				done2.setVisibility(View.VISIBLE);
				progress3.setVisibility(View.GONE);
				done3.setVisibility(View.VISIBLE);
				progress4.setVisibility(View.GONE);
				done4.setVisibility(View.VISIBLE);
				progress5.setVisibility(View.GONE);
				done5.setVisibility(View.VISIBLE);
				progress6.setVisibility(View.GONE);
				done6.setVisibility(View.VISIBLE);
				progress7.setVisibility(View.GONE);
				done7.setVisibility(View.VISIBLE);
				progress8.setVisibility(View.GONE);
				done8.setVisibility(View.VISIBLE);
				progress9.setVisibility(View.GONE);
				done9.setVisibility(View.VISIBLE);
				progress10.setVisibility(View.GONE);
				done10.setVisibility(View.VISIBLE);
				progress11.setVisibility(View.GONE);
				done11.setVisibility(View.VISIBLE);
				progress12.setVisibility(View.GONE);
				done12.setVisibility(View.VISIBLE);
				progress13.setVisibility(View.GONE);
				done13.setVisibility(View.VISIBLE);
				progress14.setVisibility(View.VISIBLE);
				text1.setVisibility(View.VISIBLE);
				text2.setVisibility(View.VISIBLE);
				text3.setVisibility(View.VISIBLE);
				text4.setVisibility(View.VISIBLE);
				text5.setVisibility(View.VISIBLE);
				text6.setVisibility(View.VISIBLE);
				text7.setVisibility(View.VISIBLE);
				text8.setVisibility(View.VISIBLE);
				text9.setVisibility(View.VISIBLE);
				text10.setVisibility(View.VISIBLE);
				text11.setVisibility(View.VISIBLE);
				text12.setVisibility(View.VISIBLE);
				text13.setVisibility(View.VISIBLE);
				text14.setVisibility(View.VISIBLE);
			}
			else if (_step.equals("11")) {
				progress1.setVisibility(View.GONE);
				done1.setVisibility(View.VISIBLE);
				progress2.setVisibility(View.GONE);
				done2.setVisibility(View.VISIBLE);
				progress3.setVisibility(View.GONE);
				done3.setVisibility(View.VISIBLE);
				progress4.setVisibility(View.GONE);
				done4.setVisibility(View.VISIBLE);
				progress5.setVisibility(View.GONE);
				done5.setVisibility(View.VISIBLE);
				progress6.setVisibility(View.GONE);
				done6.setVisibility(View.VISIBLE);
				progress7.setVisibility(View.GONE);
				done7.setVisibility(View.VISIBLE);
				progress8.setVisibility(View.GONE);
				done8.setVisibility(View.VISIBLE);
				progress9.setVisibility(View.GONE);
				done9.setVisibility(View.VISIBLE);
				progress10.setVisibility(View.GONE);
				done10.setVisibility(View.VISIBLE);
				progress11.setVisibility(View.GONE);
				done11.setVisibility(View.VISIBLE);
				progress12.setVisibility(View.GONE);
				done12.setVisibility(View.VISIBLE);
				progress13.setVisibility(View.GONE);
				done13.setVisibility(View.VISIBLE);
				progress14.setVisibility(View.GONE);
				done14.setVisibility(View.VISIBLE);
				progress15.setVisibility(View.VISIBLE);
				text1.setVisibility(View.VISIBLE);
				text2.setVisibility(View.VISIBLE);
				text3.setVisibility(View.VISIBLE);
				text4.setVisibility(View.VISIBLE);
				text5.setVisibility(View.VISIBLE);
				text6.setVisibility(View.VISIBLE);
				text7.setVisibility(View.VISIBLE);
				text8.setVisibility(View.VISIBLE);
				text9.setVisibility(View.VISIBLE);
				text10.setVisibility(View.VISIBLE);
				text11.setVisibility(View.VISIBLE);
				text12.setVisibility(View.VISIBLE);
				text13.setVisibility(View.VISIBLE);
				text14.setVisibility(View.VISIBLE);
				text15.setVisibility(View.VISIBLE);
			}
			else if (_step.equals("12")) {
				progress1.setVisibility(View.GONE);
				done1.setVisibility(View.VISIBLE);
				progress2.setVisibility(View.GONE);
				done2.setVisibility(View.VISIBLE);
				progress3.setVisibility(View.GONE);
				done3.setVisibility(View.VISIBLE);
				progress4.setVisibility(View.GONE);
				done4.setVisibility(View.VISIBLE);
				progress5.setVisibility(View.GONE);
				done5.setVisibility(View.VISIBLE);
				progress6.setVisibility(View.GONE);
				done6.setVisibility(View.VISIBLE);
				progress7.setVisibility(View.GONE);
				done7.setVisibility(View.VISIBLE);
				progress8.setVisibility(View.GONE);
				done8.setVisibility(View.VISIBLE);
				progress9.setVisibility(View.GONE);
				done9.setVisibility(View.VISIBLE);
				progress10.setVisibility(View.GONE);
				done10.setVisibility(View.VISIBLE);
				progress11.setVisibility(View.GONE);
				done11.setVisibility(View.VISIBLE);
				progress12.setVisibility(View.GONE);
				done12.setVisibility(View.VISIBLE);
				progress13.setVisibility(View.GONE);
				done13.setVisibility(View.VISIBLE);
				progress14.setVisibility(View.GONE);
				done14.setVisibility(View.VISIBLE);
				progress15.setVisibility(View.GONE);
				done15.setVisibility(View.VISIBLE);
				progress16.setVisibility(View.VISIBLE);
				text1.setVisibility(View.VISIBLE);
				text2.setVisibility(View.VISIBLE);
				text3.setVisibility(View.VISIBLE);
				text4.setVisibility(View.VISIBLE);
				text5.setVisibility(View.VISIBLE);
				text6.setVisibility(View.VISIBLE);
				text7.setVisibility(View.VISIBLE);
				text8.setVisibility(View.VISIBLE);
				text9.setVisibility(View.VISIBLE);
				text10.setVisibility(View.VISIBLE);
				text11.setVisibility(View.VISIBLE);
				text12.setVisibility(View.VISIBLE);
				text13.setVisibility(View.VISIBLE);
				text14.setVisibility(View.VISIBLE);
				text15.setVisibility(View.VISIBLE);
				text16.setVisibility(View.VISIBLE);
			}
			else if (_step.equals("13")) {
				progress1.setVisibility(View.GONE);
				done1.setVisibility(View.VISIBLE);
				progress2.setVisibility(View.GONE);
				done2.setVisibility(View.VISIBLE);
				progress3.setVisibility(View.GONE);
				done3.setVisibility(View.VISIBLE);
				progress4.setVisibility(View.GONE);
				done4.setVisibility(View.VISIBLE);
				progress5.setVisibility(View.GONE);
				done5.setVisibility(View.VISIBLE);
				progress6.setVisibility(View.GONE);
				done6.setVisibility(View.VISIBLE);
				progress7.setVisibility(View.GONE);
				done7.setVisibility(View.VISIBLE);
				progress8.setVisibility(View.GONE);
				done8.setVisibility(View.VISIBLE);
				progress9.setVisibility(View.GONE);
				done9.setVisibility(View.VISIBLE);
				progress10.setVisibility(View.GONE);
				done10.setVisibility(View.VISIBLE);
				progress11.setVisibility(View.GONE);
				done11.setVisibility(View.VISIBLE);
				progress12.setVisibility(View.GONE);
				done12.setVisibility(View.VISIBLE);
				progress13.setVisibility(View.GONE);
				done13.setVisibility(View.VISIBLE);
				progress14.setVisibility(View.GONE);
				done14.setVisibility(View.VISIBLE);
				progress15.setVisibility(View.GONE);
				done15.setVisibility(View.VISIBLE);
				progress16.setVisibility(View.GONE);
				done16.setVisibility(View.VISIBLE);
				textView.setVisibility(View.VISIBLE);
				text1.setVisibility(View.VISIBLE);
				text2.setVisibility(View.VISIBLE);
				text3.setVisibility(View.VISIBLE);
				text4.setVisibility(View.VISIBLE);
				text5.setVisibility(View.VISIBLE);
				text6.setVisibility(View.VISIBLE);
				text7.setVisibility(View.VISIBLE);
				text8.setVisibility(View.VISIBLE);
				text9.setVisibility(View.VISIBLE);
				text10.setVisibility(View.VISIBLE);
				text11.setVisibility(View.VISIBLE);
				text12.setVisibility(View.VISIBLE);
				text13.setVisibility(View.VISIBLE);
				text14.setVisibility(View.VISIBLE);
				text15.setVisibility(View.VISIBLE);
				text16.setVisibility(View.VISIBLE);
			}
			else if (_step.startsWith("! ")) {
				textView.setText(_step);
				textView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				done.setVisibility(View.VISIBLE);
				done.setImageResource(R.drawable.ic_close_black);
				button.setVisibility(View.VISIBLE);
				textView9.setText("Failed!");
				textView9.setTextColor(0xFFE8361E);
			}
		}
		else {
			// For example, stage "2" marks rows 1 and 2 done and spins row 3, the upload row,
			// which FileUploader then updates with its percentage.
			if (_stage.equals("0")) {
				progress1.setVisibility(View.VISIBLE);
				text1.setVisibility(View.VISIBLE);
			}
			else if (_stage.equals("1")) {
				progress1.setVisibility(View.GONE);
				done1.setVisibility(View.VISIBLE);
				progress2.setVisibility(View.VISIBLE);
				text1.setVisibility(View.VISIBLE);
				text2.setVisibility(View.VISIBLE);
			}
			else if (_stage.equals("2")) {
				progress1.setVisibility(View.GONE);
				done1.setVisibility(View.VISIBLE);
				progress2.setVisibility(View.GONE);
				done2.setVisibility(View.VISIBLE);
				progress3.setVisibility(View.VISIBLE);
				text1.setVisibility(View.VISIBLE);
				text2.setVisibility(View.VISIBLE);
				text3.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Polls the build status. Each round runs on a new thread, and the current thread ends after
	 * it starts the next round, so only one request is in flight at a time.
	 */
	private void checkForAPK() {
		new Thread(){
			@Override
			public void run(){
				String _result;
				try {
					// uploadKey holds only the letters a to z, so the replaceAll replacement
					// contains no $ or backslash that would need escaping.
					Document result = Jsoup.connect(OpenServerClient.server() + "/ros/api/export_getstatus.php?key=%01".replaceAll("%01", uploadKey)).get();
					// The reply body is the uploadKey itself when the build is ready. Otherwise it
					// is a step number for setProgress or a "! " failure message.
					_result = result.body().text();
				}
				catch (IOException e) {
					// A network error is given the "! " prefix, so setProgress shows it as a
					// failure and the retry check below stops polling.
					_result = "! " + e.toString();
				}
				// Ready: the download is started on the UI thread because it creates and executes
				// an AsyncTask there.
				if (_result.equals(uploadKey)){
					runOnUiThread(new Runnable(){
							public void run(){
								downloadAPK();
							}
						});
				}
				else {
					// Copied into a final local so that the UI Runnable can capture it.
					final String _failed = _result;
					runOnUiThread(new Runnable(){
							public void run(){
								// Stage "2" only applies when the step is empty. Here the reply is
								// always non-empty text and takes priority.
								setProgress("2", _failed);
							}
						});
					// A "! ..." status is the server's failure report, and a network error is
					// shown as one: polling ends there, and when the screen is gone. Otherwise
					// ask again after a pause.
					if (!_failed.startsWith("! ") && !isDestroyed()) {
						try {
							// Waits 500 ms between status requests.
							Thread.sleep(500);
						}
						catch (InterruptedException e) {
							// An interrupt ends polling without another request.
							return;
						}
						checkForAPK();
					}
				}
			}
		}.start();
	}
	
	/**
	 * Step "11" marks rows 1 to 14 done and spins row 15, the download row. The "aab" preference
	 * chooses between exports/<uploadKey>.aab and exports/<uploadKey>.apk on the server.
	 */
	private void downloadAPK() {
		setProgress("0", "11");
		if (currentProject.getString("aab", "false").equals("true")) {
			new DownloadAsset().execute(OpenServerClient.server() + "/ros/api/exports/"+uploadKey+".aab");
		} else {
			new DownloadAsset().execute(OpenServerClient.server() + "/ros/api/exports/"+uploadKey+".apk");
		}
	}
	
	/**
	 * An inner, non-static class: isPackageInstalled calls the enclosing activity's
	 * getPackageManager.
	 */
	public class ApkInstaller {
		
		/**
		 * The ACTION_VIEW intent with the package-archive MIME type opens the system installer.
		 * NEW_TASK allows it to start from any Context, and the read grant lets the installer open
		 * a content URI. If no app can handle the intent, the exception is printed and nothing is
		 * shown.
		 */
		public void installApplication(Context context, String filePath, String packageName) {
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			File file = new File(filePath);
			
			intent.setDataAndType(uriFromFile(context, file), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			
			try {
				context.startActivity(intent);
				
			} catch (android.content.ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * getPackageGids throws NameNotFoundException for a package that is not installed. That
		 * exception is mapped to false, and any successful lookup returns true.
		 */
		private boolean isPackageInstalled(String pkgName) {
			
			PackageManager pm = getPackageManager();
			try {
				int[] gids = pm.getPackageGids(pkgName);
				return true;
			}
			catch (PackageManager.NameNotFoundException e) {}
			return false;
		}
		
		private Uri uriFromFile(Context context, File file) {
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				return FileProvider.getUriForFile(context, "syvelio.Rabico.provider", file);
			}
			else {
				return Uri.fromFile(file);
			}
		}
	}
	
	/**
	 * Appends a line to whatever textView already holds, separated by the platform line separator.
	 * The log only becomes visible once a setProgress step shows textView.
	 */
	private void log(String text) {
		textView.setText(textView.getText().toString()+System.lineSeparator()+text);
	}
	
	/**
	 * Sets the signer's key mode to "auto-testkey" and signs input into a new file at output. Any
	 * signing error is passed on to the caller.
	 */
	public static void signApk(ZipSigner signer, String input, String output) throws Exception {
		signer.setKeymode("auto-testkey");
		signer.signZip(input, output);
	}
	
	/**
	 * For example, "a/b/c" gives "c" and "a/b/" gives "b", because split drops trailing empty
	 * strings. "/" splits into zero parts and gives "".
	 */
	public String getLastPathComponent(String in) {
		
		String[] parts = in.split("/");
		//Returns last item in the array.
		if (parts.length == 0) return "";
		return parts[parts.length-1];
	}
	
	/**
	 * Writes a flat zip from a list of files. A FileNotFoundException is caught and printed and
	 * the method then returns normally, while other IOExceptions reach the caller.
	 */
	public static void zipFile(File[] files, File zippedFile) throws IOException {
		
		try {
			
			FileOutputStream f = new FileOutputStream(zippedFile);
			ZipOutputStream out = new ZipOutputStream(f);
			FileInputStream in = null;
			ZipEntry ze = null;
			// Copies each file in chunks of up to 128 bytes. count is the number of bytes actually
			// read, which is what gets written.
			byte[] b = new byte[128];
			int count = 0;
			
			//Reads Each file and write to zipped file
			for (int i = 0; i < files.length; i++) {
				
				// Directories are skipped entirely, and their contents are not added.
				if (files[i].isDirectory()) {
					continue;
				}
				
				// Each entry is named by the file name alone, so directory paths are dropped. Two
				// files with the same name make putNextEntry throw a duplicate-entry ZipException.
				ze = new ZipEntry(files[i].getName());
				
				in = new FileInputStream(files[i]);
				
				out.putNextEntry(ze);
				
				while ((count = in.read(b)) != -1) {
					
					out.write(b, 0, count);
				}
				
				out.closeEntry();
				in.close();
			}
			out.close();
			f.close();
		}
		catch (FileNotFoundException e) {
			System.out.println("File not found : " + e);
		}
	}
	
	/**
	 * Sends one upload over a socket it is given, in the same wire format as FileUploader: JSON
	 * metadata first, then the raw archive bytes. It sends no "aab" field and reads currentFile
	 * when it runs, so currentFile must be set before start().
	 */
	class FileSender extends Thread {
		
		Socket socket;
		DataOutputStream dos;
		FileInputStream fis;
		BufferedInputStream bis;
		
		public FileSender(Socket socket){
			this.socket = socket;
			try{
				// If getOutputStream fails, dos stays null, and the first write in run() throws an
				// exception that the generic catch prints.
				dos = new DataOutputStream(socket.getOutputStream());
			}
			catch(IOException e){e.printStackTrace();}
		}
		
		@Override
		public void run(){
			try{
				String filename = currentFile;
				// The JSON goes out through writeUTF: a two-byte length followed by modified
				// UTF-8, so the encoded text must fit in 65535 bytes or UTFDataFormatException is
				// thrown. The archive bytes that follow have no length prefix and end when the
				// stream closes.
				HashMap<String, Object> m = new HashMap<>();
				m.put("id", osc.id);
				// The password is passed through osc.sha256 four times, each call taking the
				// previous result.
				m.put("pw", osc.sha256(osc.sha256(osc.sha256(osc.sha256(osc.pw)))));
				
				m.put("filename", Uri.parse(filename).getLastPathSegment());
				m.put("uploadKey", uploadKey);
				// The single-argument URLEncoder.encode uses the platform default charset. For
				// example, "My Game" is sent as "URLENCODING:My+Game".
				m.put("appName", "URLENCODING:"+java.net.URLEncoder.encode(exportOptionMap.get("appName").toString()));
				m.put("packageName", exportOptionMap.get("packageName").toString());
				m.put("appVersionCode", exportOptionMap.get("appVersionCode").toString());
				m.put("appVersionName", exportOptionMap.get("appVersionName").toString());
				
				m.put("colorProject", colorMap.get("colorProject").toString());
				m.put("colorPrimary", colorMap.get("colorPrimary").toString());
				m.put("colorPrimaryDark", colorMap.get("colorPrimaryDark").toString());
				m.put("colorControlNormal", colorMap.get("colorControlNormal").toString());
				m.put("colorControlHighlight", colorMap.get("colorControlHighlight").toString());
				// first, send the upload metadata as JSON
				dos.writeUTF(new Gson().toJson(m));
				
				// generate file from filename
				File f = new File(filename);
				
				fis = new FileInputStream(f);
				bis = new BufferedInputStream(fis);
				
				//send file data
				byte[] buf = new byte[4096];
				int len;
				// Streams the archive in chunks of up to 4096 bytes until read returns -1.
				while ((len = bis.read(buf)) != -1) {
					dos.write(buf, 0, len);
				}
				dos.flush();
				
				// Closing the output stream is what marks the end of the archive for the receiver.
				dos.close();
				bis.close();
				fis.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Path of the archive built for this export, under temp/rgac with a random numeric name.
	 */
	private String rgacFile = "";
	/**
	 * Absolute path and size of the archive being sent. The uploader sets them before the socket
	 * is opened.
	 */
	private String currentFile = "";
	private long currentFileSize = 0;
	/**
	 * Empty until login succeeds. It is then fixed for the rest of the export and used by the
	 * upload, the status polling and the download URL.
	 */
	private String uploadKey = "";
	/**
	 * Running byte counts for the upload and the download. Each is reset to zero at the start of
	 * its loop.
	 */
	long totalsent = 0;
	long totaldownload = 0;
	String sourceFolder = "";
	/**
	 * The Boolean result has three meanings. true means the upload finished and polling should
	 * start. false means the server reported no login. null means a failure that has already been
	 * shown on screen.
	 */
	private class FileUploader extends AsyncTask<Void, Integer, Boolean> {
		
		@Override
		protected Boolean doInBackground(Void... params) {
			String _fileserverport;
			//CHECK IF LOGIN OR NOT
			try {
				// The server replies with the socket port as text, or "false" when the credentials
				// are not accepted. The password is hashed four times here, just as in the upload
				// metadata.
				Document fileserverport = Jsoup.connect(OpenServerClient.server() + "/ros/api/requestapk.php?id=%01&pw=%02".replaceAll("%01", OpenServerClient.id).replaceAll("%02", osc.sha256(osc.sha256(osc.sha256(osc.sha256(OpenServerClient.pw)))))).get();
				_fileserverport = fileserverport.body().text();
			}
			catch (IOException e) {
				// The exception text takes the place of the port. It later fails parseInt with a
				// NumberFormatException, which the IOException handler does not catch, so it
				// reaches the outer catch, which shows the message and returns null.
				_fileserverport = e.toString();
			}
			// NOT LOGINED
			if (_fileserverport.equals("false")){
				return false;
			}
			try {
				Random rnd = new Random();
				// nextInt(8868960) returns 0 to 8868959, so id runs from 1121131 to 9990090.
				int id = 1121131 + rnd.nextInt(8868959 + 1);
				// RUGAC STARTED
				StringBuilder sb = new StringBuilder();
				// The temp compress and rgac folders are deleted first, so files from an earlier
				// export are not packed or uploaded again.
				if (FileUtil.isExistFile(Environment.getExternalStorageDirectory().getPath()+"/CM7Dev/Rabico/temp/compress/")) {
					FileUtil.deleteFile(Environment.getExternalStorageDirectory().getPath()+"/CM7Dev/Rabico/temp/compress/");
				}
				if (FileUtil.isExistFile(Environment.getExternalStorageDirectory().getPath()+"/CM7Dev/Rabico/temp/rgac/")) {
					FileUtil.deleteFile(Environment.getExternalStorageDirectory().getPath()+"/CM7Dev/Rabico/temp/rgac/");
				}
				new File(Environment.getExternalStorageDirectory().getPath()+"/CM7Dev/Rabico/temp/compress/"+gameProjectName+"/game").mkdirs();
				new File(Environment.getExternalStorageDirectory().getPath()+"/CM7Dev/Rabico/temp/rgac/").mkdirs();
				sb.append(Environment.getExternalStorageDirectory().getPath()+"/CM7Dev/Rabico/temp/rgac/");
				// For example, id 1121131 gives the archive name "11211310.rgac".
				sb.append(id + "0.rgac");
				rgacFile = sb.toString();
				// Stage "1" spins row 2, the compress step, while the copy and zip run.
				runOnUiThread(new Runnable(){
						public void run(){
							setProgress("1", "");
						}
					});
				// Copies the project into temp/compress/game and zips that folder into rgacFile.
				// Both run on this worker thread, and a failure in either reaches the outer catch.
				copyDirectory(new File(Environment.getExternalStorageDirectory().getPath()+"/CM7Dev/Rabico/Projects/"+gameProjectName), new File(Environment.getExternalStorageDirectory().getPath()+"/CM7Dev/Rabico/temp/compress/game"));
				zipFileAtPath(Environment.getExternalStorageDirectory().getPath()+"/CM7Dev/Rabico/temp/compress/game", rgacFile);
				// RUGAC FINISHED
				// UPLOADING STARTED
				File file = new File(rgacFile);
				currentFile = file.getAbsolutePath();
				currentFileSize = file.length();
				Socket socket;
				try {
					// Connects to OpenServerClient.uploadHost() on the port returned above. A
					// refused or failed connection is handled by the IOException catch further
					// down.
					socket = new Socket(OpenServerClient.uploadHost(), (int)Integer.parseInt(_fileserverport));
					DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
					// Stage "2" spins row 3 while the bytes are sent.
					runOnUiThread(new Runnable(){
							public void run(){
								setProgress("2", "");
							}
						});
					try{
						String filename = currentFile;
						HashMap<String, Object> m = new HashMap<>();
						m.put("id", osc.id);
						m.put("pw", osc.sha256(osc.sha256(osc.sha256(osc.sha256(osc.pw)))));
						// Tells the server which format to build. downloadAPK and DownloadAsset
						// read the same preference again to choose the file extension.
						if (currentProject.getString("aab", "false").equals("true")) {
							m.put("aab", "true");
						} else {
							m.put("aab", "false");
						}
						m.put("filename", Uri.parse(filename).getLastPathSegment());
						m.put("uploadKey", uploadKey);
						m.put("appName", "URLENCODING:"+java.net.URLEncoder.encode(exportOptionMap.get("appName").toString()));
						m.put("packageName", exportOptionMap.get("packageName").toString());
						m.put("appVersionCode", exportOptionMap.get("appVersionCode").toString());
						m.put("appVersionName", exportOptionMap.get("appVersionName").toString());
						
						m.put("colorProject", colorMap.get("colorProject").toString());
						m.put("colorPrimary", colorMap.get("colorPrimary").toString());
						m.put("colorPrimaryDark", colorMap.get("colorPrimaryDark").toString());
						m.put("colorControlNormal", colorMap.get("colorControlNormal").toString());
						m.put("colorControlHighlight", colorMap.get("colorControlHighlight").toString());
						// first, send the upload metadata as JSON
						dos.writeUTF(new Gson().toJson(m));
						
						// generate file from filename
						File f = new File(filename);
						FileInputStream fis = new FileInputStream(f);
						BufferedInputStream bis = new BufferedInputStream(fis);
						
						//send file data
						byte[] buf = new byte[4096];
						int len;
						// len is number of bytes read per chunk
						long filesize = f.length();
						totalsent = 0;
						while ((len = bis.read(buf)) != -1) {
							dos.write(buf, 0, len);
							totalsent += len;
							// Progress is reported after every chunk and turned into a percentage
							// on the UI thread.
							publishProgress((int) totalsent, (int) filesize);
						}
						dos.flush();
						
						dos.close();
						bis.close();
						fis.close();
					}
					catch (Exception e) {
						// Any failure while writing shows the not-connectible text together with
						// the failure state, and the task ends with null so that no polling
						// starts.
						runOnUiThread(new Runnable(){
								public void run(){
									textView.setText(str_notconnectible);
									textView.setVisibility(View.VISIBLE);
									progressBar.setVisibility(View.GONE);
									done.setVisibility(View.VISIBLE);
									done.setImageResource(R.drawable.ic_close_black);
									button.setVisibility(View.VISIBLE);
									textView9.setText(str_failed);
									textView9.setTextColor(0xFFE8361E);
								}
							});
						return null;
					}
				}
				catch (IOException e) {
					// A socket that cannot be opened shows the raw exception text instead.
					final String emessage = e.toString();
					runOnUiThread(new Runnable(){
							public void run(){
								textView.setText(emessage);
								textView.setVisibility(View.VISIBLE);
								progressBar.setVisibility(View.GONE);
								done.setVisibility(View.VISIBLE);
								done.setImageResource(R.drawable.ic_close_black);
								button.setVisibility(View.VISIBLE);
								textView9.setText(str_failed);
								textView9.setTextColor(0xFFE8361E);
							}
						});
					return null;
				}
				// UPLOADING FINISHED
			}
			catch (Exception e) {
				final String emessage = e.toString();
				runOnUiThread(new Runnable(){
						public void run(){
							textView.setText(emessage);
							textView.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.GONE);
							done.setVisibility(View.VISIBLE);
							done.setImageResource(R.drawable.ic_close_black);
							button.setVisibility(View.VISIBLE);
							textView9.setText(str_failed);
							textView9.setTextColor(0xFFE8361E);
						}
					});
				return null;
			}
			// Reached only after the whole archive has been sent and the stream closed.
			return true;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			// For example, 2048 of 8192 bytes sent gives 100*2048/8192 = 25, which is shown on row
			// 3 as 25%.
			int progress = (int) ((100.f * values[0]) / values[1]);
			System.out.println("Upload game archive to server ("+progress+"%)");
			text3.setText("Upload game archive to server ("+progress+"%)");
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// null: the upload failed and the failure is shown, so there is nothing to poll for.
			if (result == null) return;
			if (result) {
				checkForAPK();
			}
			else {
				// Not logged in: row 3 shows an error icon and the screen closes right away.
				progress3.setVisibility(View.GONE);
				done3.setVisibility(View.VISIBLE);
				done3.setImageResource(R.drawable.ic_error_black);
				finish();
			}
		}
	}
	
	/**
	 * Downloads the built file to export/export.<ext>. The result is null on success or the
	 * exception text on failure.
	 */
	private class DownloadAsset extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				String ext;
				if (currentProject.getString("aab", "false").equals("true")) {
					ext = "aab";
				} else {
					ext = "apk";
				}
				FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/export/"));
				// Removes export.<ext> and export.signed.<ext> left from an earlier run before
				// writing.
				if (new File(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/export/export.".concat(ext)).exists()) {
					new File(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/export/export.".concat(ext)).delete();
				}
				if (new File(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/export/export.signed.".concat(ext)).exists()) {
					new File(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/export/export.signed.".concat(ext)).delete();
				}
				URL url = new URL(params[0]);
				URLConnection conection = url.openConnection();
				// This first connection is used for the content length. openStream below opens a
				// second connection for the data itself. getContentLength returns -1 when the
				// server sends no length.
				conection.connect();
				// this will be useful so that you can show a tipical 0-100% progress bar
				int lenghtOfFile = conection.getContentLength();
				
				// download the file
				InputStream input = new BufferedInputStream(url.openStream(), 8192);
				OutputStream output = new FileOutputStream(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/export/export.".concat(ext));
				
				byte data[] = new byte[1024];
				
				totaldownload = 0;
				int count;
				// Copies in chunks of up to 1024 bytes and reports the running total after each
				// chunk.
				while ((count = input.read(data)) != -1) {
					
					output.write(data, 0, count);
					
					// publishing the progress....
					totaldownload += count;
					// The counts are sent as strings to match the task's String progress type and
					// are parsed back in onProgressUpdate.
					publishProgress("" + (totaldownload), "" + lenghtOfFile);
				}
				
				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				// The exception text becomes the result, which onPostExecute shows as the failure.
				return e.toString();
			}
			
			return null;
		}
		@Override
		protected void onProgressUpdate(String... progress) {
			// For example, 512000 of 1024000 bytes gives 512000*100/1024000 = 50, shown on row 15.
			int prog =  (int) (Integer.parseInt(progress[0]) * 100.0F / Integer.parseInt(progress[1]));
			String ext;
			if (currentProject.getString("aab", "false").equals("true")) {
				ext = "AAB";
			} else {
				ext = "APK";
			}
			System.out.println("Download "+ext+" file ("+prog+"%)");
			text15.setText("Download  "+ext+" file ("+prog+"%)");
		}
		
		/**
		 * Runs on the UI thread. An error stops the flow with the failure state. Success continues
		 * to the final checklist steps and the log.
		 */
		@Override
		protected void onPostExecute(String error) {
			// A failed download shows its error; success is only shown for a downloaded file.
			if (error != null) {
				textView.setText(error);
				textView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				done.setVisibility(View.VISIBLE);
				done.setImageResource(R.drawable.ic_close_black);
				button.setVisibility(View.VISIBLE);
				textView9.setText(str_failed);
				textView9.setTextColor(0xFFE8361E);
				return;
			}
			// download finished, set another section of task
			new Thread(){
				@Override
				public void run(){
					runOnUiThread(new Runnable(){
							public void run(){
								setProgress("0", "12");
							}
						});
					// ext is effectively final, so the Runnable and the click listener below can
					// capture it.
					String ext;
					if (currentProject.getString("aab", "false").equals("true")) {
						ext = "aab";
					} else {
						ext = "apk";
					}
					runOnUiThread(new Runnable(){
							public void run(){
								// Step "13" reveals textView. The three log calls then add the
								// finished text, the saved file path and the installation note.
								setProgress("0", "13");
								log(str_log_1+"\n");
								log(str_log_2+FileUtil.getExternalStorageDir()+"/CM7Dev/Rabico/export/export.".concat(ext));
								log("\n"+str_log_4);
								progressBar.setVisibility(View.GONE);
								done.setVisibility(View.VISIBLE);
								button.setVisibility(View.VISIBLE);
								textView9.setText(str_success);
								textView9.setTextColor(0xFF32A852);
								// Only the APK output is handed to the installer. An AAB export
								// ends with the log and the saved path.
								if (currentProject.getString("aab", "false").equals("false")) {
									// Tapping the log opens the installer again for the same file,
									// and the install prompt also opens once right away.
									textView.setOnClickListener(new View.OnClickListener(){
											@Override
											public void onClick(View v) {
												new ApkInstaller().installApplication(ExportapkActivity.this, FileUtil.getExternalStorageDir()+"/CM7Dev/Rabico/export/export.".concat(ext), exportOptionMap.get("packageName").toString());
											}
										});
									new ApkInstaller().installApplication(ExportapkActivity.this, FileUtil.getExternalStorageDir()+"/CM7Dev/Rabico/export/export.".concat(ext), exportOptionMap.get("packageName").toString());
								}
							}
						});
				}
			}.start();
		}
	}
	
	/**
	 * Copies the whole project tree. An IOException goes to the caller, where FileUploader's outer
	 * catch shows it.
	 */
	public void copyDirectory(File srcDir, File destDir) throws IOException {
		org.zeroturnaround.zip.commons.FileUtils.copyDirectory(srcDir, destDir);
	}
	
	private void zipSubFolder(net.lingala.zip4j.ZipFile out, String folder, String basePath) {
		
	}
	
	/**
	 * Creates a zip4j archive at toLocation and adds the folder at sourcePath, adding a trailing
	 * slash when it is missing. A ZipException goes to the caller.
	 */
	public void zipFileAtPath(String sourcePath, String toLocation) throws net.lingala.zip4j.exception.ZipException {
		// Initiate ZipFile object with the destination path
		net.lingala.zip4j.ZipFile zipFile = new net.lingala.zip4j.ZipFile(toLocation);
		// Folder to add
		String folderToAdd = sourcePath;
		
		if (!folderToAdd.endsWith("/")) {
			folderToAdd += "/";
		}
		
		zipFile.addFolder(new File(folderToAdd));
	}
	/**
	 * Chooses every user-visible string, then writes the 16 row labels and the headline.
	 * setProgress only changes visibility, so these labels stay, except rows 3 and 15, which the
	 * transfers overwrite with percentages.
	 */
	private void _setLanguage() {
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/locale.rld"))) {
			// locale.rld is parsed as a string-to-string JSON map, and each string is looked up
			// through LanguageDatabase by its exportapk_ key.
			LanguageDatabase lm = new LanguageDatabase(new Gson().fromJson(FileUtil.readFile(this, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/locale.rld")), new TypeToken<HashMap<String, String>>(){}.getType()));
			str_text1 = lm.get("exportapk_text1");
			str_text2 = lm.get("exportapk_text2");
			str_text3 = lm.get("exportapk_text3");
			str_text4 = lm.get("exportapk_text4");
			str_text5 = lm.get("exportapk_text5");
			str_text6 = lm.get("exportapk_text6");
			str_text7 = lm.get("exportapk_text7");
			str_text8 = lm.get("exportapk_text8");
			str_text9 = lm.get("exportapk_text9");
			str_text10 = lm.get("exportapk_text10");
			str_text11 = lm.get("exportapk_text11");
			str_text12 = lm.get("exportapk_text12");
			str_text13 = lm.get("exportapk_text13");
			str_text14 = lm.get("exportapk_text14");
			str_text15 = lm.get("exportapk_text15");
			str_text16 = lm.get("exportapk_text16");
			str_pleasewait = lm.get("exportapk_pleasewait");
			str_thanksforadv = lm.get("exportapk_advertisement_thanks");
			str_notsupportedarch = lm.get("exportapk_notsupportedarch");
			str_requireaccount = lm.get("exportapk_accountrequired");
			str_notconnectible = lm.get("exportapk_notconnectible");
			str_failed = lm.get("exportapk_failed");
			str_success = lm.get("exportapk_success");
			str_signing_title = lm.get("exportapk_signingwarning_title");
			str_signing_cont = lm.get("exportapk_signingwarning_content");
			str_signing_signit = lm.get("exportapk_signingwarning_sign");
			str_signing_justsave = lm.get("exportapk_signingwarning_save");
			str_testkey_title = lm.get("exportapk_testkey_title");
			str_testkey_cont = lm.get("exportapk_testkey_content");
			str_testkey_gotit = lm.get("exportapk_testkey_gotit");
			str_log_1 = lm.get("exportapk_log_finished");
			str_log_2 = lm.get("exportapk_log_unsigned");
			str_log_3 = lm.get("exportapk_log_testkey");
			str_log_4 = lm.get("exportapk_log_requestinstallation");
		}
		else {
			// English defaults used when no locale file exists.
			str_text1 = "Read Export Setting";
			str_text2 = "Compress game into archive";
			str_text3 = "Upload the archive to OpenServer";
			str_text4 = "Request OpenServer Task apkExport";
			str_text5 = "Server - Generate Java source";
			str_text6 = "Server - Auto-clean";
			str_text7 = "Server - Generate android manifest";
			str_text8 = "Server - Generate color manifest";
			str_text9 = "Server - Generate gradle build manifest";
			str_text10 = "Server - Create environment";
			str_text11 = "Server - Find game icon from archive";
			str_text12 = "Server - Run Gradle task assembleRelease";
			str_text13 = "Server - Gradle task done, cleaning up and rest";
			str_text14 = "Server - Make APK file accessible";
			str_text15 = "Download APK file";
			str_text16 = "Sign as test-key";
			str_pleasewait = "Please wait...";
			str_advload_fail = "Failed to load advertisement.";
			str_thanksforadv = "Thanks for watching an advertisement! This helps to keep up the OpenServer services";
			str_notsupportedarch = "This architecture is not supported in Rabico. Please contact to developer (support@rabico.example) for support. ";
			str_requireaccount = "Requires an OpenServer account to continue.";
			str_notconnectible = "Connection to OpenServer is not available.";
			str_failed = "Failed!";
			str_success = "Success!";
			str_signing_title = "Warning";
			str_signing_cont = "The original APK file is not signed with a test-key. In order to install your game for testing purposes, I recommend to sign the APK file with test-key. This task is automated by Rabico. But if you're uploading your APK to Play Store, you should sign your APK as your own signing key. For more information, please visit https://developer.android.com/studio/publish/app-signing . Proceed with test-key signing? Your non-signed APK file is saved at: ";
			str_signing_signit = "Yes, sign with test-key";
			str_signing_justsave = "No, I will sign it with my key.";
			str_testkey_title = "Google Play Protect";
			str_testkey_cont = "As you've chosen to sign the APK file with test-key, Google Play Protect may warn you for installing an app from unknown developer. This is not a virus or any serious problem so you can ignore the warning.";
			str_testkey_gotit = "I understood.";
			str_log_1 = "Task finished.";
			str_log_2 = "Your unsigned APK file is saved at: ";
			str_log_3 = "Your test-key signed APK file is saved at: ";
			str_log_4 = "Requesting for installation of your test-key signed APK to your device...";
		}
		text1.setText(str_text1);
		text2.setText(str_text2);
		text3.setText(str_text3);
		text4.setText(str_text4);
		text5.setText(str_text5);
		text6.setText(str_text6);
		text7.setText(str_text7);
		text8.setText(str_text8);
		text9.setText(str_text9);
		text10.setText(str_text10);
		text11.setText(str_text11);
		text12.setText(str_text12);
		text13.setText(str_text13);
		text14.setText(str_text14);
		text15.setText(str_text15);
		text16.setText(str_text16);
		textView9.setText(str_pleasewait);
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
