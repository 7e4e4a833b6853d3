package syvelio.Rabico;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity for editing script blocks. Each block is a map of field values that showEditDialog
 * changes in place before redrawing.
 */
public class ScriptEditorActivity extends AppCompatActivity {
	
    private AlertDialog.Builder editValueDialog;
	
	/**
	 * Label strings start empty, and views built from them show blank text until the strings are
	 * assigned.
	 */
	private String str_putimage = "";
	private String str_putsound = "";
	private String str_putvideo = "";
	private String str_putcolor = "";
	private String str_putcolortext = "";
	private String str_insertcolortext = "";
	private String str_pickmode = "";
	private String str_mode_normal = "";
	private String str_mode_bold = "";
	private String str_mode_italic = "";
	private String str_mode_bi = "";
	private String str_mode_underline = "";
	private String str_mode_bg = "";
	private String str_putvariable = "";
	private String str_fixscript_no = "";
	private String str_entervariable = "";
	private String str_entervariable_cont = "";
	private String str_done = "";
	
	/**
	 * Each entry is one script block, keyed by field name. Its position in the list is the _pos
	 * used by showEditDialog.
	 */
	private ArrayList<HashMap<String, Object>> readScriptListMap = new ArrayList<>();
	/**
	 * Entry 0 of this list and of the character and scene lists acts as the switch to typing text.
	 * The later entries need "name" and "file" keys.
	 */
	private ArrayList<HashMap<String, String>> widgetList = new ArrayList<>();
	private ArrayList<HashMap<String, String>> characterList = new ArrayList<>();
	private ArrayList<HashMap<String, String>> sceneList = new ArrayList<>();
	
	
	/**
	 * Opens the editor that matches _type for the field _key of the block at index _pos in
	 * readScriptListMap. It handles "widget", "text", "character", "scene", "-number" and
	 * "+number", and any other type does nothing. _pos must be a valid index into
	 * readScriptListMap.
	 */
	private void showEditDialog(final int _pos, final String _key, final String _type) {
		float density = getResources().getDisplayMetrics().density;
		
		if (_type.equals("widget")) {
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.se_choosewidget);
			RadioGroup rdg = dialog.findViewById(R.id.rdg);
			// The first entry switches to free text input, the others store the chosen file
			for(int index = 0; index < widgetList.size(); index++) {
				if (index == 0) {
					RadioButton rbtn = new RadioButton(this);
					rbtn.setText(widgetList.get(index).get("name"));
					rbtn.setOnClickListener(v-> {
						dialog.dismiss();
						showEditDialog(_pos, _key, "text");
					});
					rdg.addView(rbtn);
				} else {
					RadioButton rbtn = new RadioButton(this);
					final HashMap<String, String> m = widgetList.get(index);
					rbtn.setText(m.get("name"));
					rbtn.setTag(m.get("file"));
					rbtn.setOnClickListener(v-> {
						dialog.dismiss();
						HashMap<String, Object> map = readScriptListMap.get(_pos);
						map.put(_key, m.get("file"));
						// Removing and re-inserting at the same index keeps the block's position
						// in the list. The map is the same object already changed above, so the
						// list order is unchanged. renderBlock then redraws from the list.
						readScriptListMap.remove(_pos);
						readScriptListMap.add(_pos, map);
						renderBlock();
					});
					rdg.addView(rbtn);
				}
			}
			dialog.show();
		} else if (_type.equals("text")) {
			HashMap<String, Object> map = readScriptListMap.get(_pos);
			LinearLayout origin = new LinearLayout(this);
			LinearLayout.LayoutParams originLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			origin.setLayoutParams(originLp);
			origin.setOrientation(LinearLayout.VERTICAL);
			
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			
			final EditText edl = new EditText(this);
			LinearLayout.LayoutParams edlLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Side margins of 24 dp are converted to pixels. At a density of 2.0, this gives 48 px
			// on each side.
			edlLp.leftMargin = Math.round(24 * metrics.density);
			edlLp.rightMargin = Math.round(24 * metrics.density);
			edl.setTextColor(Color.BLACK);
			edl.setLayoutParams(edlLp);
			edl.setBackgroundColor(Color.parseColor("#E0E0E0"));
			edl.setSingleLine(false);
			edl.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
			
			TextView lblImage = new TextView(this);
			lblImage.setText(str_putimage);
			lblImage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// The first label has 8 dp of padding on all sides, for example 24 px at a density of
			// 3.0. The labels below it drop the top padding, so the list stays tight.
			lblImage.setPadding(Math.round(1 * 8 * density), Math.round(1 * 8 * density), Math.round(1 * 8 * density), Math.round(1 * 8 * density));
			lblImage.setOnClickListener(v-> {
				Intent intent = new Intent();
				intent.putExtra("PickMode", "Image");
				intent.setClass(getApplicationContext(), ManageResourceV2Activity.class);
				startActivity(intent);
				Timer timerImage = new Timer();
				// Polls from the start, every 1 ms, until the intent carries a "Result" extra. The
				// timer cancels itself only once that extra appears.
				timerImage.scheduleAtFixedRate(new TimerTask() {
					public void run() {
						if (intent.hasExtra("Result")) {
							String img = intent.getStringExtra("img");
							// An empty image name yields "<<<Image_None>>>>" with nothing between
							// the markers. A name such as "a.png" yields "<<<Image>a.png>>>".
							if (img.length() == 0) {
								edl.setText(edl.getText().toString() + "<<<Image_None>" + "" + ">>>");
							} else {
								edl.setText(edl.getText().toString() + "<<<Image>" + img + ">>>");
							}
							timerImage.cancel();
						}
					}
				}, (long)(0), (long)(1));
			});
			origin.addView(lblImage);
			
			TextView lblSound = new TextView(this);
			lblSound.setText(str_putsound);
			lblSound.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			lblSound.setPadding(Math.round(1 * 8 * density), 0, Math.round(1 * 8 * density), Math.round(1 * 8 * density));
			lblSound.setOnClickListener(v-> {
				Intent intent = new Intent();
				intent.putExtra("PickMode", "Sound");
				intent.setClass(getApplicationContext(), ManageResourceV2Activity.class);
				startActivity(intent);
				Timer timerSound = new Timer();
				timerSound.scheduleAtFixedRate(new TimerTask() {
					public void run() {
						if (intent.hasExtra("Result")) {
							String filename = intent.getStringExtra("filename");
							edl.setText(edl.getText().toString() + "<<<Sound>" + filename + ">>>");
							timerSound.cancel();
						}
					}
				}, (long)(0), (long)(1));
			});
			origin.addView(lblSound);
			
			TextView lblVideo = new TextView(this);
			lblVideo.setText(str_putvideo);
			lblVideo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			lblVideo.setPadding(Math.round(1 * 8 * density), 0, Math.round(1 * 8 * density), Math.round(1 * 8 * density));
			lblVideo.setOnClickListener(v-> {
				Intent intent = new Intent();
				intent.putExtra("PickMode", "Video");
				intent.setClass(getApplicationContext(), ManageResourceV2Activity.class);
				startActivity(intent);
				Timer timerVideo = new Timer();
				timerVideo.scheduleAtFixedRate(new TimerTask() {
					public void run() {
						if (intent.hasExtra("Result")) {
							String filename = intent.getStringExtra("filename");
							edl.setText(edl.getText().toString() + "<<<Video>" + filename + ">>>");
							timerVideo.cancel();
						}
					}
				}, (long)(0), (long)(1));
			});
			origin.addView(lblVideo);
			
			TextView lblColor = new TextView(this);
			lblColor.setText(str_putcolor);
			lblColor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			lblColor.setPadding(Math.round(1 * 8 * density), 0, Math.round(1 * 8 * density), Math.round(1 * 8 * density));
			lblColor.setOnClickListener(v-> {
				final AlertDialog colorPickerDialog = new AlertDialog.Builder(this).create();
				LayoutInflater layoutInflaterAndroid = getLayoutInflater();
				// The transparent window background lets the inflated layout draw its own frame.
				// Clearing the dim flag leaves the screen behind at full brightness.
				colorPickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				colorPickerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				View cpicker = layoutInflaterAndroid.inflate(R.layout.colorpickerargb, null);
				colorPickerDialog.setView(cpicker);

				SeekBar red = (SeekBar) cpicker.findViewById(R.id.seekbar1);
				SeekBar green = (SeekBar) cpicker.findViewById(R.id.seekbar2);
				SeekBar blue = (SeekBar) cpicker.findViewById(R.id.seekbar3);
				SeekBar alpha = (SeekBar) cpicker.findViewById(R.id.seekbar4);
				LinearLayout colorView = (LinearLayout) cpicker.findViewById(R.id.linear8);
				LinearLayout above = (LinearLayout) cpicker.findViewById(R.id.linear3);
				Button done = (Button) cpicker.findViewById(R.id.button1);
				TextView txt_alpha = (TextView) cpicker.findViewById(R.id.textview8);
				TextView txt_red = (TextView) cpicker.findViewById(R.id.textview5);
				TextView txt_green = (TextView) cpicker.findViewById(R.id.textview6);
				TextView txt_blue = (TextView) cpicker.findViewById(R.id.textview7);
				TextView _t_a = (TextView) cpicker.findViewById(R.id.textview4);
				TextView _t_r = (TextView) cpicker.findViewById(R.id.textview1);
				TextView _t_g = (TextView) cpicker.findViewById(R.id.textview2);
				TextView _t_b = (TextView) cpicker.findViewById(R.id.textview3);
				_t_a.setText("Alpha");
				_t_r.setText("Red");
				_t_g.setText("Green");
				_t_b.setText("Blue");

				done.setText(str_done);
				// setElevation exists only from API 21 (Lollipop), so older devices skip the
				// shadow.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
					above.setElevation((float)18);
				}  
				// The first picker starts at opaque black: alpha 255 and red, green and blue all
				// 0.
				int c = Color.argb(255, 0, 0, 0);

				// A maximum of 255 matches the 8-bit channel range that Color.argb expects.
				red.setMax(255);
				green.setMax(255);
				blue.setMax(255);
				alpha.setMax(255);
				red.setProgress(Color.red(c));
				green.setProgress(Color.green(c));
				blue.setProgress(Color.blue(c));
				alpha.setProgress(Color.alpha(c));
				colorView.setBackgroundColor(c);

				// Each listener rebuilds the colour from all four bars, so the result does not
				// depend on which bar moved last.
				red.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { 
					@Override public void onProgressChanged(SeekBar _param1, int _param2, boolean _param3) { 
						colorView.setBackgroundColor(Color.argb(alpha.getProgress(), red.getProgress(), green.getProgress(), blue.getProgress())); 
						txt_alpha.setText(String.valueOf(alpha.getProgress()));
						txt_red.setText(String.valueOf(red.getProgress()));
						txt_green.setText(String.valueOf(green.getProgress()));
						txt_blue.setText(String.valueOf(blue.getProgress()));
					} 
					@Override public void onStartTrackingTouch(SeekBar _param1) { } 
					@Override public void onStopTrackingTouch(SeekBar _param1) { } 
				});

				green.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { 
					@Override public void onProgressChanged(SeekBar _param1, int _param2, boolean _param3) { 
						colorView.setBackgroundColor(Color.argb(alpha.getProgress(), red.getProgress(), green.getProgress(), blue.getProgress())); 
						txt_alpha.setText(String.valueOf(alpha.getProgress()));
						txt_red.setText(String.valueOf(red.getProgress()));
						txt_green.setText(String.valueOf(green.getProgress()));
						txt_blue.setText(String.valueOf(blue.getProgress()));
					} 
					@Override public void onStartTrackingTouch(SeekBar _param1) { } 
					@Override public void onStopTrackingTouch(SeekBar _param1) { } 
				});

				blue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { 
					@Override public void onProgressChanged(SeekBar _param1, int _param2, boolean _param3) { 
						colorView.setBackgroundColor(Color.argb(alpha.getProgress(), red.getProgress(), green.getProgress(), blue.getProgress())); 
						txt_alpha.setText(String.valueOf(alpha.getProgress()));
						txt_red.setText(String.valueOf(red.getProgress()));
						txt_green.setText(String.valueOf(green.getProgress()));
						txt_blue.setText(String.valueOf(blue.getProgress()));                
					} 
					@Override public void onStartTrackingTouch(SeekBar _param1) { } 
					@Override public void onStopTrackingTouch(SeekBar _param1) { } 
				});

				alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { 
					@Override public void onProgressChanged(SeekBar _param1, int _param2, boolean _param3) { 
						colorView.setBackgroundColor(Color.argb(alpha.getProgress(), red.getProgress(), green.getProgress(), blue.getProgress())); 
						txt_alpha.setText(String.valueOf(alpha.getProgress()));
						txt_red.setText(String.valueOf(red.getProgress()));
						txt_green.setText(String.valueOf(green.getProgress()));
						txt_blue.setText(String.valueOf(blue.getProgress()));                  
					} 
					@Override public void onStartTrackingTouch(SeekBar _param1) { } 
					@Override public void onStopTrackingTouch(SeekBar _param1) { } 
				});

				done.setOnClickListener(v2-> {
					// Done replaces the whole script text with the hex string. It does not append
					// a token the way the other insert actions do.
					edl.setText(colorToHex(alpha.getProgress(), red.getProgress(), green.getProgress(), blue.getProgress()));
					colorPickerDialog.dismiss();
				});
				colorPickerDialog.show();
				// The bars were set before their listeners were attached, so nothing has refreshed
				// the preview or the number labels yet. This block does that once the dialog is
				// showing.
				colorView.setBackgroundColor(Color.argb(alpha.getProgress(), red.getProgress(), green.getProgress(), blue.getProgress())); 
				txt_alpha.setText(String.valueOf(alpha.getProgress()));
				txt_red.setText(String.valueOf(red.getProgress()));
				txt_green.setText(String.valueOf(green.getProgress()));
				txt_blue.setText(String.valueOf(blue.getProgress()));
			});
			origin.addView(lblColor);
			
			TextView lblColorText = new TextView(this);
			lblColorText.setText(str_putcolortext);
			lblColorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			lblColorText.setPadding(Math.round(1 * 8 * density), 0, Math.round(1 * 8 * density), Math.round(1 * 8 * density));
			lblColorText.setOnClickListener(v-> {
				final AlertDialog.Builder dbuilder = new AlertDialog.Builder(this);
				dbuilder.setTitle(str_insertcolortext);
				LinearLayout fd_fullsize2 = new LinearLayout(this);
				fd_fullsize2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				fd_fullsize2.setOrientation(LinearLayout.VERTICAL);
				// This field holds the text that is placed between the ">" and the closing ">>>"
				// of the token.
				final EditText input = new EditText(this);
				LinearLayout.LayoutParams input_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				input_lp.leftMargin = Math.round(24 * metrics.density);
				input_lp.rightMargin = Math.round(24 * metrics.density);
				input.setTextColor(Color.BLACK);
				input.setLayoutParams(input_lp);
				input.setBackgroundColor(Color.parseColor("#E0E0E0"));
				TextView colorPickerText = new TextView(this);
				colorPickerText.setText(str_putcolor);
				colorPickerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				colorPickerText.setPadding(Math.round(1 * 8 * metrics.density), 0, Math.round(1 * 8 * metrics.density), Math.round(1 * 8 * metrics.density));
				final TextView displayColorText = new TextView(this);
				displayColorText.setText("#ffffffff");
				displayColorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				displayColorText.setPadding(Math.round(1 * 8 * metrics.density), 0, Math.round(1 * 8 * metrics.density), Math.round(1 * 8 * metrics.density));
				colorPickerText.setOnClickListener(v2-> {
					final AlertDialog colorPickerDialog = new AlertDialog.Builder(this).create();
					LayoutInflater layoutInflaterAndroid = getLayoutInflater();
					colorPickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					colorPickerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					View cpicker = layoutInflaterAndroid.inflate(R.layout.colorpickerargb, null);
					colorPickerDialog.setView(cpicker);

					SeekBar red = (SeekBar) cpicker.findViewById(R.id.seekbar1);
					SeekBar green = (SeekBar) cpicker.findViewById(R.id.seekbar2);
					SeekBar blue = (SeekBar) cpicker.findViewById(R.id.seekbar3);
					SeekBar alpha = (SeekBar) cpicker.findViewById(R.id.seekbar4);
					LinearLayout colorView = (LinearLayout) cpicker.findViewById(R.id.linear8);
					LinearLayout above = (LinearLayout) cpicker.findViewById(R.id.linear3);
					Button done = (Button) cpicker.findViewById(R.id.button1);
					TextView txt_a = (TextView) cpicker.findViewById(R.id.textview8);
					TextView txt_r = (TextView) cpicker.findViewById(R.id.textview5);
					TextView txt_g = (TextView) cpicker.findViewById(R.id.textview6);
					TextView txt_b = (TextView) cpicker.findViewById(R.id.textview7);
					TextView _t_a = (TextView) cpicker.findViewById(R.id.textview4);
					TextView _t_r = (TextView) cpicker.findViewById(R.id.textview1);
					TextView _t_g = (TextView) cpicker.findViewById(R.id.textview2);
					TextView _t_b = (TextView) cpicker.findViewById(R.id.textview3);
					_t_a.setText("Alpha");
					_t_r.setText("Red");
					_t_g.setText("Green");
					_t_b.setText("Blue");

					done.setText(str_done);
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
						above.setElevation((float)18);
					} 
					// Starts from the colour shown in the label, so reopening the picker resumes
					// the last choice. The label starts as "#ffffffff", which is opaque white.
					// This relies on colorToHex returning a form that Color.parseColor accepts.
					int c = Color.parseColor(displayColorText.getText().toString());

					red.setMax(255);
					green.setMax(255);
					blue.setMax(255);
					alpha.setMax(255);
					red.setProgress(Color.red(c));
					green.setProgress(Color.green(c));
					blue.setProgress(Color.blue(c));
					alpha.setProgress(Color.alpha(c));
					colorView.setBackgroundColor(c);

					red.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override public void onProgressChanged(SeekBar _param1, int _param2, boolean _param3) { 
							colorView.setBackgroundColor(Color.argb(alpha.getProgress(), red.getProgress(), green.getProgress(), blue.getProgress())); 
							txt_a.setText(String.valueOf(alpha.getProgress()));
							txt_r.setText(String.valueOf(red.getProgress()));
							txt_g.setText(String.valueOf(green.getProgress()));
							txt_b.setText(String.valueOf(blue.getProgress()));
						}
						@Override public void onStartTrackingTouch(SeekBar _param1) { } 
						@Override public void onStopTrackingTouch(SeekBar _param1) { } 
					});

					green.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { 
						@Override public void onProgressChanged(SeekBar _param1, int _param2, boolean _param3) { 
							colorView.setBackgroundColor(Color.argb(alpha.getProgress(), red.getProgress(), green.getProgress(), blue.getProgress())); 
							txt_a.setText(String.valueOf(alpha.getProgress()));
							txt_r.setText(String.valueOf(red.getProgress()));
							txt_g.setText(String.valueOf(green.getProgress()));
							txt_b.setText(String.valueOf(blue.getProgress()));
						} 
						@Override public void onStartTrackingTouch(SeekBar _param1) { } 
						@Override public void onStopTrackingTouch(SeekBar _param1) { } 
					});

					blue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { 
						@Override public void onProgressChanged(SeekBar _param1, int _param2, boolean _param3) { 
							colorView.setBackgroundColor(Color.argb(alpha.getProgress(), red.getProgress(), green.getProgress(), blue.getProgress())); 
							txt_a.setText(String.valueOf(alpha.getProgress()));
							txt_r.setText(String.valueOf(red.getProgress()));
							txt_g.setText(String.valueOf(green.getProgress()));
							txt_b.setText(String.valueOf(blue.getProgress()));                
						} 
						@Override public void onStartTrackingTouch(SeekBar _param1) { } 
						@Override public void onStopTrackingTouch(SeekBar _param1) { } 
					});

					alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { 
						@Override public void onProgressChanged(SeekBar _param1, int _param2, boolean _param3) { 
							colorView.setBackgroundColor(Color.argb(alpha.getProgress(), red.getProgress(), green.getProgress(), blue.getProgress())); 
							txt_a.setText(String.valueOf(alpha.getProgress()));
							txt_r.setText(String.valueOf(red.getProgress()));
							txt_g.setText(String.valueOf(green.getProgress()));
							txt_b.setText(String.valueOf(blue.getProgress()));                  
						} 
						@Override public void onStartTrackingTouch(SeekBar _param1) { } 
						@Override public void onStopTrackingTouch(SeekBar _param1) { } 
					});

					// Done stores the colour only in the label. The token is built later, when the
					// outer dialog is confirmed.
					done.setOnClickListener(v2_done-> {
						displayColorText.setText(colorToHex(alpha.getProgress(), red.getProgress(), green.getProgress(), blue.getProgress()));
						colorPickerDialog.dismiss();
					});
					colorPickerDialog.show();
					colorView.setBackgroundColor(Color.argb(alpha.getProgress(), red.getProgress(), green.getProgress(), blue.getProgress())); 
					txt_a.setText(String.valueOf(alpha.getProgress()));
					txt_r.setText(String.valueOf(red.getProgress()));
					txt_g.setText(String.valueOf(green.getProgress()));
					txt_b.setText(String.valueOf(blue.getProgress()));
				});
				fd_fullsize2.addView(colorPickerText);
				fd_fullsize2.addView(displayColorText);
				TextView pickModeLabelText = new TextView(this);
				pickModeLabelText.setText(str_pickmode);
				pickModeLabelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				pickModeLabelText.setPadding(Math.round(1 * 8 * metrics.density), 0, Math.round(1 * 8 * metrics.density), Math.round(1 * 8 * metrics.density));
				final TextView pickModeText = new TextView(this);
				// "n" (normal) is the default mode when the user does not pick one.
				pickModeText.setText("n");
				pickModeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				pickModeText.setPadding(Math.round(1 * 8 * metrics.density), 0, Math.round(1 * 8 * metrics.density), Math.round(1 * 8 * metrics.density));
				pickModeLabelText.setOnClickListener(v2-> {
					final Dialog dialog = new Dialog(this);
					dialog.setContentView(R.layout.se_choosewidget);
					RadioGroup rdg = (RadioGroup)dialog.findViewById(R.id.rdg);
					
					// Mode codes stored in the token are n, b, i, c, u, w, o and f. The order of
					// this list is the order of the radio buttons.
					ArrayList<HashMap<String, String>> pickModesList = new ArrayList<>();
					
					HashMap<String, String> modeNormal = new HashMap<>();
					modeNormal.put("name", str_mode_normal);
					modeNormal.put("code", "n");
					pickModesList.add(modeNormal);
					
					HashMap<String, String> modeBold = new HashMap<>();
					modeBold.put("name", str_mode_bold);
					modeBold.put("code", "b");
					pickModesList.add(modeBold);
					
					HashMap<String, String> modeItalic = new HashMap<>();
					modeItalic.put("name", str_mode_italic);
					modeItalic.put("code", "i");
					pickModesList.add(modeItalic);
					
					HashMap<String, String> modeBI = new HashMap<>();
					modeBI.put("name", str_mode_bi);
					modeBI.put("code", "c");
					pickModesList.add(modeBI);
					
					HashMap<String, String> modeUnderline = new HashMap<>();
					modeUnderline.put("name", str_mode_underline);
					modeUnderline.put("code", "u");
					pickModesList.add(modeUnderline);
					
					HashMap<String, String> modeBackground = new HashMap<>();
					modeBackground.put("name", str_mode_bg);
					modeBackground.put("code", "w");
					pickModesList.add(modeBackground);
					
					HashMap<String, String> modeOutline = new HashMap<>();
					modeOutline.put("name", "Outline");
					modeOutline.put("code", "o");
					pickModesList.add(modeOutline);
					
					HashMap<String, String> modePreset = new HashMap<>();
					modePreset.put("name", "Font Preset");
					modePreset.put("code", "f");
					pickModesList.add(modePreset);
					
					int _psize = 0;
					while (_psize < pickModesList.size()) {
						RadioButton rbtn = new RadioButton(this);
						final HashMap<String, String> m = pickModesList.get(_psize);
						rbtn.setText(m.get("name"));
						rbtn.setTag(m.get("code"));
						rbtn.setOnClickListener(v_rbtn-> {
							dialog.dismiss();
							// Only the font preset mode opens the resource manager. Every other
							// mode writes its one-letter code straight into the mode label.
							if (rbtn.getTag().toString().equals("f")) {
								Intent intent = new Intent();
								intent.putExtra("PickMode", "FontPreset");
								intent.setClass(getApplicationContext(), ManageResourceV2Activity.class);
								startActivity(intent);
								Timer timerFont = new Timer();
								timerFont.scheduleAtFixedRate(new TimerTask() {
									public void run() {
										if (intent.hasExtra("Result")) {
											String presetName = intent.getStringExtra("presetname");
											pickModeText.setText(presetName);
											// Shows the preset name on the button. The list and
											// its buttons are rebuilt on every open, so this label
											// does not carry over to the next time.
											rbtn.setText(presetName);
											timerFont.cancel();
										}
									}
								}, (long)(0), (long)(1));
							} else {
								pickModeText.setText(rbtn.getTag().toString());
							}
						});
						rdg.addView(rbtn);
						_psize = (int)(_psize + 1);
					}
					dialog.show();
				});
				fd_fullsize2.addView(pickModeLabelText);
				fd_fullsize2.addView(pickModeText);
				
				fd_fullsize2.addView(input);
				dbuilder.setView(fd_fullsize2);
				dbuilder.setCancelable(true);
				input.setHint("");
				input.setInputType(InputType.TYPE_CLASS_TEXT);
				dbuilder.setPositiveButton(str_done, (_dialog, _which)-> {
					input.getText().toString();
					// Appends a styled text token of the form "<<<" + colour + mode + ">" + text +
					// ">>>". For example, colour "#ffffffff", mode "b" and text "Hi" give
					// "<<<#ffffffffb>Hi>>>". With a font preset, the preset name takes the place
					// of the one-letter code.
					edl.setText(edl.getText() + "<<<" + displayColorText.getText() + pickModeText.getText() + ">" + input.getText() + ">>>");
				});
				dbuilder.setNegativeButton(str_fixscript_no, (_dialog, _which)-> { });
				dbuilder.setIcon(R.drawable.ic_create_black);
				dbuilder.create().show();
			});
			origin.addView(lblColorText);
			
			TextView lblVariable = new TextView(this);
			lblVariable.setText(str_putvariable);
			lblVariable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			lblVariable.setPadding(Math.round(1 * 8 * density), 0, Math.round(1 * 8 * density), Math.round(1 * 8 * density));
			lblVariable.setOnClickListener(v-> {
				final AlertDialog.Builder dbuilder = new AlertDialog.Builder(this);
				dbuilder.setTitle(str_entervariable);
				dbuilder.setMessage(str_entervariable_cont);
				LinearLayout fd_fullsize2 = new LinearLayout(this);
				fd_fullsize2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				fd_fullsize2.setOrientation(LinearLayout.VERTICAL);
				DisplayMetrics metrics1 = getResources().getDisplayMetrics();
				final EditText input = new EditText(this);
				input.setInputType(InputType.TYPE_CLASS_NUMBER);
				LinearLayout.LayoutParams input_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				input_lp.leftMargin = Math.round(24 * metrics1.density);
				input_lp.rightMargin = Math.round(24 * metrics1.density);
				input.setTextColor(Color.BLACK);
				input.setLayoutParams(input_lp);
				input.setBackgroundColor(Color.parseColor("#E0E0E0"));
				fd_fullsize2.addView(input);
				dbuilder.setView(fd_fullsize2);
				dbuilder.setCancelable(true);
				input.setHint("");
				input.setInputType(InputType.TYPE_CLASS_TEXT);
				dbuilder.setPositiveButton(str_done, (_dialog, _which)-> {
					// Wraps the entered text in braces, so "score" becomes "{score}". Empty input
					// inserts "{}".
					edl.setText(edl.getText().toString() + "{" + input.getText().toString() + "}");
				});
				dbuilder.setNegativeButton(str_fixscript_no, (_dialog, _which)-> { });
				dbuilder.setIcon(R.drawable.ic_create_black);
				dbuilder.create().show();
			});
			origin.addView(lblVariable);
			
			origin.addView(edl);
			
			LinearLayout buttons = new LinearLayout(this);
			LinearLayout.LayoutParams buttonsLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			buttons.setLayoutParams(buttonsLp);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			
			Button btnInputAccept = new Button(this);
			LinearLayout.LayoutParams acceptLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(50 * density));
			acceptLp.weight = 1;
			acceptLp.setMargins(Math.round(4 * density), Math.round(8 * density), Math.round(8 * density), Math.round(8 * density));
			btnInputAccept.setLayoutParams(acceptLp);
			btnInputAccept.setText(str_done);
			btnInputAccept.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnInputAccept.setBackgroundResource(R.drawable.dialogbtn_yes);

			Button btnInputCancel = new Button(this);
			LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(50 * density));
			cancelLp.weight = 1;
			cancelLp.setMargins(Math.round(8 * density), Math.round(8 * density), Math.round(4 * density), Math.round(8 * density));
			btnInputCancel.setLayoutParams(cancelLp);
			btnInputCancel.setText(str_fixscript_no);
			btnInputCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnInputCancel.setBackgroundResource(R.drawable.dialogbtn_no);
			
			// Cancel is added first, so it sits on the left and Accept on the right. Both share
			// the row through a weight of 1.
			buttons.addView(btnInputCancel);
			buttons.addView(btnInputAccept);
			origin.addView(buttons);
			
			ScrollView sv = new ScrollView(this);
			sv.addView(origin);
			sv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// editValueDialog is a shared builder and must be set before this branch runs. Its
			// view is replaced on each call, so only the latest editor is attached.
			editValueDialog.setView(sv);
			editValueDialog.setCancelable(true);
			
			edl.setHint("");
			// The block must already hold a non-null value under _key. Its string form is loaded
			// into the editor, so the user edits the current value.
			edl.setText(map.get(_key).toString());
			
			// Created before the button listeners are set so that both lambdas can dismiss this
			// same dialog instance.
			final AlertDialog editDialog = editValueDialog.create();
			
			// Accept always stores a String under _key, replacing whatever object was there. This
			// holds for the number types as well.
			btnInputAccept.setOnClickListener(v-> {
				String output = edl.getText().toString();
				map.put(_key, output);
				readScriptListMap.remove(_pos);
				readScriptListMap.add(_pos, map);
				renderBlock();
				editDialog.dismiss();
			});
			// Cancel closes the editor without touching the block, so edits made in the text box
			// are dropped.
			btnInputCancel.setOnClickListener(v-> {
				editDialog.dismiss();
			});
			// The no-title feature has to be requested before the dialog is shown, because the
			// window content is fixed at that point.
			editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			editDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg_25dp);
			editDialog.show();
		} else if (_type.equals("character")) {
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.se_choosewidget);
			RadioGroup rdg = (RadioGroup)dialog.findViewById(R.id.rdg);
			final int _size = 0;
			// As with widgets, the first character entry switches to free text input. The later
			// entries store their "file" value.
			for(int _index = _size; _index < characterList.size(); _index++) {
				if (_index == 0) {
					RadioButton rbtn = new RadioButton(this);
					rbtn.setText(characterList.get(_index).get("name"));
					rbtn.setOnClickListener(v-> {
						dialog.dismiss();
						showEditDialog(_pos, _key, "text");
					});
					rdg.addView(rbtn);
				} else {
					RadioButton rbtn = new RadioButton(this);
					final HashMap<String, String> m = characterList.get(_index);
					rbtn.setText(m.get("name"));
					rbtn.setTag(m.get("file"));
					rbtn.setOnClickListener(v-> {
						dialog.dismiss();
						HashMap<String, Object> map = readScriptListMap.get(_pos);
						map.put(_key, m.get("file"));
						readScriptListMap.remove(_pos);
						readScriptListMap.add(_pos, map);
						renderBlock();
					});
					rdg.addView(rbtn);
				}
			}
			dialog.show();
		} else if (_type.equals("scene")) {
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.se_choosewidget);
			RadioGroup rdg = (RadioGroup)dialog.findViewById(R.id.rdg);
			final int _size = 0;
			// As with widgets, the first scene entry switches to free text input. The later
			// entries store their "file" value.
			for(int _index = _size; _index < sceneList.size(); _index++) {
				if (_index == 0) {
					RadioButton rbtn = new RadioButton(this);
					rbtn.setText(sceneList.get(_index).get("name"));
					rbtn.setOnClickListener(v-> {
						dialog.dismiss();
						showEditDialog(_pos, _key, "text");
					});
					rdg.addView(rbtn);
				} else {
					RadioButton rbtn = new RadioButton(this);
					final HashMap<String, String> m = sceneList.get(_index);
					rbtn.setText(m.get("name"));
					rbtn.setTag(m.get("file"));
					rbtn.setOnClickListener(v-> {
						dialog.dismiss();
						HashMap<String, Object> map = readScriptListMap.get(_pos);
						map.put(_key, m.get("file"));
						readScriptListMap.remove(_pos);
						readScriptListMap.add(_pos, map);
						renderBlock();
					});
					rdg.addView(rbtn);
				}
			}
			dialog.show();
		} else if (_type.equals("-number")) {
			showEditDialog(_pos, _key, "text");
		} else if (_type.equals("+number")) {
			showEditDialog(_pos, _key, "text");
		}
	}
}
