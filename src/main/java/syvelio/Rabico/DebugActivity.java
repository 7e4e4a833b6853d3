/*
 * Shows a crash report and lets the user email it. The report joins the "error" extra from the
 * starting intent with device details and the "log" values from two preference files. Pressing
 * send rebuilds the report so it includes the user's explanation and the current logs, then opens
 * a chooser for an email app. An empty explanation first brings up a dialog whose Send button
 * sends anyway. Before the report is built, the first line of the error is matched against known
 * exception names to form a short message.
 */
package syvelio.Rabico;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

public class DebugActivity extends Activity {
	
	/**
	 * Both files are read for their "log" key, currentGame for the game log and setting for the
	 * scene editor log.
	 */
	private SharedPreferences currentGame;
	private SharedPreferences setting;
	
	private TextView log;
	private EditText edittexterror;
	private Button sendemail;
	private String totalLog = ""; // global log
	/**
	 * Static, so the value read here lasts as long as the class is loaded and is reused in the
	 * email subject.
	 */
	private static String versionname;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.debug);
		currentGame = getSharedPreferences("currentGame", Activity.MODE_PRIVATE);
		setting = getSharedPreferences("Setting", Activity.MODE_PRIVATE);
		
		log = findViewById(R.id.textViewlog);
		edittexterror = findViewById(R.id.edittexterror);
		sendemail = findViewById(R.id.buttonsendlog);
		
		try {
			versionname = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Get Exception Error log [Separate]
		Intent intent = getIntent(); // log
		// A one-element array, so the value can be assigned from inside the try block.
		String[] errlog=new String[1];
		if (intent != null) {
			String log = intent.getStringExtra("error");
			// Only the first line, which holds the exception class and its message, is matched
			// below.
			String[] pieceLog = log.split("\n"); // divide [\n]
			try { // skip error on string operation
				// The order of exceptionType matters. "IndexOutOfBoundsException" is contained in
				// "StringIndexOutOfBoundsException", so the longer name must be tested first to
				// win.
				for (int i = 0; i < exceptionType.length; i++) {
					if (pieceLog[0].contains(exceptionType[i])) {
						errlog[0]=errMessage[i];
						// startLine points just past the matched name. For example,
						// "java.lang.NumberFormatException: For input string" yields "Invalid
						// toNumber operation\n: For input string".
						int startLine = pieceLog[0].indexOf(exceptionType[i]) + exceptionType[i].length();
						errlog[0] = errlog[0] + pieceLog[0].substring(startLine, pieceLog[0].length());
						break;
					}
				}
				if (errlog[0].isEmpty())errlog[0] = log;
				} catch (Exception e) {
				// array out of bounds or error message is empty, due.
			}
		}
		
		try {
			versionname = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// These are declared final so the click listeners below can capture them.
		final String language = Locale.getDefault().getDisplayLanguage();
		final String version = versionname;
		final String model = Build.MODEL;
		final String manufacturer = Build.MANUFACTURER;
		// Build.VERSION.SDK is the API level as a string.
		final String sdk = android.os.Build.VERSION.SDK;
		final String type = Build.TYPE;
		final String logNew = (String) currentGame.getString("log", ""); //log current game
		final String logSet = (String) setting.getString("log", ""); //log current setting
		// The first version shown on screen has no Report section, since no explanation exists
		// yet.
		totalLog = "Rabico! Error report\n" +
		"Rabico! Version "+ version + "\n\n"+
		"-----System Information-----\n"+
		"Device Model: " + model + "\n" +
		"Device Manufacturer: " + manufacturer + "\n" +
		"Android SDK: " + sdk + "\n" +
		"Device Type: " + type + "\n" +
		"Device Language: " + language + "\n" +
		"-----Error Information-----\n" +
		"Latest log (PlayV2Activity):\n" + logNew + "\n\n\n\n" +
		"Latest log (SceneDesignActivity):\n" + logSet + "\n\n\n\n" +
		"Logcat (Android):\n" + intent.getStringExtra("error") + "\n\n\n\n\n" +
		"ExampleDev plz fix";
		
		log.setText(totalLog);
		
		// The report is rebuilt on each press, so both logs are read again at that moment.
		sendemail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(edittexterror.getText().toString().equals("")){
						AlertDialog.Builder alert = new AlertDialog.Builder(DebugActivity.this);
						alert.setTitle("Please fill in the detail!");
						alert.setMessage("If you fill in with what made it happen (or action), it might be a very useful clue to find errors and bugs! Any laanguage is OK.\nYou can dismiss this by pressing 'Send' button.");
						// Confirming sends a report whose Explanation line is empty.
						alert.setPositiveButton("Send", new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface param1, int param2){
									// Set final Log message (if detail is empty)
									final String logNew = (String) currentGame.getString("log", ""); //log current game 
									final String logSet = (String) setting.getString("log", ""); //log current setting
									totalLog = "Rabico! Error report\n" +
									"Rabico! Version "+ version + "\n\n"+
									"-----System Information-----\n"+
									"Device Model: " + model + "\n" +
									"Device Manufacturer: " + manufacturer + "\n" +
									"Android SDK: " + sdk + "\n" +
									"Device Type: " + type + "\n" +
									"Device Language: " + language + "\n" +
									"\n\n-----Report-----\n" +
									"Explanation: " + edittexterror.getText().toString() + "\n" +
									"\n\n-----Error Information-----\n" +
									"Latest log (PlayActivity):\n" + logNew + "\n\n\n\n" +
									"Latest log (SceneDesignActivity):\n" + logSet + "\n\n\n\n" +
									"Logcat (Android):\n" + intent.getStringExtra("error") + "\n\n\n\n\n" +
									"ExampleDev plz fix";
									
									// ACTION_SEND with a chooser lets the user pick the app; the
									// full report goes in EXTRA_TEXT.
									final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
									emailIntent.setType("text/html");
									emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"dev@mail.example"});
									emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Rabico! Error Log (" + versionname + ")");
									emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, totalLog);
									DebugActivity.this.startActivity(Intent.createChooser(emailIntent, "Send Email"));
								}});
						AlertDialog dialog = alert.create();
						dialog.show();
						}else{
						// Set final Log message (if detail is not empty)
						final String logNew = (String) currentGame.getString("log", ""); //log current game 
						final String logSet = (String) setting.getString("log", ""); //log current setting
						// Same report as the dialog path, with the typed explanation in the Report
						// section.
						totalLog = "Rabico! Error report\n" +
						"Rabico! Version "+ version + "\n\n"+
						"-----System Information-----\n"+
						"Device Model: " + model + "\n" +
						"Device Manufacturer: " + manufacturer + "\n" +
						"Android SDK: " + sdk + "\n" +
						"Device Type: " + type + "\n" +
						"Device Language: " + language + "\n" +
						"\n\n-----Report-----\n" +
						"Explanation: " + edittexterror.getText().toString() + "\n" +
						"\n\n-----Error Information-----\n" +
						"Latest log (PlayActivity):\n" + logNew + "\n\n\n\n" +
						"Latest log (SceneDesignActivity):\n" + logSet + "\n\n\n\n" +
						"Logcat (Android):\n" + intent.getStringExtra("error") + "\n\n\n\n\n" +
						"ExampleDev plz fix";
						// Automatically send Log [No Dialog]
						final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
						emailIntent.setType("text/html");
						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"dev@mail.example"});
						emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Rabico! Error Log (" + versionname + ")");
						emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, totalLog);
						DebugActivity.this.startActivity(Intent.createChooser(emailIntent, "Send Email"));
					}
				}
		});
	}
	/**
	 * Parallel to errMessage, so index i of one pairs with index i of the other, and both arrays
	 * must keep the same length.
	 */
	String[] exceptionType = {
	"StringIndexOutOfBoundsException", "IndexOutOfBoundsException",
	"ArithmeticException", "NumberFormatException", "ActivityNotFoundException"};
	/**
	 * The last message has no trailing newline, so the text after the exception name follows it on
	 * the same line.
	 */
	String[] errMessage={
	"Invalid string operation\n","Invalid list operation\n",
	"Invalid arithmetical operation\n","Invalid toNumber operation\n",
	"Invalid intent operation"
	};
	
}
