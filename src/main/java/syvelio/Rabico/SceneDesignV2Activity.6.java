package syvelio.Rabico;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.whygraphics.gifview.gif.GIFView;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Scene editor screen. The str_ fields supply the dialog titles, hints and button labels and start
 * out empty. The linear fields hold the option panel and the two containers whose child widgets
 * are measured for vertical positions.
 */
public class SceneDesignV2Activity extends AppCompatActivity {

	public LinearLayout widget_item_option_linear;
	public LinearLayout linearpriority;
	public LinearLayout linearprevrender;
	HashMap<String, Object> currentSelectedView;
	public String str_edit_padding = "";
	public String str_edit_selectmode = "";
	public String str_edit_selectmode_value = "";
	public String str_edit_selectmode_res = "";
	public String str_edit_done = "";
	public String str_edit_cancel = "";
	public String str_edit_padding_top = "";
	public String str_edit_padding_bottom = "";
	public String str_edit_padding_left = "";
	public String str_edit_padding_right = "";
	public String str_edit_number_noneg_nodes = "";

	
	/**
	 * Shows the editor dialog for one widget property, chosen by mode: "text", "fontpreset",
	 * "image", "sound", "video", "padding" or "imageType". Any other mode shows nothing. On
	 * confirm it writes the new value into properties under key, mirrors it in valueView and calls
	 * updateView on target. mode must not be null.
	 */
	private void showEditTextDialog(final View target, final HashMap<String, Object> properties, final String key, final TextView valueView, String mode, int inputType) {
		if (mode.equals("text")) {
			
			final AlertDialog.Builder builder = new AlertDialog.Builder(SceneDesignV2Activity.this);
			LinearLayout root = new LinearLayout(SceneDesignV2Activity.this);
			LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			root.setLayoutParams(rootParam);
			root.setOrientation(LinearLayout.VERTICAL);
			
			final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			
			final EditText edittext = new EditText(SceneDesignV2Activity.this);
			final LinearLayout.LayoutParams edittextParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Converts 24dp to pixels. At a density of 2.75 this gives 66 px.
			edittextParam.topMargin = Math.round(24*displayMetrics.density);
			edittextParam.leftMargin = Math.round(24*displayMetrics.density);
			edittextParam.rightMargin = Math.round(24*displayMetrics.density);
			edittext.setTextColor(Color.BLACK);
			edittext.setLayoutParams(edittextParam);
			edittext.setBackgroundColor(Color.parseColor("#E0E0E0"));
			root.addView(edittext);
			
			builder.setView(root);
			builder.setCancelable(true);
			edittext.setInputType(inputType);
			builder.setPositiveButton(str_edit_done, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (key.equals("dataType")) {
							// The first matching instanceof test wins, so the order of the tests
							// decides the kind for a view that matches more than one. Any other
							// view type gives an empty kind.
							String dataType = target instanceof TextView ? "Text" : target instanceof ImageView ? "Image" : target instanceof VideoView ? "Video" : target instanceof GIFView ? "GIF" : target instanceof RabicoSlider ? "Slider" : target instanceof RabicoSwitch ? "Switch" : "";
							// Stored as "<kind>:<name>", for example "Text:title" for a TextView
							// named title.
							properties.put(key, dataType + ":" + edittext.getText().toString());
							
							updateView(target, properties);
							valueView.setText(edittext.getText());
							hideSoftKeyboard(SceneDesignV2Activity.this, edittext);
							listWidgets();
							
							// Renaming clears the selection and slides the option panel off screen
							// by the full display width over 300 ms.
							currentSelectedView = null;
							// Holds an int pixel width, not the DisplayMetrics above.
							int displayMetrics = util.getDisplayWidthPixels(SceneDesignV2Activity.this);
							ObjectAnimator animation = new ObjectAnimator();
							animation.setTarget((Object)widget_item_option_linear);
							animation.setFloatValues(displayMetrics);
							animation.setPropertyName("translationX");
							animation.setDuration(300);
							animation.start();
							
							
					}else if(key.equals("positionY")){
						// The stored value is relative to the widgets laid out above this one
						float value = 0;
						HashMap current = (HashMap)target.getTag();
						// Adds up the heights of the children in linearprevrender, then in
						// linearpriority, that come before the first child whose dataType matches
						// the target's. If nothing matches, every child's height is counted. Every
						// child of both containers must carry a HashMap tag with a dataType entry.
						// Heights are zero before layout.
						for(int i=0;i<linearprevrender.getChildCount();){
							if(((HashMap)linearprevrender.getChildAt(i).getTag()).get("dataType").equals(current.get("dataType"))){break;}
							value += linearprevrender.getChildAt(i).getHeight();
							i++;
						}
						
						for(int i=0;i<linearpriority.getChildCount();){
							if(((HashMap)linearpriority.getChildAt(i).getTag()).get("dataType").equals(current.get("dataType"))){break;}
							value += linearpriority.getChildAt(i).getHeight();
							i++;
						}
						
						// The entered text must parse as an int, or parseInt throws. The
						// subtraction is done in float, so an entry of 500 with preceding heights
						// 120 and 80 stores "300.0". valueView still shows the raw 500.
						properties.put(key, String.valueOf(Integer.parseInt(edittext.getText().toString()) - value));
						updateView(target, properties);
						valueView.setText(edittext.getText());
						hideSoftKeyboard(SceneDesignV2Activity.this, edittext);
					}else{
						properties.put(key, edittext.getText().toString());
						updateView(target, properties);
						valueView.setText(edittext.getText());
						hideSoftKeyboard(SceneDesignV2Activity.this, edittext);
					}
				}
			});
			builder.setNegativeButton(str_edit_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						hideSoftKeyboard(SceneDesignV2Activity.this, edittext);
					}
				});
			builder.setIcon(R.drawable.ic_create_black);
			// The current value is prefilled after the input type has been set.
			edittext.setText(valueView.getText());
			android.app.AlertDialog dialog = builder.create();
			dialog.show();
		}else if (mode.equals("fontpreset")){
			
			
			final AlertDialog.Builder builder = new AlertDialog.Builder(SceneDesignV2Activity.this);
			builder.setTitle(str_edit_selectmode);
			builder.setPositiveButton(str_edit_selectmode_res, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.putExtra("PickMode", "FontPreset");
						intent.setClass(getApplicationContext(), ManageResourceV2Activity.class);
						startActivity(intent);
						final Timer timer = new Timer();
						// Poll until the resource picker hands back its selection
						timer.scheduleAtFixedRate(new TimerTask(){
								@Override
								public void run() {
									if(util.pickmode_DATA != null){
										final Intent picked = util.pickmode_DATA;
										// Clears the shared slot before cancelling, so each
										// selection is consumed exactly once.
										util.pickmode_DATA = null;
										timer.cancel();
										runOnUiThread(new Runnable(){
												@Override
												public void run() {
													// The picked Intent must carry a serializable
													// HashMap under "DATA" with a "filelocation" entry.
													String location = util.ConvertToValidLocation(((HashMap)picked.getExtras().getSerializable("DATA")).get("filelocation").toString());
													valueView.setText(location);
													properties.put(key, location);
													updateView(target, properties);
												}
											});
									}
								}}, 0,1);
								
						
					}
				});
			// The second button switches to manual entry. It reopens this dialog in "text" mode
			// with input type 1, which is InputType.TYPE_CLASS_TEXT.
			builder.setNegativeButton(str_edit_selectmode_value, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showEditTextDialog(target, properties, key, valueView, "text", 1);
					}

					
				});
			android.app.AlertDialog dialog = builder.create();
			dialog.show();
		}else if (mode.equals("image")){
			final AlertDialog.Builder builder = new AlertDialog.Builder(SceneDesignV2Activity.this);
			builder.setTitle(str_edit_selectmode);
			builder.setPositiveButton(str_edit_selectmode_res, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Same flow as the font preset picker, with PickMode "Image".
						Intent intent = new Intent();
						intent.putExtra("PickMode", "Image");
						intent.setClass(getApplicationContext(), ManageResourceV2Activity.class);
						startActivity(intent);
						final Timer timer = new Timer();
						// Poll until the resource picker hands back its selection
						timer.scheduleAtFixedRate(new TimerTask(){
								@Override
								public void run() {
									if(util.pickmode_DATA != null){
										final Intent picked = util.pickmode_DATA;
										util.pickmode_DATA = null;
										timer.cancel();
										runOnUiThread(new Runnable(){
												@Override
												public void run() {
													String location = util.ConvertToValidLocation(((HashMap)picked.getExtras().getSerializable("DATA")).get("filelocation").toString());
													valueView.setText(location);
													properties.put(key, location);
													updateView(target, properties);
												}
											});
									}
								}}, 0,1);
								
					}
				});
			builder.setNegativeButton(str_edit_selectmode_value, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showEditTextDialog(target, properties, key, valueView, "text", 1);
					}

					
				});
			android.app.AlertDialog dialog = builder.create();
			dialog.show();
		}else if (mode.equals("sound")){
			
			final AlertDialog.Builder builder = new AlertDialog.Builder(SceneDesignV2Activity.this);
			builder.setTitle(str_edit_selectmode);
			builder.setPositiveButton(str_edit_selectmode_res, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Same flow as the font preset picker, with PickMode "Sound".
						Intent intent = new Intent();
						intent.putExtra("PickMode", "Sound");
						intent.setClass(getApplicationContext(), ManageResourceV2Activity.class);
						startActivity(intent);
						final Timer timer = new Timer();
						// Poll until the resource picker hands back its selection
						timer.scheduleAtFixedRate(new TimerTask(){
								@Override
								public void run() {
									if(util.pickmode_DATA != null){
										final Intent picked = util.pickmode_DATA;
										util.pickmode_DATA = null;
										timer.cancel();
										runOnUiThread(new Runnable(){
												@Override
												public void run() {
													String location = util.ConvertToValidLocation(((HashMap)picked.getExtras().getSerializable("DATA")).get("filelocation").toString());
													valueView.setText(location);
													properties.put(key, location);
													updateView(target, properties);
												}
											});
									}
								}}, 0,1);
								
					}
				});
			builder.setNegativeButton(str_edit_selectmode_value, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showEditTextDialog(target, properties, key, valueView, "text", 1);
					}

					
				});
			android.app.AlertDialog dialog = builder.create();
			dialog.show();
		}else if (mode.equals("video")){
			final AlertDialog.Builder builder = new AlertDialog.Builder(SceneDesignV2Activity.this);
			builder.setTitle(str_edit_selectmode);
			builder.setPositiveButton(str_edit_selectmode_res, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Same flow as the font preset picker, with PickMode "Video".
						Intent intent = new Intent();
						intent.putExtra("PickMode", "Video");
						intent.setClass(getApplicationContext(), ManageResourceV2Activity.class);
						startActivity(intent);
						final Timer timer = new Timer();
						// Poll until the resource picker hands back its selection
						timer.scheduleAtFixedRate(new TimerTask(){
								@Override
								public void run() {
									if(util.pickmode_DATA != null){
										final Intent picked = util.pickmode_DATA;
										util.pickmode_DATA = null;
										timer.cancel();
										runOnUiThread(new Runnable(){
												@Override
												public void run() {
													String location = util.ConvertToValidLocation(((HashMap)picked.getExtras().getSerializable("DATA")).get("filelocation").toString());
													valueView.setText(location);
													properties.put(key, location);
													updateView(target, properties);
												}
											});
									}
								}}, 0,1);
								
					}
				});
			builder.setNegativeButton(str_edit_selectmode_value, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showEditTextDialog(target, properties, key, valueView, "text", 1);
					}

					
				});
			android.app.AlertDialog dialog = builder.create();
			dialog.show();
		}else if (mode.equals("padding")){
			final AlertDialog.Builder builder = new AlertDialog.Builder(SceneDesignV2Activity.this);
			builder.setTitle(str_edit_padding);
			builder.setMessage(str_edit_number_noneg_nodes);
			// valueView must hold a JSON object with the keys t, b, l and r, for example
			// {"t":"8","b":"8","l":"4","r":"4"}. A missing key makes the toString calls below
			// throw.
			final HashMap<String, Object> arg = new Gson().fromJson(valueView.getText().toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			LinearLayout root = new LinearLayout(SceneDesignV2Activity.this);
			LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			root.setLayoutParams(rootParam);
			root.setOrientation(LinearLayout.VERTICAL);
			
			
			final EditText et1t = new EditText(SceneDesignV2Activity.this);
			final LinearLayout.LayoutParams edittextParam1t = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			et1t.setLayoutParams(edittextParam1t);
			root.addView(et1t);
			
			// These setView and setCancelable calls repeat for each field with the same root and
			// the same values.
			builder.setView(root);
			builder.setCancelable(true);
			et1t.setHint(str_edit_padding_top);
			et1t.setInputType(InputType.TYPE_CLASS_NUMBER);
			
			
			final EditText et1b = new EditText(SceneDesignV2Activity.this);
			final LinearLayout.LayoutParams edittextParam1b = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			et1b.setLayoutParams(edittextParam1b);
			root.addView(et1b);
			
			builder.setView(root);
			builder.setCancelable(true);
			et1b.setHint(str_edit_padding_bottom);
			et1b.setInputType(InputType.TYPE_CLASS_NUMBER);
			
			
			EditText et1l = new EditText(SceneDesignV2Activity.this);
			// These final copies let the anonymous watchers and the button listener reach the left
			// and right fields.
			final EditText et1l_final = et1l;
			final LinearLayout.LayoutParams edittextParam1l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			et1l.setLayoutParams(edittextParam1l);
			root.addView(et1l);
			
			builder.setView(root);
			builder.setCancelable(true);
			et1l.setHint(str_edit_padding_left);
			et1l.setInputType(InputType.TYPE_CLASS_NUMBER);
			
			
			EditText et1r = new EditText(SceneDesignV2Activity.this);
			final EditText et1r_final = et1r;
			final LinearLayout.LayoutParams edittextParam1r = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			et1r.setLayoutParams(edittextParam1r);
			root.addView(et1r);
			
			builder.setView(root);
			builder.setCancelable(true);
			et1r.setHint(str_edit_padding_right);
			et1r.setInputType(InputType.TYPE_CLASS_NUMBER);
			
			// One-element arrays let the anonymous watchers update flags that the Done listener
			// reads.
			final boolean[] ableEditPaddingT = new boolean[]{false};
			final boolean[] ableEditPaddingB = new boolean[]{false};
			final boolean[] ableEditPaddingL = new boolean[]{false};
			final boolean[] ableEditPaddingR = new boolean[]{false};
			
			
			et1t.addTextChangedListener(new TextWatcher(){

					@Override
					public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
						
					}

					@Override
					public void onTextChanged(CharSequence sequence, int start, int before, int count) {
						// An empty field gets a different background and blocks saving.
						if(sequence.toString().equals("")){
						et1t.setBackgroundColor(Color.parseColor("#EE9191"));
						ableEditPaddingT[0] = false;}
						else{
						et1t.setBackgroundColor(Color.parseColor("#E0E0E0"));
							ableEditPaddingT[0] = true;
						}
					}

					@Override
					public void afterTextChanged(Editable editable) {
						
					}
				});
			et1b.addTextChangedListener(new TextWatcher(){

					@Override
					public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
						
					}

					@Override
					public void onTextChanged(CharSequence sequence, int start, int before, int count) {
						if(sequence.toString().equals("")){
							et1b.setBackgroundColor(Color.parseColor("#EE9191"));
							ableEditPaddingB[0] = false;}
						else{
							et1b.setBackgroundColor(Color.parseColor("#E0E0E0"));
							ableEditPaddingB[0] = true;
						}
					}

					@Override
					public void afterTextChanged(Editable editable) {
						
					}
				});
			et1l.addTextChangedListener(new TextWatcher(){

					@Override
					public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
						
					}

					@Override
					public void onTextChanged(CharSequence sequence, int start, int before, int count) {
						if(sequence.toString().equals("")){
							et1l_final.setBackgroundColor(Color.parseColor("#EE9191"));
							ableEditPaddingL[0] = false;}
						else{
							et1l_final.setBackgroundColor(Color.parseColor("#E0E0E0"));
							ableEditPaddingL[0] = true;
						}
					}

					@Override
					public void afterTextChanged(Editable editable) {
						
					}
				});
			et1r.addTextChangedListener(new TextWatcher(){

					@Override
					public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
						
					}

					@Override
					public void onTextChanged(CharSequence sequence, int start, int before, int count) {
						if(sequence.toString().equals("")){
							et1r_final.setBackgroundColor(Color.parseColor("#EE9191"));
							ableEditPaddingR[0] = false;}
						else{
							et1r_final.setBackgroundColor(Color.parseColor("#E0E0E0"));
							ableEditPaddingR[0] = true;
						}
					}

					@Override
					public void afterTextChanged(Editable editable) {
						
					}
				});
			
			// The text is set after the watchers are attached, so the flags reflect the prefilled
			// values. If the text were set before, Done would do nothing until every field had
			// been edited.
			et1t.setText(arg.get("t").toString());
			et1b.setText(arg.get("b").toString());
			et1l.setText(arg.get("l").toString());
			et1r.setText(arg.get("r").toString());
			
			
			builder.setPositiveButton(str_edit_done, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// If any field is empty, Done closes the dialog without saving. The number
						// input type limits entry to digits, so the values stay non-negative.
						if(ableEditPaddingT[0]&& ableEditPaddingB[0]&& ableEditPaddingL[0]&& ableEditPaddingR[0]){
							String t = et1t.getText().toString();
							String b = et1b.getText().toString();
							String l = et1l_final.getText().toString();
							String r = et1r_final.getText().toString();
							arg.put("t", t);
							arg.put("b", b);
							arg.put("l", l);
							arg.put("r", r);
							// The same JSON string goes to valueView and to properties, so the
							// next open parses what was saved.
							valueView.setText(new Gson().toJson(arg));
							
							properties.put(key, new Gson().toJson(arg));
							updateView(target, properties);
							hideSoftKeyboard(SceneDesignV2Activity.this, et1t);
							hideSoftKeyboard(SceneDesignV2Activity.this, et1b);
							hideSoftKeyboard(SceneDesignV2Activity.this, et1l_final);
							hideSoftKeyboard(SceneDesignV2Activity.this, et1r_final);
							
						}
					}
				});
			builder.setNegativeButton(str_edit_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						hideSoftKeyboard(SceneDesignV2Activity.this, et1t);
						hideSoftKeyboard(SceneDesignV2Activity.this, et1b);
						hideSoftKeyboard(SceneDesignV2Activity.this, et1l_final);
						hideSoftKeyboard(SceneDesignV2Activity.this, et1r_final);
					}
				});
			builder.setIcon(R.drawable.ic_create_black);
			android.app.AlertDialog dialog = builder.create();
			dialog.show();
			
		}else if (mode.equals("imageType")){
			// FIT_XY is used if Done is pressed without picking an item. No item is preselected,
			// whatever the current value is.
			final String[] mSelectedImageType = {"FIT_XY"};
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// These names match the ImageView.ScaleType constants.
			final CharSequence[] item = {"FIT_XY","FIT_START","FIT_CENTER","FIT_END","CENTER","CENTER_CROP","CENTER_INSIDE"};
			builder.setSingleChoiceItems(item, -1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mSelectedImageType[0] = item[which].toString();
					}
				});
			builder.setPositiveButton(str_edit_done, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						valueView.setText(mSelectedImageType[0]);
						properties.put(key, mSelectedImageType[0]);
						updateView(target, properties);
					}
				});
			builder.setNegativeButton(str_edit_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {}
				});
			final AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
}
