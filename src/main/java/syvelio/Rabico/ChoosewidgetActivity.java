/*
 * Lets the user pick one of four widget types and give it a name, then hands both back through the
 * "Setting" preferences. Tapping a row in the type list records the type and shows its description
 * card in the second list. The name field's watcher records whether the name is usable. The button
 * only saves when both a name and a type are set. It writes a "true" flag plus the type and name,
 * then closes the screen. Leaving by back or the toolbar arrow instead writes "false" to the same
 * flag.
 */
package syvelio.Rabico;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class ChoosewidgetActivity extends AppCompatActivity {
	
	/**
	 * map1 to map4 each become one row of the type list, keyed "name" for the label and "data" for
	 * the type code.
	 */
	private HashMap<String, Object> map1 = new HashMap<>();
	/**
	 * Set by the name field's watcher; true only while the field holds something other than
	 * spaces.
	 */
	private boolean ableWidgetName = false;
	private HashMap<String, Object> temp_getInfoWidget = new HashMap<>();
	/**
	 * typeSelected and selectedType are set together by a tap on the type list, and both stay
	 * false and empty until the first tap.
	 */
	private boolean typeSelected = false;
	private String selectedType = "";
	/**
	 * The row last tapped in the type list; it is the same map object held in listWidgetMap, not a
	 * copy.
	 */
	private HashMap<String, Object> TempSelectedMap = new HashMap<>();
	private HashMap<String, Object> map2 = new HashMap<>();
	private HashMap<String, Object> map3 = new HashMap<>();
	private HashMap<String, Object> map4 = new HashMap<>();
	private HashMap<String, Object> map5 = new HashMap<>();
	
	/**
	 * Rows shown in listview1, filled once by _addWidgetList.
	 */
	private ArrayList<HashMap<String, Object>> listWidgetMap = new ArrayList<>();
	/**
	 * Holds at most one row, the current choice, and is cleared before each new choice is added.
	 */
	private ArrayList<HashMap<String, Object>> listSelectedType = new ArrayList<>();
	
	private Toolbar _toolbar;
	
	private FloatingActionButton _fab;
	private TextView textview1;
	private EditText edittext1;
	private ListView listview2;
	private ListView listview1;
	
	/**
	 * Private preferences file "Setting", also used as the channel that carries the result back to
	 * whoever waits on ListeningRecieve.
	 */
	private SharedPreferences setting;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.choosewidget);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	/**
	 * Binds the views and wires the listeners; it must run before initializeLogic, which uses
	 * _fab, edittext1 and listview1.
	 */
	private void initialize(Bundle _savedInstanceState) {
		_toolbar = findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_toolbar.setNavigationOnClickListener(v -> onBackPressed());
		
		_fab = findViewById(R.id._fab);
		textview1 = findViewById(R.id.textview1);
		edittext1 = findViewById(R.id.edittext1);
		listview2 = findViewById(R.id.listview2);
		listview1 = findViewById(R.id.listview1);
		setting = getSharedPreferences("Setting", Activity.MODE_PRIVATE);
		
		edittext1.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(final CharSequence _charSeq, int _start, int _before, int _count) {
					// This also fires for the setText("") in initializeLogic, so the field starts
					// red and ableWidgetName starts false.
					String _charSequence = _charSeq.toString();
					// Blank names are marked red and cannot be confirmed
					if (_charSequence.equals("") || _charSequence.replace(" ", "").length() == 0) {
						edittext1.setBackgroundColor(0xFFEE9191);
						ableWidgetName = false;
					}
					else {
						edittext1.setBackgroundColor(0xFFE0E0E0);
						ableWidgetName = true;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
					
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
					
				}
			});
		
		// The third lambda argument is the tapped position. For example, tapping the fourth row
		// stores the "GIF Animation" map and sets selectedType to "GIF".
		listview1.setOnItemClickListener((_param1, _param2, _param3, _param4) -> {
			final int _position = _param3;
			listSelectedType.clear();
			TempSelectedMap = listWidgetMap.get(_position);
			listSelectedType.add(TempSelectedMap);
			// A new adapter is built on every tap, so the detail card always reflects the
			// single-entry list.
			listview2.setAdapter(new Listview2Adapter(listSelectedType));
			// selectedType comes from "data", not the label; only "GIF" differs from its label.
			selectedType = TempSelectedMap.get("data").toString();
			typeSelected = true;
		});
		
		// If either the name or the type is missing, the tap does nothing, with no message.
		_fab.setOnClickListener(_view -> {
			if (ableWidgetName && typeSelected) {
				// Each value goes through its own edit() and commit(), so there are three
				// synchronous writes, and the flag is written before the type and name.
				setting.edit().putString("ListeningRecieve", "true").commit();
				setting.edit().putString("RecievedResource:Type", selectedType).commit();
				// The name is stored exactly as typed, including leading or trailing spaces.
				setting.edit().putString("RecievedResource:Name", edittext1.getText().toString()).commit();
				finish();
			}
		});
	}
	
	private void initializeLogic() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(0xFFFFFFFF);
		}
		// The single "|" joins the two booleans with a non-short-circuit OR, so the branch runs on
		// API 21 or 22 only.
		if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP | (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1))) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		_fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
		_fab.setRippleColor(Color.parseColor("#EE9090"));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_rabico);
		// The list is filled here after the views are bound; calling this twice would add the same
		// four maps again.
		_addWidgetList();
		edittext1.setText("");
	}
	
	@Override
	public void onBackPressed() {
		// Backing out answers "false", so the caller waiting on ListeningRecieve stops waiting.
		setting.edit().putString("ListeningRecieve", "false").commit();
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	/**
	 * Builds the type list from the four maps and attaches the adapter.
	 */
	private void _addWidgetList() {
		map1.put("name", "Text");
		map1.put("data", "Text");
		listWidgetMap.add(map1);
		map2.put("name", "Image");
		map2.put("data", "Image");
		listWidgetMap.add(map2);
		map3.put("name", "Video");
		map3.put("data", "Video");
		listWidgetMap.add(map3);
		map4.put("name", "GIF Animation");
		map4.put("data", "GIF");
		listWidgetMap.add(map4);
		listview1.setAdapter(new Listview1Adapter(listWidgetMap));
	}
	
	/**
	 * Renders each type row as an icon and a label; the adapter keeps a reference to the caller's
	 * list, not a copy.
	 */
	public class Listview1Adapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.listaddwidget, null);
			}
			
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			final TextView textview1 = _view.findViewById(R.id.textview1);
			
			// Writes the activity-level field that Listview2Adapter also writes; the value is only
			// used within this call.
			temp_getInfoWidget = _data.get((int)_position);
			
			textview1.setText(temp_getInfoWidget.get("name").toString());
			if (temp_getInfoWidget.get("data").toString().equals("Text")) {
				imageview1.setImageResource(R.drawable.ic_text_format_black);
			}
			if (temp_getInfoWidget.get("data").toString().equals("Image")) {
				imageview1.setImageResource(R.drawable.ic_image_black);
			}
			if (temp_getInfoWidget.get("data").toString().equals("Video")) {
				imageview1.setImageResource(R.drawable.ic_videocam_black);
			}
			if (temp_getInfoWidget.get("data").toString().equals("GIF")) {
				imageview1.setImageResource(R.drawable.ic_collections_black);
			}
			if (temp_getInfoWidget.get("data").toString().equals("particle")) {
				imageview1.setImageResource(R.drawable.ic_blur_on_black);
			}
			
			return _view;
		}
	}
	
	/**
	 * Renders the chosen type as a card with icon, label and a fixed description, keyed by the
	 * same "data" codes as Listview1Adapter.
	 */
	public class Listview2Adapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview2Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.resourcelist, null);
			}
			
			final LinearLayout linear10 = _view.findViewById(R.id.linear10);
			final LinearLayout linear9 = _view.findViewById(R.id.linear9);
			final LinearLayout linear11 = _view.findViewById(R.id.linear11);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			final ImageView imageviewicon = _view.findViewById(R.id.imageviewicon);
			final TextView textviewname = _view.findViewById(R.id.textviewname);
			final TextView textview1 = _view.findViewById(R.id.textview1);
			
			temp_getInfoWidget = _data.get((int)_position);
			
			textviewname.setText(temp_getInfoWidget.get("name").toString());
			// imageview1 is hidden on every bind, so this card never shows that image.
			imageview1.setVisibility(View.GONE);
			if (temp_getInfoWidget.get("data").toString().equals("Text")) {
				imageviewicon.setImageResource(R.drawable.ic_text_format_black);
				textview1.setText("Shows text widget on this scene.");
			}
			if (temp_getInfoWidget.get("data").toString().equals("Image")) {
				imageviewicon.setImageResource(R.drawable.ic_image_black);
				textview1.setText("Shows image widget in this scene.");
			}
			if (temp_getInfoWidget.get("data").toString().equals("Video")) {
				imageviewicon.setImageResource(R.drawable.ic_videocam_black);
				textview1.setText("Shows video in this scene. Most of the popular format is supported.");
			}
			// The "GIF" code maps to the "GIF Animation" row added in _addWidgetList.
			if (temp_getInfoWidget.get("data").toString().equals("GIF")) {
				imageviewicon.setImageResource(R.drawable.ic_collections_black);
				textview1.setText("Shows animated GIF in the widget.");
			}
			if (temp_getInfoWidget.get("data").toString().equals("particle")) {
				imageviewicon.setImageResource(R.drawable.ic_blur_on_black);
				textview1.setText("Makes particle effect on certain position.\nThanks to \"\" for awesome library!");
			}
			
			return _view;
		}
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow fills index 0 with x and index 1 with y, relative to the window.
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
		// Both bounds are inclusive. For example, min 1 and max 3 give nextInt(3), which is 0 to
		// 2, plus 1, so 1 to 3.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		// Returns positions whose checked value is true as doubles; entries stored as false are
		// skipped.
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
		// Converts dp to pixels for the current density. For example, 8 on a 2.0 density screen
		// gives 16.0.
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
