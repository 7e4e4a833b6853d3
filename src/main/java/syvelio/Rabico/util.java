package syvelio.Rabico;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

/** Static helpers the screens share. */
public class util {

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static int getDisplayWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDisplayHeightPixels(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** A random int from min to max, both included. */
	public static int getRandom(int min, int max) {
		return new Random().nextInt(max - min + 1) + min;
	}

	public static ArrayList<String> getAllKeysFromMap(Map<String, ?> map) {
		return new ArrayList<>(map.keySet());
	}

	/** A typed size as an int, or 0 when the text is no whole number that fits one. */
	public static int parseSize(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
