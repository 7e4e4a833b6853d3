package syvelio.Rabico;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class SceneDesignV2Activity extends AppCompatActivity {
	
	public HashMap<String, Object> currentSceneMap = new HashMap<>();
	
	/**
	 * Dialog label texts. They start empty, so the dialogs show blank labels until these fields
	 * are assigned.
	 */
	public String str_edit_unable = "";
	public String str_edit_string = "";
	public String str_edit_argb_red = "";
	public String str_edit_argb_blue = "";
	public String str_edit_argb_green = "";
	public String str_edit_argb_alpha = "";
	public String str_edit_done = "";
	public String str_edit_cancel = "";
	public TextView scene_overlay_value;
	public LinearLayout linearprevrender;



	/**
	 * Opens an editor chosen by _mode. "color" edits an ARGB map stored as JSON under _key.
	 * "sceneBG" and "sceneOverlay" edit a text field of currentSceneMap and rerender. Any other
	 * mode does nothing.
	 */
	public void editValue(View _view, HashMap<String, Object> _map, String _key, String _mode, final TextView _values) {
		if (_mode.equals("color")) {
			// _map.get(_key) must be a JSON object whose "a", "r", "g" and "b" values are integer
			// strings such as "255", the form _getColor writes. A plain JSON number comes back
			// from Gson as a Double like "255.0", and Integer.valueOf then throws.
			final HashMap<String, Object> temp_pickcolor = new Gson().fromJson(_map.get(_key).toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			AlertDialog dialog1 = new AlertDialog.Builder(SceneDesignV2Activity.this).create();
			LayoutInflater layoutInflater = this.getLayoutInflater();
			dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog1.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			View _view2 = (View) layoutInflater.inflate(R.layout.colorpickerargb, null);
			dialog1.setView(_view2);
			
			final SeekBar rs = (SeekBar) _view2.findViewById(R.id.seekbar1);
			final SeekBar gs = (SeekBar) _view2.findViewById(R.id.seekbar2);
			final SeekBar bs = (SeekBar) _view2.findViewById(R.id.seekbar3);
			final SeekBar als = (SeekBar) _view2.findViewById(R.id.seekbar4);
			LinearLayout linearcolor = (LinearLayout) _view2.findViewById(R.id.linear8);
			LinearLayout layout1 =(LinearLayout) _view2.findViewById(R.id.linear3);
			Button button = (Button) _view2.findViewById(R.id.button1);
			final TextView rt = (TextView) _view2.findViewById(R.id.textview5);
			final TextView gt = (TextView) _view2.findViewById(R.id.textview6);
			final TextView bt = (TextView) _view2.findViewById(R.id.textview7);
			final TextView alpt = (TextView) _view2.findViewById(R.id.textview8);
			
			TextView redLabel = (TextView) _view2.findViewById(R.id.textview1);
			TextView greenLabel = (TextView) _view2.findViewById(R.id.textview2);
			TextView blueLabel = (TextView) _view2.findViewById(R.id.textview3);
			TextView alphaLabel = (TextView) _view2.findViewById(R.id.textview4);
			
			redLabel.setText(str_edit_argb_red);
			greenLabel.setText(str_edit_argb_green);
			blueLabel.setText(str_edit_argb_blue);
			alphaLabel.setText(str_edit_argb_alpha);
			button.setText(str_edit_done);
			
			// View elevation exists only from API 21, so older devices skip the shadow.
			if (Build.VERSION.SDK_INT >= 21) {
				layout1.setElevation((float)18);
			}
			
			// Channels are taken as a, r, g, b. Reading them back through Color.red and the other
			// channel getters keeps each progress value within the 8-bit range.
			int c = Color.argb(Integer.valueOf(temp_pickcolor.get("a").toString()).intValue(), Integer.valueOf(temp_pickcolor.get("r").toString()).intValue(), Integer.valueOf(temp_pickcolor.get("g").toString()).intValue(), Integer.valueOf(temp_pickcolor.get("b").toString()).intValue());
			// 255 is the top of an 8-bit channel, so slider progress maps directly to a channel
			// value.
			rs.setMax(255); 
			gs.setMax(255);
			bs.setMax(255);
			als.setMax(255);
			rs.setProgress(Color.red(c));
			gs.setProgress(Color.green(c));
			bs.setProgress(Color.blue(c));
			als.setProgress(Color.alpha(c));
			linearcolor.setBackgroundColor(c);
			rs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						_getColor(rs, gs, bs, als, linearcolor, rt, gt, bt, alpt, temp_pickcolor);
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
			});
			gs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						_getColor(rs, gs, bs, als, linearcolor, rt, gt, bt, alpt, temp_pickcolor);
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});
			bs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						_getColor(rs, gs, bs, als, linearcolor, rt, gt, bt, alpt, temp_pickcolor);
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
			});
			als.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						_getColor(rs, gs, bs, als, linearcolor, rt, gt, bt, alpt, temp_pickcolor);
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
			});
			button.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						_values.setText(new Gson().toJson(temp_pickcolor));
						_map.put(_key, new Gson().toJson(temp_pickcolor));
						updateView(_view, _map);
						dialog1.dismiss();
					}
			});
			dialog1.show();
			// Runs once after show because setProgress above fired before any listener was
			// attached, so the number labels would stay blank. It also rewrites temp_pickcolor
			// with the masked 0..255 values as decimal strings, so Done saves that form even if no
			// slider moves.
			_getColor(rs, gs, bs, als, linearcolor, rt, gt, bt, alpt, temp_pickcolor);
		}
		else if (_mode.equals("sceneBG")) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(str_edit_string);

			LinearLayout.LayoutParams lpPaddingparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			LinearLayout linearLayout1 = new LinearLayout(this);
			linearLayout1.setLayoutParams(lpPaddingparams1);
			linearLayout1.setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics dm = getResources().getDisplayMetrics();

			final EditText et1 = new EditText(this);
			LinearLayout.LayoutParams lpEdittext1 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
			// The margin is given in dp. For example, 24 at density 2.0 rounds to 48 px.
			lpEdittext1.leftMargin = Math.round(24 * dm.density);
			lpEdittext1.rightMargin = Math.round(24 * dm.density);
			et1.setTextColor(Color.BLACK);
			et1.setLayoutParams(lpEdittext1);
			et1.setBackgroundColor(Color.parseColor("#E0E0E0"));

			final TextView unabsave = new TextView(this);
			unabsave.setPadding(Math.round(24 * dm.density), Math.round(8 * dm.density), 0, 0);
			LinearLayout.LayoutParams lpMessageparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			unabsave.setLayoutParams(lpMessageparams1);
			unabsave.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
			unabsave.setText(str_edit_unable);
			unabsave.setVisibility(View.GONE);

			linearLayout1.addView(et1);
			linearLayout1.addView(unabsave);
			unabsave.setTextColor(Color.RED);
			builder.setView(linearLayout1);
			builder.setCancelable(true);
			et1.setHint(str_edit_string);
			et1.setInputType(InputType.TYPE_CLASS_TEXT);
			builder.setPositiveButton(str_edit_done,
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String string = et1.getText().toString();
					
					ArrayList<HashMap<String, Object>>_eList = new ArrayList<HashMap<String,Object>>();
					// The scene map always goes first, followed by each preview child's tag in
					// child order. Every child tag must be a HashMap, or the cast fails.
					currentSceneMap.put("bg", string);
					_eList.add(currentSceneMap);
					for(int i=0;i <linearprevrender.getChildCount();i++){
						_eList.add(
								(HashMap<String, Object>) linearprevrender.getChildAt(i).getTag()
								);
					}
					_refreshRender(_eList);
				}
			});

			builder.setNegativeButton(str_edit_cancel, 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The keyboard is hidden only on Cancel. The Done path leaves it to the
					// dialog's dismissal.
					hideSoftKeyboard(SceneDesignV2Activity.this, et1);
				}
			});
			builder.setIcon(R.drawable.ic_create_black);
			// Prefilled before the watcher is attached and before show, so it does not fire
			// onTextChanged. There, getButton would still return null.
			et1.setText(currentSceneMap.get("bg").toString());
			final AlertDialog dialog = builder.create();

			et1.addTextChangedListener(new TextWatcher() {
					public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
					{
					}
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						et1.setTextColor(Color.BLACK);
						unabsave.setVisibility(View.GONE);
						// Safe only because typing can happen only after dialog.show(), when the
						// positive button exists.
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
					}
					public void afterTextChanged(Editable editable) {
					}
			});

			dialog.show();		
		}
		else if (_mode.equals("sceneOverlay")) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(str_edit_string);

			LinearLayout.LayoutParams lpPaddingparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			LinearLayout linearLayout1 = new LinearLayout(this);
			linearLayout1.setLayoutParams(lpPaddingparams1);
			linearLayout1.setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics dm = getResources().getDisplayMetrics();

			final EditText et1 = new EditText(this);
			LinearLayout.LayoutParams lpEdittext1 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
			lpEdittext1.leftMargin = Math.round(24 * dm.density);
			lpEdittext1.rightMargin = Math.round(24 * dm.density);
			et1.setTextColor(Color.BLACK);
			et1.setLayoutParams(lpEdittext1);
			et1.setBackgroundColor(Color.parseColor("#E0E0E0"));

			final TextView unabsave = new TextView(this);
			unabsave.setPadding(Math.round(24 * dm.density), Math.round(8 * dm.density), 0, 0);
			LinearLayout.LayoutParams lpMessageparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			unabsave.setLayoutParams(lpMessageparams1);
			unabsave.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
			unabsave.setText(str_edit_unable);
			unabsave.setVisibility(View.GONE);

			linearLayout1.addView(et1);
			linearLayout1.addView(unabsave);
			unabsave.setTextColor(Color.RED);
			builder.setView(linearLayout1);
			builder.setCancelable(true);
			et1.setHint(str_edit_string);
			et1.setInputType(InputType.TYPE_CLASS_TEXT);
			builder.setPositiveButton(str_edit_done,
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String string = et1.getText().toString();
					
					// Only the overlay branch updates a visible label before rerendering. The bg
					// branch changes only the map and the render.
					scene_overlay_value.setText(string);
					ArrayList<HashMap<String, Object>>_eList = new ArrayList<HashMap<String,Object>>();
					currentSceneMap.put("overlay", string);
					_eList.add(currentSceneMap);
					for(int i=0;i <linearprevrender.getChildCount();i++){
						_eList.add(
								(HashMap<String, Object>) linearprevrender.getChildAt(i).getTag()
								);
					}
					_refreshRender(_eList);
				}
			});

			builder.setNegativeButton(str_edit_cancel, 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					hideSoftKeyboard(SceneDesignV2Activity.this, et1);
				}
			});
			builder.setIcon(R.drawable.ic_create_black);
			et1.setText(currentSceneMap.get(_key).toString());
			final AlertDialog dialog = builder.create();

			et1.addTextChangedListener(new TextWatcher() {
					public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
					{
					}
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						et1.setTextColor(Color.BLACK);
						unabsave.setVisibility(View.GONE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
					}
					public void afterTextChanged(Editable editable) {
					}
			});

			dialog.show();		
		}
	}
	
	/**
	 * Mirrors the four sliders into the swatch, the number labels and _map. The order of the first
	 * call is alpha, red, green, blue, as Color.argb expects.
	 */
	private void _getColor(final SeekBar rs, final SeekBar gs, final SeekBar bs, final SeekBar als, final View colorview, final TextView rt, final TextView gt, final TextView bt, final TextView alpt, HashMap<String, Object> _map) {
		colorview.setBackgroundColor(Color.argb(als.getProgress(), rs.getProgress(), gs.getProgress(), bs.getProgress()));
		rt.setText(String.valueOf((long)(rs.getProgress())));
		gt.setText(String.valueOf((long)(gs.getProgress())));
		bt.setText(String.valueOf((long)(bs.getProgress())));
		alpt.setText(String.valueOf((long)(als.getProgress())));
		
		_map.put("a", String.valueOf((long)(als.getProgress())));
		_map.put("r", String.valueOf((long)(rs.getProgress())));
		_map.put("g", String.valueOf((long)(gs.getProgress())));
		_map.put("b", String.valueOf((long)(bs.getProgress())));
	}
	
	
	
	
	// Deprecated
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// These are window coordinates, not screen coordinates, so they differ from screen values
		// when the window is offset.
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
		// Both bounds are inclusive. For example, (3, 5) gives nextInt(3) + 3, so the result is 3,
		// 4 or 5. If _max is less than _min, the bound is not positive and nextInt throws
		// IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx)) {
				// Only positions still marked checked are kept, returned as doubles in ascending
				// key order.
				_result.add((double)_arr.keyAt(_iIdx));
			}
		}
		return _result;
	}
	
	
	@Deprecated
	public float getDip(int _input) {
		// For example, 16 dp at density 2.0 gives 32.0 px. The result is not rounded.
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
