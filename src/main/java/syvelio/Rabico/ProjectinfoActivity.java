/*
 * Shows the total size and item counts for the project folder named by the currentProject
 * preference. It builds the project path under external storage and sums file bytes with
 * getFolderSize. It then walks the tree again with _getFolderFileCount, which tallies files and
 * folders into fields, and formats both results into text views. The remaining deprecated methods
 * are general helpers for toasts, view positions, random numbers, checked list items and display
 * metrics.
 */
package syvelio.Rabico;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class ProjectinfoActivity extends AppCompatActivity {
	
	private String currentGame = "";
	private double gameSize = 0;
	private double gameSizeMB = 0;
	/**
	 * Running tallies filled by _getFolderFileCount. They start at zero and are never reset, so
	 * each walk adds to the earlier totals.
	 */
	private double totalFiles = 0;
	private double totalFolders = 0;
	private double damn = 0;
	
	private java.util.ArrayList<String> eeeee = new java.util.ArrayList<>();
	
	private Toolbar _toolbar;
	
	private ScrollView vscroll1;
	private LinearLayout linear1;
	private LinearLayout linear5;
	private LinearLayout linear6;
	private TextView textview1;
	private TextView textview7;
	private TextView textview8;
	private TextView textview9;
	
	/**
	 * Preference file whose "currentProject" key holds the folder name of the open project.
	 */
	private SharedPreferences currentProject;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.projectinfo);
		// initialize must run first because initializeLogic uses the action bar and the
		// preferences it sets up.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		_toolbar = (Toolbar) findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		
		vscroll1 = (ScrollView) findViewById(R.id.vscroll1);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview7 = (TextView) findViewById(R.id.textview7);
		textview8 = (TextView) findViewById(R.id.textview8);
		textview9 = (TextView) findViewById(R.id.textview9);
		currentProject = getSharedPreferences("currentProject", Activity.MODE_PRIVATE);
	}
	
	private void initializeLogic() {
		// From API 23 the status bar is white with dark icons, matching the white action bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(0xFFFFFFFF);
		}
		// Only on API 21 and 22 is the window told to draw the status bar background itself.
		if (false | (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) | (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_rabico);
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9090'>Project Info</font>"));
		// With no saved project, the empty default points the path at the Projects folder itself,
		// so the whole of its contents is measured.
		currentGame = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")));
		gameSize = getFolderSize(new File(currentGame));
		// Size in decimal megabytes rounded up: 2,500,000 bytes gives 2.5 and then 3 MB, while 0
		// bytes stays 0 MB.
		gameSizeMB = Math.ceil(gameSize/1000000);
		// Displays, for example, "3 MB (2500000 bytes)".
		textview7.setText(String.valueOf((long)(gameSizeMB)).concat(" MB (".concat(String.valueOf((long)(gameSize)).concat(" bytes)"))));
		// The walk adds to totalFiles and totalFolders instead of returning a value, so it must
		// finish before the next line reads them.
		_getFolderFileCount(currentGame);
		// For example, 4 files and 2 folders display as "6 Items (4 files, 2 folders)".
		textview9.setText(String.valueOf((long)(totalFiles+totalFolders)).concat(" Items (".concat(String.valueOf((long)(totalFiles)).concat(" files, ".concat(String.valueOf((long)(totalFolders)).concat(" folders)"))))));
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	/**
	 * Recursively sums file lengths in bytes. Every entry that is not a plain file is treated as a
	 * folder and descended into. Each file's name and size is printed to standard output.
	 */
	public static long getFolderSize(File folder) {
		long length = 0;
		File[] files = folder.listFiles();
		// Missing or unreadable folders count as empty
		if (files == null) {
			return length;
		}
		for (File file : files) {
			if (file.isFile()) {
				System.out.println(file.getName() + " " + file.length());
				length += file.length();
			}
			else length += getFolderSize(file);
		}
		return length;
	}
	
	
	/**
	 * Lists the direct children of _path, counts each folder and recurses into it, and counts
	 * every other entry as a file. Folders at every depth therefore reach totalFolders. _index
	 * advances in step with the loop counter.
	 */
	private void _getFolderFileCount (final String _path) {
		final java.util.ArrayList<String> listOfFiles = new java.util.ArrayList<>();
		FileUtil.listDir(_path, listOfFiles);
		double _index = 0;
		for(int _repeat18 = 0; _repeat18 < (int)(listOfFiles.size()); _repeat18++) {
			if (FileUtil.isDirectory(listOfFiles.get((int)(_index)))) {
				totalFolders++;
				_getFolderFileCount(listOfFiles.get((int)(_index)));
			}
			else {
				totalFiles++;
			}
			_index++;
		}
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
		// The range includes both ends, so getRandom(1, 6) returns 1 to 6. A _max below _min makes
		// the bound non-positive, and Random.nextInt then throws.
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
	public float getDip(int _input){
		// Converts dp to pixels using the screen density, so 10 dp becomes 30 px at density 3.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
