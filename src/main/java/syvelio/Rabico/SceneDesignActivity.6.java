package syvelio.Rabico;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Editor screen for scene and widget settings. Most edits go through _editValue, which picks a
 * dialog from a type string and writes the result back into a TextView and a settings map.
 */
public class SceneDesignActivity extends AppCompatActivity {
	
	/**
	 * One Timer is shared by every resource-picker poll started from _editValue.
	 */
	private Timer _timer = new Timer();
	/**
	 * Scene-level values. _editValue writes the "bg", "onStart" and "onBackPress" entries here and
	 * then re-renders the preview.
	 */
	private HashMap<String, Object> scanMapGetSceneInfo = new HashMap<>();
	
	
	private LinearLayout switchTabBar;
	private LinearLayout wbt;
	private LinearLayout wt;
	
	private LinearLayout listLinear;
	LinearLayout linearprevrender;
	
	private AlertDialog.Builder editValueDialog;
	
	/**
	 * The widget being edited. _editValue stores each accepted value here as a String under the
	 * caller's key before calling _saveWidgetSetting.
	 */
	HashMap<String, Object> tempMapEditWidget;
	
	/**
	 * Written by the text watchers and read by the Done handlers. It is one field shared by every
	 * single-field dialog, and no dialog resets it when it opens. Until the text changes, it keeps
	 * whatever the previous dialog left.
	 */
	boolean ableEditString;
	/**
	 * These four flags are set per field by the padding dialog's watchers. Done saves only when
	 * all four are true.
	 */
	private boolean ableEditPaddingT;
	private boolean ableEditPaddingB;
	private boolean ableEditPaddingL;
	private boolean ableEditPaddingR;
	
	private String outputEditString;
	
	String getEditString;
	private String getEditPaddingT;
	private String getEditPaddingB;
	private String getEditPaddingL;
	private String getEditPaddingR;
	
	private String temp_imgmodechosen;
	
	/**
	 * Truncated to int and used as the initially checked row of the ImageMode list.
	 */
	private double xd1;
	
	/**
	 * Parsed from the TextView's JSON with keys "a", "r", "g" and "b". It is serialized back as it
	 * stands when Done is pressed.
	 */
	private HashMap<String, Object> temp_pickcolor;
	
	/**
	 * Parsed from the TextView's JSON with keys "t", "b", "l" and "r". The padding dialog
	 * overwrites all four with the field texts on Done.
	 */
	private HashMap<String, Object> temp_valuePadding;
	
	/**
	 * Both builders are reused across calls. Each call resets title, items and buttons before
	 * creating a dialog.
	 */
	private AlertDialog.Builder blankDialog;
	private AlertDialog.Builder ResourcePickDialog;
	
	TimerTask ScanTimer;
	
	/**
	 * This Intent launches the resource picker. The result is also read back from it under
	 * "ResultImage", "ResultSound" or "ResultVideo".
	 */
	private Intent filePick;
	
	/**
	 * Gates showSettingButtons. While it is true, the hidden bars stay hidden.
	 */
	private Boolean editDialogShowed;

	private SharedPreferences currentProject;
	
	public String str_edit_unable;
	public String str_edit_number;
	public String str_edit_string;
	public String str_edit_widgetid;
	public String str_edit_padding;
	public String str_edit_selectmode;
	public String str_edit_selectmode_value;
	public String str_edit_selectmode_res;
	public String str_edit_argb_red;
	public String str_edit_argb_blue;
	public String str_edit_argb_green;
	public String str_edit_argb_alpha;
	public String str_edit_done;
	public String str_edit_cancel;
	public String str_edit_padding_top;
	public String str_edit_padding_bottom;
	public String str_edit_padding_left;
	public String str_edit_padding_right;
	public String str_edit_number_noneg;
	public String str_edit_number_noneg_lower1;
	public String str_edit_number_noneg_nodes;
	public String str_edit_number_nodes;
	public String str_edit_string_fileformat;
	public String str_typemanually;
	public String str_none;
	
	/**
	 * Show Setting Buttons UI
	 */
	
	public void showSettingButtons() {
		// The bars come back only when no edit dialog is flagged as showing.
		if (!editDialogShowed) {
			listLinear.setVisibility(View.VISIBLE);
			switchTabBar.setVisibility(View.VISIBLE);
			wbt.setVisibility(View.VISIBLE);
			wt.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Opens the editor for one value. _valueType selects the dialog and its validation rules.
	 * _textView supplies the current value and shows the result. _valueKey names the entry in
	 * tempMapEditWidget; when it is empty, only _textView changes. When _isSceneEditor is true,
	 * the scene editor's bars and list are hidden for the duration of the edit. Unknown type
	 * strings do nothing.
	 */
	private void _editValue(final String _valueType, final TextView _textView, final String _valueKey, final boolean _isSceneEditor) {
		// The cancel handlers restore these bars through showSettingButtons.
		if (_isSceneEditor) {
			listLinear.setVisibility(View.GONE);
			switchTabBar.setVisibility(View.GONE);
			wbt.setVisibility(View.GONE);
			wt.setVisibility(View.GONE);
		}
		// Accepts any signed decimal. The only text rejected is empty text.
		if (_valueType.equals("NormalNumber")) {
			editValueDialog.setTitle(str_edit_number);
			// editValueDialog is shared, so this clears any message left by an earlier type.
			editValueDialog.setMessage("");
			LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueContainer.setLayoutParams(VeditValueContainer);
			v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			final EditText v_editValue = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are 24 dp converted to pixels. At density 2.0 that is 48 px on each side.
			VeditValue.setMargins(Math.round(24 * dm.density), 0, Math.round(24 * dm.density), 0);
			v_editValue.setTextColor(0xFF000000);
			v_editValue.setLayoutParams(VeditValue);
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			final TextView v_unabsave = new TextView(SceneDesignActivity.this);
			LinearLayout.LayoutParams Vunable = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The warning sits 8 dp below the field, which is 16 px at density 2.0.
			v_unabsave.setPadding(Math.round(24 * dm.density),Math.round(8 * dm.density),0,0);
			v_unabsave.setLayoutParams(Vunable);
			v_unabsave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			v_unabsave.setText(str_edit_unable);
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			v_unabsave.setVisibility(View.GONE);
			
			v_editValueContainer.addView(v_editValue);
			v_editValueContainer.addView(v_unabsave);
			v_unabsave.setTextColor(0xFFFF0000);
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValue.setHint(str_edit_number);
			// Number keyboard with both a sign and a decimal point allowed.
			v_editValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			editValueDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
				outputEditString = v_editValue.getText().toString();
				if (ableEditString) {
					_textView.setText(outputEditString);
					// With an empty key only the TextView is updated. Nothing is stored or saved.
					if (!_valueKey.equals("")) {
						tempMapEditWidget.put(_valueKey, outputEditString);
						_saveWidgetSetting(_isSceneEditor);
						hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
					}
				}
			});
			editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
			});
			editValueDialog.setIcon(R.drawable.ic_create_black);
			// The text is set before the watcher is attached, so filling in the current value does
			// not run the validation.
			v_editValue.setText(_textView.getText().toString());
			// The dialog is created before the watcher because the watcher needs it to toggle the
			// positive button. AlertDialog buttons exist only after show(), and the watcher runs
			// only on later edits.
			AlertDialog dialog = editValueDialog.create();
			v_editValue.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditString = _charSeq.toString();
					// Empty text disables Done and shows the red warning. Any other text
					// re-enables it.
					if (getEditString.equals("")) {
						v_editValue.setTextColor(0xffff0000);
						v_unabsave.setVisibility(View.VISIBLE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
						ableEditString = false;
					}
					else {
						v_editValue.setTextColor(0xff000000);
						v_unabsave.setVisibility(View.GONE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
						ableEditString = true;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});
			dialog.show();
		}
		else if (_valueType.equals("NormalString")) {
			editValueDialog.setTitle(str_edit_string);
			editValueDialog.setMessage("");
			LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueContainer.setLayoutParams(VeditValueContainer);
			v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			final EditText v_editValue = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			VeditValue.setMargins(Math.round(24 * dm.density), 0, Math.round(24 * dm.density), 0);
			v_editValue.setTextColor(0xFF000000);
			v_editValue.setLayoutParams(VeditValue);
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			final TextView v_unabsave = new TextView(SceneDesignActivity.this);
			LinearLayout.LayoutParams Vunable = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_unabsave.setPadding(Math.round(24 * dm.density),Math.round(8 * dm.density),0,0);
			v_unabsave.setLayoutParams(Vunable);
			v_unabsave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			v_unabsave.setText(str_edit_unable);
			v_unabsave.setVisibility(View.GONE);
			v_editValueContainer.addView(v_editValue);
			v_editValueContainer.addView(v_unabsave);
			v_unabsave.setTextColor(0xFFFF0000);
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValue.setHint(str_edit_string);
			// Plain text. As with NormalNumber, the only text rejected is empty text.
			v_editValue.setInputType(InputType.TYPE_CLASS_TEXT);
			editValueDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
				outputEditString = v_editValue.getText().toString();
				if (ableEditString) {
					_textView.setText(outputEditString);
					if (!_valueKey.equals("")) {
						tempMapEditWidget.put(_valueKey, outputEditString);
						_saveWidgetSetting(_isSceneEditor);
						hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
					}
				}
				
			});
			editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
			});
			editValueDialog.setIcon(R.drawable.ic_create_black);
			v_editValue.setText(_textView.getText().toString());
			AlertDialog dialog = editValueDialog.create();
			v_editValue.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditString = _charSeq.toString();
					if (getEditString.equals("")) {
						v_editValue.setTextColor(0xffff0000);
						v_unabsave.setVisibility(View.VISIBLE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
						ableEditString = false;
					}
					else {
						v_editValue.setTextColor(0xff000000);
						v_unabsave.setVisibility(View.GONE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
						ableEditString = true;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});
			dialog.show();
		}
		else if (_valueType.equals("NoNegativeNumber")) {
			
			editValueDialog.setTitle(str_edit_number);
			// Same layout as NormalNumber, but with the non-negative message.
			editValueDialog.setMessage(str_edit_number_noneg);
			LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueContainer.setLayoutParams(VeditValueContainer);
			v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			final EditText v_editValue = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			VeditValue.setMargins(Math.round(24 * dm.density), 0, Math.round(24 * dm.density), 0);
			v_editValue.setTextColor(0xFF000000);
			v_editValue.setLayoutParams(VeditValue);
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			final TextView v_unabsave = new TextView(SceneDesignActivity.this);
			LinearLayout.LayoutParams Vunable = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_unabsave.setPadding(Math.round(24 * dm.density),Math.round(8 * dm.density),0,0);
			v_unabsave.setLayoutParams(Vunable);
			v_unabsave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			v_unabsave.setText(str_edit_unable);
			v_unabsave.setTextColor(0xFFFF0000);
			v_unabsave.setVisibility(View.GONE);
			v_editValueContainer.addView(v_editValue);
			v_editValueContainer.addView(v_unabsave);
			v_unabsave.setTextColor(0xFFFF0000);
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValue.setHint("Enter Number Value");
			// No signed flag, so the number keyboard offers no minus key. Pasted text can still
			// contain one, which the watcher rejects.
			v_editValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			editValueDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
				outputEditString = v_editValue.getText().toString();
				if (ableEditString) {
					_textView.setText(outputEditString);
					if (!_valueKey.equals("")) {
						tempMapEditWidget.put(_valueKey, outputEditString);
						_saveWidgetSetting(_isSceneEditor);
						hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
					}
				}
				
			});
			editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
			});
			editValueDialog.setIcon(R.drawable.ic_create_black);
			v_editValue.setText(_textView.getText().toString());
			AlertDialog dialog = editValueDialog.create();
			v_editValue.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditString = _charSeq.toString();
					// Rejects empty text and any sign character, whether "-", "+" or "±". Decimals
					// are allowed.
					if (getEditString.equals("") || getEditString.contains("-") || getEditString.contains("+") || getEditString.contains("±")) {
						v_editValue.setTextColor(0xffff0000);
						v_unabsave.setVisibility(View.VISIBLE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
						ableEditString = false;
					}
					else {
						v_editValue.setTextColor(0xff000000);
						v_unabsave.setVisibility(View.GONE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
						ableEditString = true;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});
			dialog.show();
		}
		else if (_valueType.equals("NoNegativeNoDecimalNumber")) {
			
			editValueDialog.setTitle(str_edit_number);
			editValueDialog.setMessage(str_edit_number_noneg_nodes);
			LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueContainer.setLayoutParams(VeditValueContainer);
			v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			final EditText v_editValue = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			VeditValue.setMargins(Math.round(24 * dm.density), 0, Math.round(24 * dm.density), 0);
			v_editValue.setTextColor(0xFF000000);
			v_editValue.setLayoutParams(VeditValue);
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			final TextView v_unabsave = new TextView(SceneDesignActivity.this);
			LinearLayout.LayoutParams Vunable = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_unabsave.setPadding(Math.round(24 * dm.density),Math.round(8 * dm.density),0,0);
			v_unabsave.setLayoutParams(Vunable);
			v_unabsave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			v_unabsave.setText(str_edit_unable);
			v_unabsave.setTextColor(0xFFFF0000);
			v_unabsave.setVisibility(View.GONE);
			v_editValueContainer.addView(v_editValue);
			v_editValueContainer.addView(v_unabsave);
			editValueDialog.setView(v_editValueContainer);
			// Not cancelable: back and outside taps do not close this dialog, so it ends only
			// through Done or Cancel.
			editValueDialog.setCancelable(false);
			v_editValue.setHint(str_edit_number);
			v_editValue.setInputType(InputType.TYPE_CLASS_NUMBER);
			// Overwritten by the TextView's value below before the dialog appears.
			v_editValue.setText("0");
			editValueDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
				outputEditString = v_editValue.getText().toString();
				if (ableEditString) {
					_textView.setText(outputEditString);
					if (!_valueKey.equals("")) {
						tempMapEditWidget.put(_valueKey, outputEditString);
						_saveWidgetSetting(_isSceneEditor);
						hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
					}
				}
			});
			editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
			});
			editValueDialog.setIcon(R.drawable.ic_create_black);
			v_editValue.setText(_textView.getText().toString());
			AlertDialog dialog = editValueDialog.create();
			v_editValue.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditString = _charSeq.toString();
					// Besides empty text and sign characters, this also rejects ".". Only whole,
					// non-negative numbers pass, such as "0" or "12".
					if (getEditString.equals("") || getEditString.contains("-") || getEditString.contains("+") || getEditString.contains("±") || getEditString.contains(".")) {
						v_editValue.setTextColor(0xffff0000);
						v_unabsave.setVisibility(View.VISIBLE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
						ableEditString = false;
					}
					else {
						v_editValue.setTextColor(0xff000000);
						v_unabsave.setVisibility(View.GONE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
						ableEditString = true;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});
			dialog.show();
		}
		else if (_valueType.equals("NoDecimalNumber")) {
			
			editValueDialog.setTitle(str_edit_number);
			editValueDialog.setMessage(str_edit_number_nodes);
			LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueContainer.setLayoutParams(VeditValueContainer);
			v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			final EditText v_editValue = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			VeditValue.setMargins(Math.round(24 * dm.density), 0, Math.round(24 * dm.density), 0);
			v_editValue.setTextColor(0xFF000000);
			v_editValue.setLayoutParams(VeditValue);
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			final TextView v_unabsave = new TextView(SceneDesignActivity.this);
			LinearLayout.LayoutParams Vunable = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_unabsave.setPadding(Math.round(24 * dm.density),Math.round(8 * dm.density),0,0);
			v_unabsave.setLayoutParams(Vunable);
			v_unabsave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			v_unabsave.setText(str_edit_unable);
			v_unabsave.setTextColor(0xFFFF0000);
			v_unabsave.setVisibility(View.GONE);
			v_editValueContainer.addView(v_editValue);
			v_editValueContainer.addView(v_unabsave);
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValue.setHint(str_edit_number);
			// Signed whole numbers: the keyboard offers a minus key but no decimal point.
			v_editValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
			v_editValue.setText("0");
			editValueDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
				outputEditString = v_editValue.getText().toString();
				if (ableEditString) {
					_textView.setText(outputEditString);
					if (!_valueKey.equals("")) {
						tempMapEditWidget.put(_valueKey, outputEditString);
						_saveWidgetSetting(_isSceneEditor);
						hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
					}
				}
			});
			editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
			});
			editValueDialog.setIcon(R.drawable.ic_create_black);
			v_editValue.setText(_textView.getText().toString());
			AlertDialog dialog = editValueDialog.create();
			v_editValue.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditString = _charSeq.toString();
					// Negative values pass. Only empty text and "." are rejected.
					if (getEditString.equals("") || getEditString.contains(".")) {
						v_editValue.setTextColor(0xffff0000);
						v_unabsave.setVisibility(View.VISIBLE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
						ableEditString = false;
					}
					else {
						v_editValue.setTextColor(0xff000000);
						v_unabsave.setVisibility(View.GONE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
						ableEditString = true;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});
			dialog.show();
		}
		else if (_valueType.equals("NoLimitString")) {
			
			editValueDialog.setTitle(str_edit_string);
			editValueDialog.setMessage("");
			LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueContainer.setLayoutParams(VeditValueContainer);
			v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			final EditText v_editValue = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			VeditValue.setMargins(Math.round(24 * dm.density), 0, Math.round(24 * dm.density), 0);
			v_editValue.setTextColor(0xFF000000);
			v_editValue.setLayoutParams(VeditValue);
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			v_editValueContainer.addView(v_editValue);
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValue.setHint(str_edit_string);
			v_editValue.setInputType(InputType.TYPE_CLASS_TEXT);
			// Only records the text. There is no validation and no button toggling.
			v_editValue.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditString = _charSeq.toString();
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});
			editValueDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
				outputEditString = v_editValue.getText().toString();
				if (ableEditString) {
					_textView.setText(outputEditString);
					if (!_valueKey.equals("")) {
						tempMapEditWidget.put(_valueKey, outputEditString);
						_saveWidgetSetting(_isSceneEditor);
						hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
					}
				}
			});
			editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
			});
			editValueDialog.setIcon(R.drawable.ic_create_black);
			v_editValue.setText(_textView.getText().toString());
			AlertDialog dialog = editValueDialog.create();
			// ableEditString is forced true after show, so Done always accepts, even when the text
			// is empty.
			dialog.show();
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			ableEditString = true;
		}
		else if (_valueType.equals("Float0to1")) {
			
			editValueDialog.setTitle(str_edit_number);
			// Accepts values from 0 to 1 inclusive. For example, "0.5" and "1" pass, while "1.2"
			// is rejected.
			editValueDialog.setMessage(str_edit_number_noneg_lower1);
			LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueContainer.setLayoutParams(VeditValueContainer);
			v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			final EditText v_editValue = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			VeditValue.setMargins(Math.round(24 * dm.density), 0, Math.round(24 * dm.density), 0);
			v_editValue.setTextColor(0xFF000000);
			v_editValue.setLayoutParams(VeditValue);
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			final TextView v_unabsave = new TextView(SceneDesignActivity.this);
			LinearLayout.LayoutParams Vunable = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_unabsave.setPadding(Math.round(24 * dm.density),Math.round(8 * dm.density),0,0);
			v_unabsave.setLayoutParams(Vunable);
			v_unabsave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			v_unabsave.setText(str_edit_unable);
			v_unabsave.setTextColor(0xFFFF0000);
			v_unabsave.setVisibility(View.GONE);
			v_editValueContainer.addView(v_editValue);
			v_editValueContainer.addView(v_unabsave);
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValue.setHint(str_edit_number);
			// Decimal without a sign flag, so "-" is not offered on the number keyboard.
			v_editValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			v_editValue.setText("0");
			editValueDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
				outputEditString = v_editValue.getText().toString();
				if (ableEditString) {
					_textView.setText(outputEditString);
					if (!_valueKey.equals("")) {
						tempMapEditWidget.put(_valueKey, outputEditString);
						_saveWidgetSetting(_isSceneEditor);
						hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
					}
				}
			});
			editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
			});
			editValueDialog.setIcon(R.drawable.ic_create_black);
			v_editValue.setText(_textView.getText().toString());
			AlertDialog dialog = editValueDialog.create();
			v_editValue.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditString = _charSeq.toString();
					// Text that is not a number (e.g. a lone ".") counts as out of range
					boolean outOfRange;
					try {
						outOfRange = Double.parseDouble(getEditString) > 1 || Double.parseDouble(getEditString) < 0;
					} catch (NumberFormatException e) {
						outOfRange = true;
					}
					// Both bounds are inclusive. For example, "0" and "1" pass, while "1.0001" is
					// rejected.
					if (getEditString.equals("") || getEditString.contains("-") || getEditString.contains("+") || getEditString.contains("±") || outOfRange) {
						v_editValue.setTextColor(0xffff0000);
						v_unabsave.setVisibility(View.VISIBLE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
						ableEditString = false;
					}
					else {
						v_editValue.setTextColor(0xff000000);
						v_unabsave.setVisibility(View.GONE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
						ableEditString = true;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});
			dialog.show();
		}
		else if (_valueType.equals("SceneBGEdit")) {
			
			editValueDialog.setTitle(str_edit_string);
			editValueDialog.setMessage("");
			LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueContainer.setLayoutParams(VeditValueContainer);
			v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			final EditText v_editValue = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			VeditValue.setMargins(Math.round(24 * dm.density), 0, Math.round(24 * dm.density), 0);
			v_editValue.setTextColor(0xFF000000);
			v_editValue.setLayoutParams(VeditValue);
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			v_editValueContainer.addView(v_editValue);
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValue.setHint(str_edit_string);
			v_editValue.setInputType(InputType.TYPE_CLASS_TEXT);
			v_editValue.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditString = _charSeq.toString();
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});
			// The bars come back however this dialog closes. These listeners stay on the shared
			// builder, so later dialogs created from it also run them.
			editValueDialog.setOnDismissListener(dialog -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
			});
			editValueDialog.setOnCancelListener(dialog -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
			});
			editValueDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
				outputEditString = v_editValue.getText().toString();
				if (ableEditString) {
					_textView.setText(outputEditString);
					if (!_valueKey.equals("")) {
						// _valueKey only gates this step. The value is always stored under "bg".
						scanMapGetSceneInfo.put("bg", outputEditString);
						_renderFrame(linearprevrender);
						hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
					}
				}
			});
			editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
			});
			editValueDialog.setIcon(R.drawable.ic_create_black);
			v_editValue.setText(_textView.getText().toString());
			AlertDialog dialog = editValueDialog.create();
			dialog.show();
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			// As with NoLimitString, Done always accepts.
			ableEditString = true;
		}
		else if (_valueType.equals("FileString")) {
			
			editValueDialog.setTitle(str_edit_string);
			editValueDialog.setMessage(str_edit_string_fileformat);
			LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueContainer.setLayoutParams(VeditValueContainer);
			v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			final EditText v_editValue = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			VeditValue.setMargins(Math.round(24 * dm.density), 0, Math.round(24 * dm.density), 0);
			v_editValue.setTextColor(0xFF000000);
			v_editValue.setLayoutParams(VeditValue);
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			final TextView v_unabsave = new TextView(SceneDesignActivity.this);
			LinearLayout.LayoutParams Vunable = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_unabsave.setPadding(Math.round(24 * dm.density),Math.round(8 * dm.density),0,0);
			v_unabsave.setLayoutParams(Vunable);
			v_unabsave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			v_unabsave.setText(str_edit_unable);
			v_unabsave.setTextColor(0xFFFF0000);
			v_unabsave.setVisibility(View.GONE);
			v_editValueContainer.addView(v_editValue);
			v_editValueContainer.addView(v_unabsave);
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValue.setHint(str_edit_string);
			v_editValue.setInputType(InputType.TYPE_CLASS_TEXT);
			editValueDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
				outputEditString = v_editValue.getText().toString();
				if (ableEditString) {
					_textView.setText(outputEditString);
					if (!_valueKey.equals("")) {
						tempMapEditWidget.put(_valueKey, outputEditString);
						_saveWidgetSetting(_isSceneEditor);
						hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
					}
				}
			});
			editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
			});
			editValueDialog.setIcon(R.drawable.ic_create_black);
			v_editValue.setText(_textView.getText().toString());
			AlertDialog dialog = editValueDialog.create();
			v_editValue.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditString = _charSeq.toString();
					// Rejects empty text, text made only of spaces (such as "  "), and text made
					// only of dots (such as "." or ".."). It also rejects any of | ￦ / * : < > ?
					// \.
					if (getEditString.equals("") || getEditString.replace(" ", "").length() == 0 || getEditString.replace(".", "").length() == 0 || getEditString.contains("|") || getEditString.contains("￦") || getEditString.contains("/") || getEditString.contains("*") || getEditString.contains(":") || getEditString.contains("<") || getEditString.contains(">") || getEditString.contains("?") || getEditString.contains("\\")) {
						v_editValue.setTextColor(0xffff0000);
						v_unabsave.setVisibility(View.VISIBLE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
						ableEditString = false;
					}
					else {
						v_editValue.setTextColor(0xff000000);
						v_unabsave.setVisibility(View.GONE);
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
						ableEditString = true;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});
			dialog.show();
		}
		else if (_valueType.equals("ARGBtoMap")) {
			// The TextView must hold a JSON object with "a", "r", "g" and "b" entries. Each
			// entry's string form must parse with Integer.valueOf.
			temp_pickcolor = new Gson().fromJson(_textView.getText().toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			final AlertDialog show = new AlertDialog.Builder(SceneDesignActivity.this).create();
			LayoutInflater lv = getLayoutInflater();
			// A transparent window and no dimming let the inflated layout draw its own panel over
			// the undimmed editor.
			show.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			show.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			View v = lv.inflate(R.layout.colorpickerargb, null);
			show.setView(v);
			
			final SeekBar rs = (SeekBar) v.findViewById(R.id.seekbar1);
			final SeekBar gs = (SeekBar) v.findViewById(R.id.seekbar2);
			final SeekBar bs = (SeekBar) v.findViewById(R.id.seekbar3);
			final SeekBar als = (SeekBar) v.findViewById(R.id.seekbar4);
			final LinearLayout linearcolor = (LinearLayout) v.findViewById(R.id.linear8);
			final LinearLayout linear3 = (LinearLayout) v.findViewById(R.id.linear3);
			final Button button = (Button) v.findViewById(R.id.button1);
			final TextView rt = (TextView) v.findViewById(R.id.textview5);
			final TextView gt = (TextView) v.findViewById(R.id.textview6);
			final TextView bt = (TextView) v.findViewById(R.id.textview7);
			final TextView alpt = (TextView) v.findViewById(R.id.textview8);
			final TextView r = (TextView) v.findViewById(R.id.textview1);
			final TextView g = (TextView) v.findViewById(R.id.textview2);
			final TextView b = (TextView) v.findViewById(R.id.textview3);
			final TextView alp = (TextView) v.findViewById(R.id.textview4);
			
			r.setText(str_edit_argb_red);
			g.setText(str_edit_argb_green);
			b.setText(str_edit_argb_blue);
			alp.setText(str_edit_argb_alpha);
			
			button.setText(str_edit_done);
			
			// View.setElevation only exists from API 21.
			if (Build.VERSION.SDK_INT >= 21) {
				linear3.setElevation(18);
			}
			
			// Color.argb takes alpha first. For example, a=255, r=0, g=128, b=255 gives
			// 0xFF0080FF.
			int _color = Color.argb(Integer.valueOf(temp_pickcolor.get("a").toString()),
			Integer.valueOf(temp_pickcolor.get("r").toString()),
			Integer.valueOf(temp_pickcolor.get("g").toString()),
			Integer.valueOf(temp_pickcolor.get("b").toString()));
			// Each bar covers the full 0 to 255 channel range, so its progress is the channel
			// value directly.
			rs.setMax((int)255);
			gs.setMax((int)255);
			bs.setMax((int)255);
			als.setMax((int)255);
			// Progress is set before any listener is attached, so these calls do not trigger
			// _getColor.
			rs.setProgress(Color.red(_color));
			gs.setProgress(Color.green(_color));
			bs.setProgress(Color.blue(_color));
			als.setProgress(Color.alpha(_color));
			linearcolor.setBackgroundColor(_color);
			
			// Moving any of the four bars calls _getColor with all of them, so the swatch and
			// labels always reflect all four channels.
			rs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
				@Override
				public void onProgressChanged(SeekBar _param1, int _param2, boolean _param3) {
					_getColor(rs, gs, bs, als, linearcolor, rt, gt, bt, alpt);
				}
				@Override
				public void onStartTrackingTouch(SeekBar _param1) {
					
				}
				@Override
				public void onStopTrackingTouch(SeekBar _param1) {
					
				}
			});
			gs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
				@Override
				public void onProgressChanged(SeekBar _param1, int _param2, boolean _param3) {
					_getColor(rs, gs, bs, als, linearcolor, rt, gt, bt, alpt);
				}
				@Override
				public void onStartTrackingTouch(SeekBar _param1) {
					
				}
				@Override
				public void onStopTrackingTouch(SeekBar _param1) {
					
				}
			});
			bs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
				@Override
				public void onProgressChanged(SeekBar _param1, int _param2, boolean _param3) {
					_getColor(rs, gs, bs, als, linearcolor, rt, gt, bt, alpt);
				}
				@Override
				public void onStartTrackingTouch(SeekBar _param1) {
					
				}
				@Override
				public void onStopTrackingTouch(SeekBar _param1) {
					
				}
			});
			als.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
				@Override
				public void onProgressChanged(SeekBar _param1, int _param2, boolean _param3) {
					_getColor(rs, gs, bs, als, linearcolor, rt, gt, bt, alpt);
				}
				@Override
				public void onStartTrackingTouch(SeekBar _param1) {
					
				}
				@Override
				public void onStopTrackingTouch(SeekBar _param1) {
					
				}
			});
			
			// Only this button saves. Closing the picker any other way leaves the TextView and the
			// widget map unchanged.
			button.setOnClickListener(v2 -> {
				_textView.setText(new Gson().toJson(temp_pickcolor));
				if (!_valueKey.equals("")) {
					tempMapEditWidget.put(_valueKey, new Gson().toJson(temp_pickcolor));
					_saveWidgetSetting(_isSceneEditor);
				}
				show.dismiss();
			});
			show.show();
			// Called once after show so the swatch and value labels reflect the starting color.
			// The setProgress calls above ran before the listeners existed.
			_getColor(rs, gs, bs, als, linearcolor, rt, gt, bt, alpt);
		}
		else if (_valueType.equals("Padding")) {
			editValueDialog.setTitle(str_edit_padding);
			editValueDialog.setMessage(str_edit_number_noneg_nodes);
			// The TextView must hold a JSON object with "t", "b", "l" and "r" entries.
			temp_valuePadding = new Gson().fromJson(_textView.getText().toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueContainer.setLayoutParams(VeditValueContainer);
			v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
			final EditText v_editValueT = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueT.setLayoutParams(VeditValue);
			v_editValueContainer.addView(v_editValueT);
			// All four fields share one container. The later setView and setCancelable calls just
			// set the same values again.
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValueT.setHint(str_edit_padding_top);
			v_editValueT.setInputType(InputType.TYPE_CLASS_NUMBER);
			final EditText v_editValueB = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueB.setLayoutParams(VeditValue1);
			v_editValueContainer.addView(v_editValueB);
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValueB.setHint(str_edit_padding_bottom);
			v_editValueB.setInputType(InputType.TYPE_CLASS_NUMBER);
			final EditText v_editValueL = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueL.setLayoutParams(VeditValue2);
			v_editValueContainer.addView(v_editValueL);
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValueL.setHint(str_edit_padding_left);
			v_editValueL.setInputType(InputType.TYPE_CLASS_NUMBER);
			final EditText v_editValueR = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueR.setLayoutParams(VeditValue3);
			v_editValueContainer.addView(v_editValueR);
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValueR.setHint(str_edit_padding_right);
			v_editValueR.setInputType(InputType.TYPE_CLASS_NUMBER);
			
			// The watchers are attached before the fields are filled below, so the initial values
			// are validated and all four flags are set.
			v_editValueT.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditPaddingT = _charSeq.toString();
					// Each side accepts only non-empty whole numbers with no sign. An invalid
					// field is tinted red instead of disabling Done.
					if (getEditPaddingT.equals("") || getEditPaddingT.contains("-") || getEditPaddingT.contains("+") || getEditPaddingT.contains("±") || getEditPaddingT.contains(".")) {
						v_editValueT.setBackgroundColor(Color.parseColor("#EE9191"));
						ableEditPaddingT = false;
					}
					else {
						v_editValueT.setBackgroundColor(Color.parseColor("#E0E0E0"));
						ableEditPaddingT = true;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});
			v_editValueB.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditPaddingB = _charSeq.toString();
					if (getEditPaddingB.equals("") || getEditPaddingB.contains("-") || getEditPaddingB.contains("+") || getEditPaddingB.contains("±") || getEditPaddingB.contains(".")) {
						v_editValueB.setBackgroundColor(Color.parseColor("#EE9191"));
						ableEditPaddingB = false;
					}
					else {
						v_editValueB.setBackgroundColor(Color.parseColor("#E0E0E0"));
						ableEditPaddingB = true;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});
			v_editValueL.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditPaddingL = _charSeq.toString();
					if (getEditPaddingL.equals("") || getEditPaddingL.contains("-") || getEditPaddingL.contains("+") || getEditPaddingL.contains("±") || getEditPaddingL.contains(".")) {
						v_editValueL.setBackgroundColor(Color.parseColor("#EE9191"));
						ableEditPaddingL = false;
					}
					else {
						v_editValueL.setBackgroundColor(Color.parseColor("#E0E0E0"));
						ableEditPaddingL = true;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});
			v_editValueR.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditPaddingR = _charSeq.toString();
					if (getEditPaddingR.equals("") || getEditPaddingR.contains("-") || getEditPaddingR.contains("+") || getEditPaddingR.contains("±") || getEditPaddingR.contains(".")) {
						v_editValueR.setBackgroundColor(Color.parseColor("#EE9191"));
						ableEditPaddingR = false;
					}
					else {
						v_editValueR.setBackgroundColor(Color.parseColor("#E0E0E0"));
						ableEditPaddingR = true;
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});
			// Filling the fields fires the watchers above, which set the four ableEditPadding
			// flags.
			v_editValueT.setText(temp_valuePadding.get("t").toString());
			v_editValueB.setText(temp_valuePadding.get("b").toString());
			v_editValueL.setText(temp_valuePadding.get("l").toString());
			v_editValueR.setText(temp_valuePadding.get("r").toString());
			editValueDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
				// If any field is invalid, nothing is stored. The dialog still closes, because
				// AlertDialog buttons dismiss it by default, and the keyboards are still hidden.
				if (ableEditPaddingT && ableEditPaddingB && ableEditPaddingL && ableEditPaddingR) {
					// Values are stored as strings, so the saved JSON holds, for example, "t":"8".
					temp_valuePadding.put("t", v_editValueT.getText().toString());
					temp_valuePadding.put("b", v_editValueB.getText().toString());
					temp_valuePadding.put("l", v_editValueL.getText().toString());
					temp_valuePadding.put("r", v_editValueR.getText().toString());
					_textView.setText(new Gson().toJson(temp_valuePadding));
					if (!_valueKey.equals("")) {
						tempMapEditWidget.put(_valueKey, new Gson().toJson(temp_valuePadding));
						_saveWidgetSetting(_isSceneEditor);
					}
				}
				hideSoftKeyboard(SceneDesignActivity.this, v_editValueT);
				hideSoftKeyboard(SceneDesignActivity.this, v_editValueB);
				hideSoftKeyboard(SceneDesignActivity.this, v_editValueL);
				hideSoftKeyboard(SceneDesignActivity.this, v_editValueR);
			});
			editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValueT);
				hideSoftKeyboard(SceneDesignActivity.this, v_editValueB);
				hideSoftKeyboard(SceneDesignActivity.this, v_editValueL);
				hideSoftKeyboard(SceneDesignActivity.this, v_editValueR);
			});
			editValueDialog.setIcon(R.drawable.ic_create_black);

			// No reference is kept because this dialog never toggles its buttons.
			editValueDialog.create().show();

		}
		else if (_valueType.equals("true")) {
			// The "true" and "false" types store that literal string right away, with no dialog.
			if (!_valueKey.equals("")) {
				tempMapEditWidget.put(_valueKey, "true");
				_saveWidgetSetting(_isSceneEditor);
			}
		}
		else if (_valueType.equals("false")) {
			if (!_valueKey.equals("")) {
				tempMapEditWidget.put(_valueKey, "false");
				_saveWidgetSetting(_isSceneEditor);
			}
		}
		else if (_valueType.equals("ResourceImage")) {
			// The dialog offers two routes: pick from project resources, or type a value.
			ResourcePickDialog.setTitle(str_edit_selectmode);
			ResourcePickDialog.setPositiveButton(str_edit_selectmode_res, (_dialog, _which) -> {
				// Tells the resource picker which kind of resource to list.
				filePick.putExtra("PickMode", "Image");
				filePick.setClass(getApplicationContext(), ManageResourceV2Activity.class);
				startActivity(filePick);
				// Polls until the resource picker has returned a result
				ScanTimer = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(() -> {
							// The result is read from the same filePick instance that launched the
							// picker. The poll ends only once this extra is non-null.
							String result = filePick.getStringExtra("ResultImage");
							// Until a result arrives, every tick does nothing.
							if (result != null) {
								_textView.setText(result);
								if (!_valueKey.equals("")) {
									tempMapEditWidget.put(_valueKey, _textView.getText().toString());
									_saveWidgetSetting(_isSceneEditor);
								}
								ScanTimer.cancel();
							}
						});
					}
				};
				// Runs immediately and then every 1 ms until cancelled. Each run hops to the UI
				// thread because TimerTask runs on the Timer's own thread, and views must only be
				// touched from the UI thread.
				_timer.scheduleAtFixedRate(ScanTimer, 0, 1);
			});
			ResourcePickDialog.setNegativeButton(str_edit_selectmode_value, (_dialog, _which) -> {
				// Typed values go through the FileString dialog, so they follow the same file-name
				// rules.
				_editValue("FileString", _textView, _valueKey, _isSceneEditor);
				showSettingButtons();
			});
			ResourcePickDialog.create().show();
			
		}
		else if (_valueType.equals("ResourceSound")) {
			ResourcePickDialog.setTitle(str_edit_selectmode);
			ResourcePickDialog.setPositiveButton(str_edit_selectmode_res, (_dialog, _which) -> {
				filePick.putExtra("PickMode", "Sound");
				filePick.setClass(getApplicationContext(), ManageResourceV2Activity.class);
				startActivity(filePick);
				// Polls until the resource picker has returned a result
				ScanTimer = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(() -> {
							String result = filePick.getStringExtra("ResultSound");
							if (result != null) {
								_textView.setText(result);
								if (!_valueKey.equals("")) {
									tempMapEditWidget.put(_valueKey, _textView.getText().toString());
									_saveWidgetSetting(_isSceneEditor);
								}
								ScanTimer.cancel();
							}
						});
					}
				};
				// Same 1 ms poll as the image picker, but it waits for "ResultSound".
				_timer.scheduleAtFixedRate(ScanTimer, 0, 1);
			});
			ResourcePickDialog.setNegativeButton(str_edit_selectmode_value, (_dialog, _which) -> {
				_editValue("FileString", _textView, _valueKey, _isSceneEditor);
				showSettingButtons();
			});
			ResourcePickDialog.create().show();
			
		}
		else if (_valueType.equals("ResourceVideo")) {
			ResourcePickDialog.setTitle(str_edit_selectmode);
			ResourcePickDialog.setPositiveButton(str_edit_selectmode_res, (_dialog, _which) -> {
				filePick.putExtra("PickMode", "Video");
				filePick.setClass(getApplicationContext(), ManageResourceV2Activity.class);
				startActivity(filePick);
				// Polls until the resource picker has returned a result
				ScanTimer = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(() -> {
							String result = filePick.getStringExtra("ResultVideo");
							if (result != null) {
								_textView.setText(result);
								if (!_valueKey.equals("")) {
									tempMapEditWidget.put(_valueKey, _textView.getText().toString());
									_saveWidgetSetting(_isSceneEditor);
								}
								ScanTimer.cancel();
							}
						});
					}
				};
				// Same 1 ms poll as the image picker, but it waits for "ResultVideo".
				_timer.scheduleAtFixedRate(ScanTimer, 0, 1);
			});
			ResourcePickDialog.setNegativeButton(str_edit_selectmode_value, (_dialog, _which) -> {
				_editValue("FileString", _textView, _valueKey, _isSceneEditor);
				showSettingButtons();
			});
			ResourcePickDialog.create().show();
			
		}
		else if (_valueType.equals("ImageMode")) {
			blankDialog.setTitle("Select mode");
			// These are ScaleType constant names. Whichever name is chosen is stored as text.
			final CharSequence[] choice = {"FIT_XY", "FIT_START", "FIT_CENTER", "FIT_END", "CENTER", "CENTER_CROP", "CENTER_INSIDE"};
			// temp_imgmodechosen changes only when a row is tapped. Done without a tap writes
			// whatever it held before.
			blankDialog.setSingleChoiceItems(choice, (int)xd1, (_dialog, _which) -> temp_imgmodechosen = choice[(int)_which].toString());
			blankDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
				_textView.setText(temp_imgmodechosen);
				if (!_valueKey.equals("")) {
					tempMapEditWidget.put(_valueKey, temp_imgmodechosen);
					_saveWidgetSetting(_isSceneEditor);
				}
			});
			blankDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> showSettingButtons());
			blankDialog.create().show();
			
		}
		else if (_valueType.equals("onStartEdit")) {
			// Row 0 is the manual-entry option and has no "file" entry. Row 1 is "none", with the
			// file value "none". Each file in the project's Scripts folder follows.
			ArrayList<HashMap<String, Object>> _arrayFiles = new ArrayList<>();
			// The path is built from external storage, the fixed folder chain, and the project
			// name from the currentProject preference, which defaults to "".
			File ScriptsDir = new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/").
			concat(currentProject.getString("currentProject", "")).
			concat("/Scripts/"));
			if (_arrayFiles.size() > 0) {
				_arrayFiles.clear();
			}
			HashMap<String,Object> _blankFileLangsOnstart = new HashMap<>();
			_blankFileLangsOnstart.put("name", str_typemanually);
			_arrayFiles.add(_blankFileLangsOnstart);
			HashMap<String,Object> _blankScriptOnstart = new HashMap<>();
			_blankScriptOnstart.put("name", str_none);
			_blankScriptOnstart.put("file", "none");
			_arrayFiles.add(_blankScriptOnstart);
			// Requires the Scripts folder to exist, because File.list() gives null for a missing
			// directory. list() yields bare names, so getLastPathSegment keeps the name.
			for (String _file : ScriptsDir.list()) {
				HashMap<String,Object> _map = new HashMap<>();
				_map.put("name", Uri.parse(_file).getLastPathSegment());
				_map.put("file", Uri.parse(_file).getLastPathSegment());
				_arrayFiles.add(_map);
			}
			Dialog selectScriptDialog = new Dialog(SceneDesignActivity.this);
			selectScriptDialog.setContentView(R.layout.se_choosewidget);
			RadioGroup rdg = (RadioGroup) selectScriptDialog.findViewById(R.id.rdg);
			// Row 0 opens a text dialog. Every other row stores its file value directly.
			for (int _position = 0; _position < _arrayFiles.size(); _position++) {
				if (_position == 0) {
					RadioButton RadioButton = new RadioButton(SceneDesignActivity.this);
					RadioButton.setText(_arrayFiles.get((int)(_position)).get("name").toString());
					RadioButton.setOnClickListener(v -> {
						selectScriptDialog.dismiss();
						editValueDialog.setTitle(str_edit_string);
						editValueDialog.setMessage(str_edit_string_fileformat);
						LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
						LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						v_editValueContainer.setLayoutParams(VeditValueContainer);
						v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
						DisplayMetrics dm = getResources().getDisplayMetrics();
						final EditText v_editValue = new EditText(SceneDesignActivity.this);
						LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						VeditValue.setMargins(Math.round(24 * dm.density), 0, Math.round(24 * dm.density), 0);
						v_editValue.setTextColor(0xFF000000);
						v_editValue.setLayoutParams(VeditValue);
						v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
						final TextView v_unabsave = new TextView(SceneDesignActivity.this);
						LinearLayout.LayoutParams Vunable = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						v_unabsave.setPadding(Math.round(24 * dm.density),Math.round(8 * dm.density),0,0);
						v_unabsave.setLayoutParams(Vunable);
						v_unabsave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
						v_unabsave.setText(str_edit_unable);
						v_unabsave.setTextColor(0xFFFF0000);
						v_unabsave.setVisibility(View.GONE);
						v_editValueContainer.addView(v_editValue);
						v_editValueContainer.addView(v_unabsave);
						editValueDialog.setView(v_editValueContainer);
						editValueDialog.setCancelable(true);
						v_editValue.setHint(str_edit_string);
						v_editValue.setInputType(InputType.TYPE_CLASS_TEXT);
						// These listeners restore the bars however the manual dialog closes. They
						// stay on the shared builder afterwards.
						editValueDialog.setOnDismissListener(_dialog -> {
							showSettingButtons();
							hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
						});
						editValueDialog.setOnCancelListener(_dialog -> {
							showSettingButtons();
							hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
						});
						// Manual entries follow the same file-name rules as FileString and are
						// stored under "onStart".
						editValueDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
							outputEditString = v_editValue.getText().toString();
							if (ableEditString) {
								_textView.setText(outputEditString);
								scanMapGetSceneInfo.put("onStart", _textView.getText().toString());
								_renderFrame(linearprevrender);
								showSettingButtons();
								hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
							}
						});
						editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
							showSettingButtons();
							hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
						});
						editValueDialog.setIcon(R.drawable.ic_create_black);
						v_editValue.setText(_textView.getText().toString());
						AlertDialog dialog = editValueDialog.create();
						// The watcher is attached after the text is filled in, so the current
						// value is not checked until it is edited.
						v_editValue.addTextChangedListener(new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
								getEditString = _charSeq.toString();
								if (getEditString.equals("") || getEditString.replace(" ", "").length() == 0 || getEditString.replace(".", "").length() == 0 || getEditString.contains("|") || getEditString.contains("￦") || getEditString.contains("/") || getEditString.contains("*") || getEditString.contains(":") || getEditString.contains("<") || getEditString.contains(">") || getEditString.contains("?") || getEditString.contains("\\")) {
									v_editValue.setTextColor(0xffff0000);
									v_unabsave.setVisibility(View.VISIBLE);
									dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
									ableEditString = false;
								}
								else {
									v_editValue.setTextColor(0xff000000);
									v_unabsave.setVisibility(View.GONE);
									dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
									ableEditString = true;
								}
							}
							
							@Override
							public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
							}
							
							@Override
							public void afterTextChanged(Editable _param1) {
							}
						});
						dialog.show();
					});
					rdg.addView(RadioButton);
				}
				else {
					RadioButton RadioButton = new RadioButton(SceneDesignActivity.this);
					HashMap<String,Object> _map = _arrayFiles.get((int)(_position));
					RadioButton.setText(_map.get("name").toString());
					// The tag carries the "file" value that gets stored. For the "none" row that
					// value is the string "none".
					RadioButton.setTag(_map.get("file"));
					RadioButton.setOnClickListener(v -> {
						selectScriptDialog.dismiss();
						_textView.setText(RadioButton.getTag().toString());
						scanMapGetSceneInfo.put("onStart", _textView.getText().toString());
						_renderFrame(linearprevrender);
						showSettingButtons();
					});
					// Preselects the row whose file value matches the current text. With the text
					// "none", the "none" row is selected.
					if (_map.get("file").toString().equals(_textView.getText().toString())) {
						RadioButton.toggle();
					}
					rdg.addView(RadioButton);
				}
			}
			selectScriptDialog.show();
		}
		else if (_valueType.equals("onBackPressEdit")) {
			ArrayList<HashMap<String, Object>> _arrayFiles = new ArrayList<>();
			File ScriptsDir = new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/").
					concat(currentProject.getString("currentProject", "")).
					concat("/Scripts/"));
			if (_arrayFiles.size() > 0) {
				_arrayFiles.clear();
			}
			HashMap<String,Object> _blankFileLangsOnstart = new HashMap<>();
			_blankFileLangsOnstart.put("name", str_typemanually);
			_arrayFiles.add(_blankFileLangsOnstart);
			HashMap<String,Object> _blankScriptOnstart = new HashMap<>();
			_blankScriptOnstart.put("name", str_none);
			_blankScriptOnstart.put("file", "none");
			_arrayFiles.add(_blankScriptOnstart);
			for (String _file : ScriptsDir.list()) {
				HashMap<String,Object> _map = new HashMap<>();
				_map.put("name", Uri.parse(_file).getLastPathSegment());
				_map.put("file", Uri.parse(_file).getLastPathSegment());
				_arrayFiles.add(_map);
			}
			Dialog selectScriptDialog = new Dialog(SceneDesignActivity.this);
			selectScriptDialog.setContentView(R.layout.se_choosewidget);
			RadioGroup rdg = (RadioGroup) selectScriptDialog.findViewById(R.id.rdg);
			for (int _position = 0; _position < _arrayFiles.size(); _position++) {
				if (_position == 0) {
					RadioButton RadioButton = new RadioButton(SceneDesignActivity.this);
					RadioButton.setText(_arrayFiles.get((int)(_position)).get("name").toString());
					RadioButton.setOnClickListener(v -> {
						selectScriptDialog.dismiss();
						editValueDialog.setTitle(str_edit_string);
						editValueDialog.setMessage(str_edit_string_fileformat);
						LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
						LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						v_editValueContainer.setLayoutParams(VeditValueContainer);
						v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
						DisplayMetrics dm = getResources().getDisplayMetrics();
						final EditText v_editValue = new EditText(SceneDesignActivity.this);
						LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						VeditValue.setMargins(Math.round(24 * dm.density), 0, Math.round(24 * dm.density), 0);
						v_editValue.setTextColor(0xFF000000);
						v_editValue.setLayoutParams(VeditValue);
						v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
						final TextView v_unabsave = new TextView(SceneDesignActivity.this);
						LinearLayout.LayoutParams Vunable = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						v_unabsave.setPadding(Math.round(24 * dm.density),Math.round(8 * dm.density),0,0);
						v_unabsave.setLayoutParams(Vunable);
						v_unabsave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
						v_unabsave.setText(str_edit_unable);
						v_unabsave.setTextColor(0xFFFF0000);
						v_unabsave.setVisibility(View.GONE);
						v_editValueContainer.addView(v_editValue);
						v_editValueContainer.addView(v_unabsave);
						editValueDialog.setView(v_editValueContainer);
						editValueDialog.setCancelable(true);
						v_editValue.setHint(str_edit_string);
						v_editValue.setInputType(InputType.TYPE_CLASS_TEXT);
						editValueDialog.setOnDismissListener(_dialog -> {
							showSettingButtons();
							hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
						});
						editValueDialog.setOnCancelListener(_dialog -> {
							showSettingButtons();
							hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
						});
						// Manual entries must pass the file-name check before they are stored
						// under "onBackPress".
						editValueDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
							outputEditString = v_editValue.getText().toString();
							if (ableEditString) {
								_textView.setText(outputEditString);
								scanMapGetSceneInfo.put("onBackPress", _textView.getText().toString());
								_renderFrame(linearprevrender);
								showSettingButtons();
								hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
							}
						});
						editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
							showSettingButtons();
							hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
						});
						editValueDialog.setIcon(R.drawable.ic_create_black);
						v_editValue.setText(_textView.getText().toString());
						AlertDialog dialog = editValueDialog.create();
						v_editValue.addTextChangedListener(new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
								getEditString = _charSeq.toString();
								if (getEditString.equals("") || getEditString.replace(" ", "").length() == 0 || getEditString.replace(".", "").length() == 0 || getEditString.contains("|") || getEditString.contains("￦") || getEditString.contains("/") || getEditString.contains("*") || getEditString.contains(":") || getEditString.contains("<") || getEditString.contains(">") || getEditString.contains("?") || getEditString.contains("\\")) {
									v_editValue.setTextColor(0xffff0000);
									v_unabsave.setVisibility(View.VISIBLE);
									dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
									ableEditString = false;
								}
								else {
									v_editValue.setTextColor(0xff000000);
									v_unabsave.setVisibility(View.GONE);
									dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
									ableEditString = true;
								}
							}

							@Override
							public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
							}

							@Override
							public void afterTextChanged(Editable _param1) {
							}
						});
						dialog.show();
					});
					rdg.addView(RadioButton);
				}
				else {
					RadioButton RadioButton = new RadioButton(SceneDesignActivity.this);
					HashMap<String,Object> _map = _arrayFiles.get((int)(_position));
					RadioButton.setText(_map.get("name").toString());
					RadioButton.setTag(_map.get("file"));
					// A tapped row stores its tagged file value under "onBackPress" and re-renders
					// the preview.
					RadioButton.setOnClickListener(v -> {
						selectScriptDialog.dismiss();
						_textView.setText(RadioButton.getTag().toString());
						scanMapGetSceneInfo.put("onBackPress", _textView.getText().toString());
						_renderFrame(linearprevrender);
						showSettingButtons();
					});
					if (_map.get("file").toString().equals(_textView.getText().toString())) {
						RadioButton.toggle();
					}
					rdg.addView(RadioButton);
				}
			}
			selectScriptDialog.show();
		}
		else if (_valueType.equals("NoLimitStringWidgetID")) {
			
			editValueDialog.setTitle(str_edit_widgetid);
			editValueDialog.setMessage("");
			LinearLayout v_editValueContainer = new LinearLayout(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValueContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			v_editValueContainer.setLayoutParams(VeditValueContainer);
			v_editValueContainer.setOrientation(LinearLayout.VERTICAL);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			final EditText v_editValue = new EditText(SceneDesignActivity.this);
			LinearLayout.LayoutParams VeditValue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			VeditValue.setMargins(Math.round(24 * dm.density), 0, Math.round(24 * dm.density), 0);
			v_editValue.setTextColor(0xFF000000);
			v_editValue.setLayoutParams(VeditValue);
			v_editValue.setBackgroundColor(Color.parseColor("#E0E0E0"));
			v_editValueContainer.addView(v_editValue);
			editValueDialog.setView(v_editValueContainer);
			editValueDialog.setCancelable(true);
			v_editValue.setHint(str_edit_string);
			v_editValue.setInputType(InputType.TYPE_CLASS_TEXT);
			editValueDialog.setPositiveButton(str_edit_done, (_dialog, _which) -> {
				outputEditString = v_editValue.getText().toString();
				if (ableEditString) {
					_textView.setText(outputEditString);
					if (!_valueKey.equals("")) {
						// The widget id is changed through renameWidget with the whole widget map,
						// instead of a plain put under _valueKey.
						renameWidget(tempMapEditWidget, outputEditString);
						hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
					}
				}
			});
			editValueDialog.setNegativeButton(str_edit_cancel, (_dialog, _which) -> {
				showSettingButtons();
				hideSoftKeyboard(SceneDesignActivity.this, v_editValue);
			});
			editValueDialog.setIcon(R.drawable.ic_create_black);
			v_editValue.setText(_textView.getText().toString());
			AlertDialog dialog = editValueDialog.create();
			v_editValue.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					getEditString = _charSeq.toString();
					// Any edit enables saving, even when it leaves the text empty. Without an
					// edit, the previous state of ableEditString applies.
					ableEditString = true;
				}
				@Override
				public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				}
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});

			dialog.show();
		}
	}
}
