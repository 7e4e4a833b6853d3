package syvelio.Rabico;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.whygraphics.gifview.gif.GIFView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Editor screen for a scene. This part applies a widget's stored properties to the view that shows
 * it.
 */
public class SceneDesignV2Activity extends AppCompatActivity {
	
	/**
	 * Decoded bitmaps, keyed by bare image file name. "Adaptive" mode fills it on first use and
	 * reuses the entry afterwards. "Pulse" mode only reads it and never decodes, so in that mode
	 * an image shows only if its entry is already here. The key carries no project name, so an
	 * entry stays in use until it is removed from this map.
	 */
	public HashMap<String, Bitmap> resourceImage = new HashMap<>();

	/**
	 * Base typeface for text widgets whose fontPreset is absent or "none". Bold and italic are
	 * applied on top of it.
	 */
	public Typeface gameTypeFace;
	
	/**
	 * Its "currentProject" string names the project folder under /CM7Dev/Rabico/Projects/. Every
	 * image and video path in updateView is built from it.
	 */
	SharedPreferences currentProject;
	
	/**
	 * Selects how updateView loads images: "AdaptivePicasso", "Adaptive", "Pulse" or "Legacy".
	 * With any other value, an image load does nothing after the file-exists check passes, so
	 * backgrounds and images keep what the view already had.
	 */
	public String preloadMode = "Adaptive";

	/**
	 * Used only when preloadMode is "AdaptivePicasso". It must be set before updateView runs in
	 * that mode, or the call throws and the update stops at the first image.
	 */
	Picasso picasso;
	
	/**
	 * Applies one widget's property map to its view. The branch is picked by the prefix of
	 * dataType ("Text:", "Image:", "GIF:", "Video:", "Slider:", "Switch:"), and the casts inside
	 * each branch assume the view has the matching class. Sizes, positions, padding and text size
	 * are raw pixels. Numeric values are read through toString(), so they may be stored as strings
	 * or as JSON numbers, except the color components noted below.
	 */
	final void updateView(final View v, HashMap<String, Object> widget) {
		// Any missing key, unparsable number or failed cast lands in the catch at the end, which
		// does nothing. The update ends where it happened: properties set before that point stay
		// set, later ones and setTag are skipped, and nothing is logged.
		try {
			// Translation and scale go back to their defaults first. A view whose dataType matches
			// no branch, or whose update fails before its own values are set, ends up unshifted at
			// scale 1 rather than keeping its last values.
			v.setTranslationX(0);
			
			v.setTranslationY(0);
			
			v.setScaleX((float) 1);
			
			v.setScaleY((float) 1);
			
			if (widget.get("dataType").toString().startsWith("Text:")) {
				// Width and height are rounded to whole pixels, e.g. "120.6" becomes 121 and
				// "120.4" becomes 120.
				v.setLayoutParams(new LinearLayout.LayoutParams(Math.round(Float.parseFloat(widget.get("width").toString())), Math.round(Float.parseFloat(widget.get("height").toString()))));
				// Visibility changes only when the key is present; without it the view keeps
				// whatever visibility it had. "hidden" gives INVISIBLE, which still takes up
				// layout space. Any other value shows the view.
				if (widget.containsKey("visibility")) {
					if (widget.get("visibility").equals("hidden")) {
						v.setVisibility(View.INVISIBLE);
					} else {
						v.setVisibility(View.VISIBLE);
					}
				}
				// Offsets in pixels from the laid-out position, applied after the reset above.
				v.setTranslationX(Float.parseFloat(widget.get("positionX").toString()));
				v.setTranslationY(Float.parseFloat(widget.get("positionY").toString()));
				// ViewCompat applies the Z offset only on platforms that support elevation and
				// ignores it elsewhere.
				ViewCompat.setTranslationZ(v, Float.parseFloat(widget.get("positionZ").toString()));
				v.setScaleX(Float.parseFloat(widget.get("scaleX").toString()));
				v.setScaleY(Float.parseFloat(widget.get("scaleY").toString()));
				// Padding is a JSON object held as a string, keyed l, t, r and b. Each side is
				// rounded, so {"l":4.6,"t":"0","r":2.5,"b":0} pads 5, 0, 3 and 0.
				HashMap<String, Object> raw_padding = new Gson().fromJson(widget.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				v.setPadding(Math.round(Float.parseFloat(raw_padding.get("l").toString())), Math.round(Float.parseFloat(raw_padding.get("t").toString())), Math.round(Float.parseFloat(raw_padding.get("r").toString())), Math.round(Float.parseFloat(raw_padding.get("b").toString())));
				v.setRotation(Float.parseFloat(widget.get("rotate").toString()));
				v.setAlpha(Float.parseFloat(widget.get("alpha").toString()));
				// The literal "none" means a flat color from bgColor. Any other value is an image
				// file name under the project's Resources/Images folder.
				if (widget.get("bgImage").toString().equals("none")) {
					// Each of a, r, g and b must be an integer string such as "255". Gson reads a
					// bare JSON number into a Double, whose text "255.0" makes Integer.parseInt
					// throw and ends the whole update.
					HashMap<String, Object> color = new Gson().fromJson(widget.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					v.setBackgroundColor(Color.argb((int)(Integer.parseInt(color.get("a").toString())), (int)(Integer.parseInt(color.get("r").toString())), (int)(Integer.parseInt(color.get("g").toString())), (int)(Integer.parseInt(color.get("b").toString()))));
				} else {
					// When the file is missing, only a log line is written and the view keeps its
					// current background; bgColor is not used as a fallback.
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Images/".concat(widget.get("bgImage").toString()))))) {
						if (preloadMode.equals("AdaptivePicasso")) {
							// Picasso decodes off the main thread and the background changes
							// later, when the bitmap arrives. Text, typeface and tag below are
							// applied before that, so the view briefly shows its old background.
							picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())).noFade().into(new Target() {
								@Override
								public void onBitmapLoaded(Bitmap _bitmap, Picasso.LoadedFrom from) {
									v.setBackground(new BitmapDrawable(getResources(), _bitmap));
								}

								// On failure the view keeps its previous background and nothing is
								// logged.
								@Override
								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
								}

								@Override
								public void onPrepareLoad(Drawable placeHolderDrawable) {
								}
							});
						} else if (preloadMode.equals("Adaptive")) {
							// Decodes only the first time a file name is seen; later widgets with
							// the same name share this bitmap.
							if (!resourceImage.containsKey(widget.get("bgImage").toString())) {
								resourceImage.put(widget.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString()));
							}
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Pulse")) {
							// Never decodes; shows only a bitmap already placed in resourceImage
							// under this name.
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Legacy")) {
							// Decodes the file on every call and caches nothing.
							v.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())));
						}
						
					} else {
						// Log lines start with "-- " and a category word, e.g. -- ImageNotFound:
						// Widget Text:title tried to load "bg.png", but not found.
						_log("-- ImageNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("bgImage").toString().concat("\", but not found.")))));
					}
				}
				((TextView)v).setText(widget.get("text").toString());
				((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(widget.get("textSize").toString()));
				// Same component rule as bgColor: a, r, g and b must be integer strings.
				HashMap<String, Object> textColor = new Gson().fromJson(widget.get("textColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				((TextView)v).setTextColor(Color.argb((int)(Integer.parseInt(textColor.get("a").toString())), (int)(Integer.parseInt(textColor.get("r").toString())), (int)(Integer.parseInt(textColor.get("g").toString())), (int)(Integer.parseInt(textColor.get("b").toString()))));
				// Without fontPreset, or with "none", gameTypeFace is the base. Any other value is
				// passed to loadFontPreset. The style flags count only as the string "true"; any
				// other value, a Boolean true included, means off.
				if (widget.containsKey("fontPreset")) {
					if (widget.get("fontPreset").equals("none")) {
						if (widget.get("textBold").equals("true") && widget.get("textItalic").equals("true")) {
							((TextView)v).setTypeface(gameTypeFace, Typeface.BOLD_ITALIC);
						} else if (widget.get("textBold").equals("true")) {
							((TextView)v).setTypeface(gameTypeFace, Typeface.BOLD);
						} else if (widget.get("textItalic").equals("true")) {
							((TextView)v).setTypeface(gameTypeFace, Typeface.ITALIC);
						} else {
							((TextView)v).setTypeface(gameTypeFace);
						}
					} else {
						// loadFontPreset is called once in whichever style branch is taken, so a
						// preset is loaded again on every update.
						if (widget.get("textBold").equals("true") && widget.get("textItalic").equals("true")) {
							((TextView)v).setTypeface(loadFontPreset(widget.get("fontPreset").toString()), Typeface.BOLD_ITALIC);
						} else if (widget.get("textBold").equals("true")) {
							((TextView)v).setTypeface(loadFontPreset(widget.get("fontPreset").toString()), Typeface.BOLD);
						} else if (widget.get("textItalic").equals("true")) {
							((TextView)v).setTypeface(loadFontPreset(widget.get("fontPreset").toString()), Typeface.ITALIC);
						} else {
							((TextView)v).setTypeface(loadFontPreset(widget.get("fontPreset").toString()));
						}
					}
				} else {
					if (widget.get("textBold").equals("true") && widget.get("textItalic").equals("true")) {
						((TextView)v).setTypeface(gameTypeFace, Typeface.BOLD_ITALIC);
					} else if (widget.get("textBold").equals("true")) {
						((TextView)v).setTypeface(gameTypeFace, Typeface.BOLD);
					} else if (widget.get("textItalic").equals("true")) {
						((TextView)v).setTypeface(gameTypeFace, Typeface.ITALIC);
					} else {
						((TextView)v).setTypeface(gameTypeFace);
					}
				}
				// This separate try keeps a missing alignCenter key from ending the update. The
				// failure is logged and setTag below still runs.
				try {
					// 0x33 is Gravity.TOP | Gravity.LEFT (0x30 | 0x03).
					if (widget.get("alignCenter").equals("true")) {
						((TextView) v).setGravity(Gravity.CENTER);
					} else {
						((TextView) v).setGravity(0x33);
					}
				} catch (Exception e) {
					_log("-- KeyNotFound: Engine tried to apply alignCenter to Widget ".concat(widget.get("dataType").toString().concat(", but not found.")));
				}
				// The map is stored on the view only at the end of the branch, so a view's tag
				// changes only when its update ran to completion.
				v.setTag(widget);
			} else if (widget.get("dataType").toString().startsWith("Image:")) {
				v.setLayoutParams(new LinearLayout.LayoutParams(Math.round(Float.parseFloat(widget.get("width").toString())), Math.round(Float.parseFloat(widget.get("height").toString()))));
				if (widget.containsKey("visibility")) {
					if (widget.get("visibility").equals("hidden")) {
						v.setVisibility(View.INVISIBLE);
					} else {
						v.setVisibility(View.VISIBLE);
					}
				}
				v.setTranslationX(Float.parseFloat(widget.get("positionX").toString()));
				v.setTranslationY(Float.parseFloat(widget.get("positionY").toString()));
				ViewCompat.setTranslationZ(v, Float.parseFloat(widget.get("positionZ").toString()));
				v.setScaleX(Float.parseFloat(widget.get("scaleX").toString()));
				v.setScaleY(Float.parseFloat(widget.get("scaleY").toString()));
				HashMap<String, Object> raw_padding = new Gson().fromJson(widget.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				v.setPadding(Math.round(Float.parseFloat(raw_padding.get("l").toString())), Math.round(Float.parseFloat(raw_padding.get("t").toString())), Math.round(Float.parseFloat(raw_padding.get("r").toString())), Math.round(Float.parseFloat(raw_padding.get("b").toString())));
				v.setRotation(Float.parseFloat(widget.get("rotate").toString()));
				v.setAlpha(Float.parseFloat(widget.get("alpha").toString()));
				if (widget.get("bgImage").toString().equals("none")) {
					HashMap<String, Object> color = new Gson().fromJson(widget.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					v.setBackgroundColor(Color.argb((int)(Integer.parseInt(color.get("a").toString())), (int)(Integer.parseInt(color.get("r").toString())), (int)(Integer.parseInt(color.get("g").toString())), (int)(Integer.parseInt(color.get("b").toString()))));
				} else {
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Images/".concat(widget.get("bgImage").toString()))))) {
						if (preloadMode.equals("AdaptivePicasso")) {
							picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())).noFade().into(new Target() {
								@Override
								public void onBitmapLoaded(Bitmap _bitmap, Picasso.LoadedFrom from) {
									v.setBackground(new BitmapDrawable(getResources(), _bitmap));
								}

								@Override
								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
								}

								@Override
								public void onPrepareLoad(Drawable placeHolderDrawable) {
								}
							});
						} else if (preloadMode.equals("Adaptive")) {
							if (!resourceImage.containsKey(widget.get("bgImage").toString())) {
								resourceImage.put(widget.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString()));
							}
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Pulse")) {
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Legacy")) {
							v.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())));
						}
						
					} else {
						_log("-- ImageNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("bgImage").toString().concat("\", but not found.")))));
					}
				}
				// The image key must be present. A missing file is logged and the view keeps its
				// current image.
				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Images/".concat(widget.get("image").toString()))))) {
					if (preloadMode.equals("AdaptivePicasso")) {
						// Picasso loads straight into the ImageView and manages the request for
						// that view.
						picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("image").toString())).noFade().into((ImageView)v);
					} else if (preloadMode.equals("Adaptive")) {
						// Shares resourceImage with backgrounds, so a file used both as a
						// background and as an image is decoded only once.
						if (!resourceImage.containsKey(widget.get("image").toString())) {
							resourceImage.put(widget.get("image").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("image").toString()));
						}
						((ImageView)v).setImageBitmap(resourceImage.get(widget.get("image").toString()));
					} else if (preloadMode.equals("Pulse")) {
						((ImageView)v).setImageBitmap(resourceImage.get(widget.get("image").toString()));
					} else if (preloadMode.equals("Legacy")) {
						((ImageView) v).setImageBitmap(BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("image").toString()));
					}
				} else {
					_log("-- ImageNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("image").toString().concat("\", but not found.")))));
				}
				// Names must match ImageView.ScaleType constants exactly, case included. An
				// unknown name is logged and the previous scale type stays.
				if (widget.get("imageType").toString().equals("FIT_XY")) {
					((ImageView)v).setScaleType(ImageView.ScaleType.FIT_XY);
				} else if (widget.get("imageType").toString().equals("FIT_START")) {
					((ImageView)v).setScaleType(ImageView.ScaleType.FIT_START);
				} else if (widget.get("imageType").toString().equals("FIT_CENTER")) {
					((ImageView)v).setScaleType(ImageView.ScaleType.FIT_CENTER);
				} else if (widget.get("imageType").toString().equals("FIT_END")) {
					((ImageView)v).setScaleType(ImageView.ScaleType.FIT_END);
				} else if (widget.get("imageType").toString().equals("CENTER")) {
					((ImageView)v).setScaleType(ImageView.ScaleType.CENTER);
				} else if (widget.get("imageType").toString().equals("CENTER_CROP")) {
					((ImageView)v).setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else if (widget.get("imageType").toString().equals("CENTER_INSIDE")) {
					((ImageView)v).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				} else if (widget.get("imageType").toString().equals("FIT_XY")) {
					((ImageView)v).setScaleType(ImageView.ScaleType.FIT_XY);
				} else {
					_log("-- ImageModeInvalid: Widget ".concat(widget.get("dataType").toString().concat(" tried to set Image Mode \"".concat(widget.get("imageType").toString().concat("\", but invalid.")))));
				}
				v.setTag(widget);
			} else if (widget.get("dataType").toString().startsWith("GIF:")) {
				v.setLayoutParams(new LinearLayout.LayoutParams(Math.round(Float.parseFloat(widget.get("width").toString())), Math.round(Float.parseFloat(widget.get("height").toString()))));
				if (widget.containsKey("visibility")) {
					if (widget.get("visibility").equals("hidden")) {
						v.setVisibility(View.INVISIBLE);
					} else {
						v.setVisibility(View.VISIBLE);
					}
				}
				v.setTranslationX(Float.parseFloat(widget.get("positionX").toString()));
				v.setTranslationY(Float.parseFloat(widget.get("positionY").toString()));
				ViewCompat.setTranslationZ(v, Float.parseFloat(widget.get("positionZ").toString()));
				v.setScaleX(Float.parseFloat(widget.get("scaleX").toString()));
				v.setScaleY(Float.parseFloat(widget.get("scaleY").toString()));
				HashMap<String, Object> raw_padding = new Gson().fromJson(widget.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				v.setPadding(Math.round(Float.parseFloat(raw_padding.get("l").toString())), Math.round(Float.parseFloat(raw_padding.get("t").toString())), Math.round(Float.parseFloat(raw_padding.get("r").toString())), Math.round(Float.parseFloat(raw_padding.get("b").toString())));
				v.setRotation(Float.parseFloat(widget.get("rotate").toString()));
				v.setAlpha(Float.parseFloat(widget.get("alpha").toString()));
				if (widget.get("bgImage").toString().equals("none")) {
					HashMap<String, Object> color = new Gson().fromJson(widget.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					v.setBackgroundColor(Color.argb((int)(Integer.parseInt(color.get("a").toString())), (int)(Integer.parseInt(color.get("r").toString())), (int)(Integer.parseInt(color.get("g").toString())), (int)(Integer.parseInt(color.get("b").toString()))));
				} else {
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Images/".concat(widget.get("bgImage").toString()))))) {
						if (preloadMode.equals("AdaptivePicasso")) {
							picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())).noFade().into(new Target() {
								@Override
								public void onBitmapLoaded(Bitmap _bitmap, Picasso.LoadedFrom from) {
									v.setBackground(new BitmapDrawable(getResources(), _bitmap));
								}

								@Override
								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
								}

								@Override
								public void onPrepareLoad(Drawable placeHolderDrawable) {
								}
							});
						} else if (preloadMode.equals("Adaptive")) {
							if (!resourceImage.containsKey(widget.get("bgImage").toString())) {
								resourceImage.put(widget.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString()));
							}
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Pulse")) {
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Legacy")) {
							v.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())));
						}
						
					} else {
						_log("-- ImageNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("bgImage").toString().concat("\", but not found.")))));
					}
				}
				// Only a stream is handed to GIFView, so preloadMode has no effect on the
				// animation itself.
				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Images/".concat(widget.get("image").toString()))))) {
					// The file can still vanish between the check above and this open. That case
					// arrives as an IOException and is logged.
					try {
						FileInputStream in = new FileInputStream(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(widget.get("image").toString()))));

						((GIFView)v).setGifResource(in);
					} catch (IOException e) {
						_log("-- IOError: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("image").toString().concat("\", but critical error occured.")))));
					}
				} else {
					_log("-- ImageNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("image").toString().concat("\", but not found.")))));
				}
				v.setTag(widget);
			} else if (widget.get("dataType").toString().startsWith("Video:")) {
				v.setLayoutParams(new LinearLayout.LayoutParams(Math.round(Float.parseFloat(widget.get("width").toString())), Math.round(Float.parseFloat(widget.get("height").toString()))));
				if (widget.containsKey("visibility")) {
					if (widget.get("visibility").equals("hidden")) {
						v.setVisibility(View.INVISIBLE);
					} else {
						v.setVisibility(View.VISIBLE);
					}
				}
				v.setTranslationX(Float.parseFloat(widget.get("positionX").toString()));
				v.setTranslationY(Float.parseFloat(widget.get("positionY").toString()));
				ViewCompat.setTranslationZ(v, Float.parseFloat(widget.get("positionZ").toString()));
				v.setScaleX(Float.parseFloat(widget.get("scaleX").toString()));
				v.setScaleY(Float.parseFloat(widget.get("scaleY").toString()));
				HashMap<String, Object> raw_padding = new Gson().fromJson(widget.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				v.setPadding(Math.round(Float.parseFloat(raw_padding.get("l").toString())), Math.round(Float.parseFloat(raw_padding.get("t").toString())), Math.round(Float.parseFloat(raw_padding.get("r").toString())), Math.round(Float.parseFloat(raw_padding.get("b").toString())));
				v.setRotation(Float.parseFloat(widget.get("rotate").toString()));
				v.setAlpha(Float.parseFloat(widget.get("alpha").toString()));
				if (widget.get("bgImage").toString().equals("none")) {
					HashMap<String, Object> color = new Gson().fromJson(widget.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					v.setBackgroundColor(Color.argb((int)(Integer.parseInt(color.get("a").toString())), (int)(Integer.parseInt(color.get("r").toString())), (int)(Integer.parseInt(color.get("g").toString())), (int)(Integer.parseInt(color.get("b").toString()))));
				} else {
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Images/".concat(widget.get("bgImage").toString()))))) {
						if (preloadMode.equals("AdaptivePicasso")) {
							picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())).noFade().into(new Target() {
								@Override
								public void onBitmapLoaded(Bitmap _bitmap, Picasso.LoadedFrom from) {
									v.setBackground(new BitmapDrawable(getResources(), _bitmap));
								}

								@Override
								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
								}

								@Override
								public void onPrepareLoad(Drawable placeHolderDrawable) {
								}
							});
						} else if (preloadMode.equals("Adaptive")) {
							if (!resourceImage.containsKey(widget.get("bgImage").toString())) {
								resourceImage.put(widget.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString()));
							}
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Pulse")) {
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Legacy")) {
							v.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())));
						}
						
					} else {
						_log("-- ImageNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("bgImage").toString().concat("\", but not found.")))));
					}
				}
				if (!FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Videos/".concat(widget.get("video").toString()))))) {
					_log("-- VideoNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("video").toString().concat("\", but not found.")))));
				}
				v.setTag(widget);
			} else if (widget.get("dataType").toString().startsWith("Slider:")) {
				LinearLayout.LayoutParams baseParams = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(widget.get("width").toString())), Math.round(Float.parseFloat(widget.get("height").toString())));
				((RabicoSlider)v).setBaseLayoutParams(baseParams);
				LinearLayout.LayoutParams tickParams = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(widget.get("widthTick").toString())), Math.round(Float.parseFloat(widget.get("heightTick").toString())));
				((RabicoSlider)v).setTickLayoutParams(tickParams);
				if (widget.containsKey("visibility")) {
					if (widget.get("visibility").equals("hidden")) {
						v.setVisibility(View.INVISIBLE);
					} else {
						v.setVisibility(View.VISIBLE);
					}
				}
				v.setTranslationX(Float.parseFloat(widget.get("positionX").toString()));
				v.setTranslationY(Float.parseFloat(widget.get("positionY").toString()));
				ViewCompat.setTranslationZ(v, Float.parseFloat(widget.get("positionZ").toString()));
				v.setScaleX(Float.parseFloat(widget.get("scaleX").toString()));
				v.setScaleY(Float.parseFloat(widget.get("scaleY").toString()));
				HashMap<String, Object> raw_padding = new Gson().fromJson(widget.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				v.setPadding(Math.round(Float.parseFloat(raw_padding.get("l").toString())), Math.round(Float.parseFloat(raw_padding.get("t").toString())), Math.round(Float.parseFloat(raw_padding.get("r").toString())), Math.round(Float.parseFloat(raw_padding.get("b").toString())));
				v.setRotation(Float.parseFloat(widget.get("rotate").toString()));
				v.setAlpha(Float.parseFloat(widget.get("alpha").toString()));
				if (widget.get("bgImage").toString().equals("none")) {
					HashMap<String, Object> color = new Gson().fromJson(widget.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					v.setBackgroundColor(Color.argb((int)(Integer.parseInt(color.get("a").toString())), (int)(Integer.parseInt(color.get("r").toString())), (int)(Integer.parseInt(color.get("g").toString())), (int)(Integer.parseInt(color.get("b").toString()))));
				} else {
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Images/".concat(widget.get("bgImage").toString()))))) {
						if (preloadMode.equals("AdaptivePicasso")) {
							picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())).noFade().into(new Target() {
								@Override
								public void onBitmapLoaded(Bitmap _bitmap, Picasso.LoadedFrom from) {
									v.setBackground(new BitmapDrawable(getResources(), _bitmap));
								}

								@Override
								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
								}

								@Override
								public void onPrepareLoad(Drawable placeHolderDrawable) {
								}
							});
						} else if (preloadMode.equals("Adaptive")) {
							if (!resourceImage.containsKey(widget.get("bgImage").toString())) {
								resourceImage.put(widget.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString()));
							}
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Pulse")) {
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Legacy")) {
							v.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())));
						}
						
					} else {
						_log("-- ImageNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("bgImage").toString().concat("\", but not found.")))));
					}
				}
				// The tick background follows the same rules as the main one, using bgImageTick
				// and bgColorTick, and is set on getTickView() rather than on v.
				if (widget.get("bgImageTick").toString().equals("none")) {
					// Components must be integer strings, as for bgColor.
					HashMap<String, Object> color = new Gson().fromJson(widget.get("bgColorTick").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					((RabicoSlider)v).getTickView().setBackgroundColor(Color.argb((int)(Integer.parseInt(color.get("a").toString())), (int)(Integer.parseInt(color.get("r").toString())), (int)(Integer.parseInt(color.get("g").toString())), (int)(Integer.parseInt(color.get("b").toString()))));
				} else {
					// A missing tick image is logged and the tick keeps its current background.
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Images/".concat(widget.get("bgImageTick").toString()))))) {
						if (preloadMode.equals("AdaptivePicasso")) {
							picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImageTick").toString())).noFade().into(new Target() {
								@Override
								public void onBitmapLoaded(Bitmap _bitmap, Picasso.LoadedFrom from) {
									((RabicoSlider)v).getTickView().setBackground(new BitmapDrawable(getResources(), _bitmap));
								}

								@Override
								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
								}

								@Override
								public void onPrepareLoad(Drawable placeHolderDrawable) {
								}
							});
						} else if (preloadMode.equals("Adaptive")) {
							if (!resourceImage.containsKey(widget.get("bgImageTick").toString())) {
								resourceImage.put(widget.get("bgImageTick").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImageTick").toString()));
							}
							((RabicoSlider)v).getTickView().setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImageTick").toString())));
						} else if (preloadMode.equals("Pulse")) {
							((RabicoSlider)v).getTickView().setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImageTick").toString())));
						} else if (preloadMode.equals("Legacy")) {
							((RabicoSlider)v).getTickView().setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImageTick").toString())));
						}
						
					} else {
						_log("-- ImageNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("bgImageTick").toString().concat("\", but not found.")))));
					}
				}
				v.setTag(widget);
			} else if (widget.get("dataType").toString().startsWith("Slider:")) {
				LinearLayout.LayoutParams baseParams = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(widget.get("width").toString())), Math.round(Float.parseFloat(widget.get("height").toString())));
				((RabicoSlider)v).setBaseLayoutParams(baseParams);
				LinearLayout.LayoutParams tickParams = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(widget.get("widthTick").toString())), Math.round(Float.parseFloat(widget.get("heightTick").toString())));
				((RabicoSlider)v).setTickLayoutParams(tickParams);
				if (widget.containsKey("visibility")) {
					if (widget.get("visibility").equals("hidden")) {
						v.setVisibility(View.INVISIBLE);
					} else {
						v.setVisibility(View.VISIBLE);
					}
				}
				v.setTranslationX(Float.parseFloat(widget.get("positionX").toString()));
				v.setTranslationY(Float.parseFloat(widget.get("positionY").toString()));
				ViewCompat.setTranslationZ(v, Float.parseFloat(widget.get("positionZ").toString()));
				v.setScaleX(Float.parseFloat(widget.get("scaleX").toString()));
				v.setScaleY(Float.parseFloat(widget.get("scaleY").toString()));
				HashMap<String, Object> raw_padding = new Gson().fromJson(widget.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				v.setPadding(Math.round(Float.parseFloat(raw_padding.get("l").toString())), Math.round(Float.parseFloat(raw_padding.get("t").toString())), Math.round(Float.parseFloat(raw_padding.get("r").toString())), Math.round(Float.parseFloat(raw_padding.get("b").toString())));
				v.setRotation(Float.parseFloat(widget.get("rotate").toString()));
				v.setAlpha(Float.parseFloat(widget.get("alpha").toString()));
				if (widget.get("bgImage").toString().equals("none")) {
					HashMap<String, Object> color = new Gson().fromJson(widget.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					v.setBackgroundColor(Color.argb((int)(Integer.parseInt(color.get("a").toString())), (int)(Integer.parseInt(color.get("r").toString())), (int)(Integer.parseInt(color.get("g").toString())), (int)(Integer.parseInt(color.get("b").toString()))));
				} else {
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Images/".concat(widget.get("bgImage").toString()))))) {
						if (preloadMode.equals("AdaptivePicasso")) {
							picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())).noFade().into(new Target() {
								@Override
								public void onBitmapLoaded(Bitmap _bitmap, Picasso.LoadedFrom from) {
									v.setBackground(new BitmapDrawable(getResources(), _bitmap));
								}

								@Override
								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
								}

								@Override
								public void onPrepareLoad(Drawable placeHolderDrawable) {
								}
							});
						} else if (preloadMode.equals("Adaptive")) {
							if (!resourceImage.containsKey(widget.get("bgImage").toString())) {
								resourceImage.put(widget.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString()));
							}
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Pulse")) {
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Legacy")) {
							v.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())));
						}
					} else {
						_log("-- ImageNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("bgImage").toString().concat("\", but not found.")))));
					}
				}
				if (widget.get("bgImageTick").toString().equals("none")) {
					HashMap<String, Object> color = new Gson().fromJson(widget.get("bgColorTick").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					((RabicoSlider)v).getTickView().setBackgroundColor(Color.argb((int)(Integer.parseInt(color.get("a").toString())), (int)(Integer.parseInt(color.get("r").toString())), (int)(Integer.parseInt(color.get("g").toString())), (int)(Integer.parseInt(color.get("b").toString()))));
				} else {
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Images/".concat(widget.get("bgImageTick").toString()))))) {
						if (preloadMode.equals("AdaptivePicasso")) {
							picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImageTick").toString())).noFade().into(new Target() {
								@Override
								public void onBitmapLoaded(Bitmap _bitmap, Picasso.LoadedFrom from) {
									((RabicoSlider)v).getTickView().setBackground(new BitmapDrawable(getResources(), _bitmap));
								}

								@Override
								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
								}

								@Override
								public void onPrepareLoad(Drawable placeHolderDrawable) {
								}
							});
						} else if (preloadMode.equals("Adaptive")) {
							if (!resourceImage.containsKey(widget.get("bgImageTick").toString())) {
								resourceImage.put(widget.get("bgImageTick").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImageTick").toString()));
							}
							((RabicoSlider)v).getTickView().setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImageTick").toString())));
						} else if (preloadMode.equals("Pulse")) {
							((RabicoSlider)v).getTickView().setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImageTick").toString())));
						} else if (preloadMode.equals("Legacy")) {
							((RabicoSlider)v).getTickView().setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImageTick").toString())));
						}
						
					} else {
						_log("-- ImageNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("bgImageTick").toString().concat("\", but not found.")))));
					}
				}
				v.setTag(widget);
			} else if (widget.get("dataType").toString().startsWith("Switch:")) {
				LinearLayout.LayoutParams baseParams = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(widget.get("width").toString())), Math.round(Float.parseFloat(widget.get("height").toString())));
				((RabicoSwitch)v).setBaseLayoutParams(baseParams);
				LinearLayout.LayoutParams tickParams = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(widget.get("widthTick").toString())), Math.round(Float.parseFloat(widget.get("heightTick").toString())));
				((RabicoSwitch)v).setTickLayoutParams(tickParams);
				if (widget.containsKey("visibility")) {
					if (widget.get("visibility").equals("hidden")) {
						v.setVisibility(View.INVISIBLE);
					} else {
						v.setVisibility(View.VISIBLE);
					}
				}
				v.setTranslationX(Float.parseFloat(widget.get("positionX").toString()));
				v.setTranslationY(Float.parseFloat(widget.get("positionY").toString()));
				ViewCompat.setTranslationZ(v, Float.parseFloat(widget.get("positionZ").toString()));
				v.setScaleX(Float.parseFloat(widget.get("scaleX").toString()));
				v.setScaleY(Float.parseFloat(widget.get("scaleY").toString()));
				HashMap<String, Object> raw_padding = new Gson().fromJson(widget.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				v.setPadding(Math.round(Float.parseFloat(raw_padding.get("l").toString())), Math.round(Float.parseFloat(raw_padding.get("t").toString())), Math.round(Float.parseFloat(raw_padding.get("r").toString())), Math.round(Float.parseFloat(raw_padding.get("b").toString())));
				v.setRotation(Float.parseFloat(widget.get("rotate").toString()));
				v.setAlpha(Float.parseFloat(widget.get("alpha").toString()));
				if (widget.get("bgImage").toString().equals("none")) {
					HashMap<String, Object> color = new Gson().fromJson(widget.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					v.setBackgroundColor(Color.argb((int)(Integer.parseInt(color.get("a").toString())), (int)(Integer.parseInt(color.get("r").toString())), (int)(Integer.parseInt(color.get("g").toString())), (int)(Integer.parseInt(color.get("b").toString()))));
				} else {
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Images/".concat(widget.get("bgImage").toString()))))) {
						if (preloadMode.equals("AdaptivePicasso")) {
							picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())).noFade().into(new Target() {
								@Override
								public void onBitmapLoaded(Bitmap _bitmap, Picasso.LoadedFrom from) {
									v.setBackground(new BitmapDrawable(getResources(), _bitmap));
								}

								@Override
								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
								}

								@Override
								public void onPrepareLoad(Drawable placeHolderDrawable) {
								}
							});
						} else if (preloadMode.equals("Adaptive")) {
							if (!resourceImage.containsKey(widget.get("bgImage").toString())) {
								resourceImage.put(widget.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString()));
							}
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Pulse")) {
							v.setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImage").toString())));
						} else if (preloadMode.equals("Legacy")) {
							v.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImage").toString())));
						}
						
					} else {
						_log("-- ImageNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("bgImage").toString().concat("\", but not found.")))));
					}
				}
				// Tick background rules are as in the Slider branch, applied to the switch's
				// getTickView().
				if (widget.get("bgImageTick").toString().equals("none")) {
					HashMap<String, Object> color = new Gson().fromJson(widget.get("bgColorTick").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					((RabicoSwitch)v).getTickView().setBackgroundColor(Color.argb((int)(Integer.parseInt(color.get("a").toString())), (int)(Integer.parseInt(color.get("r").toString())), (int)(Integer.parseInt(color.get("g").toString())), (int)(Integer.parseInt(color.get("b").toString()))));
				} else {
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "")).concat("/Resources/Images/".concat(widget.get("bgImageTick").toString()))))) {
						if (preloadMode.equals("AdaptivePicasso")) {
							picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImageTick").toString())).noFade().into(new Target() {
								@Override
								public void onBitmapLoaded(Bitmap _bitmap, Picasso.LoadedFrom from) {
									((RabicoSwitch)v).getTickView().setBackground(new BitmapDrawable(getResources(), _bitmap));
								}

								@Override
								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
								}

								@Override
								public void onPrepareLoad(Drawable placeHolderDrawable) {
								}
							});
						} else if (preloadMode.equals("Adaptive")) {
							if (!resourceImage.containsKey(widget.get("bgImageTick").toString())) {
								resourceImage.put(widget.get("bgImageTick").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImageTick").toString()));
							}
							((RabicoSwitch)v).getTickView().setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImageTick").toString())));
						} else if (preloadMode.equals("Pulse")) {
							((RabicoSwitch)v).getTickView().setBackground(new BitmapDrawable(getResources(), resourceImage.get(widget.get("bgImageTick").toString())));
						} else if (preloadMode.equals("Legacy")) {
							((RabicoSwitch)v).getTickView().setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + widget.get("bgImageTick").toString())));
						}
						
					} else {
						_log("-- ImageNotFound: Widget ".concat(widget.get("dataType").toString().concat(" tried to load \"".concat(widget.get("bgImageTick").toString().concat("\", but not found.")))));
					}
				}
				v.setTag(widget);
			}
		} catch (final Exception e) {

		}
	}
}
