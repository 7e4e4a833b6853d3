package syvelio.Rabico;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ScriptEditorActivity extends AppCompatActivity {
	
	private ArrayList<HashMap<String, Object>> readScriptListMap = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listWidget = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listAndroid = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listTimer = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listCharacter = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listAction = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listBGM = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listSE = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listSaveManager = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listSelection = new ArrayList<>();
	
	private String language = "";
	
	private String str_onscriptstart = "";
	private String str_shortinfo = "";
	private String str_enterstring = "";
	private String str_enternumber = "";
	private String str_info_pnumber = "";
	private String str_info_nnumber = "";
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
	private String str_fixscript_title = "";
	private String str_fixscript_cont = "";
	private String str_fixscript_yes = "";
	private String str_fixscript_no = "";
	private String str_saved = "";
	private String str_save_title = "";
	private String str_save_cont = "";
	private String str_save_cancel = "";
	private String str_save_ignore = "";
	private String str_save_save = "";
	private String str_character = "";
	private String str_widget = "";
	private String str_number = "";
	private String str_nnumber = "";
	private String str_pnumber = "";
	private String str_text = "";
	private String str_message = "";
	private String str_x = "";
	private String str_y = "";
	private String str_ms = "";
	private String str_image = "";
	private String str_video = "";
	private String str_sound = "";
	private String str_script = "";
	private String str_color = "";
	private String str_key = "";
	private String str_value = "";
	private String str_entervariable = "";
	private String str_entervariable_cont = "";
	private String str_typemanually = "";
	private String str_error = "";
	private String str_done = "";
	
	private LinearLayout baselinear;
	private LinearLayout listviewscript;

	/**
	 * Inserts blockMap at the block index nearest the vertical middle of the visible area, so a
	 * new block lands where the user is looking.
	 */
	private void _addAtMiddleScreen(HashMap<String, Object> blockMap) {
		float _baseDens = getResources().getDisplayMetrics().density;
		// Index of the block at the vertical middle of the visible area (each block is 50dp tall)
		int _height = Math.round( (baselinear.getHeight() / 2 + listviewscript.getY() * -1) / (50 * _baseDens) );
		// When the list sits below the top, Y is positive and the index can go negative, so it is
		// clamped to the start.
		if (_height < 0) {
			_height = 0;
		}
		
		// An index past the end cannot be used with add(index, …), so the block is appended. An
		// index equal to size() still takes the else branch, which also appends.
		if (_height > readScriptListMap.size()) {
			readScriptListMap.add(blockMap);
		} else  {
			readScriptListMap.add(_height, blockMap);
		}
	}
	
	/**
	 * With any block selected, this defers to renderBlock(). Otherwise every child, child 0
	 * included, gets a synthetic touch release.
	 */
	private void _unselectAllBlock() {
		if (this._getSelectedBock().size() > 0) {
			this.renderBlock();
		} else {
			// Send an ACTION_UP to every block view
			for(int i = 0; i < listviewscript.getChildCount(); i++) {
				// Arguments are downTime, eventTime (one ms later), action 1 (ACTION_UP), x 0, y 0
				// and metaState 0.
				MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 1, 1, 0, 0, 0);
				listviewscript.getChildAt(i).dispatchTouchEvent(e);
			}
		}
	}
	
	/**
	 * Duplicates the selected entries and appends them after the last block, in ascending
	 * selection order, not next to the originals.
	 */
	private void _duplicateSelectedBlock() {
		ArrayList<Integer> _selected = this._getSelectedBock();
		ArrayList<HashMap<String, Object>> _copyA = new ArrayList<>();
		
		for (int i = 0; i < _selected.size(); i++) {
			int _index = _selected.get(i);
			_copyA.add(readScriptListMap.get(_index));
		}
		
		readScriptListMap.addAll(_copyA);
		
		this.renderBlock();
	}
	
	private void _duplicateBlockLatest() {
		ArrayList<Integer> _selected = this._getSelectedBock();
		// With nothing selected, the list is left unchanged and nothing is re-rendered.
		if (_selected.size() > 0) {
			ArrayList<HashMap<String, Object>> _copyA = new ArrayList<>();

			for (int i = 0; i < _selected.size(); i++) {
				int _index = _selected.get(i);
				_copyA.add(readScriptListMap.get(_index));
			}

			// Deep copies are inserted right after the last selected block
			for (int i = _copyA.size() - 1; i > -1; i--) {
				// The Gson round trip gives each copy its own map. Gson reads JSON numbers into
				// Object fields as Double, so a numeric value 3 comes back as 3.0.
				HashMap<String, Object> _item = new Gson().fromJson(new Gson().toJson(_copyA.get(i)), new TypeToken<HashMap<String, Object>>() {}.getType());
				readScriptListMap.add(_selected.get(_selected.size() - 1) + 1, _item);
			}

			this.renderBlock();
		}
	}
	
	/**
	 * Removes the selected entries. Relies on _getSelectedBock returning indices in ascending
	 * order.
	 */
	private void _deleteSelectedBlock() {
		ArrayList<Integer> _selected = this._getSelectedBock();
		int _removed = 0;
		for (int i = 0; i < _selected.size(); i++) {
			// Each earlier removal shifts later entries down by one. Example: selected [1, 3]
			// removes index 1, then 3 - 1 = 2.
			int _index = _selected.get(i) - _removed;
			// _index is an int, so this calls remove(int index), not remove(Object).
			readScriptListMap.remove(_index);
			_removed ++;
		}
		this.renderBlock();
	}
	
	/**
	 * Returns block indices (child index minus one) in ascending order. The result is empty when
	 * nothing is selected.
	 */
	private ArrayList<Integer> _getSelectedBock() {
		ArrayList<Integer> _selected = new ArrayList<Integer>();
		
		// Child 0 is not a block; a block counts as selected while it is not shifted left
		for(int i = 1; i < listviewscript.getChildCount(); i++) {
			// translationX is a float, so any value above -1, including small negative offsets,
			// counts as selected.
			if (listviewscript.getChildAt(i).getTranslationX() > -1) {
				_selected.add(i - 1);
			}
		}
		
		return _selected;
	}

	/**
	 * Only language depends on the locale; every string below is English for all locales. language
	 * picks the section shown by _showSimpleDialog.
	 */
	private void _setLanguage() {
		language = Locale.getDefault().getLanguage();

		str_onscriptstart = "On script start";
		str_shortinfo = "Long press & drag up/down to change order, \nDrag left more than half of the block's width to remove.";
		str_enterstring = "Enter String";
		str_enternumber = "Enter Number";
		str_putimage = "Pick Image";
		str_putsound = "Pick Sound";
		str_putvideo = "Pick Video";
		str_putcolor = "Pick Color";
		str_putcolortext = "Insert Custom Text";
		str_insertcolortext = "Insert custom text";
		str_pickmode = "Select mode";
		str_mode_normal = "Normal";
		str_mode_bold = "Bold";
		str_mode_italic = "Italic";
		str_mode_bi = "Bold & Italic";
		str_mode_underline = "Underline";
		str_mode_bg = "Background";
		str_putvariable = "Enter Variable";
		str_fixscript_title = "Script Auto Fix [BETA]";
		str_fixscript_cont = "Do you want to start Script Auto Fix? This is automatic task. Please start when you think that there's incorrect number of input circle.\n\n[This task is beta! This has been tested several times, but there's a high chance that error or bug will occur. If this happens, you have to load the script again.]";
		str_fixscript_yes = "Fix";
		str_fixscript_no = "Cancel";
		str_saved = "Saved.";
		str_save_title = "Do you want to save?";
		str_save_cont = "It seems the progress hasn't been saved.";
		str_save_cancel = "Cancel";
		str_save_ignore = "Ignore and exit";
		str_save_save = "Save and exit";
		str_character = "character";
		str_widget = "widget";
		str_number = "number";
		str_nnumber = "-number";
		str_pnumber = "+number";
		str_text = "text";
		str_message = "message";
		str_x = "x";
		str_y = "y";
		str_ms = "ms";
		str_image = "image file";
		str_video = "video file";
		str_sound = "sound file";
		str_script = "script file";
		str_color = "color";
		str_key = "key";
		str_value = "value";
		str_entervariable = "Enter Variable Key";
		str_entervariable_cont = "'save_*SAVESLOT*_date' will load saved slot(*SAVESLOT*)'s date,\n'randomnum_*START*_*END*_gen' will pick a random number between *START* and *END*,\n'systemvar_*KEY*' will load the value from system variable with key *KEY* / save the value at the key *KEY* of system variable, \n'getVP;*SLIDER_WIDGET*;progress' will load the progress value from slider widget *SLIDER_WIDGET*,\n'getVP;*SLIDER_SWITCH*;value' will load the 0 and 1 value from switch widget *SLIDER_SWITCH*. ";
		str_typemanually = "Enter Manually";
		str_error = "Error occurred while loading script. ";
		str_done = "Done";
		str_info_pnumber = "Enter only negative number.";
		str_info_nnumber = "Enter only positive number.";
	}

	/**
	 * _raw must contain all three sections, each closing marker after its opening marker. All
	 * three are cut before the language is checked, so one missing marker throws
	 * StringIndexOutOfBoundsException even when another language is shown.
	 */
	private void _showSimpleDialog(String _raw) {
		// The text holds one section per language, each between its own markers
		final String _i = _raw.substring((int)(_raw.indexOf("--English--")+11), (int)(_raw.indexOf("-----")));
		final String _k = _raw.substring((int)(_raw.indexOf("++한국어++")+7), (int)(_raw.indexOf("+++++")));
		final String _j = _raw.substring((int)(_raw.indexOf("**日本語**")+7), (int)(_raw.indexOf("*****")));
		
		AlertDialog.Builder _dialog1 = new AlertDialog.Builder(this);
		// Only "ko" and "ja" get their own section; every other language code falls back to
		// English.
		if (language.equals("ko")) {
			_dialog1.setMessage(_k);
		} else if (language.equals("ja")){
			_dialog1.setMessage(_j);
		} else {
			_dialog1.setMessage(_i);
		}
		_dialog1.setPositiveButton("Close", (_dialog, _which) -> {});
		_dialog1.create().show();
	}
	
	private void _fixScriptDialog() {
		AlertDialog.Builder _dialog = new AlertDialog.Builder(this);
		_dialog.setTitle(str_fixscript_title);
		_dialog.setMessage(str_fixscript_cont);
		// The rewrite runs only on the positive button; the negative button just closes the
		// dialog.
		_dialog.setPositiveButton(str_fixscript_yes, (_dialog2, _which) -> {
							_fixScript();}
		);
		_dialog.setNegativeButton(str_fixscript_no, (_dialog1, _which) -> {});
		_dialog.create().show();
	}
	
	/**
	 * Rebuilds every block against the definition lists in this order: widget, action, android,
	 * BGM, character, save manager, SE, selection, timer. Then it reports the count and
	 * re-renders.
	 */
	private void _fixScript() {
		int _totalscan = 0;
		
		// Rebuild each block so it has exactly the number of inputs its definition declares
		for(int i = 0; i < readScriptListMap.size(); i++) {
			HashMap<String, Object> _item = readScriptListMap.get(i);
			
			for(int j = 0; j < listWidget.size(); j++) {
				HashMap<String, Object> _scrItem = listWidget.get(j);
					// Every block needs non-null "action" and "target" or this throws. _item stays
					// the original map after replacement, so when several lists match, the last
					// match's count wins.
					if ( _item.get("action").equals(_scrItem.get("item"))) {
						HashMap<String, Object> _newMap = new HashMap<>();
						_newMap.put("target", _item.get("target").toString());
						_newMap.put("action", _item.get("action").toString());
						
						// "count" must be a plain integer string such as "3"; "3.0" makes parseInt
						// throw NumberFormatException.
						for(int k = 0; k < Integer.parseInt(_scrItem.get("count").toString()); k++) {
							// Input keys are "destiny" for k = 0, then "destiny1", "destiny2"… For
							// count 3 the keys are destiny, destiny1 and destiny2. Missing inputs
							// become "", keys beyond count are dropped, and values are stored as
							// their toString().
							if (k == 0) {
								if (_item.containsKey("destiny")) {
									_newMap.put("destiny", _item.get("destiny").toString());
								} else {
									_newMap.put("destiny", "");
								}
							} else {
								if (_item.containsKey("destiny" + String.valueOf(k))) {
									_newMap.put("destiny" + String.valueOf(k), _item.get("destiny" + String.valueOf(k)).toString());
								} else {
									_newMap.put("destiny" + String.valueOf(k), "");
								}
							}
						}
						
						// remove then add at i keeps the list size and the block's position, so
						// the outer index stays valid.
						readScriptListMap.remove(i);
						readScriptListMap.add(i, _newMap);
					 }
			}
			

			for(int j = 0; j < listAction.size(); j++) {
				HashMap<String, Object> _scrItem = listAction.get(j);
				if ( _item.get("action").equals(_scrItem.get("item"))) {
					HashMap<String, Object> _newMap = new HashMap<>();
					_newMap.put("target", _item.get("target").toString());
					_newMap.put("action", _item.get("action").toString());
					
					for(int k = 0; k < Integer.parseInt(_scrItem.get("count").toString()); k++) {
						if (k == 0) {
							if (_item.containsKey("destiny")) {
								_newMap.put("destiny", _item.get("destiny").toString());
							} else {
								_newMap.put("destiny", "");
							}
						} else {
							if (_item.containsKey("destiny" + String.valueOf(k))) {
								_newMap.put("destiny" + String.valueOf(k), _item.get("destiny" + String.valueOf(k)).toString());
							} else {
								_newMap.put("destiny" + String.valueOf(k), "");
							}
						}
					}
					
					readScriptListMap.remove(i);
					readScriptListMap.add(i, _newMap);
				}
			}


			for(int j = 0; j < listAndroid.size(); j++) {
				HashMap<String, Object> _scrItem = listAndroid.get(j);
				if ( _item.get("action").equals(_scrItem.get("item"))) {
					HashMap<String, Object> _newMap = new HashMap<>();
					_newMap.put("target", _item.get("target").toString());
					_newMap.put("action", _item.get("action").toString());
					
					for(int k = 0; k < Integer.parseInt(_scrItem.get("count").toString()); k++) {
						if (k == 0) {
							if (_item.containsKey("destiny")) {
								_newMap.put("destiny", _item.get("destiny").toString());
							} else {
								_newMap.put("destiny", "");
							}
						} else {
							if (_item.containsKey("destiny" + String.valueOf(k))) {
								_newMap.put("destiny" + String.valueOf(k), _item.get("destiny" + String.valueOf(k)).toString());
							} else {
								_newMap.put("destiny" + String.valueOf(k), "");
							}
						}
					}
					
					readScriptListMap.remove(i);
					readScriptListMap.add(i, _newMap);
				}
			}


			for(int j = 0; j < listBGM.size(); j++) {
				HashMap<String, Object> _scrItem = listBGM.get(j);
				if ( _item.get("action").equals(_scrItem.get("item"))) {
					HashMap<String, Object> _newMap = new HashMap<>();
					_newMap.put("target", _item.get("target").toString());
					_newMap.put("action", _item.get("action").toString());
					
					for(int k = 0; k < Integer.parseInt(_scrItem.get("count").toString()); k++) {
						if (k == 0) {
							if (_item.containsKey("destiny")) {
								_newMap.put("destiny", _item.get("destiny").toString());
							} else {
								_newMap.put("destiny", "");
							}
						} else {
							if (_item.containsKey("destiny" + String.valueOf(k))) {
								_newMap.put("destiny" + String.valueOf(k), _item.get("destiny" + String.valueOf(k)).toString());
							} else {
								_newMap.put("destiny" + String.valueOf(k), "");
							}
						}
					}
					
					readScriptListMap.remove(i);
					readScriptListMap.add(i, _newMap);
				}
			}


			for(int j = 0; j < listCharacter.size(); j++) {
				HashMap<String, Object> _scrItem = listCharacter.get(j);
				if ( _item.get("action").equals(_scrItem.get("item"))) {
					HashMap<String, Object> _newMap = new HashMap<>();
					_newMap.put("target", _item.get("target").toString());
					_newMap.put("action", _item.get("action").toString());
					
					for(int k = 0; k < Integer.parseInt(_scrItem.get("count").toString()); k++) {
						if (k == 0) {
							if (_item.containsKey("destiny")) {
								_newMap.put("destiny", _item.get("destiny").toString());
							} else {
								_newMap.put("destiny", "");
							}
						} else {
							if (_item.containsKey("destiny" + String.valueOf(k))) {
								_newMap.put("destiny" + String.valueOf(k), _item.get("destiny" + String.valueOf(k)).toString());
							} else {
								_newMap.put("destiny" + String.valueOf(k), "");
							}
						}
					}
					
					readScriptListMap.remove(i);
					readScriptListMap.add(i, _newMap);
				}
			}


			for(int j = 0; j < listSaveManager.size(); j++) {
				HashMap<String, Object> _scrItem = listSaveManager.get(j);
				if ( _item.get("action").equals(_scrItem.get("item"))) {
					HashMap<String, Object> _newMap = new HashMap<>();
					_newMap.put("target", _item.get("target").toString());
					_newMap.put("action", _item.get("action").toString());
					
					for(int k = 0; k < Integer.parseInt(_scrItem.get("count").toString()); k++) {
						if (k == 0) {
							if (_item.containsKey("destiny")) {
								_newMap.put("destiny", _item.get("destiny").toString());
							} else {
								_newMap.put("destiny", "");
							}
						} else {
							if (_item.containsKey("destiny" + String.valueOf(k))) {
								_newMap.put("destiny" + String.valueOf(k), _item.get("destiny" + String.valueOf(k)).toString());
							} else {
								_newMap.put("destiny" + String.valueOf(k), "");
							}
						}
					}
					
					readScriptListMap.remove(i);
					readScriptListMap.add(i, _newMap);
				}
			}


			for(int j = 0; j < listSE.size(); j++) {
				HashMap<String, Object> _scrItem = listSE.get(j);
				if ( _item.get("action").equals(_scrItem.get("item"))) {
					HashMap<String, Object> _newMap = new HashMap<>();
					_newMap.put("target", _item.get("target").toString());
					_newMap.put("action", _item.get("action").toString());
					
					for(int k = 0; k < Integer.parseInt(_scrItem.get("count").toString()); k++) {
						if (k == 0) {
							if (_item.containsKey("destiny")) {
								_newMap.put("destiny", _item.get("destiny").toString());
							} else {
								_newMap.put("destiny", "");
							}
						} else {
							if (_item.containsKey("destiny" + String.valueOf(k))) {
								_newMap.put("destiny" + String.valueOf(k), _item.get("destiny" + String.valueOf(k)).toString());
							} else {
								_newMap.put("destiny" + String.valueOf(k), "");
							}
						}
					}
					
					readScriptListMap.remove(i);
					readScriptListMap.add(i, _newMap);
				}
			}


			for(int j = 0; j < listSelection.size(); j++) {
				HashMap<String, Object> _scrItem = listSelection.get(j);
				if ( _item.get("action").equals(_scrItem.get("item"))) {
					HashMap<String, Object> _newMap = new HashMap<>();
					_newMap.put("target", _item.get("target").toString());
					_newMap.put("action", _item.get("action").toString());
					
					for(int k = 0; k < Integer.parseInt(_scrItem.get("count").toString()); k++) {
						if (k == 0) {
							if (_item.containsKey("destiny")) {
								_newMap.put("destiny", _item.get("destiny").toString());
							} else {
								_newMap.put("destiny", "");
							}
						} else {
							if (_item.containsKey("destiny" + String.valueOf(k))) {
								_newMap.put("destiny" + String.valueOf(k), _item.get("destiny" + String.valueOf(k)).toString());
							} else {
								_newMap.put("destiny" + String.valueOf(k), "");
							}
						}
					}
					
					readScriptListMap.remove(i);
					readScriptListMap.add(i, _newMap);
				}
			}


			for(int j = 0; j < listTimer.size(); j++) {
				HashMap<String, Object> _scrItem = listTimer.get(j);
				if ( _item.get("action").equals(_scrItem.get("item"))) {
					HashMap<String, Object> _newMap = new HashMap<>();
					_newMap.put("target", _item.get("target").toString());
					_newMap.put("action", _item.get("action").toString());
					
					for(int k = 0; k < Integer.parseInt(_scrItem.get("count").toString()); k++) {
						if (k == 0) {
							if (_item.containsKey("destiny")) {
								_newMap.put("destiny", _item.get("destiny").toString());
							} else {
								_newMap.put("destiny", "");
							}
						} else {
							if (_item.containsKey("destiny" + String.valueOf(k))) {
								_newMap.put("destiny" + String.valueOf(k), _item.get("destiny" + String.valueOf(k)).toString());
							} else {
								_newMap.put("destiny" + String.valueOf(k), "");
							}
						}
					}
					
					readScriptListMap.remove(i);
					readScriptListMap.add(i, _newMap);
				}
			}
			
			// Incremented for every block, matched or not, so the total always equals the list
			// size.
			_totalscan++;
		}
		
		Toast.makeText(ScriptEditorActivity.this, "Total Scanned Items: " + _totalscan, Toast.LENGTH_SHORT).show();
		this.renderBlock();
	}

}
