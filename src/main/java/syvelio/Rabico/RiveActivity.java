/*
 * Editor screen for a character animation project that is stored as a JSON list of maps. The file
 * path arrives in the "file" intent extra. loadRive parses it into currentRive and hands it to a
 * Rive renderer drawing into the draggable workaround view. Two editable lists are built from that
 * data: body parts, which are the entries of currentRive except the one with id "RiveMetaData",
 * and animation steps from rive.getAnimationList(). Each edit, add or delete changes those maps,
 * re-renders with the destroy, setRiveProject, startRender sequence, and rebuilds both lists. Save
 * writes currentRive back to the same path.
 */
package syvelio.Rabico;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Random;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class RiveActivity extends AppCompatActivity {
	
	public final int REQ_CD_IMAGEFILEPICKER = 101;
	
	private LinearLayout workaround_base;
	private LinearLayout workaround;
	private FloatingActionButton reset_position;
	private FloatingActionButton save;
	private LinearLayout part_list;
	private LinearLayout anim_list;
	private LinearLayout part_base;
	private LinearLayout anim_base;
	private ImageView play_anim;
	private ImageView setting;
	private Button add_anim;
	private Button add_part;
	private Button show_anim;
	private Button show_part;
	
	/**
	 * Whole project as parsed from JSON and replaced by loadRive; parts added here carry the keys
	 * id, img, width, height, alpha, x, y, z, r, rx, ry, sx and sy, with numbers kept as strings.
	 */
	ArrayList<LinkedTreeMap<String, Object>> currentRive = new ArrayList<>();
	/**
	 * Created in loadRive, which runs from a runnable posted after onCreate, so it stays null
	 * until loading has finished and every handler that touches it relies on that.
	 */
	Rive rive;
	/**
	 * Choices offered by the "property" picker for animation steps, shown as radio buttons in this
	 * order.
	 */
	private ArrayList<String> propertyList = new ArrayList<>();
	private LinkedTreeMap<String, Bitmap> resourceImage = new LinkedTreeMap<>();
	/**
	 * Flipped only by playAnim and stopAnim; decides what the play_anim button does next and which
	 * icon it shows.
	 */
	private boolean anim_playing = false;
	
	/**
	 * Key "currentProject" holds the project folder name used to build resource paths under
	 * external storage.
	 */
	SharedPreferences currentProject;
	/**
	 * Also carries the handshake with the resource picker: "ListeningRecieve" signals the outcome
	 * and "RecievedResource" names the chosen image file.
	 */
	SharedPreferences Setting;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.rive);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	/**
	 * Binds the views, fills the property choices and wires every listener; nothing here touches
	 * rive until a user action fires.
	 */
	private void initialize(Bundle _savedInstanceState) {
		currentProject = getSharedPreferences("currentProject", Activity.MODE_PRIVATE);
		Setting = getSharedPreferences("Setting", Activity.MODE_PRIVATE);
		workaround_base = findViewById(R.id.workaround_base);
		workaround = findViewById(R.id.workaround);
		reset_position = findViewById(R.id.reset_position);
		save = findViewById(R.id.save);
		part_list = findViewById(R.id.part_list);
		anim_list = findViewById(R.id.anim_list);
		part_base = findViewById(R.id.part_base);
		anim_base = findViewById(R.id.anim_base);
		play_anim = findViewById(R.id.play_anim);
		setting = findViewById(R.id.setting);
		add_anim = findViewById(R.id.add_anim);
		add_part = findViewById(R.id.add_part);
		show_anim = findViewById(R.id.show_anim);
		show_part = findViewById(R.id.show_part);
		
		propertyList.clear();
		propertyList.add("x");
		propertyList.add("y");
		propertyList.add("alpha");
		propertyList.add("scalex");
		propertyList.add("scaley");
		propertyList.add("rotation");
		propertyList.add("rotationx");
		propertyList.add("rotationy");
		
		// ACTION_DOWN stores the gap between the view position and the finger, and ACTION_MOVE
		// places the view at finger plus gap so it does not jump to the touch point; e.g. view
		// x=100, touch raw x=300 gives dX=-200, and moving the finger to 350 puts the view at 150.
		workaround.setOnTouchListener(new View.OnTouchListener() {
			float dX, dY;
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						dX = view.getX() - event.getRawX();
						dY = view.getY() - event.getRawY();
						break;
					
					case MotionEvent.ACTION_MOVE:
						view.animate()
								.x(event.getRawX() + dX)
								.y(event.getRawY() + dY)
								.setDuration(0).start();
						break;
					
					// Returning true for down, move and up keeps the gesture coming to this
					// listener; any other action returns false.
					case MotionEvent.ACTION_UP:
						break;
					
					default:
						return false;
				}
				return true;
			}
		});
		
		// Same drag as above, but touches on the surrounding base move the character view, with
		// the gap measured from workaround's position rather than the touched view's.
		workaround_base.setOnTouchListener(new View.OnTouchListener() {
			float dX, dY;
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						dX = workaround.getX() - event.getRawX();
						dY = workaround.getY() - event.getRawY();
						break;
					
					case MotionEvent.ACTION_MOVE:
						workaround.animate()
								.x(event.getRawX() + dX)
								.y(event.getRawY() + dY)
								.setDuration(0).start();
						break;
					
					case MotionEvent.ACTION_UP:
						break;
					
					default:
						return false;
				}
				return true;
			}
		});
		
		// Puts the character view back at the parent's origin, undoing any drag.
		reset_position.setOnClickListener(_view -> {
			workaround.setX(0);
			workaround.setY(0);
		});
		
		// Serializes the current part list to the path it was loaded from, overwriting that file.
		save.setOnClickListener(_view -> {
			FileUtil.writeFile(RiveActivity.this, getIntent()
					.getStringExtra("file"), new Gson().toJson(currentRive));
			Toast.makeText(RiveActivity.this, "Saved", Toast.LENGTH_SHORT).show();
		});
		
		// Long press shows the renderer version; returning false leaves the event unconsumed.
		setting.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(RiveActivity.this);
				dialog.setTitle("Rive by Jane Sample");
				dialog.setMessage("Version " + rive.version);
				dialog.show();
				return false;
			}
		});
		
		setting.setOnClickListener(_view -> {
		});
		
		play_anim.setOnClickListener(_view -> {
			if (anim_playing) {
				stopAnim();
			}
			else {
				playAnim();
			}});
		
		// Opens the resource manager in image pick mode; the result is not delivered through
		// onActivityResult but through the Setting preferences, which the timer below reads.
		add_part.setOnClickListener(_view -> {
			Intent intent = new Intent();
			intent.putExtra("PickMode", "Image");
			intent.setClass(getApplicationContext(), ManageResourceV2Activity.class);
			startActivity(intent);

			// Poll the shared flag until the resource picker reports a result
			java.util.Timer t = new java.util.Timer();
			// Starts immediately and ticks every millisecond; each tick hops to the UI thread.
			// "true" means an image was picked, "false" means the picker gave up, and any other
			// value keeps polling. Both end states clear the flag and cancel the timer.
			t.scheduleAtFixedRate(new java.util.TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (Setting.getString("ListeningRecieve", "").equals("true")) {
								// Clearing the flag first keeps a later tick from handling the
								// same pick a second time.
								Setting.edit().putString("ListeningRecieve", "").commit();

								final ProgressDialog p = new ProgressDialog(RiveActivity.this);
								p.setMessage("Preloading materials...");
								p.setIndeterminate(true);
								p.setCancelable(false);
								p.show();

								// The thread only posts back to the UI thread, so the ID dialog is
								// built there once the progress dialog is already showing.
								new Thread() {
									public void run() {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												final AlertDialog.Builder dialog = new AlertDialog.Builder(RiveActivity.this);
												dialog.setTitle("New body part");
												dialog.setMessage("Please set ID, this will be used for recognizing body part name. (EX: 'rabico arm left')");
												LinearLayout linear2 = new LinearLayout(RiveActivity.this);
												linear2.setLayoutParams(new LinearLayout.LayoutParams(
														LinearLayout.LayoutParams.WRAP_CONTENT,
														LinearLayout.LayoutParams.WRAP_CONTENT));
												linear2.setOrientation(LinearLayout.VERTICAL);
												DisplayMetrics dm = getResources().getDisplayMetrics();
												final EditText edittext = new EditText(RiveActivity.this);
												LinearLayout.LayoutParams edittext_param = new LinearLayout.LayoutParams(
														LinearLayout.LayoutParams.MATCH_PARENT,
														LinearLayout.LayoutParams.WRAP_CONTENT);
												edittext_param.leftMargin = Math.round(24 * dm.density);
												edittext_param.rightMargin = Math.round(24 * dm.density);
												edittext.setLayoutParams(edittext_param);
												edittext.setBackgroundColor(Color.parseColor("#E0E0E0"));
												edittext.setTextColor(Color.BLACK);
												final TextView tvError = new TextView(RiveActivity.this);
												LinearLayout.LayoutParams tvError_param = new LinearLayout.LayoutParams(
														LinearLayout.LayoutParams.WRAP_CONTENT,
														LinearLayout.LayoutParams.WRAP_CONTENT);
												tvError.setPadding(Math.round(24 * dm.density), Math.round(8 * dm.density), 0, 0);
												tvError.setLayoutParams(tvError_param);
												tvError.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
												tvError.setText("Duplicate or Unable to set");
												linear2.addView(edittext);
												linear2.addView(tvError);
												tvError.setTextColor(Color.RED);
												dialog.setView(linear2);
												dialog.setCancelable(false);
												edittext.setHint("Enter any ID, except duplicate");
												// Single-element array so the anonymous text watcher
												// can change it; it starts false, so Done adds
												// nothing until a valid ID has been typed.
												final boolean[] ableCreatePart = {false};
												edittext.setText("");
												dialog.setPositiveButton("Done", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface _dialog, int _which) {
														String text = edittext.getText().toString();

														// Needs the watcher's approval and at least one
														// non-space character; e.g. "   " passes the empty
														// and duplicate test but strips to length 0 and is
														// ignored.
														if ((ableCreatePart[0]) && (text.replace(" ", "").length() >= 1)) {
															LinkedTreeMap<String, Object> addPart = new LinkedTreeMap<>();
															addPart.put("id", text);
															addPart.put("img", Setting.getString("RecievedResource", ""));
															// Size comes from decoding the picked file at
															// external storage +
															// /CM7Dev/Rabico/Projects/<project>/Resources/Images/<resource>;
															// the file is decoded once for width and again for
															// height.
															addPart.put("width", BitmapFactory.decodeFile(
																	FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))) + "/Resources/Images/" + Setting.getString("RecievedResource", "")
															).getWidth());
															addPart.put("height", BitmapFactory.decodeFile(
																	FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))) + "/Resources/Images/" + Setting.getString("RecievedResource", "")
															).getHeight());
															// New parts start fully opaque at unit scale, with
															// position, depth and all rotations at zero.
															addPart.put("alpha", "1");
															addPart.put("x", "0");
															addPart.put("y", "0");
															addPart.put("z", "0");
															addPart.put("r", "0");
															addPart.put("rx", "0");
															addPart.put("ry", "0");
															addPart.put("sx", "1");
															addPart.put("sy", "1");
															// The new part goes to the end of the list, and the
															// scene and both lists are rebuilt so the part
															// appears at once.
															currentRive.add(addPart);
															rive.setRiveProject(currentRive);
															rive.startRender();
															refreshPartList();
															refreshAnimList();
														}
													}
												});
												dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface _dialog, int _which) {
													}
												});
												dialog.setIcon(R.drawable.ic_add_black);
												final AlertDialog alertAdd = dialog.create();
												edittext.addTextChangedListener(new TextWatcher() {
													@Override
													public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
														String text = _charSeq.toString();
														// Empty text or an ID already in currentRive turns
														// the text red, shows the error line and disables
														// Done.
														if (text.equals("") || checkDuplicateID(text)) {
															edittext.setTextColor(Color.RED);
															tvError.setVisibility(View.VISIBLE);
															// The watcher is attached after setText(""), so it first fires
															// on a user edit, after alertAdd has been shown and
															// its buttons exist.
															alertAdd.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
															ableCreatePart[0] = false;
														} else {
															edittext.setTextColor(Color.BLACK);
															tvError.setVisibility(View.GONE);
															alertAdd.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
															ableCreatePart[0] = true;
														}
													}

													@Override
													public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
													}

													@Override
													public void afterTextChanged(Editable _charSeq) {
													}
												});
												alertAdd.show();
												p.dismiss();
											}
										});
									}
								}.start();
								// Cancelled right after the dialog thread starts, so one pick
								// opens only one dialog.
								t.cancel();
							}
							else if (Setting.getString("ListeningRecieve", "").equals("false")) {
								Setting.edit().putString("ListeningRecieve", "").commit();
								t.cancel();
							}
						}
					});
				}
			}, 0, 1);});
		
		// Appends a placeholder step directly to the renderer's animation list: id "none", alpha
		// to 1, zero duration and delay. Only the animation rows are rebuilt and the scene is not
		// re-rendered.
		add_anim.setOnClickListener(_view -> {
			LinkedTreeMap<String, Object> addAnim = new LinkedTreeMap<>();
			addAnim.put("id", "none");
			addAnim.put("property", "alpha");
			addAnim.put("value", "1");
			addAnim.put("duration", "0");
			addAnim.put("delay", "0");
			rive.getAnimationList().add(addAnim);
			refreshAnimList();
		});
		
		show_part.setOnClickListener(_view -> {
			switchTab(0);});
		
		show_anim.setOnClickListener(_view -> {
			switchTab(1);});
	}
	
	/**
	 * Opens on the parts tab, then loads the project behind a blocking progress dialog.
	 */
	private void initializeLogic() {
		switchTab(0);

		final ProgressDialog p = new ProgressDialog(RiveActivity.this);
		p.setMessage("Preloading materials...");
		p.setIndeterminate(true);
		p.setCancelable(false);
		p.show();

		// The thread only posts back, so loadRive runs on the UI thread after onCreate returns,
		// and the dialog is dismissed once it finishes.
		new Thread() {
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadRive(getIntent().getStringExtra("file"));
						p.dismiss();
					}
				});
			}
		}.start();

		// On API 23 and above, the status bar is white with dark icons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(0xFFFFFFFF);
		}
		// On API 21 and 22 the translucent flag is cleared so the window draws the status bar
		// background itself.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
	}
	
	/**
	 * 0 shows the parts panel; any other value shows the animation panel.
	 */
	private void switchTab(int tab) {
		if (tab == 0) {
			part_base.setVisibility(View.VISIBLE);
			anim_base.setVisibility(View.GONE);
		} else {
			part_base.setVisibility(View.GONE);
			anim_base.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Rebuilds the renderer from currentRive before starting, so playback begins from the stored
	 * part values rather than from wherever a previous run stopped.
	 */
	private void playAnim() {
		anim_playing = true;
		play_anim.setImageResource(R.drawable.ic_stop_black);
		rive.destroy();
		rive.setRiveProject(currentRive);
		rive.startRender();
		rive.startAnim();
	}
	
	/**
	 * Only halts playback; the scene is not reset here, and edit handlers follow this with a list
	 * refresh that re-renders.
	 */
	private void stopAnim() {
		anim_playing = false;
		play_anim.setImageResource(R.drawable.ic_play_arrow_black);
		rive.stopAnim();
	}
	
	/**
	 * Re-renders the scene, then rebuilds one row per part. Tapping a value opens a number editor
	 * bound to that key, and the delete icon removes the part.
	 */
	final void refreshPartList() {
		rive.destroy();
		rive.setRiveProject(currentRive);
		rive.startRender();
		float dp_value = getResources().getDisplayMetrics().density;
		
		if (part_list.getChildCount() > 0) {
			part_list.removeAllViews();
		}
		for (int i = 0; i < currentRive.size(); i++) {
			LinkedTreeMap<String, Object> currentPart = currentRive.get(i);
			// The metadata entry stays in currentRive but gets no row, so row indices are not
			// consecutive: with metadata at index 0, the first row edits index 1.
			if (!currentPart.get("id").equals("RiveMetaData")) {
				View item = getLayoutInflater().inflate(R.layout.rive_item_id, null);
				final HtmlTextView id_text = item.findViewById(R.id.id_text);
				final HtmlTextView alpha_value = item.findViewById(R.id.alpha_value);
				final HtmlTextView posx_value = item.findViewById(R.id.posx_value);
				final HtmlTextView posy_value = item.findViewById(R.id.posy_value);
				final HtmlTextView posz_value = item.findViewById(R.id.posz_value);
				final HtmlTextView rotation_value = item.findViewById(R.id.rotation_value);
				final HtmlTextView rotationx_value = item.findViewById(R.id.rotationx_value);
				final HtmlTextView rotationy_value = item.findViewById(R.id.rotationy_value);
				final HtmlTextView scalex_value = item.findViewById(R.id.scalex_value);
				final HtmlTextView scaley_value = item.findViewById(R.id.scaley_value);
				final ImageView delete = item.findViewById(R.id.delete);
				
				alpha_value.setText(currentPart.get("alpha").toString());
				posx_value.setText(currentPart.get("x").toString());
				posy_value.setText(currentPart.get("y").toString());
				posz_value.setText(currentPart.get("z").toString());
				rotation_value.setText(currentPart.get("r").toString());
				rotationx_value.setText(currentPart.get("rx").toString());
				rotationy_value.setText(currentPart.get("ry").toString());
				scalex_value.setText(currentPart.get("sx").toString());
				scaley_value.setText(currentPart.get("sy").toString());
				
				// Captures the index into currentRive for the lambdas; it stays valid because
				// every change rebuilds all rows.
				final int position = i;
				
				alpha_value.setOnClickListener(_view -> {
					_showEditDialog(alpha_value, "number", "alpha", position, currentRive);
				});
				posx_value.setOnClickListener(_view -> {
					_showEditDialog(posx_value, "number", "x", position, currentRive);
				});
				posy_value.setOnClickListener(_view -> {
					_showEditDialog(posy_value, "number", "y", position, currentRive);
				});
				posz_value.setOnClickListener(_view -> {
					_showEditDialog(posz_value, "number", "z", position, currentRive);
				});
				rotation_value.setOnClickListener(_view -> {
					_showEditDialog(rotation_value, "number", "r", position, currentRive);
				});
				rotationx_value.setOnClickListener(_view -> {
					_showEditDialog(rotationx_value, "number", "rx", position, currentRive);
				});
				rotationy_value.setOnClickListener(_view -> {
					_showEditDialog(rotationy_value, "number", "ry", position, currentRive);
				});
				scalex_value.setOnClickListener(_view -> {
					_showEditDialog(scalex_value, "number", "sx", position, currentRive);
				});
				scaley_value.setOnClickListener(_view -> {
					_showEditDialog(scaley_value, "number", "sy", position, currentRive);
				});
				
				delete.setOnClickListener(_view -> {
					deletePart(position);
				});
				
				id_text.setText(currentPart.get("id").toString());
				part_list.addView(item);
			}
		}
	}
	
	/**
	 * Removes by currentRive index and rebuilds; animation steps that name the removed part's id
	 * are left unchanged.
	 */
	private void deletePart(int position) {
		currentRive.remove(position);
		rive.destroy();
		rive.setRiveProject(currentRive);
		rive.startRender();
		refreshPartList();
		refreshAnimList();
	}
	
	/**
	 * Removes the step from the renderer's own list, then re-renders and rebuilds both lists.
	 */
	private void deleteAnim(int position) {
		rive.getAnimationList().remove(position);
		rive.destroy();
		rive.setRiveProject(currentRive);
		rive.startRender();
		refreshPartList();
		refreshAnimList();
	}
	
	/**
	 * One row per animation step. Tapping a field opens an editor that fits it: a part-id picker,
	 * a property picker, a signed number, or whole-number duration and delay.
	 */
	final void refreshAnimList() {
		final float dp_value = getResources().getDisplayMetrics().density;
		
		if (anim_list.getChildCount() > 0) {
			anim_list.removeAllViews();
		}
		// The list is fetched again inside each click handler, so edits land in whatever list rive
		// holds at that moment.
		ArrayList<LinkedTreeMap<String, Object>> animList = rive.getAnimationList();
		for (int i = 0; i < animList.size(); i++) {
			LinkedTreeMap<String, Object> currentPart = animList.get(i);
			View item = getLayoutInflater().inflate(R.layout.rive_item_anim, null);
			final HtmlTextView id_value = item.findViewById(R.id.id_value);
			final HtmlTextView property_value = item.findViewById(R.id.property_value);
			final HtmlTextView value_value = item.findViewById(R.id.value_value);
			final HtmlTextView time_value = item.findViewById(R.id.time_value);
			final HtmlTextView delay_value = item.findViewById(R.id.delay_value);
			final ImageView delete = item.findViewById(R.id.delete);
			
			id_value.setText(currentPart.get("id").toString());
			property_value.setText(currentPart.get("property").toString());
			value_value.setText(currentPart.get("value").toString());
			time_value.setText(currentPart.get("duration").toString());
			delay_value.setText(currentPart.get("delay").toString());
			
			final int position = i;
			
			id_value.setOnClickListener(_view -> {
				_showEditDialog(id_value, "id", "id", position, rive.getAnimationList());
			});
			property_value.setOnClickListener(_view -> {
				_showEditDialog(property_value, "property", "property", position, rive.getAnimationList());
			});
			value_value.setOnClickListener(_view -> {
				_showEditDialog(value_value, "number", "value", position, rive.getAnimationList());
			});
			time_value.setOnClickListener(_view -> {
				_showEditDialog(time_value, "time", "duration", position, rive.getAnimationList());
			});
			delay_value.setOnClickListener(_view -> {
				_showEditDialog(delay_value, "time", "delay", position, rive.getAnimationList());
			});
			
			delete.setOnClickListener(_view -> {
				deleteAnim(position);
			});
			
			anim_list.addView(item);
		}
	}
	
	/**
	 * Exact, case-sensitive scan over every entry, the metadata entry included, so "RiveMetaData"
	 * is also reported as taken while "Arm" and "arm" are not duplicates.
	 */
	final boolean checkDuplicateID(String id) {
		for (int i = 0; i < currentRive.size(); i++) {
			if (currentRive.get(i).get("id").equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only passes the call to the superclass.
	 */
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	/**
	 * Picks the editor by inputType. "number" and "time" open a text dialog; "id" and "property"
	 * open a radio list. On a choice, the value is written as a string into origin at position
	 * under the given key, the label is updated, playback stops and both lists rebuild. Any other
	 * inputType shows nothing.
	 */
	private void _showEditDialog(HtmlTextView htmlTextView, String inputType, String property, int position, ArrayList<LinkedTreeMap<String, Object>> origin) {
		if (inputType == "number") {
			AlertDialog.Builder editDialog = new AlertDialog.Builder(this);
			LinearLayout editLayout = new LinearLayout(this);
			editLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			editLayout.setOrientation(LinearLayout.VERTICAL);
			final EditText editText = new EditText(this);
			LinearLayout.LayoutParams editParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			editText.setLayoutParams(editParam);
			editLayout.addView(editText);
			editDialog.setView(editLayout);
			editDialog.setCancelable(false);
			editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
			// Signed decimal keyboard, so values such as -12.5 or 0.75 can be typed.
			editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
			editDialog.setPositiveButton("Done", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					// Stored exactly as typed with no parsing, so an empty field is saved as an
					// empty string.
					htmlTextView.setText(editText.getText().toString());
					origin.get(position).put(property, editText.getText().toString());
					stopAnim();
					refreshPartList();
					refreshAnimList();
				}
			});
			editDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
				}
			});
			// Pre-filled with the value currently shown on the tapped label.
			editText.setText(htmlTextView.getText());
			editDialog.create().show();
		}
		else if (inputType == "time") {
			AlertDialog.Builder editDialog = new AlertDialog.Builder(this);
			LinearLayout editLayout = new LinearLayout(this);
			editLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			editLayout.setOrientation(LinearLayout.VERTICAL);
			final EditText editText = new EditText(this);
			LinearLayout.LayoutParams editParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			editText.setLayoutParams(editParam);
			editLayout.addView(editText);
			editDialog.setView(editLayout);
			editDialog.setCancelable(false);
			editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
			// Digits only, with no sign or decimal flag, so durations and delays are entered as
			// non-negative whole numbers.
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			editDialog.setPositiveButton("Done", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					htmlTextView.setText(editText.getText().toString());
					origin.get(position).put(property, editText.getText().toString());
					stopAnim();
					refreshPartList();
					refreshAnimList();
				}
			});
			editDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
				}
			});
			editText.setText(htmlTextView.getText());
			editDialog.create().show();
		}
		else if (inputType == "id") {
			final Dialog idOptions = new Dialog(this);
			idOptions.setContentView(R.layout.se_choosewidget);
			final RadioGroup radioGroup = idOptions.findViewById(R.id.rdg);
			// Offers every part id except the metadata entry, in list order.
			final ArrayList<String> idList = getIDs();

			for (int i = 0; i < idList.size(); i++) {
				final RadioButton currentRdb = new RadioButton(this);
				currentRdb.setText(idList.get(i));

				// A tap both applies the choice and closes the picker; there is no separate
				// confirm step.
				currentRdb.setOnClickListener(_view -> {
					idOptions.dismiss();
					htmlTextView.setText(currentRdb.getText().toString());
					origin.get(position).put(property, currentRdb.getText().toString());
					stopAnim();
					refreshPartList();
					refreshAnimList();
				});
				radioGroup.addView(currentRdb);
			}
			idOptions.show();
		}
		else if (inputType == "property") {
			final Dialog idOptions = new Dialog(this);
			idOptions.setContentView(R.layout.se_choosewidget);
			final RadioGroup radioGroup = idOptions.findViewById(R.id.rdg);

			// Same picker layout, filled from the fixed property choices instead of the part ids.
			for (int i = 0; i < propertyList.size(); i++) {
				final RadioButton currentRdb = new RadioButton(this);
				currentRdb.setText(propertyList.get(i));

				currentRdb.setOnClickListener(_view -> {
					idOptions.dismiss();
					htmlTextView.setText(currentRdb.getText().toString());
					origin.get(position).put(property, currentRdb.getText().toString());
					stopAnim();
					refreshPartList();
					refreshAnimList();
				});
				radioGroup.addView(currentRdb);
			}
			idOptions.show();
		}
	}
	
	/**
	 * Collects ids in currentRive order, skipping the metadata entry.
	 */
	private ArrayList<String> getIDs() {
		ArrayList<String> temp = new ArrayList<>();
		for (int i = 0; i < currentRive.size(); i++) {
			if (!currentRive.get(i).get("id").equals("RiveMetaData")) {
				temp.add(currentRive.get(i).get("id").toString());
			}
		}
		return temp;
	}
	
	/**
	 * Parses the file into currentRive, builds a renderer rooted at the project folder and bound
	 * to the character view, renders, then builds both lists; this is the only place rive is
	 * created.
	 */
	private void loadRive(String rivePath) {
		currentRive = new Gson().fromJson(FileUtil.readFile(this, rivePath), new TypeToken<ArrayList<LinkedTreeMap<String, Object>>>(){}.getType());
		// Project root is external storage + /CM7Dev/Rabico/Projects/ + the saved project name.
		rive = new Rive(this, this, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))));
		rive.setCharacterView(workaround);
		rive.setRiveProject(currentRive);
		rive.startRender();
		refreshPartList();
		refreshAnimList();
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Index 0 of the window coordinates is the view's left edge.
	 */
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	/**
	 * Index 1 of the window coordinates is the view's top edge.
	 */
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	/**
	 * Both bounds are inclusive: min 2, max 5 gives nextInt(4), i.e. 0 to 3, plus 2, so 2 to 5.
	 */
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
