package syvelio.Rabico;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This activity draws the script in readScriptListMap as a column of coloured blocks under a start
 * label. Each field pill opens showEditDialog. A long-press drag moves a block, or deletes it when
 * dropped far enough to the left.
 */
public class ScriptEditorActivity extends AppCompatActivity {

	private LinearLayout listviewscript;

	/**
	 * These are placeholder labels shown in a pill when the matching field is empty, plus the
	 * start label text. As initialised here, they are all empty.
	 */
	private String str_onscriptstart = "";
	private String str_widget = "";
	private String str_text = "";
	private String str_script = "";
	private String str_key = "";
	private String str_value = "";

	/**
	 * This is the script: one map per step, in display order. The keys used are "target",
	 * "action", "destiny" and the optional "destiny1", "destiny2" and so on. Values are compared
	 * with equals and displayed with toString.
	 */
	private ArrayList<HashMap<String, Object>> readScriptListMap = new ArrayList<>();
	/**
	 * These are per-target catalogs. Each entry has an "item" that matches an action name, plus
	 * "1", "2" and so on holding the default labels for that action's fields in order.
	 */
	private ArrayList<HashMap<String, Object>> listWidget = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listAndroid = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listTimer = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listCharacter = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listAction = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listBGM = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listSE = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listSaveManager = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listIfElse = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listSelection = new ArrayList<>();

	/**
	 * This is the starting translation Z for dragged blocks. It grows by one on every move event.
	 */
	private int bringFront = 10000;

	/**
	 * Rebuilds every view from readScriptListMap. It must run after any change to that list,
	 * because block tags and click listeners hold indexes from this pass.
	 */
	private void renderBlock()
	{
		// Density converts dp to px; for example, at density 2.0, 50 dp becomes 100 px. Each value
		// is rounded on its own.
		final float ct = getResources().getDisplayMetrics().density;
		// The whole list is rebuilt on every call. The start label is always child 0, and block i
		// becomes child i + 1.
		if (listviewscript.getChildCount() > 0) {
			listviewscript.removeAllViews();}
		// A width of 1000000000 px means wide rows are never clipped by this container. The height
		// reserves one 50 dp row per item plus 100 spare rows. Example: 20 items at density 2.0
		// gives (20 + 100) * 50 * 2 = 12000 px.
		android.widget.LinearLayout.LayoutParams linearParam = new android.widget.LinearLayout.LayoutParams(1000000000, Math.round((readScriptListMap.size() + 100) * 50 * ct));
		listviewscript.setLayoutParams(linearParam);
		LinearLayout startLabel = new LinearLayout(this);
		startLabel.setPadding(Math.round(16 * ct), Math.round(8 * ct), Math.round(8 * ct), Math.round(8 * ct));
		LinearLayout.LayoutParams startLPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , Math.round(50 * ct));
		startLabel.setGravity(Gravity.CENTER);
		startLabel.setLayoutParams(startLPara);
		startLabel.setOrientation(LinearLayout.HORIZONTAL);
		GradientDrawable startLabelBackground = new GradientDrawable();
		startLabelBackground.setColor(Color.parseColor("#FFC107"));
		// Radii come as x,y pairs per corner, in the order top-left, top-right, bottom-right,
		// bottom-left. Every corner here is rounded except bottom-left. 1000 is far larger than
		// the row height, so the rounded corners are as round as the shape allows.
		startLabelBackground.setCornerRadii(new float[] { 1000, 1000, 1000, 1000, 1000, 1000, 0, 0 });
		startLabel.setBackground(startLabelBackground);
		startLabel.setElevation(4 * ct);
		
		ImageView startLabelImage = new ImageView(this);
		startLabelImage.setLayoutParams(new LinearLayout.LayoutParams(Math.round(30 * ct), Math.round(30 * ct)));
		startLabelImage.setScaleType(ImageView.ScaleType.FIT_XY);
		startLabelImage.setImageResource(R.drawable.ic_play_arrow_black);
		TextView startLabelTitle = new TextView(this);
		startLabelTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,(float)12);
		startLabelTitle.setTextColor(Color.BLACK);
		startLabelTitle.setText(str_onscriptstart);
		
		startLabel.addView(startLabelImage);
		startLabel.addView(startLabelTitle);
		
		listviewscript.addView(startLabel);
		
		for (int position = 0; position < readScriptListMap.size(); position++) {
			// per-iteration copy so every click listener keeps its own block index
			final int[] indx = new int[]{ position };
			final HashMap<String, Object> item = readScriptListMap.get(indx[0]);
			
			LinearLayout block = new LinearLayout(this);
			// The tag holds this block's index in readScriptListMap for this render pass. The drag
			// handler uses it to find the item, so it is only valid until the list changes. Every
			// change below calls renderBlock again, which re-tags all blocks.
			block.setTag(Integer.valueOf(indx[0]));
			block.setPadding(0, Math.round(4 * ct), Math.round(16 * ct), Math.round(4 * ct));
			LinearLayout.LayoutParams LinearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Math.round(50 * ct));
			block.setLayoutParams(LinearParam);
			block.setOrientation(LinearLayout.HORIZONTAL);
			block.setElevation(4 * ct);
			block.setGravity(Gravity.CENTER);
			
			ImageView imageIndex = new ImageView(this);
			imageIndex.setPadding(Math.round(10 * ct), Math.round(10 * ct), Math.round(10 * ct), Math.round(10 * ct));
			imageIndex.setScaleType(ImageView.ScaleType.FIT_XY);
			imageIndex.setImageResource(R.drawable.ic_check_black);
			
			LinearLayout.LayoutParams imageIndexParam = new LinearLayout.LayoutParams(Math.round(50 * ct), Math.round(50 * ct));
			imageIndexParam.rightMargin = Math.round(10 * ct);
			imageIndex.setLayoutParams(imageIndexParam);
			
			block.addView(imageIndex);
			// Every block starts 50 dp to the left, which puts the 50 dp check icon off the left
			// edge. A short tap slides the block between -50 dp and 0 to show or hide the icon.
			block.setX(-50 * ct);
			TextView blockTitle = new TextView(this);
			blockTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,(float)12);
			
			// Dispatch on target; every item must carry a non-null "target". The chain tests
			// Android, Timer, Character, Variable, Action, SaveManager, BGM, SE, Selection, IfElse
			// and Calculate in that order. Anything else is drawn as a widget row, with the target
			// taken as the widget name.
			if (item.get("target").equals("Android")) {
				GradientDrawable blockBackground = new GradientDrawable();
				blockBackground.setColor(Color.parseColor("#A4C639"));
				// The block is square on the left, where the hidden check icon sits, and rounded
				// on the right. Every row outside the IfElse control actions uses the same radii.
				blockBackground.setCornerRadii(new float[] { 0, 0, 1000, 1000, 1000, 1000, 0, 0 });
				block.setBackground(blockBackground);
				blockTitle.setText(translateCommand(item.get("target").toString()) + "   " + translateCommand(item.get("action").toString()));

				block.addView(blockTitle);
				blockTitle.setTextColor(Color.BLACK);
				// Exactly three keys means the item has only target, action and destiny, so it
				// gets one value pill. Otherwise, when destiny is present, each key beyond those
				// three is read as destiny1, destiny2 and so on, and each gets its own pill.
				if (item.keySet().size() == 3) {
					TextView baseValue = new TextView(this);
					baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					// Find this action in the catalog, meaning the entries whose "item" equals the
					// action. An empty destiny shows the catalog's default label under key "1" in
					// the default text colour, and a set value is shown in black. If no entry
					// matches, the pill stays empty. If an exception is thrown, the raw destiny is
					// shown and the user is asked to run Fix Script. The index in the toast is
					// zero-based.
					for (int xx = 0; xx < listAndroid.size(); xx++) {
						try {
							HashMap<String, Object> gg = listAndroid.get(xx);
							if (item.get("action").equals(gg.get("item"))) {
								if (item.get("destiny").equals("")) {
									baseValue.setText(gg.get("1").toString());
								} else {
									baseValue.setText(item.get("destiny").toString());
									baseValue.setTextColor(Color.BLACK);
								}
							}
						} catch (Exception e) {
							baseValue.setText(item.get("destiny").toString());
							baseValue.setTextColor(Color.BLACK);
							// A duration of 0 is Toast.LENGTH_SHORT.
							Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
						}
					}

					LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
					baseValue.setLayoutParams(baseValueParam);
					baseValue.setPadding(Math.round(8 * ct), Math.round(4 * ct), Math.round(8 * ct), Math.round(4 * ct));
					
					// Tapping a pill opens the editor for that field of this item. The third
					// argument picks the editor type.
					baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
					
					GradientDrawable baseValueBackground = new GradientDrawable();
					baseValueBackground.setColor(Color.WHITE);
					baseValueBackground.setCornerRadius(1000);
					baseValue.setBackground(baseValueBackground);

					block.addView(baseValue);
				} else {
					if (item.containsKey("destiny") == true) {
						TextView baseValue = new TextView(this);
						baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
						for (int xx = 0; xx < listAndroid.size(); xx++) {
							try {
								HashMap<String, Object> gg = listAndroid.get(xx);
								if (item.get("action").equals(gg.get("item"))) {
									if (item.get("destiny").equals("")) {
										baseValue.setText(gg.get("1").toString());
									} else {
										baseValue.setText(item.get("destiny").toString());
										baseValue.setTextColor(Color.BLACK);
									}
								}
							} catch (Exception e) {
								baseValue.setText(item.get("destiny").toString());
								baseValue.setTextColor(Color.BLACK);
								Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
							}
						}
						
						LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
						baseValue.setLayoutParams(baseValueParam);
						baseValue.setPadding(Math.round(8 * ct), Math.round(4 * ct),  Math.round(8 * ct),  Math.round(4 * ct));
						baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
						GradientDrawable baseValueBackground = new GradientDrawable();
						baseValueBackground.setColor(Color.WHITE);
						baseValueBackground.setCornerRadius(1000);
						baseValue.setBackground(baseValueBackground);

						block.addView(baseValue);
						// The extra fields run from destiny1 to destiny(size - 3). Example: the
						// keys target, action, destiny, destiny1 and destiny2 give a size of 5, so
						// ww takes 1 and 2. Their catalog defaults sit one key higher: destiny1
						// reads key "2" and destiny2 reads key "3".
						for (int ww = 1; ww < item.keySet().size() - 2; ww++) {
							TextView baseValue2 = new TextView(this);
							baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
							for (int xx = 0; xx < listAndroid.size(); xx++) {
								try {
									HashMap<String, Object> gg = listAndroid.get(xx);
									if (item.get("action").equals(gg.get("item"))) {
										if (item.get("destiny" + ww).equals("")) {
											baseValue2.setText(gg.get(String.valueOf(ww + 1)).toString());
										} else {
											baseValue2.setText(item.get("destiny" + ww).toString());
											baseValue2.setTextColor(Color.BLACK);
										}
									}
								} catch (Exception e) {
									baseValue2.setText(item.get("destiny" + ww).toString());
									baseValue2.setTextColor(Color.BLACK);
									Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
								}
							}

							LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
							baseValue2.setLayoutParams(baseValue2Param);
							baseValue2.setPadding(Math.round(8 * ct),  Math.round(4 * ct), Math.round(4 * ct), Math.round(4 * ct));
							// Copy ww into a final local so each listener edits its own field. A
							// lambda cannot capture the changing loop variable.
							final int index = ww;
							baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny" + index, "text"));
							GradientDrawable baseValue2Background = new GradientDrawable();
							baseValue2Background.setColor(Color.WHITE);
							baseValue2Background.setCornerRadius(1000);
							baseValue2.setBackground(baseValue2Background);

							block.addView(baseValue2);
						}
					}
				}
			} else {
				if (item.get("target").equals("Timer")) {
					GradientDrawable blockBackground = new GradientDrawable();
					blockBackground.setColor(Color.parseColor("#ADADAD"));
					blockBackground.setCornerRadii(new float[] { 0, 0, 1000, 1000, 1000, 1000, 0, 0 });
					block.setBackground(blockBackground);
					blockTitle.setText(translateCommand(item.get("target").toString()) + "   " + translateCommand(item.get("action").toString()));

					block.addView(blockTitle);
					blockTitle.setTextColor(Color.BLACK);
					if (item.keySet().size() == 3) {
						TextView baseValue = new TextView(this);
						baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
						for (int xx = 0; xx < listTimer.size(); xx++) {
							try {
								HashMap<String, Object> gg = listTimer.get(xx);
								if (item.get("action").equals(gg.get("item"))) {
									if (item.get("destiny").equals("")) {
										baseValue.setText(gg.get("1").toString());
									} else {
										baseValue.setText(item.get("destiny").toString());
										baseValue.setTextColor(Color.BLACK);
									}
								}
							} catch (Exception e) {
								baseValue.setText(item.get("destiny").toString());
								baseValue.setTextColor(Color.BLACK);
								Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
							}
						}

						LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						baseValueParam.setMargins( Math.round(8 * ct), 0, 0, 0);
						baseValue.setLayoutParams(baseValueParam);
						baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct),  Math.round(8 * ct),  Math.round(4 * ct));
						// Timer values open the editor with the "-number" type instead of "text".
						// The same applies to the extra Timer fields below.
						baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "-number"));
						GradientDrawable baseValueBackground = new GradientDrawable();
						baseValueBackground.setColor(Color.WHITE);
						baseValueBackground.setCornerRadius(1000);
						baseValue.setBackground(baseValueBackground);

						block.addView(baseValue);
					} else {
						if (item.containsKey("destiny") == true) {
							TextView baseValue = new TextView(this);
							baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
							for (int xx = 0; xx < listTimer.size(); xx++) {
								try {
									HashMap<String, Object> gg = listTimer.get(xx);
									if (item.get("action").equals(gg.get("item"))) {
										if (item.get("destiny").equals("")) {
											baseValue.setText(gg.get("1").toString());
										} else {
											baseValue.setText(item.get("destiny").toString());
											baseValue.setTextColor(Color.BLACK);
										}
									}
								} catch (Exception e) {
									baseValue.setText(item.get("destiny").toString());
									baseValue.setTextColor(Color.BLACK);
									Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
								}
							}

							LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
							baseValue.setLayoutParams(baseValueParam);
							baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct),  Math.round(8 * ct),  Math.round(4 * ct));
							baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "-number"));
							GradientDrawable baseValueBackground = new GradientDrawable();
							baseValueBackground.setColor(Color.WHITE);
							baseValueBackground.setCornerRadius(1000);
							baseValue.setBackground(baseValueBackground);

							block.addView(baseValue);
							for (int ww = 1; ww < item.keySet().size() - 2; ww++) {
								TextView baseValue2 = new TextView(this);
								baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
								for (int xx = 0; xx < listTimer.size(); xx++) {
									try {
										HashMap<String, Object> gg = listTimer.get(xx);
										if (item.get("action").equals(gg.get("item"))) {
											if (item.get("destiny" + ww).equals("")) {
												baseValue2.setText(gg.get(String.valueOf(ww + 1)).toString());
											} else {
												baseValue2.setText(item.get("destiny" + ww).toString());
												baseValue2.setTextColor(Color.BLACK);
											}
										}
									} catch (Exception e) {
										baseValue2.setText(item.get("destiny" + ww).toString());
										baseValue2.setTextColor(Color.BLACK);
										Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
									}
								}

								LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
								baseValue2.setLayoutParams(baseValue2Param);
								baseValue2.setPadding( Math.round(8 * ct),  Math.round(4 * ct),  Math.round(4 * ct),  Math.round(4 * ct));
								final int index = ww;
								baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny" + index, "-number"));
								GradientDrawable baseValue2Background = new GradientDrawable();
								baseValue2Background.setColor(Color.WHITE);
								baseValue2Background.setCornerRadius(1000);
								baseValue2.setBackground(baseValue2Background);

								block.addView(baseValue2);
							}
						}
					}
				} else
				{
					if (item.get("target").equals("Character")) {
						GradientDrawable blockBackground = new GradientDrawable();
						blockBackground.setColor(Color.parseColor("#7395AE"));
						blockBackground.setCornerRadii(new float[] { 0, 0, 1000, 1000, 1000, 1000, 0, 0 });
						block.setBackground(blockBackground);
						blockTitle.setText(translateCommand(item.get("target").toString()) + "   " + translateCommand(item.get("action").toString()));

						block.addView(blockTitle);
						blockTitle.setTextColor(Color.BLACK);
						if (item.keySet().size() == 3) {
							TextView baseValue = new TextView(this);
							baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
							for (int xx = 0; xx < listCharacter.size(); xx++) {
								try {
									HashMap<String, Object> gg = listCharacter.get(xx);
									if (item.get("action").equals(gg.get("item"))) {
										if (item.get("destiny").equals("")) {
											baseValue.setText(gg.get("1").toString());
										} else {
											baseValue.setText(item.get("destiny").toString());
											baseValue.setTextColor(Color.BLACK);
										}
									}
								} catch (Exception e) {
									baseValue.setText(item.get("destiny").toString());
									baseValue.setTextColor(Color.BLACK);
									Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
								}
							}

							LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							baseValueParam.setMargins( Math.round(8 * ct), 0, 0, 0);
							baseValue.setLayoutParams(baseValueParam);
							baseValue.setPadding(Math.round(8 * ct),  Math.round(4 * ct),  Math.round(8 * ct),  Math.round(4 * ct));
							// Only the first Character field uses the "character" editor. Its
							// extra fields use "text".
							baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "character"));
							GradientDrawable baseValueBackground = new GradientDrawable();
							baseValueBackground.setColor(Color.WHITE);
							baseValueBackground.setCornerRadius(1000);
							baseValue.setBackground(baseValueBackground);

							block.addView(baseValue);
						} else {
							if (item.containsKey("destiny") == true) {
								TextView baseValue = new TextView(this);
								baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
								for (int xx = 0; xx < listCharacter.size(); xx++) {
									try {
										HashMap<String, Object> gg = listCharacter.get(xx);
										if (item.get("action").equals(gg.get("item"))) {
											if (item.get("destiny").equals("")) {
												baseValue.setText(gg.get("1").toString());
											} else {
												baseValue.setText(item.get("destiny").toString());
												baseValue.setTextColor(Color.BLACK);
											}
										}
									} catch (Exception e) {
										baseValue.setText(item.get("destiny").toString());
										baseValue.setTextColor(Color.BLACK);
										Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
									}
								}

								LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
								baseValue.setLayoutParams(baseValueParam);
								baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct),  Math.round(8 * ct),  Math.round(4 * ct));
								baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "character"));
								GradientDrawable baseValueBackground = new GradientDrawable();
								baseValueBackground.setColor(Color.WHITE);
								baseValueBackground.setCornerRadius(1000);
								baseValue.setBackground(baseValueBackground);

								block.addView(baseValue);
								for (int ww = 1; ww < item.keySet().size() - 2; ww++) {
									TextView baseValue2 = new TextView(this);
									baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
									for (int xx = 0; xx < listCharacter.size(); xx++) {
										try {
											HashMap<String, Object> gg = listCharacter.get(xx);
											if (item.get("action").equals(gg.get("item"))) {
												if (item.get("destiny" + ww).equals("")) {
													baseValue2.setText(gg.get(String.valueOf(ww + 1)).toString());
												} else {
													baseValue2.setText(item.get("destiny" + ww).toString());
													baseValue2.setTextColor(Color.BLACK);
												}
											}
										} catch (Exception e) {
											baseValue2.setText(item.get("destiny" + ww).toString());
											baseValue2.setTextColor(Color.BLACK);
											Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
										}
									}

									LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
									baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
									baseValue2.setLayoutParams(baseValue2Param);
									baseValue2.setPadding( Math.round(8 * ct),  Math.round(4 * ct),  Math.round(8 * ct),  Math.round(4 * ct));
									final int index = ww;
									baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny" + index, "text"));
									GradientDrawable baseValue2Background = new GradientDrawable();
									baseValue2Background.setColor(Color.WHITE);
									baseValue2Background.setCornerRadius(1000);
									baseValue2.setBackground(baseValue2Background);

									block.addView(baseValue2);
								}
							}
						}
					} else {
						if (item.get("target").equals("Variable")) {
							GradientDrawable blockBackground = new GradientDrawable();
							blockBackground.setColor(Color.parseColor("#240090"));
							blockBackground.setCornerRadii(new float[] { 0, 0, 1000, 1000, 1000, 1000, 0, 0 });
							block.setBackground(blockBackground);
							// Variable rows show only the target as a title, followed by two
							// pills. The action pill falls back to str_key when empty, and the
							// destiny pill falls back to str_value. The item must have a "destiny"
							// key. The background is dark, so the title and check icon switch to
							// white.
							blockTitle.setText(translateCommand(item.get("target").toString()));

							block.addView(blockTitle);
							blockTitle.setTextColor(Color.WHITE);
							imageIndex.setImageResource(R.drawable.baseline_check_white_24dp);

							TextView baseValue = new TextView(this);
							baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
							if (item.get("action").equals("")) {
								baseValue.setText(str_key);
							} else {
								baseValue.setText(item.get("action").toString());
							}

							LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
							baseValue.setLayoutParams(baseValueParam);
							baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct),  Math.round(8 * ct),  Math.round(4 * ct));
							baseValue.setOnClickListener(v -> showEditDialog(indx[0], "action", "text"));
							GradientDrawable baseValueBackground = new GradientDrawable();
							baseValueBackground.setColor(Color.WHITE);
							baseValueBackground.setCornerRadius(1000);
							baseValue.setBackground(baseValueBackground);

							block.addView(baseValue);
							
							TextView baseValue2 = new TextView(this);
							baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
							if (item.get("destiny").equals("")) {
								baseValue2.setText(str_value);
							} else {
								baseValue2.setText(item.get("destiny").toString());
							}
							
							LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
							baseValue2.setLayoutParams(baseValue2Param);
							baseValue2.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
							baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
							GradientDrawable baseValue2Background = new GradientDrawable();
							baseValue2Background.setColor(Color.WHITE);
							baseValue2Background.setCornerRadius(1000);
							baseValue2.setBackground(baseValue2Background);

							block.addView(baseValue2);
						} else {
							if (item.get("target").equals("Action")) {

								GradientDrawable blockBackground = new GradientDrawable();
								blockBackground.setColor(Color.parseColor("#AFD275"));
								blockBackground.setCornerRadii(new float[] { 0, 0, 1000, 1000, 1000, 1000, 0, 0 });
								block.setBackground(blockBackground);
								blockTitle.setText(translateCommand(item.get("target").toString()) + "   " + translateCommand(item.get("action").toString()));

								block.addView(blockTitle);
								blockTitle.setTextColor(Color.BLACK);
								// A loadScene row differs from other Action rows only in its first
								// field, which opens the "scene" editor.
								if (item.get("action").equals("loadScene")) {
									if (item.keySet().size() == 3) {
										TextView baseValue = new TextView(this);
										baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
										for (int xx = 0; xx < listAction.size(); xx++) {
											try {
												HashMap<String, Object> gg = listAction.get(xx);
												if (item.get("action").equals(gg.get("item"))) {
													if (item.get("destiny").equals("")) {
														baseValue.setText(gg.get("1").toString());
													} else {
														baseValue.setText(item.get("destiny").toString());
														baseValue.setTextColor(Color.BLACK);
													}
												}
											} catch (Exception e) {
												baseValue.setText(item.get("destiny").toString());
												baseValue.setTextColor(Color.BLACK);
												Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
											}
										}

										LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
										baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
										baseValue.setLayoutParams(baseValueParam);
										baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
										baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "scene"));
										GradientDrawable baseValueBackground = new GradientDrawable();
										baseValueBackground.setColor(Color.WHITE);
										baseValueBackground.setCornerRadius(1000);
										baseValue.setBackground(baseValueBackground);

										block.addView(baseValue);
									} else {
										if (item.containsKey("destiny") == true) {
											TextView baseValue = new TextView(this);
											baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
											for (int xx = 0; xx < listAction.size(); xx++) {
												try {
													HashMap<String, Object> gg = listAction.get(xx);
													if (item.get("action").equals(gg.get("item"))) {
														if (item.get("destiny").equals("")) {
															baseValue.setText(gg.get("1").toString());
														} else {
															baseValue.setText(item.get("destiny").toString());
															baseValue.setTextColor(Color.BLACK);
														}
													}
												} catch (Exception e) {
													baseValue.setText(item.get("destiny").toString());
													baseValue.setTextColor(Color.BLACK);
													Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
												}
											}

											LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
											baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
											baseValue.setLayoutParams(baseValueParam);
											baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct),  Math.round(8 * ct),  Math.round(4 * ct));
											baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "scene"));
											GradientDrawable baseValueBackground = new GradientDrawable();
											baseValueBackground.setColor(Color.WHITE);
											baseValueBackground.setCornerRadius(1000);
											baseValue.setBackground(baseValueBackground);

											block.addView(baseValue);
											for (int ww = 1; ww < item.keySet().size() - 2; ww++) {
												TextView baseValue2 = new TextView(this);
												baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
												for (int xx = 0; xx < listAction.size(); xx++) {
													try {
														HashMap<String, Object> gg = listAction.get(xx);
														if (item.get("action").equals(gg.get("item"))) {
															if (item.get("destiny" + ww).equals("")) {
																baseValue2.setText(gg.get(String.valueOf(ww + 1)).toString());
															} else {
																baseValue2.setText(item.get("destiny" + ww).toString());
																baseValue2.setTextColor(Color.BLACK);
															}
														}
													} catch (Exception e) {
														baseValue2.setText(item.get("destiny" + ww).toString());
														baseValue2.setTextColor(Color.BLACK);
														Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
													}
												}

												LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
												baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
												baseValue2.setLayoutParams(baseValue2Param);
												baseValue2.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
												final int index = ww;
												baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny" + index, "text"));
												GradientDrawable baseValue2Background = new GradientDrawable();
												baseValue2Background.setColor(Color.WHITE);
												baseValue2Background.setCornerRadius(1000);
												baseValue2.setBackground(baseValue2Background);

												block.addView(baseValue2);
											}
										}
									}
								} else if (item.keySet().size() == 3) {
									TextView baseValue = new TextView(this);
									baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
									for (int xx = 0; xx < listAction.size(); xx++) {
										try {
											HashMap<String, Object> gg = listAction.get(xx);
											if (item.get("action").equals(gg.get("item"))) {
												if (item.get("destiny").equals("")) {
													baseValue.setText(gg.get("1").toString());
												} else {
													baseValue.setText(item.get("destiny").toString());
													baseValue.setTextColor(Color.BLACK);
												}
											}
										} catch (Exception e) {
											baseValue.setText(item.get("destiny").toString());
											baseValue.setTextColor(Color.BLACK);
											Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
										}
										final HashMap<String, Object> gg = listAction.get(xx);
									}

									LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
									baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
									baseValue.setLayoutParams(baseValueParam);
									baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
									baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
									GradientDrawable baseValueBackground = new GradientDrawable();
									baseValueBackground.setColor(Color.WHITE);
									baseValueBackground.setCornerRadius(1000);
									baseValue.setBackground(baseValueBackground);

									block.addView(baseValue);
								} else {
									if (item.containsKey("destiny") == true) {
										TextView baseValue = new TextView(this);
										baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
										for (int xx = 0; xx < listAction.size(); xx++) {
											try {
												HashMap<String, Object> gg = listAction.get(xx);
												if (item.get("action").equals(gg.get("item"))) {
													if (item.get("destiny").equals("")) {
														baseValue.setText(gg.get("1").toString());
													} else {
														baseValue.setText(item.get("destiny").toString());
														baseValue.setTextColor(Color.BLACK);
													}
												}
											} catch (Exception e) {
												baseValue.setText(item.get("destiny").toString());
												baseValue.setTextColor(Color.BLACK);
												Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
											}
										}

										LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
										baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
										baseValue.setLayoutParams(baseValueParam);
										baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
										baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
										GradientDrawable baseValueBackground = new GradientDrawable();
										baseValueBackground.setColor(Color.WHITE);
										baseValueBackground.setCornerRadius(1000);
										baseValue.setBackground(baseValueBackground);

										block.addView(baseValue);
										for (int ww = 1; ww < item.keySet().size() - 2; ww++) {
											TextView baseValue2 = new TextView(this);
											baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
											for (int xx = 0; xx < listAction.size(); xx++) {
												try {
													HashMap<String, Object> gg = listAction.get(xx);
													if (item.get("action").equals(gg.get("item"))) {
														if (item.get("destiny" + ww).equals("")) {
															baseValue2.setText(gg.get(String.valueOf(ww + 1)).toString());
														} else {
															baseValue2.setText(item.get("destiny" + ww).toString());
															baseValue2.setTextColor(Color.BLACK);
														}
													}
												} catch (Exception e) {
													baseValue2.setText(item.get("destiny" + ww).toString());
													baseValue2.setTextColor(Color.BLACK);
													Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
												}
											}

											LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
											baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
											baseValue2.setLayoutParams(baseValue2Param);
											baseValue2.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
											final  int index =ww;
											baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny" + index, "text"));
											GradientDrawable baseValue2Background = new GradientDrawable();
											baseValue2Background.setColor(Color.WHITE);
											baseValue2Background.setCornerRadius(1000);
											baseValue2.setBackground(baseValue2Background);

											block.addView(baseValue2);
										}
									}
								}
							} else {
								if (item.get("target").equals("SaveManager")) {
									GradientDrawable blockBackground = new GradientDrawable();
									blockBackground.setColor(Color.parseColor("#9A1750"));
									blockBackground.setCornerRadii(new float[] { 0, 0, 1000, 1000, 1000, 1000, 0, 0 });
									block.setBackground(blockBackground);
									blockTitle.setText(translateCommand(item.get("target").toString()) + "   " + translateCommand(item.get("action").toString()));

									block.addView(blockTitle);
									blockTitle.setTextColor(Color.WHITE);
									// On this dark background the title and check icon are white,
									// while the value pills keep their white background.
									imageIndex.setImageResource(R.drawable.baseline_check_white_24dp);

									if (item.keySet().size() == 3) {
										TextView baseValue = new TextView(this);
										baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
										for (int xx = 0; xx < listSaveManager.size(); xx++) {
											try {
												HashMap<String, Object> gg = listSaveManager.get(xx);
												if (item.get("action").equals(gg.get("item"))) {
													if (item.get("destiny").equals("")) {
														baseValue.setText(gg.get("1").toString());
													} else {
														baseValue.setText(item.get("destiny").toString());
														baseValue.setTextColor(Color.BLACK);
													}
												}
											} catch (Exception e) {
												baseValue.setText(item.get("destiny").toString());
												baseValue.setTextColor(Color.BLACK);
												Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
											}
										}

										LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
										baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
										baseValue.setLayoutParams(baseValueParam);
										baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
										baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
										GradientDrawable baseValueBackground = new GradientDrawable();
										baseValueBackground.setColor(Color.WHITE);
										baseValueBackground.setCornerRadius(1000);
										baseValue.setBackground(baseValueBackground);

										block.addView(baseValue);
									} else {
										if (item.containsKey("destiny") == true) {
											TextView baseValue = new TextView(this);
											baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
											for (int xx = 0; xx < listSaveManager.size(); xx++) {
												try {
													HashMap<String, Object> gg = listSaveManager.get(xx);
													if (item.get("action").equals(gg.get("item"))) {
														if (item.get("destiny").equals("")) {
															baseValue.setText(gg.get("1").toString());
														} else {
															baseValue.setText(item.get("destiny").toString());
															baseValue.setTextColor(Color.BLACK);
														}
													}
												} catch (Exception e) {
													baseValue.setText(item.get("destiny").toString());
													baseValue.setTextColor(Color.BLACK);
													Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
												}
											}

											LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
											baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
											baseValue.setLayoutParams(baseValueParam);
											baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
											baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
											GradientDrawable baseValueBackground = new GradientDrawable();
											baseValueBackground.setColor(Color.WHITE);
											baseValueBackground.setCornerRadius(1000);
											baseValue.setBackground(baseValueBackground);

											block.addView(baseValue);
											for (int ww = 1; ww < item.keySet().size() - 2; ww++) {
												TextView baseValue2 = new TextView(this);
												baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
												for (int xx = 0; xx < listSaveManager.size(); xx++) {
													try {
														HashMap<String, Object> gg = listSaveManager.get(xx);
														if (item.get("action").equals(gg.get("item"))) {
															if (item.get("destiny" + ww).equals("")) {
																baseValue2.setText(gg.get(String.valueOf(ww + 1)).toString());
															} else {
																baseValue2.setText(item.get("destiny" + ww).toString());
																baseValue2.setTextColor(Color.BLACK);
															}
														}
													} catch (Exception e) {
														baseValue2.setText(item.get("destiny" + ww).toString());
														baseValue2.setTextColor(Color.BLACK);
														Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
													}
												}

												LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
												baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
												baseValue2.setLayoutParams(baseValue2Param);
												baseValue2.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
												final int index = ww;
												baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny" + index, "text"));
												GradientDrawable baseValue2Background = new GradientDrawable();
												baseValue2Background.setColor(Color.WHITE);
												baseValue2Background.setCornerRadius(1000);
												baseValue2.setBackground(baseValue2Background);

												block.addView(baseValue2);
											}
										}
									}
								} else
								{
									if (item.get("target").equals("BGM")) {
										GradientDrawable blockBackground = new GradientDrawable();
										blockBackground.setColor(Color.parseColor("#D79922"));
										blockBackground.setCornerRadii(new float[] { 0, 0, 1000, 1000, 1000, 1000, 0, 0 });
										block.setBackground(blockBackground);
										blockTitle.setText(translateCommand(item.get("target").toString()) + "   " + translateCommand(item.get("action").toString()));

										block.addView(blockTitle);
										blockTitle.setTextColor(Color.BLACK);
										if (item.keySet().size() == 3) {
											TextView baseValue = new TextView(this);
											baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
											for (int xx = 0; xx < listBGM.size(); xx++) {
												try {
													HashMap<String, Object> gg = listBGM.get(xx);
													if (item.get("action").equals(gg.get("item"))) {
														if (item.get("destiny").equals("")) {
															baseValue.setText(gg.get("1").toString());
														} else {
															baseValue.setText(item.get("destiny").toString());
															baseValue.setTextColor(Color.BLACK);
														}
													}
												} catch (Exception e) {
													baseValue.setText(item.get("destiny").toString());
													baseValue.setTextColor(Color.BLACK);
													Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
												}
											}

											LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
											baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
											baseValue.setLayoutParams(baseValueParam);
											baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
											baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
											GradientDrawable baseValueBackground = new GradientDrawable();
											baseValueBackground.setColor(Color.WHITE);
											baseValueBackground.setCornerRadius(1000);
											baseValue.setBackground(baseValueBackground);

											block.addView(baseValue);
										} else {
											if (item.containsKey("destiny") == true) {
												TextView baseValue = new TextView(this);
												baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
												for (int xx = 0; xx < listBGM.size(); xx++) {
													try {
														HashMap<String, Object> gg = listBGM.get(xx);
														if (item.get("action").equals(gg.get("item"))) {
															if (item.get("destiny").equals("")) {
																baseValue.setText(gg.get("1").toString());
															} else {
																baseValue.setText(item.get("destiny").toString());
																baseValue.setTextColor(Color.BLACK);
															}
														}
													} catch (Exception e) {
														baseValue.setText(item.get("destiny").toString());
														baseValue.setTextColor(Color.BLACK);
														Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
													}
												}

												LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
												baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
												baseValue.setLayoutParams(baseValueParam);
												baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
												baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
												GradientDrawable baseValueBackground = new GradientDrawable();
												baseValueBackground.setColor(Color.WHITE);
												baseValueBackground.setCornerRadius(1000);
												baseValue.setBackground(baseValueBackground);

												block.addView(baseValue);
												for (int ww = 1; ww < item.keySet().size() - 2; ww++) {
													TextView baseValue2 = new TextView(this);
													baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
													for (int xx = 0; xx < listBGM.size(); xx++) {
														try {
															HashMap<String, Object> gg = listBGM.get(xx);
															if (item.get("action").equals(gg.get("item"))) {
																if (item.get("destiny" + ww).equals("")) {
																	baseValue2.setText(gg.get(String.valueOf(ww + 1)).toString());
																} else {
																	baseValue2.setText(item.get("destiny" + ww).toString());
																	baseValue2.setTextColor(Color.BLACK);
																}
															}
														} catch (Exception e) {
															baseValue2.setText(item.get("destiny" + ww).toString());
															baseValue2.setTextColor(Color.BLACK);
															Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
														}
													}

													LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
													baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
													baseValue2.setLayoutParams(baseValue2Param);
													baseValue2.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
													final int index = ww;
													baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny" + index, "text"));
													GradientDrawable baseValue2Background = new GradientDrawable();
													baseValue2Background.setColor(Color.WHITE);
													baseValue2Background.setCornerRadius(1000);
													baseValue2.setBackground(baseValue2Background);

													block.addView(baseValue2);
												}
											}
										}
									} else
									{
										if (item.get("target").equals("SE")) {

											GradientDrawable blockBackground = new GradientDrawable();
											blockBackground.setColor(Color.parseColor("#123C69"));
											blockBackground.setCornerRadii(new float[] { 0, 0, 1000, 1000, 1000, 1000, 0, 0 });
											block.setBackground(blockBackground);
											blockTitle.setText(translateCommand(item.get("target").toString()) + "   " + translateCommand(item.get("action").toString()));

											block.addView(blockTitle);
											blockTitle.setTextColor(Color.WHITE);
											// SE rows also use a dark background, so the title and
											// check icon switch to white.
											imageIndex.setImageResource(R.drawable.baseline_check_white_24dp);

											if (item.keySet().size() == 3) {
												TextView baseValue = new TextView(this);
												baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
												for (int xx = 0; xx < listSE.size(); xx++) {
													try {
														HashMap<String, Object> gg = listSE.get(xx);
														if (item.get("action").equals(gg.get("item"))) {
															if (item.get("destiny").equals("")) {
																baseValue.setText(gg.get("1").toString());
															} else {
																baseValue.setText(item.get("destiny").toString());
																baseValue.setTextColor(Color.BLACK);
															}
														}
													} catch (Exception e) {
														baseValue.setText(item.get("destiny").toString());
														baseValue.setTextColor(Color.BLACK);
														Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
													}
												}

												LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
												baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
												baseValue.setLayoutParams(baseValueParam);
												baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
												baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
												GradientDrawable baseValueBackground = new GradientDrawable();
												baseValueBackground.setColor(Color.WHITE);
												baseValueBackground.setCornerRadius(1000);
												baseValue.setBackground(baseValueBackground);

												block.addView(baseValue);
											} else {
												if (item.containsKey("destiny") == true) {
													TextView baseValue = new TextView(this);
													baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
													for (int xx = 0; xx < listSE.size(); xx++) {
														try {
															HashMap<String, Object> gg = listSE.get(xx);
															if (item.get("action").equals(gg.get("item"))) {
																if (item.get("destiny").equals("")) {
																	baseValue.setText(gg.get("1").toString());
																} else {
																	baseValue.setText(item.get("destiny").toString());
																	baseValue.setTextColor(Color.BLACK);
																}
															}
														} catch (Exception e) {
															baseValue.setText(item.get("destiny").toString());
															baseValue.setTextColor(Color.BLACK);
															Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
														}
													}

													LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
													baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
													baseValue.setLayoutParams(baseValueParam);
													baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
													baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
													GradientDrawable baseValueBackground = new GradientDrawable();
													baseValueBackground.setColor(Color.WHITE);
													baseValueBackground.setCornerRadius(1000);
													baseValue.setBackground(baseValueBackground);

													block.addView(baseValue);
													for (int ww = 1; ww < item.keySet().size() - 2; ww++) {
														TextView baseValue2 = new TextView(this);
														baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
														for (int xx = 0; xx < listSE.size(); xx++) {
															try {
																HashMap<String, Object> gg = listSE.get(xx);
																if (item.get("action").equals(gg.get("item"))) {
																	if (item.get("destiny" + ww).equals("")) {
																		baseValue2.setText(gg.get(String.valueOf(ww + 1)).toString());
																	} else {
																		baseValue2.setText(item.get("destiny" + ww).toString());
																		baseValue2.setTextColor(Color.BLACK);
																	}
																}
															} catch (Exception e) {
																baseValue2.setText(item.get("destiny" + ww).toString());
																baseValue2.setTextColor(Color.BLACK);
																Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
															}
														}

														LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
														baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
														baseValue2.setLayoutParams(baseValue2Param);
														baseValue2.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
														final int index = ww;
														baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny" + index, "text"));
														GradientDrawable baseValue2Background = new GradientDrawable();
														baseValue2Background.setColor(Color.WHITE);
														baseValue2Background.setCornerRadius(1000);
														baseValue2.setBackground(baseValue2Background);

														block.addView(baseValue2);
													}
												}
											}
										} else
										{
											if (item.get("target").equals("Selection")) {
												GradientDrawable blockBackground = new GradientDrawable();
												blockBackground.setColor(Color.parseColor("#FFCB9A"));
												blockBackground.setCornerRadii(new float[] { 0, 0, 1000, 1000, 1000, 1000, 0, 0 });
												block.setBackground(blockBackground);
												blockTitle.setTextColor(Color.BLACK);
												blockTitle.setText(translateCommand(item.get("target").toString()) + "   " + translateCommand(item.get("action").toString()));
												block.addView(blockTitle);
												if (item.keySet().size() == 3) {
													TextView baseValue = new TextView(this);
													baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
													for (int xx = 0; xx < listSelection.size(); xx++) {
														try {
															final HashMap<String, Object> gg = listSelection.get(xx);
															if (item.get("action").equals(gg.get("item"))) {
																if (item.get("destiny").equals("")) {
																	baseValue.setText(gg.get("1").toString());
																} else {
																	baseValue.setText(item.get("destiny").toString());
																	baseValue.setTextColor(Color.BLACK);
																}
															}
														} catch (Exception e) {
															baseValue.setText(item.get("destiny").toString());
															baseValue.setTextColor(Color.BLACK);
															Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
														}
													}

													LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
													baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
													baseValue.setLayoutParams(baseValueParam);
													baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
													baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
													GradientDrawable baseValueBackground = new GradientDrawable();
													baseValueBackground.setColor(Color.WHITE);
													baseValueBackground.setCornerRadius(1000);
													baseValue.setBackground(baseValueBackground);

													block.addView(baseValue);
												} else {
													if (item.containsKey("destiny") == true) {
														TextView baseValue = new TextView(this);
														baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
														for (int xx = 0; xx < listSelection.size(); xx++) {
															try {
																HashMap<String, Object> gg = listSelection.get(xx);
																if (item.get("action").equals(gg.get("item"))) {
																	if (item.get("destiny").equals("")) {
																		baseValue.setText(gg.get("1").toString());
																	} else {
																		baseValue.setText(item.get("destiny").toString());
																		baseValue.setTextColor(Color.BLACK);
																	}
																}
															} catch (Exception e) {
																baseValue.setText(item.get("destiny").toString());
																baseValue.setTextColor(Color.BLACK);
																Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
															}
														}

														LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
														baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
														baseValue.setLayoutParams(baseValueParam);
														baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
														baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
														GradientDrawable baseValueBackground = new GradientDrawable();
														baseValueBackground.setColor(Color.WHITE);
														baseValueBackground.setCornerRadius(1000);
														baseValue.setBackground(baseValueBackground);

														block.addView(baseValue);
														for (int ww = 1; ww < item.keySet().size() - 2; ww++) {
															TextView baseValue2 = new TextView(this);
															baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
															for (int xx = 0; xx < listSelection.size(); xx++) {
																try {
																	HashMap<String, Object> gg = listSelection.get(xx);
																	if (item.get("action").equals(gg.get("item"))) {
																		if (item.get("destiny" + ww).equals("")) {
																			baseValue2.setText(gg.get(String.valueOf(ww + 1)).toString());
																		} else {
																			baseValue2.setText(item.get("destiny" + ww).toString());
																			baseValue2.setTextColor(Color.BLACK);
																		}
																	}
																} catch (Exception e) {
																	baseValue2.setText(item.get("destiny" + ww).toString());
																	baseValue2.setTextColor(Color.BLACK);
																	Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
																}
															}

															LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
															baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
															baseValue2.setLayoutParams(baseValue2Param);
															baseValue2.setPadding(Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
															final int index = ww;
															baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny" + index, "text"));
															GradientDrawable baseValue2Background = new GradientDrawable();
															baseValue2Background.setColor(Color.WHITE);
															baseValue2Background.setCornerRadius(1000);
															baseValue2.setBackground(baseValue2Background);

															block.addView(baseValue2);
														}
													}
												}
											} else {
												if (item.get("target").equals("IfElse")) {
													// The five control actions draw together as one
													// bracket. If rounds only its top-right corner, Else
													// and ElseIf are square, and EndIf and EndElse round
													// only the bottom-right. A 25 dp radius is half the
													// 50 dp row height. Any other action under IfElse is
													// drawn as a condition row.
													if ((item.get("action").equals("If") || item.get("action").equals("Else") || item.get("action").equals("ElseIf")) || item.get("action").equals("EndIf") || item.get("action").equals("EndElse") ) {
														GradientDrawable blockBackground = new GradientDrawable();
														blockBackground.setColor(Color.parseColor("#e6e20e"));
														if (item.get("action").equals("If")) {
															// Only the top-right corner is rounded, giving the
															// opening end of the bracket.
															blockBackground.setCornerRadii(new float[] { 0, 0, Math.round(25 * ct), Math.round(25 * ct), 0, 0, 0, 0 });
														} else {
															if (item.get("action").equals("Else")) {
																blockBackground.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 0, 0 });
															} else {
																if (item.get("action").equals("ElseIf")) {
																	blockBackground.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 0, 0 });
																} else {
																	if (item.get("action").equals("EndIf")) {
																		// Only the bottom-right corner is rounded, giving
																		// the closing end of the bracket. EndElse below uses
																		// the same shape.
																		blockBackground.setCornerRadii(new float[] { 0, 0, 0, 0, Math.round(25 * ct), Math.round(25 * ct), 0, 0 });
																	} else {
																		blockBackground.setCornerRadii(new float[] { 0, 0, 0, 0, Math.round(25 * ct), Math.round(25 * ct), 0, 0 });
																	}
																}
															}
														}
														block.setBackground(blockBackground);
														blockTitle.setText(translateCommand(item.get("action").toString()));

														block.addView(blockTitle);
														blockTitle.setTextColor(Color.BLACK);
														// Control rows show a single value pill, and only
														// when destiny is present. No extra destiny fields
														// are drawn for them.
														if (item.containsKey("destiny") == true) {
															TextView baseValue = new TextView(this);
															baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
															for (int xx = 0; xx < listIfElse.size(); xx++) {
																try {
																	HashMap<String, Object> gg = listIfElse.get(xx);
																	if (item.get("action").equals(gg.get("item"))) {
																		if (item.get("destiny").equals("")) {
																			baseValue.setText(gg.get("1").toString());
																		} else {
																			baseValue.setText(item.get("destiny").toString());
																			baseValue.setTextColor(Color.BLACK);
																		}
																	}
																} catch (Exception e) {
																	baseValue.setText(item.get("destiny").toString());
																	baseValue.setTextColor(Color.BLACK);
																	Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
																}
															}

															LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
															baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
															baseValue.setLayoutParams(baseValueParam);
															baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
															baseValue.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
															GradientDrawable baseValueBackground = new GradientDrawable();
															baseValueBackground.setColor(Color.WHITE);
															baseValueBackground.setCornerRadius(1000);
															baseValue.setBackground(baseValueBackground);

															block.addView(baseValue);
														}
													} else {
														// This is a condition row. It shows the target title
														// and three pills: action, destiny and destiny1.
														// Items here must carry both destiny and destiny1
														// keys, because their values are compared directly.
														GradientDrawable blockBackground = new GradientDrawable();
														blockBackground.setColor(Color.parseColor("#e6e20e"));
														blockBackground.setCornerRadii(new float[] { 0, 0, 1000, 1000, 1000, 1000, 0, 0 });
														block.setBackground(blockBackground);
														blockTitle.setText(translateCommand(item.get("target").toString()));

														block.addView(blockTitle);
														blockTitle.setTextColor(Color.BLACK);

														TextView baseValue = new TextView(this);
														baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
														if (item.get("action").equals("")) {
															// An empty action falls back to the str_text
															// placeholder. Empty destiny and destiny1 values
															// fall back to str_script.
															baseValue.setText(str_text);
														} else {
															baseValue.setText(item.get("action").toString());
														}
														LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
														baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
														baseValue.setLayoutParams(baseValueParam);
														baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
														baseValue.setOnClickListener(v -> showEditDialog(indx[0], "action", "text"));
														GradientDrawable baseValueBackground = new GradientDrawable();
														baseValueBackground.setColor(Color.WHITE);
														baseValueBackground.setCornerRadius(1000);
														baseValue.setBackground(baseValueBackground);

														block.addView(baseValue);
														TextView baseValue2 = new TextView(this);
														baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
														if (item.get("destiny").equals("")) {
															baseValue2.setText(str_script);
														} else {
															baseValue2.setText(item.get("destiny").toString());
														}
														LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
														baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
														baseValue2.setLayoutParams(baseValue2Param);
														baseValue2.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
														baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
														GradientDrawable baseValue2Background = new GradientDrawable();
														baseValue2Background.setColor(Color.WHITE);
														baseValue2Background.setCornerRadius(1000);
														baseValue2.setBackground(baseValue2Background);

														block.addView(baseValue2);
														TextView baseValue3 = new TextView(this);
														baseValue3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
														if (item.get("destiny1").equals("")) {
															baseValue3.setText(str_script);
														} else {
															baseValue3.setText(item.get("destiny1").toString());
														}
														LinearLayout.LayoutParams baseValue3Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
														baseValue3Param.setMargins( Math.round(8 * ct), 0, Math.round(8 * ct), 0);
														baseValue3.setLayoutParams(baseValue3Param);
														baseValue3.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
														baseValue3.setOnClickListener(v -> showEditDialog(indx[0], "destiny1", "text"));
														GradientDrawable baseValue3Background = new GradientDrawable();
														baseValue3Background.setColor(Color.WHITE);
														baseValue3Background.setCornerRadius(1000);
														baseValue3.setBackground(baseValue3Background);

														block.addView(baseValue3);
													}
												} else {
													if (item.get("target").equals("Calculate")) {
														// Calculate rows have two free-text pills, action
														// and destiny, and both fall back to str_text when
														// empty.
														GradientDrawable blockBackground = new GradientDrawable();
														blockBackground.setColor(Color.parseColor("#e6e20e"));
														blockBackground.setCornerRadii(new float[] { 0, 0, 1000, 1000, 1000, 1000, 0, 0 });
														block.setBackground(blockBackground);
														blockTitle.setText(translateCommand(item.get("target").toString()));

														block.addView(blockTitle);
														blockTitle.setTextColor(Color.BLACK);

														TextView baseValue = new TextView(this);
														baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
														if (item.get("action").equals("")) {
															baseValue.setText(str_text);
														} else {
															baseValue.setText(item.get("action").toString());
														}
														LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
														baseValueParam.setMargins(Math.round(8 * ct), 0, 0, 0);
														baseValue.setLayoutParams(baseValueParam);
														baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
														baseValue.setOnClickListener(v -> showEditDialog(indx[0], "action", "text"));
														GradientDrawable baseValueBackground = new GradientDrawable();
														baseValueBackground.setColor(Color.WHITE);
														baseValueBackground.setCornerRadius(1000);
														baseValue.setBackground(baseValueBackground);

														block.addView(baseValue);
														TextView baseValue2 = new TextView(this);
														baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
														if (item.get("destiny").equals("")) {
															baseValue2.setText(str_text);
														} else {
															baseValue2.setText(item.get("destiny").toString());
														}
														LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
														baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
														baseValue2.setLayoutParams(baseValue2Param);
														baseValue2.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
														baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
														GradientDrawable baseValue2Background = new GradientDrawable();
														baseValue2Background.setColor(Color.WHITE);
														baseValue2Background.setCornerRadius(1000);
														baseValue2.setBackground(baseValue2Background);

														block.addView(baseValue2);
													} else {
														// Fallback: the target is treated as a widget name.
														// Its pill comes first and opens the "widget" editor
														// on the "target" key, and an empty target shows
														// str_widget. The action title follows, then value
														// pills looked up in listWidget.
														TextView baseValue = new TextView(this);
														baseValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
														baseValue.setTextColor(Color.BLACK);
														if (item.get("target").equals("")) {
															baseValue.setText(str_widget);
														} else {
															baseValue.setText(item.get("target").toString());
														}
														LinearLayout.LayoutParams baseValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
														baseValueParam.setMargins(Math.round(8 * ct), 0,  Math.round(8 * ct), 0);
														baseValue.setLayoutParams(baseValueParam);
														baseValue.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
														baseValue.setOnClickListener(v -> showEditDialog(indx[0], "target", "widget"));
														GradientDrawable baseValueBackground = new GradientDrawable();
														baseValueBackground.setColor(Color.WHITE);
														baseValueBackground.setCornerRadius(1000);
														baseValue.setBackground(baseValueBackground);

														block.addView(baseValue);
														// The title is added after the widget pill. This row
														// therefore reads widget, action, values, unlike the
														// other rows, which start with their title.
														blockTitle.setText(translateCommand(item.get("action").toString()));

														block.addView(blockTitle);
														if (item.keySet().size() == 3) {
															TextView baseValue2 = new TextView(this);
															baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
															for (int xx = 0; xx < listWidget.size(); xx++) {
																try {
																	HashMap<String, Object> gg = listWidget.get(xx);
																	if (item.get("action").equals(gg.get("item"))) {
																		if (item.get("destiny").equals("")) {
																			baseValue2.setText(gg.get("1").toString());
																		} else {
																			baseValue2.setText(item.get("destiny").toString());
																			baseValue2.setTextColor(Color.BLACK);
																		}
																	}
																} catch (Exception e) {
																	baseValue2.setText(item.get("destiny").toString());
																	baseValue2.setTextColor(Color.BLACK);
																	Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
																}
															}

															LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
															baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
															baseValue2.setLayoutParams(baseValue2Param);
															baseValue2.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
															baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
															GradientDrawable baseValue2Background = new GradientDrawable();
															baseValue2Background.setColor(Color.WHITE);
															baseValue2Background.setCornerRadius(1000);
															baseValue2.setBackground(baseValue2Background);

															block.addView(baseValue2);
														} else {
															if (item.containsKey("destiny") == true) {
																TextView baseValue2 = new TextView(this);
																baseValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
																for (int xx = 0; xx < listWidget.size(); xx++) {
																	try {
																		HashMap<String, Object> gg = listWidget.get(xx);
																		if (item.get("action").equals(gg.get("item"))) {
																			if (item.get("destiny").equals("")) {
																				baseValue2.setText(gg.get("1").toString());
																			} else {
																				baseValue2.setText(item.get("destiny").toString());
																				baseValue2.setTextColor(Color.BLACK);
																			}
																		}
																	} catch (Exception e) {
																		baseValue2.setText(item.get("destiny").toString());
																		baseValue2.setTextColor(Color.BLACK);
																		Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
																	}
																}

																LinearLayout.LayoutParams baseValue2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
																baseValue2Param.setMargins(Math.round(8 * ct), 0, 0, 0);
																baseValue2.setLayoutParams(baseValue2Param);
																baseValue2.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
																baseValue2.setOnClickListener(v -> showEditDialog(indx[0], "destiny", "text"));
																GradientDrawable baseValue2Background = new GradientDrawable();
																baseValue2Background.setColor(Color.WHITE);
																baseValue2Background.setCornerRadius(1000);
																baseValue2.setBackground(baseValue2Background);

																block.addView(baseValue2);
																for (int ww = 1; ww < item.keySet().size() - 2; ww++) {
																	TextView baseValue3 = new TextView(this);
																	baseValue3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
																	for (int xx = 0; xx < listWidget.size(); xx++) {
																		try {
																			HashMap<String, Object> gg = listWidget.get(xx);
																			if (item.get("action").equals(gg.get("item"))) {
																				if (item.get("destiny" + ww).equals("")) {
																					baseValue3.setText(gg.get(String.valueOf(ww + 1)).toString());
																				} else {
																					baseValue3.setText(item.get("destiny" + ww).toString());
																					baseValue3.setTextColor(Color.BLACK);
																				}
																			}
																		} catch (Exception e) {
																			baseValue3.setText(item.get("destiny" + ww).toString());
																			baseValue3.setTextColor(Color.BLACK);
																			Toast.makeText(this, "Script Item at " + indx[0] + " made parsing error. Please run 'Fix Script'.", 0).show();
																		}
																	}

																	LinearLayout.LayoutParams baseValue3Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
																	baseValue3Param.setMargins(Math.round(8 * ct), 0, 0, 0);
																	baseValue3.setLayoutParams(baseValue3Param);
																	baseValue3.setPadding( Math.round(8 * ct),  Math.round(4 * ct), Math.round(8 * ct),  Math.round(4 * ct));
																	final int index = ww;
																	baseValue3.setOnClickListener(v -> showEditDialog(indx[0], "destiny" + index, "text"));
																	GradientDrawable baseValue3Background = new GradientDrawable();
																	baseValue3Background.setColor(Color.WHITE);
																	baseValue3Background.setCornerRadius(1000);
																	baseValue3.setBackground(baseValue3Background);

																	block.addView(baseValue3);
																}
															}
														}
														// The background and title colour are set after the
														// children are added. The order does not matter,
														// since neither depends on the children.
														GradientDrawable blockBackground = new GradientDrawable();
														blockBackground.setColor(Color.parseColor("#DA7B93"));
														blockBackground.setCornerRadii(new float[] { 0, 0, 1000, 1000, 1000, 1000, 0, 0 });
														block.setBackground(blockBackground);
														blockTitle.setTextColor(Color.BLACK);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			
			// Long press starts a drag: dropping moves the block to a new position, dragging it far left deletes it.
			block.setOnTouchListener(new View.OnTouchListener() {
				float dX;
				float dY;
				boolean longpress = false;
				boolean press = false;
				float oY;
				// Each block gets its own Timer, created when this listener is built. Every
				// ACTION_DOWN schedules another one-shot task on it.
				Timer timer = new Timer();
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction())
					{
						case MotionEvent.ACTION_DOWN:
						// dX and dY are the offsets between the view's position and the raw finger
						// position. Keeping them lets the block stay at the same distance from the
						// finger while moving, instead of jumping its corner to the touch point.
						// oY keeps the starting Y, which showBlackBar and roundItem compare with
						// the current Y.
						press = true;
						dX = v.getX() - event.getRawX();
						dY = v.getY() - event.getRawY();
						oY = v.getY();
						longpress = false;
						// This is the long-press check. If the finger is still down after 600 ms,
						// the block enters drag mode, turns translucent and vibrates. The task
						// runs on the Timer's own thread, so the bar update is posted to the UI
						// thread. If the finger lifts first, press is cleared and the task does
						// nothing.
						timer.schedule(new TimerTask() {
								
								@Override
								public void run() {
									if (press) {
										longpress = true;
										v.setAlpha((float)0.75);
										
										// Posted to the UI thread, because this code runs on the
										// Timer's thread.
										runOnUiThread(() -> showBlackBar(v.getY(), oY, v.getWidth()));
										// VibrationEffect exists only from API 26 (O), so older
										// devices use the plain milliseconds overload. Both paths
										// give a 10 ms pulse.
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
											((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE));
										} else {
											((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(10);
										}
									}
								}
							}, 600);
						// Returning true for ACTION_DOWN is what makes the view receive the MOVE
						// and UP events that follow.
						return true;
						case MotionEvent.ACTION_MOVE:
						
						// Each move event raises this block's translation Z one step above every
						// earlier value, so the dragged block draws over its neighbours. The
						// counter starts at 10000, is shared by all blocks and is never reset. It
						// increases even when no long press is active.
						bringFront++;
						ViewCompat.setTranslationZ(v, bringFront);
						
						// When the finger would put the block right of x = 0, X is held at 0 and
						// only Y follows. When dragging left, X follows as well, which is how a
						// block reaches the delete threshold on release. Without a long press the
						// block does not move at all.
						if ((event.getRawX() + dX) > 00 ) {
							
							if (!(longpress)) {} else {
								// 00 is just the literal zero. setDuration(0) makes each position
								// update take effect at once instead of animating.
								v.animate().x(00).y(event.getRawY() + dY).alpha((float)0.75).setDuration(0).start();
								runOnUiThread(() -> showBlackBar(v.getY(), oY, v.getWidth()));
							}
						} else {
							if (longpress) {
								v.animate().x(event.getRawX() + dX).y(event.getRawY() + dY).alpha((float)0.75).setDuration(0).start();
								runOnUiThread(() -> showBlackBar(v.getY(), oY, v.getWidth()));
							}
						}
						
						return true;
						
						case MotionEvent.ACTION_UP:
						press = false;
						// On release, elevation goes back to the resting 4 dp. The raised
						// translation Z from the drag stays until the next render replaces the
						// view.
						v.setElevation(4 * ct);
						if (longpress) {
							v.setAlpha(1);
							longpress = false;
							// The bar is hidden before the list is changed and redrawn.
							runOnUiThread(() -> hideBlackBar());
							// To be deleted, the block must end more than half its width past the
							// left edge. getWidth() is an int, so the halving truncates. For a 301
							// px block, x must be below -150.
							if (v.getX() < ((v.getWidth() / 2) * -1) ) {
								// Calling intValue() makes this List.remove(int), which deletes by
								// position. Passing the Integer tag as-is would select
								// remove(Object) instead. That overload looks for a map equal to
								// an Integer and removes nothing.
								readScriptListMap.remove(((Integer)v.getTag()).intValue());
								renderBlock();
							} else {
								// Read the item before removing it, because after removal this
								// index points at the next item. The drop position is then checked
								// against the shortened list. A roundItem result above the new
								// size appends, a result below 1 goes to the front, and anything
								// else is used as the index. Example: with 5 items, removing one
								// leaves 4. A result of 7 appends at index 4, 0 or less inserts at
								// index 0, and 3 inserts at index 3.
								final HashMap<String, Object> ggy = readScriptListMap.get(((Integer)v.getTag()));
								// intValue() is needed here for the same reason: it forces removal
								// by index rather than by object.
								readScriptListMap.remove(((Integer)v.getTag()).intValue());
								if (roundItem(v.getY(), oY, ct) > readScriptListMap.size()) {
									readScriptListMap.add(ggy);
								} else { if (roundItem(v.getY(), oY, ct) < 1) {
									readScriptListMap.add(0, ggy);
								} else {
									readScriptListMap.add(roundItem(v.getY(), oY, ct), ggy);
								}}
								renderBlock();
							}
						}else {
							// This is a short tap with no long press. A block at -50 dp or further
							// left slides to 0 and shows its check icon. A block anywhere to the
							// right of that slides back to -50 dp.
							if (v.getX() > -50 * ct) {
								v.animate().x(-50 * ct).setDuration(200).start();
							} else {
								v.animate().x(0).setDuration(200).start();
							}
						}
						return true;
						
					}
					// Other actions, such as ACTION_CANCEL, are not handled and are reported as
					// unconsumed.
					return false;
				}
				
			});
			// Blocks are added in list order, so each block sits one child position after its
			// index.
			listviewscript.addView(block);
		}
	}
	
}
