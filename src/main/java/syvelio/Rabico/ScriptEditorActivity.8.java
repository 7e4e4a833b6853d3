package syvelio.Rabico;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Holds the script being edited in readScriptListMap; origScriptListMap keeps the copy made at the
 * last save.
 */
public class ScriptEditorActivity extends AppCompatActivity {

	private LinearLayout linearcodes;
	private FloatingActionButton _fab;
	private boolean opened = false;
	private ArrayList<HashMap<String, Object>> readScriptListMap = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> origScriptListMap = new ArrayList<>();
	private LinearLayout listviewscript;
	private SharedPreferences currentProject;
	private ObjectAnimator opencloseAni = new ObjectAnimator();
	private LinearLayout showposition;

	private void _openList() {
        try {
            // The one animator is shared with _closeList, so a running slide is cancelled before
            // it is retargeted and restarted. Exceptions from cancel are ignored.
            if (opencloseAni.isRunning()) {opencloseAni.cancel();}
        } catch (Exception e) {}
		linearcodes.setVisibility(View.VISIBLE);
		showposition.setVisibility(View.VISIBLE);
		_fab.hide();
		opened = true;
		opencloseAni.setTarget(linearcodes);
		opencloseAni.setPropertyName("translationY");
		// Slides up from half the display height to 0. For example, a 1920px display starts the
		// panel 960px below its resting place.
		opencloseAni.setFloatValues(0 + ((float)(util.getDisplayHeightPixels(getApplicationContext()) / 2)), 0);
		opencloseAni.setDuration((int)(250));
		opencloseAni.setInterpolator(new DecelerateInterpolator());
		opencloseAni.start();
	}

    // Snaps the drag position to a 50dp row and shows a black marker bar below that row.
    public void showBlackBar(float ViewY, float oldY, int viewwidth) {
        final float scale = getResources().getDisplayMetrics().density;
        LinearLayout blackbar = null;
        for (int i = 0; i < listviewscript.getChildCount(); i++) {
            try {
                // Children without a tag return null here, and the resulting exception is
                // swallowed so they are skipped. If several children carry the tag, the last one
                // wins.
                if (listviewscript.getChildAt(i).getTag().equals("BLACKBAR")) {
                    blackbar = (LinearLayout) listviewscript.getChildAt(i);
                }
            } catch (Exception e) {}
        }
        int p = 0;
        // p is the row the bar goes under, with rows 50dp tall. Moves under 25dp keep the row just
        // passed, and larger moves round on the fractional part.
        if (ViewY > oldY) {
            if (ViewY - oldY < (25f * scale)) {
                // With scale 2 (rows 100px), ViewY 250 and oldY 240 give (int)(2.5 - 1) + 1 = 2.
                p = (int)((((float)ViewY) / ((50f * scale))) - 1f) + 1;
            } else {
                // A fractional row position above one half rounds up to the next row.
                if (((float)ViewY) / ((50f * scale)) - (int)((((float)ViewY) / ((50f * scale)))) > 0.5f) {
                    p = (int)((((float)ViewY) / ((50f * scale)))) + 1;
                } else {
                    p = (int)((((float)ViewY) / ((50f * scale))) - 1) + 1;
                }
            }
        } else {
            if (oldY - ViewY < (25f * scale)) {
                p = (int)(((float)ViewY) / ((50f * scale))) - 1;
            } else {
                if (((float)ViewY) / ((50f * scale)) - (int)((((float)ViewY) / ((50f * scale)))) > 0.5f) {
                    p = (int)(((float)ViewY) / ((50f * scale)));
                } else {
                    p = (int)((((float)ViewY) / ((50f * scale)))) - 1;
                }

            }
        }
                // The clamp keeps p between 0 and the child count, and the count includes the bar
                // once it has been added.
                if (p < 0) {
            p = 0;
        }
        if (p > listviewscript.getChildCount()) {
            p = listviewscript.getChildCount();
        }
        if (blackbar != null) {
            blackbar.setLayoutParams(new LinearLayout.LayoutParams((int)(viewwidth - Math.round((50f * scale))), (int)Math.round((10f * scale))));
            // Centres the 10dp bar on the bottom edge of row p. With scale 2 and p 2, that is 3 *
            // 100 - 10 = 290px.
            blackbar.setY((float)(p + 1) * (50f * scale) - (5f * scale));
            // A large Z keeps an existing bar drawn above the rows.
            ViewCompat.setTranslationZ(blackbar, 10000.0f);
        } else {
            blackbar = new LinearLayout(this);
            blackbar.setTag("BLACKBAR");
            listviewscript.addView(blackbar);
            GradientDrawable sd = new GradientDrawable();
            sd.setColor(0xFF000000);
            // The radii are corner pairs (top-left, top-right, bottom-right, bottom-left), so only
            // the right end is rounded.
            sd.setCornerRadii(new float[]{0,0,500, 500, 500, 500,0,0});
            blackbar.setBackground(sd);
            blackbar.setLayoutParams(new LinearLayout.LayoutParams((int)(viewwidth - Math.round((50f * scale))), (int)Math.round((10f * scale))));
            blackbar.setY((float)(p + 1) * (50f * scale) - (5f * scale));
            // A new bar takes its own child index as its Z.
            ViewCompat.setTranslationZ(blackbar, listviewscript.getChildCount() - 1);
        }
    }

    public void hideBlackBar() {
        LinearLayout blackbar = null;
        for (int i = 0; i < listviewscript.getChildCount(); i++) {
            try {
                if (listviewscript.getChildAt(i).getTag().equals("BLACKBAR")) {
                    blackbar = (LinearLayout) listviewscript.getChildAt(i);
                }
            } catch (Exception e) {}
        }
        // Only the last tagged child found is removed.
        if (blackbar != null) {
            try {
                listviewscript.removeView(blackbar);
            } catch (Exception e) {}
        }
    }

    // Maps a drag position to a 50dp row index.
    private int roundItem(float a, float b, float scale) {
        // The result is not clamped. If a is less than one row height, every branch returns -1.
        if (a > b) {
            if (a - b < (25f * scale)) {
                return (int)((((float)a) / ((50f * scale)))) - 1;
            } else {
                if (((float)a) / ((50f * scale)) - (int)((((float)a) / ((50f * scale)))) > 0.5f) {
                    return (int)((((float)a) / ((50f * scale))));
                } else {
                    return (int)((((float)a) / ((50f * scale)))) - 1;
                }
            }
        } else {
            if (b - a < (25f * scale)) {
                return (int)(((float)a) / ((50f * scale))) - 1;
            } else {
                if (((float)a) / ((50f * scale)) - (int)((((float)a) / ((50f * scale)))) > 0.5f) {
                    return (int)(((float)a) / ((50f * scale)));
                } else {
                    return (int)((((float)a) / ((50f * scale)))) - 1;
                }
            }
        }
    }

	private void _closeList() {
		_fab.show();
		opened = false;
		opencloseAni.setTarget(linearcodes);
		opencloseAni.setPropertyName("translationY");
		// Reverses _openList, sliding the panel from 0 down to half the display height.
		opencloseAni.setFloatValues(0, 0 + ((float)(util.getDisplayHeightPixels(getApplicationContext()) / 2)));
		opencloseAni.setDuration((int)(250));
		opencloseAni.setInterpolator(new DecelerateInterpolator());
		opencloseAni.start();
	}

	private void _saveScript () {
		// If no script path is stored, the empty string is passed as the file path.
		FileUtil.writeFile(getApplicationContext(), currentProject.getString("currentProject:currentScript", ""), new Gson().toJson(readScriptListMap));
		// The JSON round trip makes a separate copy, so later edits to readScriptListMap leave it
		// unchanged. Numbers in the copy come back as Double.
		origScriptListMap = new Gson().fromJson(new Gson().toJson(readScriptListMap), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		Toast toast = Toast.makeText(this, "Saved.", Toast.LENGTH_SHORT);
		toast.show();
	}

	private String _translate (final String _string) {
		String value = _string;
		for (int index = 0; index < currentTranslation.size(); index++) {
			// Returns the key itself when no translation exists, including when the map is empty.
			if (currentTranslation.containsKey(_string)) {
				value = currentTranslation.get(_string).toString();
			}
		}
		return value;
	}

	HashMap<String, Object> currentTranslation = new HashMap<>();
	public void getTranslation(String language) {
		currentTranslation = new HashMap<>();
	}

	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}

	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// Coordinates are relative to the window, not the screen.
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
		// Both ends are inclusive: min 1 and max 6 give 1 to 6. nextInt throws if max is less than
		// min.
		return random.nextInt(_max - _min + 1) + _min;
	}

	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The list must be in a choice mode, otherwise this array is null.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			// The array can hold false entries for items that were unchecked, so those are
			// skipped.
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}

	@Deprecated
	public float getDip(int _input){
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

	public String translateCommand(String _txt) {
		return _txt;
	}

	public class Listview3Adapter extends BaseAdapter {

		ArrayList<HashMap<String, Object>> _data;

		public Listview3Adapter(ArrayList<HashMap<String, Object>> _arr) {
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
			LayoutInflater _inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				// With a null parent, the root's layout params from the XML are not applied.
				_view = _inflater.inflate(R.layout.script_itemshort, null);
			}

			final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);

			// The tag keeps the untranslated "item" key, while the text shows its translation. A
			// null "item" throws.
			textview1.setTag(_data.get((int) _position).get("item").toString());
			textview1.setText(_translate(_data.get((int) _position).get("item").toString()));
			return _view;
		}
	}

	/*
	 * Shows the script categories with their translated names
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
			LayoutInflater _inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.script_category, null);
			}

			final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);

			textview1.setTag(_data.get((int) _position).get("item").toString());
			textview1.setText(_translate(_data.get((int) _position).get("item").toString()));
			return _view;
		}
	}

}
