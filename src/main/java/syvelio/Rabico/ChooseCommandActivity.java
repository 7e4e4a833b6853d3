/*
 * Lets the user build one script command from a target, an action and a destination, and returns
 * it to the calling activity as a result Intent. _prepareItems fills the option lists and binds
 * the target list to its spinner. Choosing a target swaps the action spinner's adapter to the list
 * for that target, and the listeners show a free-text field when a custom or variable entry is
 * picked. The floating button reads, for each part, whichever of spinner or text field is in use,
 * puts the values into the Intent under target, action and destiny, and finishes. The public
 * helpers at the end read no fields of the activity.
 */
package syvelio.Rabico;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Random;

public class ChooseCommandActivity extends AppCompatActivity {
	
	private Toolbar _toolbar;
	private FloatingActionButton _fab;
	
	private TextView textview1;
	private Spinner spinnertarget;
	private EditText edittext1;
	private TextView textview2;
	private Spinner spinneraction;
	private EditText edittext2;
	private TextView textview3;
	private Spinner spinnerdestiny;
	private EditText edittextdestiny;
	private EditText edittextdestiny2;
	private TextView textviewdescription;
	
	/**
	 * Labels shown in spinnertarget. Apart from choosing the action list by index, the label text
	 * also decides whether edittext1 appears, through its Custom or Variable substring.
	 */
	private ArrayList<String> listTarget = new ArrayList<>();
	private ArrayList<String> listWidget = new ArrayList<>();
	private ArrayList<String> listVariable = new ArrayList<>();
	private ArrayList<String> listAndroid = new ArrayList<>();
	private ArrayList<String> listRabico = new ArrayList<>();
	private ArrayList<String> listCharacter = new ArrayList<>();
	private ArrayList<String> listThisScene = new ArrayList<>();
	private ArrayList<String> listSelection = new ArrayList<>();
	private ArrayList<String> listTF = new ArrayList<>();
	private ArrayList<String> listSavem = new ArrayList<>();
	private ArrayList<String> listLoadm = new ArrayList<>();
	private ArrayList<String> listFileM = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.choose_command);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		_toolbar = (Toolbar) findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		// The toolbar arrow goes through onBackPressed, so leaving this way never reaches the
		// floating button's setResult call.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true); getSupportActionBar().setHomeButtonEnabled(true); _toolbar.setNavigationOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { onBackPressed(); } });
		_fab = (FloatingActionButton) findViewById(R.id._fab);
		
		textview1 = (TextView) findViewById(R.id.textview1);
		spinnertarget = (Spinner) findViewById(R.id.spinnertarget);
		edittext1 = (EditText) findViewById(R.id.edittext1);
		textview2 = (TextView) findViewById(R.id.textview2);
		spinneraction = (Spinner) findViewById(R.id.spinneraction);
		edittext2 = (EditText) findViewById(R.id.edittext2);
		textview3 = (TextView) findViewById(R.id.textview3);
		spinnerdestiny = (Spinner) findViewById(R.id.spinnerdestiny);
		edittextdestiny = (EditText) findViewById(R.id.edittextdestiny);
		edittextdestiny2 = (EditText) findViewById(R.id.edittextdestiny2);
		textviewdescription = (TextView) findViewById(R.id.textviewdescription);
		
		spinnertarget.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				final int _position = _param3;
				
				// This is a substring match, so Custom (Any Widget), Custom (Character) and
				// VariableManager (positions 0, 1 and 6) all show the text field. Every other
				// target hides it, which clears the typed-target mode used by the floating button.
				if (listTarget.get((int)_position).contains("Custom") || listTarget.get((int)_position).contains("Variable")) {
					edittext1.setVisibility(View.VISIBLE);
				}
				else {
					edittext1.setVisibility(View.GONE);
				}
				// Target position picks the action list by index into listTarget, so reordering
				// the adds in _prepareItems changes which list each target shows.
				if (_position == 0) {
					spinneraction.setSelection(0);
					spinneraction.setAdapter(new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, listWidget));
				}
				if (_position == 6) {
					spinneraction.setSelection(0);
					spinneraction.setAdapter(new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, listVariable));
				}
				if (_position == 1) {
					spinneraction.setSelection(0);
					spinneraction.setAdapter(new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, listCharacter));
				}
				if (_position == 3) {
					spinneraction.setSelection(0);
					spinneraction.setAdapter(new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, listAndroid));
				}
				if (_position == 4) {
					spinneraction.setSelection(0);
					spinneraction.setAdapter(new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, listRabico));
				}
				if (_position == 2) {
					spinneraction.setSelection(0);
					spinneraction.setAdapter(new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, listThisScene));
				}
				if (_position == 5) {
					spinneraction.setSelection(0);
					spinneraction.setAdapter(new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, listSelection));
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> _param1) {
				
			}
		});
		
		spinneraction.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				final int _position = _param3;
				// edittext2 is toggled from the label of the selected action, whichever target
				// list the action spinner currently shows.
				if (_param1.getItemAtPosition(_position) != null) {
					// Only lists that begin with a Custom entry can show edittext2. The character,
					// scene and selection lists have none, so the field stays hidden for those
					// targets.
					if (String.valueOf(_param1.getItemAtPosition(_position)).contains("Custom")) {
						edittext2.setVisibility(View.VISIBLE);
					}
					else {
						edittext2.setVisibility(View.GONE);
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> _param1) {
				
			}
		});
		
		// No adapter is given to spinnerdestiny in this class, and its choice does not reach the
		// result. The destiny value comes only from edittextdestiny.
		spinnerdestiny.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> _param1) {
				
			}
		});
		
		_fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Answers the caller with the command as the script editor's items keep it: a
				// custom entry's field stands for the spinner's choice.
				Intent _command = new Intent();
				// Visibility acts as the mode flag. For example, target VariableManager with score
				// typed returns target score, while target Android returns Android.
				_command.putExtra("target", edittext1.getVisibility() == View.VISIBLE ? edittext1.getText().toString() : spinnertarget.getSelectedItem().toString());
				// equals compares the selected Object with the literal, so only the exact Custom
				// entry takes edittext2's text; any other action is returned as its label.
				// String.valueOf turns a missing selection into the text null instead of throwing.
				_command.putExtra("action", "Custom".equals(spinneraction.getSelectedItem()) ? edittext2.getText().toString() : String.valueOf(spinneraction.getSelectedItem()));
				_command.putExtra("destiny", edittextdestiny.getText().toString());
				// If the user leaves by back navigation instead, this line is skipped and the
				// caller gets the default RESULT_CANCELED with no extras.
				setResult(RESULT_OK, _command);
				finish();
			}
		});
	}
	
	private void initializeLogic() {
		// The light-status-bar flag exists from Android M onward. It makes the status bar icons
		// dark so they stay visible on the white bar set below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		// setStatusBarColor only takes effect when the window draws the system bar backgrounds and
		// is not translucent, so both flags are set before the colour.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(0xFFFFFFFF);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		_fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
		_fab.setRippleColor(Color.parseColor("#EE9090"));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_rabico);
		setTitle(" ");
		// Runs last, after the views exist. Selection events are delivered later on the main
		// thread, and by then this call has filled every list the target listener indexes.
		_prepareItems();
	}
	
	
	
	/**
	 * Appends to the lists instead of replacing them, so a second call would duplicate every entry
	 * and shift no indexes.
	 */
	private void _prepareItems() {
		listTarget.add("Custom (Any Widget)");
		listTarget.add("Custom (Character)");
		listTarget.add("ThisScene");
		listTarget.add("Android");
		listTarget.add("Rabico");
		
		listTarget.add("SelectionManager");
		listTarget.add("VariableManager");
		listTarget.add("SaveManager");
		listTarget.add("LoadManager");
		listTarget.add("FileManager");
		listTarget.add("if");
		listTarget.add("ifelse");
		
		// Only the target spinner gets an adapter here. The action spinner's adapter is chosen
		// afterwards by the target listener.
		spinnertarget.setAdapter(new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, listTarget));
		
		listWidget.add("Custom");
		listWidget.add("setVisibility");
		listWidget.add("setX");
		listWidget.add("setY");
		listWidget.add("setWidth");
		listWidget.add("setHeight");
		listWidget.add("setScaleX");
		listWidget.add("setScaleY");
		listWidget.add("setRotation");
		listWidget.add("setAlpha");
		listWidget.add("setBackgroundColor");
		listWidget.add("setBackgroundImage");
		listWidget.add("setText");
		listWidget.add("setTextColor");
		listWidget.add("setTextEffect");
		listWidget.add("setImage");
		listWidget.add("setImageMode");
		listWidget.add("setVideo");
		listWidget.add("deleteWidget");
		listWidget.add("bringToFront");
		
		listVariable.add("Custom");
		listVariable.add("Create");
		listVariable.add("Set");
		listVariable.add("Add");
		listVariable.add("Subtract");
		listVariable.add("Divide");
		listVariable.add("Multiply");
		listVariable.add("Clear");
		listVariable.add("Delete");
		
		listAndroid.add("Custom");
		listAndroid.add("showAndroidToast");
		listAndroid.add("terminateGame");
		listAndroid.add("dontShowRecent");
		
		listRabico.add("Custom");
		listRabico.add("showToast");
		listRabico.add("changeDialogueGraphic");
		listRabico.add("clearVariable");
		listRabico.add("clearEverything");
		listRabico.add("openScene");
		listRabico.add("openScript");
		listRabico.add("stopThisScript");
		listRabico.add("openSceneFade");
		listRabico.add("doAction");
		listRabico.add("saveGame");
		listRabico.add("forceLoadGame");
		listRabico.add("deleteSave");
		listRabico.add("delay");
		
		listCharacter.add("show");
		listCharacter.add("hide");
		listCharacter.add("say");
		listCharacter.add("setX");
		listCharacter.add("setY");
		listCharacter.add("wisperTo");
		listCharacter.add("setState");
		listCharacter.add("punch");
		listCharacter.add("fallDown");
		listCharacter.add("hit");
		listCharacter.add("jump");
		listCharacter.add("walk");
		
		listThisScene.add("fadeIn");
		listThisScene.add("slide");
		listThisScene.add("washOut");
		listThisScene.add("shake");
		listThisScene.add("blurIn");
		listThisScene.add("blurInstant");
		
		listSelection.add("createPool");
		listSelection.add("addItem");
		listSelection.add("deleteItem");
		listSelection.add("clearItem");
		listSelection.add("editItem");
		listSelection.add("show");
		
		listSavem.add("saveGame");
		listSavem.add("saveGameAsFile");
		listSavem.add("saveGameEncrypt");
		listSavem.add("saveGameAsFileEncrypt");
		listSavem.add("quickSave");
		listSavem.add("quickSaveOverride");
		
		listTF.add("true");
		listTF.add("false");
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		// Only hands the result to the superclass, which lets fragments hosted here receive their
		// own results.
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Deprecated
	public void showMessage(String _s) {
		// Uses the application context, so the toast does not depend on this activity still being
		// open.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow writes x into slot 0 and y into slot 1, both measured from the
		// window's origin rather than the screen's.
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
		// The bound is max - min + 1, which makes both ends inclusive. For example, min 1 and max
		// 6 give nextInt(6), that is 0 to 5, plus 1, so 1 to 6. If max < min, the bound is not
		// positive and nextInt throws IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The loop walks stored keys, not every list row. A key can map to false after its row is
		// unchecked, so the valueAt test keeps only checked rows. For example, checked rows 2 and
		// 5 give [2.0, 5.0].
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the display density. For example, 16 at density 2.0 gives
		// 32.0.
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
