package syvelio.Rabico;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Editor screen that offers script blocks grouped by category. listview1 shows only the category
 * names. Each category's blocks sit in their own list of maps, and every block map uses the keys
 * set up in _setCategory.
 */
public class ScriptEditorActivity extends AppCompatActivity {
	/**
	 * Default values for the argument slots of the block maps. All of them start empty. They are
	 * read only while _setCategory builds the maps, and a String put into a map keeps the value it
	 * had then. Assigning new text to these fields afterwards does not change blocks already
	 * built.
	 */
	private String str_character = "";
	private String str_number = "";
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
	
	/**
	 * One list per category, each holding that category's block maps in the order they were added.
	 * Entries are only ever appended here, never cleared, so running _setCategory a second time
	 * would list every category and block twice.
	 */
	private ArrayList<HashMap<String, Object>> listCategory = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listAndroid = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listWidget = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listTimer = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listCharacter = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listAction = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listVariable = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listBGM = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listSE = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listSaveManager = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listSelection = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listIfElse = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listCalculate = new ArrayList<>();

	private ListView listview1;

	/**
	 * Scratch reference reused for every block map built in _setCategory. Afterwards it still
	 * points at the last map added (the Calculate block in listCalculate), so writing into it
	 * changes that stored block.
	 */
	private HashMap<String, Object> mapWidget = new HashMap<>();

	/**
	 * Set to true once the block list has been re-rendered through _setList.
	 */
	private boolean changed = false;

	/**
	 * Re-renders the block list and then marks the editor as changed.
	 */
	private void _setList() {
		renderBlock();
		// Set only after renderBlock returns, so if rendering throws, the flag keeps its old
		// value.
		changed = true;
	}

	/**
	 * Lists the category names in listview1. The view tag holds the raw "item" string and the
	 * visible text holds its translation.
	 */
	public class Listview1Adapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> _data;
		public Listview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			// Keeps a reference to the given list rather than a copy, so later additions to it
			// show up once the list view is asked to refresh.
			_data = _arr;
		}
		@Override
		public int getCount() {
			// Every row needs an "item" entry. getView calls toString() on it, so a map without
			// that key fails with a NullPointerException when the row is drawn.
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			// The id is just the row position, so it moves with the entry if the list is reordered
			// or shortened.
			return _index;
		}

		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater) getApplicationContext()
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// Inflates only when there is no recycled row. A recycled view still carries the
			// previous row's tag and text, so both are set again below on every call.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.script_category, null);
			}
			final TextView textview1 = _view.findViewById(R.id.textview1);
			// The untranslated name goes into the tag so code reading the view gets the category
			// key whatever language the visible text is shown in.
			textview1.setTag(_data.get(_position).get("item").toString());
			textview1.setText(_translate(_data.get(_position).get("item").toString()));
			return _view;
		}
	}

	// Joins the four components as "#" followed by two-digit hex pairs.
	private String colorToHex(int _first, int _second, int _third, int _fourth) {
		// Integer.toHexString writes lowercase digits with no leading zeros, so 10 becomes "a" and
		// 255 becomes "ff". For example, (0, 17, 34, 51) gives "#00112233", the format the color
		// block descriptions ask for.
		String _hexFirst = Integer.toHexString(_first);
		String _hexSecond = Integer.toHexString(_second);
		String _hexThird = Integer.toHexString(_third);
		String _hexFourth = Integer.toHexString(_fourth);
		// Only one zero is ever added, which covers 0 to 15 ("0" to "f"). Each component is
		// expected to be 0 to 255. A larger value gives three or more digits and a negative one
		// gives eight, so the result no longer splits into two-digit pairs.
		return "#" + (_hexFirst.length() < 2 ? "0" + _hexFirst : _hexFirst)
		+ (_hexSecond.length() < 2 ? "0" + _hexSecond : _hexSecond)
		+ (_hexThird.length() < 2 ? "0" + _hexThird : _hexThird)
		+ (_hexFourth.length() < 2 ? "0" + _hexFourth : _hexFourth);
	}

	/**
	 * Fills the category list, attaches it to listview1, and then builds every block map into its
	 * category list. Every block map has "item" (block name), "desc" (help text), "count" (number
	 * of argument slots, as a String), and "1" to "n" (default text for each slot). The
	 * descriptions call slot "1" destiny, slot "2" destiny1, and so on.
	 */
	private void _setCategory() {
		HashMap<String, Object> map;

		// The add order below is the order the categories appear in listview1.
		map = new HashMap<>();
		map.put("item", "Widget");
		listCategory.add(map);

		map = new HashMap<>();
		map.put("item", "Android");
		listCategory.add(map);

		map = new HashMap<>();
		map.put("item", "Timer");
		listCategory.add(map);

		map = new HashMap<>();
		map.put("item", "Character");
		listCategory.add(map);

		map = new HashMap<>();
		map.put("item", "Variable");
		listCategory.add(map);

		map = new HashMap<>();
		map.put("item", "Action");
		listCategory.add(map);

		map = new HashMap<>();
		map.put("item", "SaveManager");
		listCategory.add(map);

		map = new HashMap<>();
		map.put("item", "BGM");
		listCategory.add(map);

		map = new HashMap<>();
		map.put("item", "SE");
		listCategory.add(map);

		map = new HashMap<>();
		map.put("item", "Selection");
		listCategory.add(map);

		map = new HashMap<>();
		map.put("item", "IfElse");
		listCategory.add(map);

		map = new HashMap<>();
		map.put("item", "Calculate");
		listCategory.add(map);
		// listview1 has to be assigned before this method runs or this call throws. The adapter
		// only ever receives listCategory. The block lists filled below are not shown through it.
		listview1.setAdapter(new Listview1Adapter(listCategory));
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "deleteWidget");
		mapWidget.put("desc", "Delete the \"target\" widget in this client temporary, and will be returned if user reloaded the scene file, type nothing in destiny.");
		// Stored as text, so readers convert it to a number themselves. It is "0" for blocks that
		// take no argument.
		mapWidget.put("count", "0");
		// Blocks whose count is "0" still get an empty slot "1", so every block map has at least a
		// "1" key.
		mapWidget.put("1", "");
		listWidget.add(mapWidget);

		mapWidget = new HashMap<>();
		mapWidget.put("item", "hideWidget");
		mapWidget.put("desc", "Hide the \"target\" widget in this client temporary, and you can show again by using showWidget, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listWidget.add(mapWidget);

		mapWidget = new HashMap<>();
		mapWidget.put("item", "ShowWidget");
		mapWidget.put("desc", "Show the \"target\" widget in this client temporary, and you can hide again by using hideWidget, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listWidget.add(mapWidget);

		mapWidget = new HashMap<>();
		mapWidget.put("item", "setWidth");
		mapWidget.put("desc", "Set the width of \"target\" widget in this client. Reloading scene will reset, type number value in destiny.");
		mapWidget.put("count", "1");
		// Takes whatever str_number holds right now, which is empty unless it was assigned before
		// this method ran.
		mapWidget.put("1", str_number);
		listWidget.add(mapWidget);

		mapWidget = new HashMap<>();
		mapWidget.put("item", "setHeight");
		mapWidget.put("desc", "Set the height of \"target\" widget in this client. Reloading scene will reset, type number value in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_number);
		listWidget.add(mapWidget);

		mapWidget = new HashMap<>();
		mapWidget.put("item", "setWidthAnime");
		mapWidget.put("desc", "Set the width of \"target\" widget in this client with smooth animation. Reloading scene will reset, type number value in destiny, time in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_number);
		mapWidget.put("2", str_ms);
		listWidget.add(mapWidget);

		mapWidget = new HashMap<>();
		mapWidget.put("item", "setHeightAnime");
		mapWidget.put("desc", "Set the height of \"target\" widget in this client with smooth animation. Reloading scene will reset, type number value in destiny, time in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_number);
		mapWidget.put("2", str_ms);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setScaleX");
		mapWidget.put("desc", "Set X scale of \"target\" widget in this client. Reloading scene will reset, type number value in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_number);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setScaleY");
		mapWidget.put("desc", "Set Y scale of \"target\" widget in this client. Reloading scene will reset, type number value in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_number);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setScaleXAnime");
		mapWidget.put("desc", "Set X scale of \"target\" widget in this client with smooth animation. Reloading scene will reset, type number value in destiny, time in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_number);
		mapWidget.put("2", str_ms);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setScaleYAnime");
		mapWidget.put("desc", "Set Y scale of \"target\" widget in this client with smooth animation. Reloading scene will reset, type number value in destiny, time in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_number);
		mapWidget.put("2", str_ms);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setPadding");
		mapWidget.put("desc", "Set padding of \"target\" widget in this client. Reloading scene will reset, type number value, left padding in destiny, top padding in destiny1, right padding in destiny2, bottom padding in destiny3.");
		// Four slots map in order to the description: "1" is left (destiny), "2" top (destiny1),
		// "3" right (destiny2) and "4" bottom (destiny3).
		mapWidget.put("count", "4");
		mapWidget.put("1", str_number);
		mapWidget.put("2", str_number);
		mapWidget.put("3", str_number);
		mapWidget.put("4", str_number);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setPositionX");
		mapWidget.put("desc", "Set X position of \"target\" widget in this client. Reloading scene will reset, type number value in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_number);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setPositionY");
		mapWidget.put("desc", "Set Y position of \"target\" widget in this client. Reloading scene will reset, type number value in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_number);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setPositionZ");
		mapWidget.put("desc", "Set Z position of \"target\" widget in this client. Reloading scene will reset, type number value in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_number);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setPositionXAnime");
		mapWidget.put("desc", "Set X position of \"target\" widget in this client with smooth animation. Reloading scene will reset, type number value in destiny, time in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_number);
		mapWidget.put("2", str_ms);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setPositionYAnime");
		mapWidget.put("desc", "Set Y position of \"target\" widget in this client with smooth animation. Reloading scene will reset, type number value in destiny, time in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_number);
		mapWidget.put("2", str_ms);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setPositionZAnime");
		mapWidget.put("desc", "Set Z position of \"target\" widget in this client with smooth animation. Reloading scene will reset, type number value in destiny, time in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_number);
		mapWidget.put("2", str_ms);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setRotation");
		mapWidget.put("desc", "Set rotation degree of \"target\" widget in this client. Reloading scene will reset, type number value in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_number);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setAlpha");
		mapWidget.put("desc", "Set alpha of \"target\" widget in this client. Reloading scene will reset, type number value 0 to 1 (decimal allowed) in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_number);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setRotationAnime");
		mapWidget.put("desc", "Set rotation degree of \"target\" widget in this client with smooth animation. Reloading scene will reset, type number value in destiny, time in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_number);
		mapWidget.put("2", str_ms);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setAlphaAnime");
		mapWidget.put("desc", "Set alpha of \"target\" widget in this client with smooth animation. Reloading scene will reset, type number value 0 to 1 (decimal allowed) in destiny, time in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_number);
		mapWidget.put("2", str_ms);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setBGImage");
		mapWidget.put("desc", "Set background of \"target\" widget as image in this client. Reloading scene will reset, image resource name is allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_image);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setBGColor");
		mapWidget.put("desc", "Set background of \"target\" widget as color in this client. Reloading scene will reset, color code as hex (#00112233) is allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_color);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setText");
		mapWidget.put("desc", "Set text of \"target\" widget as color in this client. Reloading scene will reset, text is allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_text);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setTextSize");
		mapWidget.put("desc", "Set text size of \"target\" widget as color in this client. Reloading scene will reset, number values are allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_number);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setBold");
		mapWidget.put("desc", "Set text boldness of \"target\" widget as color in this client. Reloading scene will reset, 'true', 'false', '1', '0', '1.0', '0.0' are allowed.");
		mapWidget.put("count", "1");
		// The default here is a literal hint string rather than one of the str_ fields.
		mapWidget.put("1", "true/false");
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setItalic");
		mapWidget.put("desc", "Set text italic-ness of \"target\" widget as color in this client. Reloading scene will reset, 'true', 'false', '1', '0', '1.0', '0.0' are allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", "true/false");
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setTextColor");
		mapWidget.put("desc", "Set text color of \"target\" widget as color in this client. Reloading scene will reset, color code as hex (#00112233) is allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_color);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setImage");
		mapWidget.put("desc", "Set image of \"target\" widget in this client. Reloading scene will reset, image resource name is allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_image);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setScaleMode");
		mapWidget.put("desc", "Set image scaling mode of \"target\" widget in this client. Reloading scene will reset, \"FIT_XY\", \"FIT_START\", \"FIT_CENTER\", \"FIT_END\", \"CENTER\", \"CENTER_CROP\", \"CENTER_INSIDE\" are allowed.");
		mapWidget.put("count", "1");
		// Empty default. The allowed scale mode names are given only in the description above.
		mapWidget.put("1", "");
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setVideo");
		mapWidget.put("desc", "Set video of \"target\" widget in this client. Reloading scene will reset, video resource name is allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_video);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		// "play", "pause" and "stop" also appear in listBGM, and "play" also appears in listSE. A
		// block name is unique only within its category, so a block is identified by category and
		// name together.
		mapWidget.put("item", "play");
		mapWidget.put("desc", "Play the video \"target\" widget in this client, Reloading scene will reset, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "pause");
		mapWidget.put("desc", "Pause the video \"target\" widget in this client, Reloading scene will reset, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "stop");
		mapWidget.put("desc", "Stop the video \"target\" widget in this client, Reloading scene will reset, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setProgress");
		mapWidget.put("desc", "Set progress of \"target\" slider in this client. Reloading scene will reset, number values are allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_number);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setChecked");
		mapWidget.put("desc", "Set checked property of \"target\" switch in this client. Reloading scene will reset, 'true', 'false', '1', '0', '1.0', '0.0' is allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_color);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setTickBGImage");
		mapWidget.put("desc", "Set background of \"target\" widget's tick as image in this client. Reloading scene will reset, image resource name is allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_image);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setTickBGColor");
		mapWidget.put("desc", "Set background of \"target\" widget's tick as color in this client. Reloading scene will reset, color code as hex (#00112233) is allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_color);
		listWidget.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "showToast");
		mapWidget.put("desc", "Show simple Android toast in this client, text is allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_message);
		// From here on the same scratch map is added to listAndroid instead of listWidget. Which
		// list a block lands in depends only on the add call, not on its name.
		listAndroid.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "showSimpleDialog");
		mapWidget.put("desc", "Show simple Android dialog in this client, type message in destiny, and true/false in destiny1, if you want to pause the script.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_message);
		mapWidget.put("2", str_script);
		listAndroid.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "vibrate");
		mapWidget.put("desc", "Vibrate in this client for given time (ms), number values are allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_ms);
		listAndroid.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "terminate");
		mapWidget.put("desc", "Terminate the game, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAndroid.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "showRabicoInfo");
		mapWidget.put("desc", "Show the current information of Rabico engine.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAndroid.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "wait");
		mapWidget.put("desc", "Wait for given time (ms), number values are allowed.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_ms);
		// The Timer category holds this single block.
		listTimer.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "show");
		mapWidget.put("desc", "Show character, type character ID in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_character);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "hide");
		mapWidget.put("desc", "Hide character, type character ID in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_character);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "translate");
		mapWidget.put("desc", "Move character to desired position, type character ID in destiny, type X position in destiny1, type Y position in destiny2.");
		mapWidget.put("count", "3");
		mapWidget.put("1", str_character);
		mapWidget.put("2", str_x);
		mapWidget.put("3", str_y);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "move");
		mapWidget.put("desc", "Move character to desired position with animation, type character ID in destiny, type X position in destiny1, type Y position in destiny2, type time (ms) in destiny3.");
		mapWidget.put("count", "4");
		mapWidget.put("1", str_character);
		mapWidget.put("2", str_x);
		mapWidget.put("3", str_y);
		mapWidget.put("4", str_ms);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "scale");
		mapWidget.put("desc", "Scale character to desired size, type character ID in destiny, type X scale in destiny1 (default=1), type Y scale in destiny2 (default=1) .");
		mapWidget.put("count", "3");
		mapWidget.put("1", str_character);
		mapWidget.put("2", str_x);
		mapWidget.put("3", str_y);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "scaleWithAnime");
		mapWidget.put("desc", "Scale character to desired size with animation, type character ID in destiny, type X scale in destiny1 (default=1), type Y scale in destiny2 (default=1) , type time (ms) in destiny3.");
		mapWidget.put("count", "4");
		mapWidget.put("1", str_character);
		mapWidget.put("2", str_x);
		mapWidget.put("3", str_y);
		mapWidget.put("4", str_ms);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		// The same name as the widget "setAlpha" above, but with a character ID in slot "1" and
		// the alpha value in slot "2".
		mapWidget.put("item", "setAlpha");
		mapWidget.put("desc", "Set character transparent to desired value, type character ID in destiny, type alpha in destiny1 (default=1).");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_character);
		mapWidget.put("2", str_number);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setAlphaWithAnime");
		mapWidget.put("desc", "Set character transparent to desired value with animation, type character ID in destiny, type alpha in destiny1 (default=1), type time (ms) in destiny2.");
		mapWidget.put("count", "3");
		mapWidget.put("1", str_character);
		mapWidget.put("2", str_number);
		mapWidget.put("3", str_ms);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "bringToFront");
		mapWidget.put("desc", "Set character's z-axis to desired value, type character ID in destiny, type Z positioin in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_character);
		mapWidget.put("2", str_number);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "changeSprite");
		mapWidget.put("desc", "Change character's sprite to desired image, type character ID in destiny, type image resource name in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_character);
		mapWidget.put("2", str_image);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setState");
		mapWidget.put("desc", "Set character's state to desired state, type character ID in destiny, type state name in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_character);
		mapWidget.put("2", "state name");
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setName");
		mapWidget.put("desc", "Set character's temporarily name, type character ID in destiny, type new name in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_character);
		mapWidget.put("2", str_text);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "destroyAll");
		mapWidget.put("desc", "Destroy all character.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "loadScene");
		mapWidget.put("desc", "Load desired scene, type scene name in destiny.");
		mapWidget.put("count", "1");
		// Literal hint text as the default, like "state name" and "slot number" elsewhere.
		mapWidget.put("1", "scene");
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "disposeOverlay");
		mapWidget.put("desc", "Dispose and destroy the current overlay, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "receiveWidgetTouchEvent");
		mapWidget.put("desc", "Allow all touch type action from widget, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "refuseWidgetTouchEvent");
		mapWidget.put("desc", "Disallow all touch type action from widget, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "pauseGame");
		mapWidget.put("desc", "Pause the game and show pause menu, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "resumeGame");
		mapWidget.put("desc", "Resume the game and show game, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "preloadElement");
		mapWidget.put("desc", "Preload the image file on the RAM so there's no frame freeze between loading the element, type element name in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_image);
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "startScript");
		mapWidget.put("desc", "Start the script, type script file name in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_script);
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "repeat");
		mapWidget.put("desc", "Repeat the script, type count in destiny, type script file name in destiny.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_number);
		mapWidget.put("2", str_script);
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "inputText");
		mapWidget.put("desc", "Request text input from user, then script can access input text by using variable. type variable name in destiny, type input hint text in destiny1, type button text in destiny2.");
		mapWidget.put("count", "3");
		mapWidget.put("1", str_key);
		mapWidget.put("2", str_text);
		mapWidget.put("3", str_text);
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "changeDialogRes");
		mapWidget.put("desc", "Change dialog resources dynamically. type image file name in destiny, type name layout text in destiny1, type content layout text in destiny2.");
		mapWidget.put("count", "3");
		mapWidget.put("1", str_image);
		mapWidget.put("2", str_text);
		mapWidget.put("3", str_text);
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "changeDialogTextStepDelay");
		mapWidget.put("desc", "Change dialog content's text letter step delay. type time in millisecond in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_ms);
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "changeBtnRes");
		mapWidget.put("desc", "Change selection button resources dynamically. type press down image file name in destiny, type press up image file name in destiny1, type layout text in destiny1.");
		mapWidget.put("count", "3");
		mapWidget.put("1", str_image);
		mapWidget.put("2", str_image);
		mapWidget.put("3", str_text);
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "disableDialogBGTouch");
		mapWidget.put("desc", "Prevent touching the scene element when dialog is visible.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "enableDialogBGTouch");
		mapWidget.put("desc", "Allow touching the scene element when dialog is visible.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "enableAutoplay");
		mapWidget.put("desc", "Enable autoplay. Dialog will be skipped automatically.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "disableAutoplay");
		mapWidget.put("desc", "Disable autoplay. Dialog will not be skipped automatically.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "resetVariable");
		mapWidget.put("desc", "Reset Variable.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "showDebugLayout");
		mapWidget.put("desc", "Show the Debug Layout for user-debugging.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAction.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "hideDebugLayout");
		mapWidget.put("desc", "Hide the Debug Layout.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listAction.add(mapWidget);
			
		// These three blocks are built after the Action blocks but go into listCharacter. They
		// therefore come last in the Character list, after destroyAll.
		mapWidget = new HashMap<>();
		mapWidget.put("item", "say");
		mapWidget.put("desc", "Character will say something through dialog with given text, type character ID in destiny, type message in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_character);
		mapWidget.put("2", str_message);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "speak");
		mapWidget.put("desc", "Character will speak given audio file, type character ID in destiny, type audio file name in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_character);
		mapWidget.put("2", str_sound);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setCharacterVolume");
		mapWidget.put("desc", "This will set the desired character volume to desired volume level, type character ID in destiny, type float 0~1 number in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_character);
		mapWidget.put("2", str_pnumber);
		listCharacter.add(mapWidget);
			
		mapWidget = new HashMap<>();
		// The block name contains a space, unlike the other block names.
		mapWidget.put("item", "Create Variable");
		mapWidget.put("desc", "Create variable with given key and value, type key name in destiny, type value in destiny1. You can clear it by using value as none.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_key);
		mapWidget.put("2", str_value);
		listVariable.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "load");
		mapWidget.put("desc", "Load given music to BGM Player, type music file name in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_sound);
		listBGM.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "play");
		mapWidget.put("desc", "Play the loaded music on BGM Player, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listBGM.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "pause");
		mapWidget.put("desc", "Pause the loaded music on BGM Player, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listBGM.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "stop");
		mapWidget.put("desc", "Stop the loaded music on BGM Player, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listBGM.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "fadeIn");
		mapWidget.put("desc", "Start Fade in Effect to BGM, type time (ms) in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_ms);
		listBGM.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "fadeOut");
		mapWidget.put("desc", "Start Fade out Effect to BGM, type time (ms) in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_ms);
		listBGM.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setVolume");
		mapWidget.put("desc", "This will set the BGM volume to desired volume level, type float 0~1 number in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_pnumber);
		listBGM.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "resetVolume");
		mapWidget.put("desc", "This will reset the volume to 1 (Normal), type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listBGM.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "enableRepeat");
		mapWidget.put("desc", "Enable BGM Repetition, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listBGM.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "disableRepeat");
		mapWidget.put("desc", "Disable BGM Repetition, type nothing in destiny.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listBGM.add(mapWidget);
			
		mapWidget = new HashMap<>();
		// The SE player's "play" carries a file name in slot "1", unlike the argument-free "play"
		// in listBGM.
		mapWidget.put("item", "play");
		mapWidget.put("desc", "Play given music to SE Player, type music file name in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_sound);
		listSE.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "setSEVolume");
		mapWidget.put("desc", "This will set the SE volume to desired volume level, type float 0~1 number in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_pnumber);
		listSE.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "save");
		mapWidget.put("desc", "Save the current session to save file, type save slot number in destiny.");
		mapWidget.put("count", "1");
		// Save slot blocks take a slot number in slot "1". The default is a literal hint, not
		// str_number.
		mapWidget.put("1", "slot number");
		listSaveManager.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "loadSave");
		mapWidget.put("desc", "Load the session from save file, type save slot number in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", "slot number");
		listSaveManager.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "deleteSave");
		mapWidget.put("desc", "Delete the save file, type save slot number in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", "slot number");
		listSaveManager.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "addButton");
		mapWidget.put("desc", "Add selection button, type button name in destiny, type script name in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_text);
		mapWidget.put("2", str_script);
		listSelection.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "showSelection");
		mapWidget.put("desc", "Show all added selection button. After showing, all added buttons will be gone.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listSelection.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "destroySelection");
		mapWidget.put("desc", "Destroy all added selection button.");
		mapWidget.put("count", "0");
		mapWidget.put("1", "");
		listSelection.add(mapWidget);
			
		// The If-family descriptions describe a nesting. If and ElseIf take a statement in slot
		// "1". EndIf, Else and EndElse have a count of "0".
		mapWidget = new HashMap<>();
		mapWidget.put("item", "If");
		mapWidget.put("desc", "Decide statement is true/false, this acts like a If header start, type statement text (???=???) in first slot.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_text);
		listIfElse.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "EndIf");
		mapWidget.put("desc", "End the If header.");
		mapWidget.put("count", "0");
		mapWidget.put("1", str_text);
		listIfElse.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "ElseIf");
		mapWidget.put("desc", "Decide statement is true/false, this acts like a header end, but starts another If header start, type statement text (???=???) in first slot.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_text);
		listIfElse.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "Else");
		mapWidget.put("desc", "When If header returns false, this acts like a header end, but starts another Else header start.");
		mapWidget.put("count", "0");
		mapWidget.put("1", str_text);
		listIfElse.add(mapWidget);
			
		mapWidget = new HashMap<>();
		mapWidget.put("item", "EndElse");
		mapWidget.put("desc", "End the Else headeer");
		mapWidget.put("count", "0");
		mapWidget.put("1", str_text);
		listIfElse.add(mapWidget);
			
		mapWidget = new HashMap<>();
		// This block shares its name with its own category "IfElse". Per its description, slots
		// "1" and "2" hold the script names for the true and false cases.
		mapWidget.put("item", "IfElse");
		mapWidget.put("desc", "Decide statement is true/false, type statement text (???=???) in first slot, type script name when true in destiny, type script name when false in destiny1.");
		mapWidget.put("count", "2");
		mapWidget.put("1", str_script);
		mapWidget.put("2", str_script);
		listIfElse.add(mapWidget);
			
		mapWidget = new HashMap<>();
		// The last map built. The "Calculate" block also shares its name with its category, and
		// mapWidget keeps pointing at this map after the method returns.
		mapWidget.put("item", "Calculate");
		mapWidget.put("desc", "Calculate the statement, type variable name in first slot, type expression in destiny.");
		mapWidget.put("count", "1");
		mapWidget.put("1", str_text);
		listCalculate.add(mapWidget);
		
	}

}
