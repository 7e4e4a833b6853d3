/*
 * Copies a scene widget when a touch is held long enough: a timer task fires, checks on the UI
 * thread that the press is still down, then builds a new Android view of the same kind as the
 * widget's JSON map and drops it under the finger. The prefix of the map's dataType (Text:,
 * Image:, Video:, GIF:, Slider: or Switch:) picks the view class, and the other keys supply size,
 * transforms, padding, colors, background and media. State is shared through the outer object: its
 * press flag gates the work, longpress is set, targetv receives the new view, dX and dY offset the
 * drop point, and its activity supplies the current project name, the resourceImage bitmap cache,
 * fonts, the preload mode and the preview layout. After a branch builds the view, the shared steps
 * at the end register it for dragging, select it, add it to the preview, call listWidgets, move it
 * to the touch point and open the position dialog for it.
 */
package syvelio.Rabico;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.view.ViewCompat;

import syvelio.Rabico.SceneDesignV2Activity.RabicoSlider;
import syvelio.Rabico.SceneDesignV2Activity.RabicoSwitch;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.whygraphics.gifview.gif.GIFView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Random;
import java.util.TimerTask;

import static android.graphics.Typeface.BOLD;
import static android.graphics.Typeface.BOLD_ITALIC;
import static android.graphics.Typeface.ITALIC;
import static android.util.TypedValue.COMPLEX_UNIT_PX;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

/**
 * Holds the widget map and the touch event that began the hold; the delay before run fires is set
 * by whoever schedules this task on a Timer.
 */
class LongPressTask extends TimerTask {

	/**
	 * The HashMap of Widget JSON data.
	 * @type HashMap
	 */
	final HashMap data;

	/**
	 * The original event context.
	 * @type MotionEvent
	 */
	final MotionEvent event;

	/**
	 * Variable to reference outer class.
	 * @type SceneDesignV2Activity$1
	 */
	private final SceneDesignV2Activity$1 outer;

	/**
	 * The default constructor of LongPressTask.
	 * @param outer
	 * @param data
	 * @param event
	 */
	LongPressTask(SceneDesignV2Activity$1 outer, HashMap data, MotionEvent event) {

		// The outer object is read and written throughout run: its press flag, longpress, targetv,
		// dX, dY and activity.
		this.outer = outer;
		// Keeps a reference to the map passed in, not a copy, so when run rewrites dataType and
		// sets the map as the new view's tag, every other holder of this map sees those changes
		// too.
		this.data = data;
		// Only getRawX and getRawY of this event are read, at the very end of run, to place the
		// new view.
		this.event = event;

	}

	/**
	 * TimerTask runs on the Timer's background thread, so all view work is posted to the UI
	 * thread, where Android requires views to be created and changed.
	 */
	@Override
	public void run() {

		outer.activity.runOnUiThread(() -> {
			// The press flag is read inside the UI runnable, so a release handled on the UI thread
			// before this runnable runs stops the copy; while still pressed, longpress is set to
			// true for the outer object to read.
			if (outer.press == true) {
				outer.longpress = true;
				// Builds a 20-letter random string that becomes the copy's new dataType id.
				int count = 20;
				Random random = new Random();
				StringBuilder builder = new StringBuilder(count);

				for (int i = 0; i < count; i++) {

					// nextFloat lies in [0, 1), so 'a' plus it times 26 lies in [97, 123) and the
					// cast truncates to a letter from a to z; for example 0.5 gives 97 + 13 = 110,
					// which is 'n'.
					builder.append((char) ('a' + (random.nextFloat() * 26)));

				}

				String string = builder.toString();

				// Only the prefix of dataType picks the branch; a dataType that matches none of
				// the six prefixes builds no new view here.
				if (data.get("dataType").toString().startsWith("Text:")) {

					// The id is replaced in place before anything is logged, so every log line
					// below already names the new id, such as Text: followed by the 20 random
					// letters.
					data.put("dataType", "Text:" + string);
					// The new view is stored in outer.targetv, which the shared steps after the
					// branches read.
					outer.targetv = new TextView(outer.activity);

					// Width and height are stored as decimal strings and rounded to whole pixels,
					// so "120.6" gives 121; a missing key makes toString throw, and a non-numeric
					// value makes parseFloat throw.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(data.get("width").toString())), Math.round(Float.parseFloat(data.get("height").toString())));
					outer.targetv.setLayoutParams(layoutParams);
					// Visibility is changed only when the key exists; without it the view keeps
					// Android's default of VISIBLE, and any value other than "hidden" also gives
					// VISIBLE.
					if (data.containsKey("visibility")) {
						if (data.get("visibility").equals("hidden")) {
							outer.targetv.setVisibility(INVISIBLE);
						} else {
							outer.targetv.setVisibility(VISIBLE);
						}
					}
					// positionX and positionY become translations here, but the animate call at
					// the end of run sets the view's x and y to the touch point, which overwrites
					// these translations.
					outer.targetv.setTranslationX(Float.parseFloat(data.get("positionX").toString()));
					outer.targetv.setTranslationY(Float.parseFloat(data.get("positionY").toString()));
					// ViewCompat lets the Z translation be set on API levels that have no
					// elevation support; on those levels the call has no effect.
					ViewCompat.setTranslationZ(outer.targetv, Float.parseFloat(data.get("positionZ").toString()));
					outer.targetv.setScaleX(Float.parseFloat(data.get("scaleX").toString()));
					outer.targetv.setScaleY(Float.parseFloat(data.get("scaleY").toString()));
					// padding is itself a JSON string with keys l, t, r and b. Gson parses the
					// values as floats, which are rounded to pixels and passed in left, top,
					// right, bottom order, so {"l":4.6,"t":0,"r":4.4,"b":2} gives 5, 0, 4, 2.
					HashMap<String, Float> padding = (new Gson()).fromJson(data.get("padding").toString(), new TypeToken<HashMap<String, Float>>() {}.getType());
					outer.targetv.setPadding(Math.round(Float.parseFloat(padding.get("l").toString())), Math.round(Float.parseFloat(padding.get("t").toString())), Math.round(Float.parseFloat(padding.get("r").toString())), Math.round(Float.parseFloat(padding.get("b").toString())));
					// Rotation is in degrees, and alpha runs from 0 (transparent) to 1 (opaque),
					// as Android views define them.
					outer.targetv.setRotation(Float.parseFloat(data.get("rotate").toString()));
					outer.targetv.setAlpha(Float.parseFloat(data.get("alpha").toString()));
					// The literal "none" in bgImage means a solid color taken from bgColor; any
					// other value is an image file name.
					if (data.get("bgImage").toString().equals("none")) {
						// bgColor is JSON with keys a, r, g and b, each in 0 to 255 for
						// Color.argb; a 255, r 0, g 128, b 255 gives the color 0xFF0080FF.
						HashMap<String, Integer> bgColor = (new Gson()).fromJson(data.get("bgColor").toString(), new TypeToken<HashMap<String, Integer>>() {}.getType());
						outer.targetv.setBackgroundColor(Color.argb(Integer.parseInt(bgColor.get("a").toString()), Integer.parseInt(bgColor.get("r").toString()), Integer.parseInt(bgColor.get("g").toString()), Integer.parseInt(bgColor.get("b").toString())));
					} else {
						// The existence check looks for the file in the current project's
						// Resources/Images folder, but the bitmap is then taken from the
						// activity's resourceImage map under the same name, not decoded from the
						// file here.
						if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(data.get("bgImage").toString())))) {
							Bitmap bitmap = outer.activity.resourceImage.get(data.get("bgImage").toString());
							Drawable baseImage = new BitmapDrawable(outer.activity.getResources(), bitmap);
							outer.targetv.setBackground(baseImage);
						} else {
							// A missing file is only logged; the view gets no background and
							// building goes on.
							outer.activity._log("-- ImageNotFound: Widget ".concat(data.get("dataType").toString().concat(" tried to load \"".concat(data.get("bgImage").toString().concat("\", but not found.")))));
						}
					}
					((TextView) outer.targetv).setText(data.get("text").toString());
					((TextView) outer.targetv).setTextSize(COMPLEX_UNIT_PX, Float.parseFloat(data.get("textSize").toString()));
					// The text color uses the same a, r, g, b JSON layout as bgColor.
					HashMap<String, Integer> textColor = (new Gson()).fromJson(data.get("textColor").toString(), new TypeToken<HashMap<String, Integer>>() {}.getType());
					((TextView) outer.targetv).setTextColor(Color.argb(Integer.parseInt(textColor.get("a").toString()), Integer.parseInt(textColor.get("r").toString()), Integer.parseInt(textColor.get("g").toString()), Integer.parseInt(textColor.get("b").toString())));
					// When there is no fontPreset key, or its value is "none", the activity's
					// gameTypeFace is used; any other value is passed to loadFontPreset. textBold
					// and textItalic must equal the string "true": both give BOLD_ITALIC, one
					// alone gives BOLD or ITALIC, and neither gives the plain face.
					if (data.containsKey("fontPreset")) {
						if (data.get("fontPreset").equals("none")) {
							if (data.get("textBold").equals("true") && data.get("textItalic").equals("true")) {
								((TextView) outer.targetv).setTypeface(outer.activity.gameTypeFace, BOLD_ITALIC);
							} else if (data.get("textBold").equals("true")) {
								((TextView) outer.targetv).setTypeface(outer.activity.gameTypeFace, BOLD);
							} else if (data.get("textItalic").equals("true")) {
								((TextView) outer.targetv).setTypeface(outer.activity.gameTypeFace, ITALIC);
							} else {
								((TextView) outer.targetv).setTypeface(outer.activity.gameTypeFace);
							}
						} else {
							// The same bold and italic choice as above, but with the face loaded
							// from the named preset, so loadFontPreset may be called once per
							// branch taken.
							if (data.get("textBold").equals("true") && data.get("textItalic").equals("true")) {
								((TextView) outer.targetv).setTypeface(outer.activity.loadFontPreset(data.get("fontPreset").toString()), BOLD_ITALIC);
							} else if (data.get("textBold").equals("true")) {
								((TextView) outer.targetv).setTypeface(outer.activity.loadFontPreset(data.get("fontPreset").toString()), BOLD);
							} else if (data.get("textItalic").equals("true")) {
								((TextView) outer.targetv).setTypeface(outer.activity.loadFontPreset(data.get("fontPreset").toString()), ITALIC);
							} else {
								((TextView) outer.targetv).setTypeface(outer.activity.loadFontPreset(data.get("fontPreset").toString()));
							}
						}
					} else {
						// Maps with no fontPreset key at all fall back to gameTypeFace, with the
						// same bold and italic rules.
						if (data.get("textBold").equals("true") && data.get("textItalic").equals("true")) {
							((TextView) outer.targetv).setTypeface(outer.activity.gameTypeFace, BOLD_ITALIC);
						} else if (data.get("textBold").equals("true")) {
							((TextView) outer.targetv).setTypeface(outer.activity.gameTypeFace, BOLD);
						} else if (data.get("textItalic").equals("true")) {
							((TextView) outer.targetv).setTypeface(outer.activity.gameTypeFace, ITALIC);
						} else {
							((TextView) outer.targetv).setTypeface(outer.activity.gameTypeFace);
						}
					}
					// When the alignCenter key is missing, data.get returns null and equals
					// throws; the catch logs KeyNotFound, and the view keeps TextView's default
					// gravity.
					try {
						if (data.get("alignCenter").equals("true")) {
							((TextView) outer.targetv).setGravity(android.view.Gravity.CENTER);
						} else {
							((TextView) outer.targetv).setGravity(android.view.Gravity.TOP | android.view.Gravity.LEFT);
						}
					} catch (Exception e) {
						outer.activity._log("-- KeyNotFound: Engine tried to apply alignCenter to Widget " + data.get("dataType").toString() + ", but not found.");
					}
					// The rewritten map becomes the view's tag, so later code can read the
					// widget's properties, including its new dataType, from the view itself.
					outer.targetv.setTag(data);

				} else if (data.get("dataType").toString().startsWith("Image:")) {

					// The same steps as the Text branch, with an ImageView and an Image: id.
					data.put("dataType", "Image:" + string);
					outer.targetv = new ImageView(outer.activity);

					// The size, visibility, transforms and padding follow the same keys and
					// rounding as in the Text branch.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(data.get("width").toString())), Math.round(Float.parseFloat(data.get("height").toString())));
					outer.targetv.setLayoutParams(layoutParams);
					if (data.containsKey("visibility")) {
						if (data.get("visibility").equals("hidden")) {
							outer.targetv.setVisibility(INVISIBLE);
						} else {
							outer.targetv.setVisibility(VISIBLE);
						}
					}
					outer.targetv.setTranslationX(Float.parseFloat(data.get("positionX").toString()));
					outer.targetv.setTranslationY(Float.parseFloat(data.get("positionY").toString()));
					ViewCompat.setTranslationZ(outer.targetv, Float.parseFloat(data.get("positionZ").toString()));
					outer.targetv.setScaleX(Float.parseFloat(data.get("scaleX").toString()));
					outer.targetv.setScaleY(Float.parseFloat(data.get("scaleY").toString()));
					HashMap<String, Float> padding = (new Gson()).fromJson(data.get("padding").toString(), new TypeToken<HashMap<String, Float>>() {}.getType());
					outer.targetv.setPadding(Math.round(Float.parseFloat(padding.get("l").toString())), Math.round(Float.parseFloat(padding.get("t").toString())), Math.round(Float.parseFloat(padding.get("r").toString())), Math.round(Float.parseFloat(padding.get("b").toString())));
					outer.targetv.setRotation(Float.parseFloat(data.get("rotate").toString()));
					outer.targetv.setAlpha(Float.parseFloat(data.get("alpha").toString()));

					if (data.get("bgImage").toString().equals("none")) {
						HashMap<String, Integer> bgColor = (new Gson()).fromJson(data.get("bgColor").toString(), new TypeToken<HashMap<String, Integer>>() {}.getType());
						outer.targetv.setBackgroundColor(Color.argb(Integer.parseInt(bgColor.get("a").toString()), Integer.parseInt(bgColor.get("r").toString()), Integer.parseInt(bgColor.get("g").toString()), Integer.parseInt(bgColor.get("b").toString())));
					} else {
						// The background lookup works as in the Text branch: the file must exist
						// on disk, but the bitmap comes from resourceImage.
						if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(data.get("bgImage").toString())))) {
							Bitmap bitmap = outer.activity.resourceImage.get(data.get("bgImage").toString());
							Drawable baseImage = new BitmapDrawable(outer.activity.getResources(), bitmap);
							outer.targetv.setBackground(baseImage);
						} else {
							outer.activity._log("-- ImageNotFound: Widget ".concat(data.get("dataType").toString().concat(" tried to load \"".concat(data.get("bgImage").toString().concat("\", but not found.")))));
						}
					}

					// The foreground image comes from the image key, and how it is loaded depends
					// on preloadMode. AdaptivePicasso loads the file through Picasso with no fade;
					// Adaptive decodes it once into resourceImage and reuses it; Pulse only reads
					// resourceImage; Legacy decodes the file on every copy without caching. Any
					// other mode leaves the ImageView empty.
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(data.get("image").toString())))) {
						if (outer.activity.preloadMode.equals("AdaptivePicasso")) {
							outer.activity.picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + data.get("image").toString())).noFade().into(((ImageView) outer.targetv));
						} else if (outer.activity.preloadMode.equals("Adaptive")) {
							// The file is decoded only when its name is not yet cached, so a
							// second copy of the same image reuses the bitmap from the first.
							if (!outer.activity.resourceImage.containsKey(data.get("image").toString())) {
								outer.activity.resourceImage.put(data.get("image").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + data.get("image").toString()));
							}
							((ImageView) outer.targetv).setImageBitmap(outer.activity.resourceImage.get(data.get("image").toString()));
						} else if (outer.activity.preloadMode.equals("Pulse")) {
							((ImageView) outer.targetv).setImageBitmap(outer.activity.resourceImage.get(data.get("image").toString()));
						} else if (outer.activity.preloadMode.equals("Legacy")) {
							((ImageView) outer.targetv).setImageBitmap(BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + data.get("image").toString()));
						}
					} else {
						// The file check is skipped in no mode, so a missing file logs here and no
						// preload mode is consulted.
						outer.activity._log("-- ImageNotFound: Widget ".concat(data.get("dataType").toString().concat(" tried to load \"".concat(data.get("image").toString().concat("\", but not found.")))));
					}
					// imageType names an ImageView.ScaleType constant; an unknown name logs
					// ImageModeInvalid and leaves the ImageView's default scale type.
					if (data.get("imageType").toString().equals("FIT_XY")) {
						((ImageView) outer.targetv).setScaleType(ScaleType.FIT_XY);
					} else if (data.get("imageType").toString().equals("FIT_START")) {
						((ImageView) outer.targetv).setScaleType(ScaleType.FIT_START);
					} else if (data.get("imageType").toString().equals("FIT_CENTER")) {
						((ImageView) outer.targetv).setScaleType(ScaleType.FIT_CENTER);
					} else if (data.get("imageType").toString().equals("FIT_END")) {
						((ImageView) outer.targetv).setScaleType(ScaleType.FIT_END);
					} else if (data.get("imageType").toString().equals("CENTER")) {
						((ImageView) outer.targetv).setScaleType(ScaleType.CENTER);
					} else if (data.get("imageType").toString().equals("CENTER_CROP")) {
						((ImageView) outer.targetv).setScaleType(ScaleType.CENTER_CROP);
					} else if (data.get("imageType").toString().equals("CENTER_INSIDE")) {
						((ImageView) outer.targetv).setScaleType(ScaleType.CENTER_INSIDE);
					} else if (data.get("imageType").toString().equals("FIT_XY")) {
						((ImageView) outer.targetv).setScaleType(ScaleType.FIT_XY);
					} else {
						outer.activity._log("-- ImageModeInvalid: Widget ".concat(data.get("dataType").toString().concat(" tried to set Image Mode \"".concat(data.get("imageType").toString().concat("\", but invalid.")))));
					}
					// The tag is set only after the image and scale type are applied, as in the
					// other branches.
					outer.targetv.setTag(data);

				} else if (data.get("dataType").toString().startsWith("Video:")) {

					// A Video widget is a LinearLayout that takes the size, transforms and
					// background, with a VideoView centred inside it.
					data.put("dataType", "Video:" + string);
					outer.targetv = new LinearLayout(outer.activity);
					VideoView videoEngine = new VideoView(outer.activity);

					// The widget's size goes on the container. The VideoView itself is later given
					// WRAP_CONTENT and is fitted to the box by scaling.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(data.get("width").toString())), Math.round(Float.parseFloat(data.get("height").toString())));
					outer.targetv.setLayoutParams(layoutParams);
					((LinearLayout) outer.targetv).setGravity(android.view.Gravity.CENTER);
					if (data.containsKey("visibility")) {
						if (data.get("visibility").equals("hidden")) {
							outer.targetv.setVisibility(INVISIBLE);
						} else {
							outer.targetv.setVisibility(VISIBLE);
						}
					}
					outer.targetv.setTranslationX(Float.parseFloat(data.get("positionX").toString()));
					outer.targetv.setTranslationY(Float.parseFloat(data.get("positionY").toString()));
					ViewCompat.setTranslationZ(outer.targetv, Float.parseFloat(data.get("positionZ").toString()));
					outer.targetv.setScaleX(Float.parseFloat(data.get("scaleX").toString()));
					outer.targetv.setScaleY(Float.parseFloat(data.get("scaleY").toString()));
					HashMap<String, Float> padding = (new Gson()).fromJson(data.get("padding").toString(), new TypeToken<HashMap<String, Float>>() {}.getType());
					outer.targetv.setPadding(Math.round(Float.parseFloat(padding.get("l").toString())), Math.round(Float.parseFloat(padding.get("t").toString())), Math.round(Float.parseFloat(padding.get("r").toString())), Math.round(Float.parseFloat(padding.get("b").toString())));
					outer.targetv.setRotation(Float.parseFloat(data.get("rotate").toString()));
					outer.targetv.setAlpha(Float.parseFloat(data.get("alpha").toString()));

					if (data.get("bgImage").toString().equals("none")) {
						HashMap<String, Integer> bgColor = (new Gson()).fromJson(data.get("bgColor").toString(), new TypeToken<HashMap<String, Integer>>() {}.getType());
						outer.targetv.setBackgroundColor(Color.argb(Integer.parseInt(bgColor.get("a").toString()), Integer.parseInt(bgColor.get("r").toString()), Integer.parseInt(bgColor.get("g").toString()), Integer.parseInt(bgColor.get("b").toString())));
					} else {
						if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(data.get("bgImage").toString())))) {
							Bitmap bitmap = outer.activity.resourceImage.get(data.get("bgImage").toString());
							Drawable baseImage = new BitmapDrawable(outer.activity.getResources(), bitmap);
							outer.targetv.setBackground(baseImage);
						} else {
							outer.activity._log("-- ImageNotFound: Widget ".concat(data.get("dataType").toString().concat(" tried to load \"".concat(data.get("bgImage").toString().concat("\", but not found.")))));
						}
					}

					// Video files are looked up in the project's Resources/Videos folder, while
					// background images still come from Resources/Images.
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Videos/".concat(data.get("video").toString())))) {
						videoEngine.setVideoPath(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Videos/".concat(data.get("video").toString())));
						// The retriever reads the file's native pixel size so that the VideoView
						// can be scaled to the widget box.
						MediaMetadataRetriever mmr = new MediaMetadataRetriever();
						int videoWidth;
						int videoHeight;
						try {
						mmr.setDataSource(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Videos/".concat(data.get("video").toString())));
						// Native pixel size of the video file, read from its metadata. The
						// retriever is released right after these two reads, or after a failed one.
						videoWidth = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
						videoHeight = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
						} finally {
						// A failed release is only logged, so it does not hide the sizes already
						// read; if one of the reads throws, finally still releases the retriever
						// and the exception carries on out of this block.
						try {
							mmr.release();
						} catch (IOException e) {
							outer.activity._log("-- " + e);
						}
						}
						// The scale on each axis is the widget size divided by the video size, so
						// a 640 by 360 widget showing a 1280 by 720 video gets 0.5 on both axes;
						// the axes are set independently, so unequal ratios stretch the picture.
						float aspectRatioX = Float.parseFloat(data.get("width").toString()) / videoWidth;
						float aspectRatioY = Float.parseFloat(data.get("height").toString()) / videoHeight;
						videoEngine.setScaleX(aspectRatioX);
						videoEngine.setScaleY(aspectRatioY);
					} else {
						// When the video file is missing, the VideoView gets no path and no scale,
						// but it is still added to the container below.
						outer.activity._log("-- VideoNotFound: Widget ".concat(data.get("dataType").toString().concat(" tried to load \"".concat(data.get("video").toString().concat("\", but not found.")))));
					}

					// The container and the VideoView carry the same map as their tag, so either
					// view leads back to the widget's properties.
					outer.targetv.setTag(data);

					videoEngine.setTag(data);
					// WRAP_CONTENT lets the VideoView take its own size, while the scale set above
					// fits it to the container.
					videoEngine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					videoEngine.start();
					((LinearLayout) outer.targetv).addView(videoEngine);

				} else if (data.get("dataType").toString().startsWith("GIF:")) {

					// GIF widgets use GIFView and read their frames from the file named by the
					// image key in Resources/Images.
					data.put("dataType", "GIF:" + string);
					outer.targetv = new GIFView(outer.activity);

					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(data.get("width").toString())), Math.round(Float.parseFloat(data.get("height").toString())));
					outer.targetv.setLayoutParams(layoutParams);
					if (data.containsKey("visibility")) {
						if (data.get("visibility").equals("hidden")) {
							outer.targetv.setVisibility(INVISIBLE);
						} else {
							outer.targetv.setVisibility(VISIBLE);
						}
					}
					// The size, visibility, transforms, padding and background follow the same
					// rules as the Text branch.
					outer.targetv.setTranslationX(Float.parseFloat(data.get("positionX").toString()));
					outer.targetv.setTranslationY(Float.parseFloat(data.get("positionY").toString()));
					ViewCompat.setTranslationZ(outer.targetv, Float.parseFloat(data.get("positionZ").toString()));
					outer.targetv.setScaleX(Float.parseFloat(data.get("scaleX").toString()));
					outer.targetv.setScaleY(Float.parseFloat(data.get("scaleY").toString()));
					HashMap<String, Float> padding = (new Gson()).fromJson(data.get("padding").toString(), new TypeToken<HashMap<String, Float>>() {}.getType());
					outer.targetv.setPadding(Math.round(Float.parseFloat(padding.get("l").toString())), Math.round(Float.parseFloat(padding.get("t").toString())), Math.round(Float.parseFloat(padding.get("r").toString())), Math.round(Float.parseFloat(padding.get("b").toString())));
					outer.targetv.setRotation(Float.parseFloat(data.get("rotate").toString()));
					outer.targetv.setAlpha(Float.parseFloat(data.get("alpha").toString()));

					if (data.get("bgImage").toString().equals("none")) {
						HashMap<String, Integer> bgColor = (new Gson()).fromJson(data.get("bgColor").toString(), new TypeToken<HashMap<String, Integer>>() {}.getType());
						outer.targetv.setBackgroundColor(Color.argb(Integer.parseInt(bgColor.get("a").toString()), Integer.parseInt(bgColor.get("r").toString()), Integer.parseInt(bgColor.get("g").toString()), Integer.parseInt(bgColor.get("b").toString())));
					} else {
						if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(data.get("bgImage").toString())))) {
							Bitmap bitmap = outer.activity.resourceImage.get(data.get("bgImage").toString());
							Drawable baseImage = new BitmapDrawable(outer.activity.getResources(), bitmap);
							outer.targetv.setBackground(baseImage);
						} else {
							outer.activity._log("-- ImageNotFound: Widget ".concat(data.get("dataType").toString().concat(" tried to load \"".concat(data.get("bgImage").toString().concat("\", but not found.")))));
						}
					}

					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(data.get("image").toString())))) {
						try {
							// The open stream is handed to GIFView to read the animation. An
							// IOException, including a FileNotFoundException if the file is gone
							// after the existence check, is logged as IOError and leaves the view
							// without a GIF.
							FileInputStream fis = new FileInputStream(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(data.get("image").toString()))));
							((GIFView) outer.targetv).setGifResource(fis);
						} catch (IOException e) {
							outer.activity._log("-- IOError: Widget ".concat(data.get("dataType").toString().concat(" tried to load \"".concat(data.get("image").toString().concat("\", but critical error occured.")))));
						}
					} else {
						outer.activity._log("-- ImageNotFound: Widget ".concat(data.get("dataType").toString().concat(" tried to load \"".concat(data.get("image").toString().concat("\", but not found.")))));
					}

					// The tag is set whether or not the GIF loaded, so a failed copy still carries
					// its map.
					outer.targetv.setTag(data);

				} else if (data.get("dataType").toString().startsWith("Slider:")) {

					// RabicoSlider is an inner class of the activity, so it is created through
					// outer.activity.new and is bound to that activity instance.
					data.put("dataType", "Slider:" + string);
					outer.targetv = outer.activity.new RabicoSlider(outer.activity);

					// A slider takes two sizes, each rounded to whole pixels: the base from width
					// and height, and the tick view from widthTick and heightTick.
					LinearLayout.LayoutParams baseLayoutParams = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(data.get("width").toString())), Math.round(Float.parseFloat(data.get("height").toString())));
					((RabicoSlider) outer.targetv).setBaseLayoutParams(baseLayoutParams);

					LinearLayout.LayoutParams tickLayoutParams = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(data.get("widthTick").toString())), Math.round(Float.parseFloat(data.get("heightTick").toString())));
					((RabicoSlider) outer.targetv).setTickLayoutParams(tickLayoutParams);

					if (data.containsKey("visibility")) {
						if (data.get("visibility").equals("hidden")) {
							outer.targetv.setVisibility(INVISIBLE);
						} else {
							outer.targetv.setVisibility(VISIBLE);
						}
					}
					// The transforms and padding apply to the whole slider view, so the tick view
					// moves, scales and rotates with its base.
					outer.targetv.setTranslationX(Float.parseFloat(data.get("positionX").toString()));
					outer.targetv.setTranslationY(Float.parseFloat(data.get("positionY").toString()));
					ViewCompat.setTranslationZ(outer.targetv, Float.parseFloat(data.get("positionZ").toString()));
					outer.targetv.setScaleX(Float.parseFloat(data.get("scaleX").toString()));
					outer.targetv.setScaleY(Float.parseFloat(data.get("scaleY").toString()));
					HashMap<String, Float> padding = (new Gson()).fromJson(data.get("padding").toString(), new TypeToken<HashMap<String, Float>>() {}.getType());
					outer.targetv.setPadding(Math.round(Float.parseFloat(padding.get("l").toString())), Math.round(Float.parseFloat(padding.get("t").toString())), Math.round(Float.parseFloat(padding.get("r").toString())), Math.round(Float.parseFloat(padding.get("b").toString())));
					outer.targetv.setRotation(Float.parseFloat(data.get("rotate").toString()));
					outer.targetv.setAlpha(Float.parseFloat(data.get("alpha").toString()));

					if (data.get("bgImage").toString().equals("none")) {
						HashMap<String, Integer> bgColor = (new Gson()).fromJson(data.get("bgColor").toString(), new TypeToken<HashMap<String, Integer>>() {}.getType());
						outer.targetv.setBackgroundColor(Color.argb(Integer.parseInt(bgColor.get("a").toString()), Integer.parseInt(bgColor.get("r").toString()), Integer.parseInt(bgColor.get("g").toString()), Integer.parseInt(bgColor.get("b").toString())));
					} else {
						if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(data.get("bgImage").toString())))) {
							Bitmap bitmap = outer.activity.resourceImage.get(data.get("bgImage").toString());
							Drawable baseImage = new BitmapDrawable(outer.activity.getResources(), bitmap);
							outer.targetv.setBackground(baseImage);
						} else {
							outer.activity._log("-- ImageNotFound: Widget ".concat(data.get("dataType").toString().concat(" tried to load \"".concat(data.get("bgImage").toString().concat("\", but not found.")))));
						}
					}

					// The tick view has its own background pair, bgImageTick and bgColorTick, with
					// the same "none" rule, file check and resourceImage lookup as the base
					// background.
					if (data.get("bgImageTick").toString().equals("none")) {
						HashMap<String, Integer> bgColorTick = (new Gson()).fromJson(data.get("bgColorTick").toString(), new TypeToken<HashMap<String, Integer>>() {}.getType());
						((RabicoSlider) outer.targetv).getTickView().setBackgroundColor(Color.argb(Integer.parseInt(bgColorTick.get("a").toString()), Integer.parseInt(bgColorTick.get("r").toString()), Integer.parseInt(bgColorTick.get("g").toString()), Integer.parseInt(bgColorTick.get("b").toString())));
					} else {
						if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(data.get("bgImageTick").toString())))) {
							Bitmap bitmap = outer.activity.resourceImage.get(data.get("bgImageTick").toString());
							Drawable baseImage = new BitmapDrawable(outer.activity.getResources(), bitmap);
							((RabicoSlider) outer.targetv).getTickView().setBackground(baseImage);
						} else {
							outer.activity._log("-- ImageNotFound: Widget ".concat(data.get("dataType").toString().concat(" tried to load \"".concat(data.get("bgImageTick").toString().concat("\", but not found.")))));
						}
					}

					// Only the slider view is tagged; its tick view gets no tag here.
					outer.targetv.setTag(data);

				} else if (data.get("dataType").toString().startsWith("Switch:")) {

					// Switch copies build like Slider copies, using RabicoSwitch and the same
					// base, tick and background keys.
					data.put("dataType", "Switch:" + string);
					outer.targetv = outer.activity.new RabicoSwitch(outer.activity);

					LinearLayout.LayoutParams baseLayoutParams = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(data.get("width").toString())), Math.round(Float.parseFloat(data.get("height").toString())));
					((RabicoSwitch) outer.targetv).setBaseLayoutParams(baseLayoutParams);

					LinearLayout.LayoutParams tickLayoutParams = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(data.get("widthTick").toString())), Math.round(Float.parseFloat(data.get("heightTick").toString())));
					((RabicoSwitch) outer.targetv).setTickLayoutParams(tickLayoutParams);

					if (data.containsKey("visibility")) {
						if (data.get("visibility").equals("hidden")) {
							outer.targetv.setVisibility(INVISIBLE);
						} else {
							outer.targetv.setVisibility(VISIBLE);
						}
					}
					// The transforms and padding apply to the whole switch view, as they do for
					// the slider.
					outer.targetv.setTranslationX(Float.parseFloat(data.get("positionX").toString()));
					outer.targetv.setTranslationY(Float.parseFloat(data.get("positionY").toString()));
					ViewCompat.setTranslationZ(outer.targetv, Float.parseFloat(data.get("positionZ").toString()));
					outer.targetv.setScaleX(Float.parseFloat(data.get("scaleX").toString()));
					outer.targetv.setScaleY(Float.parseFloat(data.get("scaleY").toString()));
					HashMap<String, Float> padding = (new Gson()).fromJson(data.get("padding").toString(), new TypeToken<HashMap<String, Float>>() {}.getType());
					outer.targetv.setPadding(Math.round(Float.parseFloat(padding.get("l").toString())), Math.round(Float.parseFloat(padding.get("t").toString())), Math.round(Float.parseFloat(padding.get("r").toString())), Math.round(Float.parseFloat(padding.get("b").toString())));
					outer.targetv.setRotation(Float.parseFloat(data.get("rotate").toString()));
					outer.targetv.setAlpha(Float.parseFloat(data.get("alpha").toString()));

					if (data.get("bgImage").toString().equals("none")) {
						HashMap<String, Integer> bgColor = (new Gson()).fromJson(data.get("bgColor").toString(), new TypeToken<HashMap<String, Integer>>() {}.getType());
						outer.targetv.setBackgroundColor(Color.argb(Integer.parseInt(bgColor.get("a").toString()), Integer.parseInt(bgColor.get("r").toString()), Integer.parseInt(bgColor.get("g").toString()), Integer.parseInt(bgColor.get("b").toString())));
					} else {
						if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(data.get("bgImage").toString())))) {
							Bitmap bitmap = outer.activity.resourceImage.get(data.get("bgImage").toString());
							Drawable baseImage = new BitmapDrawable(outer.activity.getResources(), bitmap);
							outer.targetv.setBackground(baseImage);
						} else {
							outer.activity._log("-- ImageNotFound: Widget ".concat(data.get("dataType").toString().concat(" tried to load \"".concat(data.get("bgImage").toString().concat("\", but not found.")))));
						}
					}

					// The tick background is applied to the switch's own tick view through
					// getTickView.
					if (data.get("bgImageTick").toString().equals("none")) {
						HashMap<String, Integer> bgColorTick = (new Gson()).fromJson(data.get("bgColorTick").toString(), new TypeToken<HashMap<String, Integer>>() {}.getType());
						((RabicoSwitch) outer.targetv).getTickView().setBackgroundColor(Color.argb(Integer.parseInt(bgColorTick.get("a").toString()), Integer.parseInt(bgColorTick.get("r").toString()), Integer.parseInt(bgColorTick.get("g").toString()), Integer.parseInt(bgColorTick.get("b").toString())));
					} else {
						if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(data.get("bgImageTick").toString())))) {
							Bitmap bitmap = outer.activity.resourceImage.get(data.get("bgImageTick").toString());
							Drawable baseImage = new BitmapDrawable(outer.activity.getResources(), bitmap);
							((RabicoSwitch) outer.targetv).getTickView().setBackground(baseImage);
						} else {
							outer.activity._log("-- ImageNotFound: Widget ".concat(data.get("dataType").toString().concat(" tried to load \"".concat(data.get("bgImageTick").toString().concat("\", but not found.")))));
						}
					}

					outer.targetv.setTag(data);

				}

				// These shared finishing steps run after every branch: the new view gets the
				// activity's drag handling, becomes the selected widget and is added to the
				// linearprevrender preview, and listWidgets runs only once the view is in place.
				outer.activity.setOnDragListener(outer.targetv);
				outer.activity.setSelectedWidget(outer.targetv);
				outer.activity.linearprevrender.addView(outer.targetv);
				outer.activity.listWidgets();
				// A zero-duration animation moves the view so its x and y equal the raw screen
				// touch point plus the stored dX and dY offsets; with rawX 300 and dX -50, the
				// view's x becomes 250.
				outer.targetv.animate().x(event.getRawX() + outer.dX).y(event.getRawY() + outer.dY).setDuration(0).start();

				// The same coordinates go to _updatePosition, so it receives exactly where the
				// view was just placed; the position dialog then opens for the new view.
				outer.activity._updatePosition(outer.targetv, (float) event.getRawX() + outer.dX, (float) event.getRawY() + outer.dY);
				outer.activity.showPositionDialog(outer.targetv);
			}
		});

	}

}
