/*
 * Duplicates the widget selected in the scene designer when a timed long press fires, building a
 * new Android view from a copy of that widget's property map. The timer thread only posts work to
 * the UI thread. There, if the outer handler's press flag is still set, the map is cloned and
 * given a fresh random id after its type prefix, and that prefix picks one of six builders: text,
 * image, video, GIF, slider or switch. Each builder parses the string-valued properties into size,
 * visibility, translation, scale, padding, rotation, alpha and a background colour or image, and
 * images are fetched according to the activity's preloadMode. The new view is kept in the outer
 * handler's targetv field, tagged with the copied map, registered with the activity, added to the
 * preview, moved to the touch point and handed to the position dialog.
 */
package syvelio.Rabico;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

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
import java.util.Random;
import java.util.TimerTask;

/**
 * Each time it fires on its timer thread, the task reads the press state, drag offsets and touch
 * coordinates captured through the two fields below.
 */
class SceneDesignV2Activity$7$1 extends TimerTask {

/**
 * outer supplies the shared state (the press and longpress flags, the dX and dY offsets, targetv)
 * and the activity. event is the touch whose raw coordinates place the copy, and they are read
 * when the task fires, not when it is constructed.
 */
final SceneDesignV2Activity$7 outer;	final MotionEvent event;
/**
 * Only stores the two references; nothing is read until run.
 */
SceneDesignV2Activity$7$1 (SceneDesignV2Activity$7 o, MotionEvent e) {
	outer = o;
	event = e;
}
	@Override
	public void run() {
		// Views may only be created and changed on the UI thread, so all the work, including the
		// press check, is posted there. The check therefore sees the press flag as it stands when
		// the posted block runs, which can be later than when the timer fired.
		outer.activity.runOnUiThread(() -> {
			 // Every throwable from the body is caught and passed to sneakyThrow, which lets even
			 // a checked exception leave the Runnable without being declared or wrapped.
			 try {
				 
			 // long press: duplicate the selected widget under a new random id
			 if (outer.press) {
				 // Records, in state shared with the outer handler, that the long-press path ran.
				 // It is set before any parsing, so it stays true even if building the copy throws
				 // part way.
				 outer.longpress = true;
				 Random rs = new Random();
				 // The new id is 20 lowercase letters; the builder is given that capacity so
				 // appending never has to grow it.
				 int l = 20;
				 StringBuilder sb = new StringBuilder(l);
				 for(int i = 0; i < l; i++) {
					 // nextFloat is in [0, 1), so multiplying by 26 and truncating gives 0 to 25,
					 // and adding that to 'a' gives 'a' to 'z'; for example 0.5 gives 13, which is
					 // 'n'.
					 sb.append( (char) ('a' + (int)(rs.nextFloat() * 26)));
				 }
				 // The same id is appended to whichever type prefix the matching branch keeps, as
				 // in "Text:" followed by the 20 letters.
				 final String rstr = sb.toString();
				 
				 // HashMap.clone is shallow: the copy has its own key table, so the dataType put
				 // below leaves the selected widget's map unchanged, while the values themselves
				 // are shared. The builders only read those values. The cast needs
				 // currentSelectedView to be a HashMap at run time, or a ClassCastException ends
				 // the copy.
				 final HashMap<String, Object> cv = (HashMap<String, Object>)((HashMap<String, Object>)outer.activity.currentSelectedView).clone();
				 // The dataType prefix picks the builder, and a missing dataType throws
				 // NullPointerException. If the type starts with none of the six prefixes, no new
				 // view is built, and the steps after the chain act on whatever targetv already
				 // holds.
				 if (outer.activity.currentSelectedView.get("dataType").toString().startsWith("Text:")) {
					 // Keeps the prefix and replaces the id, so the copy's type text differs from
					 // the original only after the colon.
					 cv.put("dataType", "Text:" + rstr);
		 			// Kept in the outer field rather than a local because the Picasso callbacks
		 			// and the steps after the chain all read targetv.
		 			outer.targetv = new TextView(outer.activity);
		 			
		 			// Width and height are strings parsed as floats and rounded to whole pixels,
		 			// so "120.6" becomes 121. A non-numeric or missing value throws and ends the
		 			// whole copy, as most missing keys in these builders do.
		 			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(cv.get("width").toString())), Math.round(Float.parseFloat(cv.get("height").toString())));
		 			outer.targetv.setLayoutParams(layout);
		 			
		 			// Visibility changes only when the key exists. "hidden" maps to INVISIBLE,
		 			// which keeps the view's layout space, and any other value makes it visible;
		 			// with no key the new view keeps its default.
		 			if (cv.containsKey("visibility")) {
		 			    if (cv.get("visibility").equals("hidden")) {
		 			        outer.targetv.setVisibility(View.INVISIBLE);
		 			    } else {
		 			        outer.targetv.setVisibility(View.VISIBLE);
		 			    }
		 			}
		 			
		 			// Translation shifts the view from its laid-out place. The X and Y values set
		 			// here are replaced when the copy is moved to the touch point at the end,
		 			// while Z stays.
		 			outer.targetv.setTranslationX(Float.parseFloat(cv.get("positionX").toString()));
		 			outer.targetv.setTranslationY(Float.parseFloat(cv.get("positionY").toString()));
		 			// ViewCompat applies the Z translation on platforms that support it and does
		 			// nothing on older ones; on newer ones Z affects drawing order among siblings.
		 			ViewCompat.setTranslationZ(outer.targetv, Float.parseFloat(cv.get("positionZ").toString()));
		 			
		 			// Scale is applied about the view's pivot, by default its centre, so the
		 			// layout size stays width by height while the drawn size changes.
		 			outer.targetv.setScaleX(Float.parseFloat(cv.get("scaleX").toString()));
		 			outer.targetv.setScaleY(Float.parseFloat(cv.get("scaleY").toString()));
		 			
		 			// Padding is a JSON object with keys l, t, r and b. Gson reads bare JSON
		 			// numbers into an Object map as Double, whose text such as "8.0"
		 			// Integer.parseInt would reject, so each side goes through Float.parseFloat
		 			// and rounding instead.
		 			HashMap<String, Object> f_map = new Gson().fromJson(cv.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
		 			outer.targetv.setPadding(Math.round(Float.parseFloat(f_map.get("l").toString())), Math.round(Float.parseFloat(f_map.get("t").toString())), Math.round(Float.parseFloat(f_map.get("r").toString())), Math.round(Float.parseFloat(f_map.get("b").toString())));
		 			
		 			// Rotation is in degrees about the pivot, and alpha runs from 0, fully
		 			// transparent, to 1, opaque.
		 			outer.targetv.setRotation(Float.parseFloat(cv.get("rotate").toString()));
		 			outer.targetv.setAlpha(Float.parseFloat(cv.get("alpha").toString()));
		 			
		 			// The literal "none" selects a plain colour; any other value is taken as a
		 			// file name under the project's Resources/Images folder.
		 			if (cv.get("bgImage").toString().equals("none")) {
		 				// The a, r, g and b parts are parsed with Integer.parseInt, so they must
		 				// be stored as JSON strings such as "255". A bare JSON number would come
		 				// back from Gson as a Double reading "255.0" and throw. Each part should
		 				// lie in 0 to 255 for Color.argb.
		 				HashMap<String, Object> m = new Gson().fromJson(cv.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
		 				outer.targetv.setBackgroundColor(Color.argb(Integer.parseInt(m.get("a").toString()), Integer.parseInt(m.get("r").toString()), Integer.parseInt(m.get("g").toString()), Integer.parseInt(m.get("b").toString())));
		 			} else {
		 				// The path is the external storage directory, then
		 				// /CM7Dev/Rabico/Projects/, the stored currentProject name (empty if none
		 				// is stored), then /Resources/Images/ and the file name. For project Demo
		 				// and bgImage sky.png it ends in Projects/Demo/Resources/Images/sky.png.
		 				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(cv.get("bgImage").toString())))) {
		 					// preloadMode chooses how the bitmap is obtained. A mode matching none
		 					// of the four names leaves the view's default background and logs
		 					// nothing.
		 					if (outer.activity.preloadMode.equals("AdaptivePicasso")) {
		 						// Picasso loads and decodes the file off the UI thread and
		 						// delivers the bitmap later, so the background appears after this
		 						// block has already added the view; noFade skips the fade-in.
		 						outer.activity.picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + cv.get("bgImage").toString())).noFade().into(new Target() {

		 								// No placeholder is shown while the load runs.
		 								@Override
		 								public void onPrepareLoad(Drawable placeHolderDrawable) {
		 								}

		 								// Runs on the UI thread when the load succeeds. It reads
		 								// outer.targetv at that moment, not at the moment the load
		 								// was started.
		 								@Override
		 								public void onBitmapLoaded(final Bitmap b, Picasso.LoadedFrom from) {
		 								    // The one-argument BitmapDrawable constructor does not
		 								    // use the Resources' display density, unlike the
		 								    // two-argument form used by the other modes, so the
		 								    // image may be scaled differently.
		 								    BitmapDrawable d= new BitmapDrawable(b);
		 								    outer.targetv.setBackground(d);
		 								}

		 								// A failed load is ignored: the view keeps its default
		 								// background and no log line is written.
		 								@Override
		 								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
		 								}


		 						});
		 					} else if (outer.activity.preloadMode.equals("Adaptive")) {
		 						// Adaptive mode decodes each file at most once and keeps it in the
		 						// activity's resourceImage map keyed by file name, so later
		 						// widgets naming the same file share one bitmap. Because the test
		 						// is containsKey, a null from a failed decode is stored too and is
		 						// not retried.
		 						if (!outer.activity.resourceImage.containsKey(cv.get("bgImage").toString())) {
		 							outer.activity.resourceImage.put(cv.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + cv.get("bgImage").toString()));
		 						}
		 						outer.targetv.setBackground(new BitmapDrawable(outer.activity.getResources(), outer.activity.resourceImage.get(cv.get("bgImage").toString())));
		 					} else if (outer.activity.preloadMode.equals("Pulse")) {
		 						// Pulse mode only reads the cache and never fills it here. A name
		 						// not already cached gives a drawable with a null bitmap, which
		 						// draws nothing.
		 						outer.targetv.setBackground(new BitmapDrawable(outer.activity.getResources(), outer.activity.resourceImage.get(cv.get("bgImage").toString())));
		 					} else if (outer.activity.preloadMode.equals("Legacy")) {
		 						// Legacy mode decodes the file again on every build, with no
		 						// caching.
		 						outer.targetv.setBackground(new BitmapDrawable(outer.activity.getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + cv.get("bgImage").toString())));
		 					}
		 				} else {
		 				    // The message uses the copy's new dataType, so it names the new id
		 				    // rather than the original's.
		 				    outer.activity._log("-- ImageNotFound: Widget " + cv.get("dataType").toString() + " tried to load \"" + cv.get("bgImage").toString() + "\", but not found.");
		 				}
		 			}
		 			
		 			((TextView) outer.targetv).setText(cv.get("text").toString());
		 			// A preset face is set here and set again by the style block below, which on
		 			// every path ends by setting the final typeface.
		 			if (cv.containsKey("fontPreset")) {
			 			if (!(cv.get("fontPreset").equals("none"))) {
							((TextView) outer.targetv).setTypeface(outer.activity.loadFontPreset(cv.get("fontPreset").toString()));
			 			}
		 			}
					((TextView) outer.targetv).setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(cv.get("textSize").toString()));
		 			
		 			// The text size above is in raw pixels (COMPLEX_UNIT_PX), so neither screen
		 			// density nor the user's font scale changes it. The text colour uses the same
		 			// string-valued a, r, g, b map as the background.
		 			HashMap<String, Object> m = new Gson().fromJson(cv.get("textColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					((TextView) outer.targetv).setTextColor(Color.argb(Integer.parseInt(m.get("a").toString()), Integer.parseInt(m.get("r").toString()), Integer.parseInt(m.get("g").toString()), Integer.parseInt(m.get("b").toString())));
					
					// Bold and italic combine into one of four styles over a base face:
					// gameTypeFace when fontPreset is absent or "none", otherwise the face
					// loadFontPreset returns. The flags are compared with equals("true"), so they
					// must be stored as that string. A Boolean true does not equal it and reads as
					// off, and a missing flag throws NullPointerException.
					if (cv.containsKey("fontPreset")) {
						if (cv.get("fontPreset").equals("none")) {
							if (cv.get("textBold").equals("true") && cv.get("textItalic").equals("true")) {
								((TextView) outer.targetv).setTypeface(outer.activity.gameTypeFace, Typeface.BOLD_ITALIC);
							} else {
								// With textBold "true" and textItalic "false", the combined test
								// above fails and this test picks BOLD.
								if (cv.get("textBold").equals("true")) {
									((TextView) outer.targetv).setTypeface(outer.activity.gameTypeFace, Typeface.BOLD);
								} else {
									if (cv.get("textItalic").equals("true")) {
										((TextView) outer.targetv).setTypeface(outer.activity.gameTypeFace, Typeface.ITALIC);
									} else {
										((TextView) outer.targetv).setTypeface(outer.activity.gameTypeFace);
									}
								}
							}
						} else {
							// The same four-way choice, over the face loadFontPreset returns for
							// the preset name; it is loaded again in each branch.
							if (cv.get("textBold").equals("true") && cv.get("textItalic").equals("true")) {
								((TextView) outer.targetv).setTypeface(outer.activity.loadFontPreset(cv.get("fontPreset").toString()), Typeface.BOLD_ITALIC);
							} else {
								if (cv.get("textBold").equals("true")) {
									((TextView) outer.targetv).setTypeface(outer.activity.loadFontPreset(cv.get("fontPreset").toString()), Typeface.BOLD);
								} else {
									if (cv.get("textItalic").equals("true")) {
										((TextView) outer.targetv).setTypeface(outer.activity.loadFontPreset(cv.get("fontPreset").toString()), Typeface.ITALIC);
									} else {
										((TextView) outer.targetv).setTypeface(outer.activity.loadFontPreset(cv.get("fontPreset").toString()));
									}
								}
							}
						}
					} else {
						// With no fontPreset key at all, the style is applied over gameTypeFace,
						// just as for "none".
						if (cv.get("textBold").equals("true") && cv.get("textItalic").equals("true")) {
							((TextView) outer.targetv).setTypeface(outer.activity.gameTypeFace, Typeface.BOLD_ITALIC);
						} else {
							if (cv.get("textBold").equals("true")) {
								((TextView) outer.targetv).setTypeface(outer.activity.gameTypeFace, Typeface.BOLD);
							} else {
								if (cv.get("textItalic").equals("true")) {
									((TextView) outer.targetv).setTypeface(outer.activity.gameTypeFace, Typeface.ITALIC);
								} else {
									((TextView) outer.targetv).setTypeface(outer.activity.gameTypeFace);
								}
							}
						}
					}
					
					// A missing alignCenter key makes get return null and equals throw
					// NullPointerException. The catch turns that into a log line and the TextView
					// keeps its default gravity, while most other missing keys end the whole copy.
					try{
		 				// CENTER centres the text both ways; otherwise the text starts at the top
		 				// left.
		 				if (cv.get("alignCenter").equals("true")) {
		 					((TextView) outer.targetv).setGravity(Gravity.CENTER);
		 				} else {
		 					((TextView) outer.targetv).setGravity(Gravity.TOP | Gravity.LEFT);
		 				}
					} catch (Exception e) {
						outer.activity._log("-- KeyNotFound: Engine tried to apply alignCenter to Widget " + cv.get("dataType").toString() + ", but not found.");
					}
		 			// The copy's own map becomes the tag, so the new view carries its new dataType
		 			// id and every property read above.
		 			outer.targetv.setTag(cv);
				 } else if (outer.activity.currentSelectedView.get("dataType").toString().startsWith("Image:")) {
					 cv.put("dataType", "Image:" + rstr);
					 // The image builder applies the common properties in the same order as the
					 // text builder, then gives the ImageView both a background and a foreground
					 // image.
					 outer.targetv = new ImageView(outer.activity);
					 
					 LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(cv.get("width").toString())), Math.round(Float.parseFloat(cv.get("height").toString())));
					 outer.targetv.setLayoutParams(layout);
					 
		 			if (cv.containsKey("visibility")) {
		 			    if (cv.get("visibility").equals("hidden")) {
		 			        outer.targetv.setVisibility(View.INVISIBLE);
		 			    } else {
		 			        outer.targetv.setVisibility(View.VISIBLE);
		 			    }
		 			}
					 
					 outer.targetv.setTranslationX(Float.parseFloat(cv.get("positionX").toString()));
					 outer.targetv.setTranslationY(Float.parseFloat(cv.get("positionY").toString()));
					 ViewCompat.setTranslationZ(outer.targetv, Float.parseFloat(cv.get("positionZ").toString()));
					 
					 outer.targetv.setScaleX(Float.parseFloat(cv.get("scaleX").toString()));
					 outer.targetv.setScaleY(Float.parseFloat(cv.get("scaleY").toString()));
			 			
			 			// Padding here is inside the ImageView's bounds, so it shrinks the area
			 			// the foreground image is drawn into.
			 			HashMap<String, Object> f_map = new Gson().fromJson(cv.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			 			outer.targetv.setPadding(Math.round(Float.parseFloat(f_map.get("l").toString())), Math.round(Float.parseFloat(f_map.get("t").toString())), Math.round(Float.parseFloat(f_map.get("r").toString())), Math.round(Float.parseFloat(f_map.get("b").toString())));
					 
					 outer.targetv.setRotation(Float.parseFloat(cv.get("rotate").toString()));
					 outer.targetv.setAlpha(Float.parseFloat(cv.get("alpha").toString()));
					 
					 // Background handling matches the text builder; the foreground image below is
					 // a separate file named by the image key.
					 if (cv.get("bgImage").toString().equals("none")) {
			 				HashMap<String, Object> m = new Gson().fromJson(cv.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			 				outer.targetv.setBackgroundColor(Color.argb(Integer.parseInt(m.get("a").toString()), Integer.parseInt(m.get("r").toString()), Integer.parseInt(m.get("g").toString()), Integer.parseInt(m.get("b").toString())));
			 			} else {
			 				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(cv.get("bgImage").toString())))) {
			 					// As in the text builder, the Picasso callback sets the background
			 					// on whatever targetv holds when it fires.
			 					if (outer.activity.preloadMode.equals("AdaptivePicasso")) {
			 						outer.activity.picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + cv.get("bgImage").toString())).noFade().into(new Target() {

			 								@Override
			 								public void onPrepareLoad(Drawable placeHolderDrawable) {
			 								}

			 								@Override
			 								public void onBitmapLoaded(final Bitmap b, Picasso.LoadedFrom from) {
			 									BitmapDrawable d= new BitmapDrawable(b);
			 									outer.targetv.setBackground(d);
			 								}

			 								@Override
			 								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
			 								}


			 						});
			 					} else if (outer.activity.preloadMode.equals("Adaptive")) {
			 						if (!outer.activity.resourceImage.containsKey(cv.get("bgImage").toString())) {
			 							outer.activity.resourceImage.put(cv.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + cv.get("bgImage").toString()));
			 						}
			 						outer.targetv.setBackground(new BitmapDrawable(outer.activity.getResources(), outer.activity.resourceImage.get(cv.get("bgImage").toString())));
			 					} else if (outer.activity.preloadMode.equals("Pulse")) {
			 						outer.targetv.setBackground(new BitmapDrawable(outer.activity.getResources(), outer.activity.resourceImage.get(cv.get("bgImage").toString())));
			 					} else if (outer.activity.preloadMode.equals("Legacy")) {
			 						outer.targetv.setBackground(new BitmapDrawable(outer.activity.getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + cv.get("bgImage").toString())));
			 					}
			 				} else {
			 				    outer.activity._log("-- ImageNotFound: Widget " + cv.get("dataType").toString() + " tried to load \"" + cv.get("bgImage").toString() + "\", but not found.");
			 				}
			 			}
					 
					 // The foreground image has no "none" case: a name that is not an existing
					 // file under Resources/Images only logs ImageNotFound and leaves the
					 // ImageView empty.
					 if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(cv.get("image").toString())))) {
					 	if (outer.activity.preloadMode.equals("AdaptivePicasso")) {
							// Picasso loads straight into the ImageView here, so no Target
							// callback is needed.
							outer.activity.picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + cv.get("image").toString())).noFade().into(((ImageView) outer.targetv));
					 	} else if (outer.activity.preloadMode.equals("Adaptive")) {
					 		// Uses the same resourceImage cache as backgrounds, so a file used
					 		// both as a background and as an image is decoded once in this mode.
					 		if (!outer.activity.resourceImage.containsKey(cv.get("image").toString())) {
					 			outer.activity.resourceImage.put(cv.get("image").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + cv.get("image").toString()));
					 		}
					 		((ImageView) outer.targetv).setImageBitmap(outer.activity.resourceImage.get(cv.get("image").toString()));
					 	} else if (outer.activity.preloadMode.equals("Pulse")) {
					 		((ImageView) outer.targetv).setImageBitmap(outer.activity.resourceImage.get(cv.get("image").toString()));
					 	} else if (outer.activity.preloadMode.equals("Legacy")) {
					 		((ImageView) outer.targetv).setImageBitmap(BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + cv.get("image").toString()));
					 	}
		 			} else {
						outer.activity._log("-- ImageNotFound: Widget " + cv.get("dataType").toString() + " tried to load \"" + cv.get("image").toString() + "\", but not found.");
					}
					 // Scale type names map one to one onto ImageView.ScaleType constants, and
					 // MATRIX has no entry. An unknown name logs ImageModeInvalid and leaves the
					 // ImageView's default, FIT_CENTER.
					 if (cv.get("imageType").toString().equals("FIT_XY")) {
						 ((ImageView) outer.targetv).setScaleType(ImageView.ScaleType.FIT_XY);
					 } else if (cv.get("imageType").toString().equals("FIT_START")) {
						 ((ImageView) outer.targetv).setScaleType(ImageView.ScaleType.FIT_START);
					 } else if (cv.get("imageType").toString().equals("FIT_CENTER")) {
						 ((ImageView) outer.targetv).setScaleType(ImageView.ScaleType.FIT_CENTER);
					 } else if (cv.get("imageType").toString().equals("FIT_END")) {
						 ((ImageView) outer.targetv).setScaleType(ImageView.ScaleType.FIT_END);
					 } else if (cv.get("imageType").toString().equals("CENTER")) {
						 ((ImageView) outer.targetv).setScaleType(ImageView.ScaleType.CENTER);
					 } else if (cv.get("imageType").toString().equals("CENTER_CROP")) {
						 ((ImageView) outer.targetv).setScaleType(ImageView.ScaleType.CENTER_CROP);
					 } else if (cv.get("imageType").toString().equals("CENTER_INSIDE")) {
						 ((ImageView) outer.targetv).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					 } else if (cv.get("imageType").toString().equals("FIT_XY")) {
						 ((ImageView) outer.targetv).setScaleType(ImageView.ScaleType.FIT_XY);
					 } else {
						 outer.activity._log("-- ImageModeInvalid: Widget " + cv.get("dataType").toString() + " tried to set Image Mode \"" + cv.get("imageType").toString() + "\", but invalid.");
					 }
		 			// Tagged last, after every property above has been read from the copy.
		 			outer.targetv.setTag(cv);
				 	} else if (outer.activity.currentSelectedView.get("dataType").toString().startsWith("Video:")) {
				 		// The video is wrapped: a LinearLayout receives the size and every shared
				 		// property, while the VideoView inside only plays and is scaled to fill
				 		// that box.
				 		cv.put("dataType", "Video:" + rstr);
				 		outer.targetv = new LinearLayout(outer.activity);
				 		final VideoView v = new VideoView(outer.activity);
				 		
				 		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(cv.get("width").toString())), Math.round(Float.parseFloat(cv.get("height").toString())));
				 		((LinearLayout) outer.targetv).setGravity(Gravity.CENTER);
				 		// With the container's gravity set to centre, the VideoView inside sits in
				 		// the middle of the box before any scaling.
				 		outer.targetv.setLayoutParams(layout);
				 		
		 			if (cv.containsKey("visibility")) {
		 			    if (cv.get("visibility").equals("hidden")) {
		 			        outer.targetv.setVisibility(View.INVISIBLE);
		 			    } else {
		 			        outer.targetv.setVisibility(View.VISIBLE);
		 			    }
		 			}
				 		
				 		// Translation, rotation and alpha go on the container, so they move and
				 		// fade the video along with it.
				 		outer.targetv.setTranslationX(Float.parseFloat(cv.get("positionX").toString()));
				 		outer.targetv.setTranslationY(Float.parseFloat(cv.get("positionY").toString()));
				 		ViewCompat.setTranslationZ(outer.targetv, Float.parseFloat(cv.get("positionZ").toString()));
				 		
				 		outer.targetv.setScaleX(Float.parseFloat(cv.get("scaleX").toString()));
				 		outer.targetv.setScaleY(Float.parseFloat(cv.get("scaleY").toString()));
	 			
		 				HashMap<String, Object> f_map = new Gson().fromJson(cv.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
		 				outer.targetv.setPadding(Math.round(Float.parseFloat(f_map.get("l").toString())), Math.round(Float.parseFloat(f_map.get("t").toString())), Math.round(Float.parseFloat(f_map.get("r").toString())), Math.round(Float.parseFloat(f_map.get("b").toString())));
		 				
		 				outer.targetv.setRotation(Float.parseFloat(cv.get("rotate").toString()));
		 				outer.targetv.setAlpha(Float.parseFloat(cv.get("alpha").toString()));
		 				
		 				// The background belongs to the container and shows wherever the scaled
		 				// video does not cover the box.
		 				if (cv.get("bgImage").toString().equals("none")) {
		 					HashMap<String, Object> m = new Gson().fromJson(cv.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
		 					outer.targetv.setBackgroundColor(Color.argb(Integer.parseInt(m.get("a").toString()), Integer.parseInt(m.get("r").toString()), Integer.parseInt(m.get("g").toString()), Integer.parseInt(m.get("b").toString())));
		 				} else {
		 					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(cv.get("bgImage").toString())))) {
		 						if (outer.activity.preloadMode.equals("AdaptivePicasso")) {
		 							outer.activity.picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + cv.get("bgImage").toString())).noFade().into(new Target() {

		 									@Override
		 									public void onPrepareLoad(Drawable placeHolderDrawable) {
		 									}

		 									@Override
		 									public void onBitmapLoaded(final Bitmap b, Picasso.LoadedFrom from) {
		 										BitmapDrawable d= new BitmapDrawable(b);
		 										outer.targetv.setBackground(d);
		 									}

		 									@Override
		 									public void onBitmapFailed(Exception e, Drawable errorDrawable) {
		 									}


		 							});
		 						} else if (outer.activity.preloadMode.equals("Adaptive")) {
		 							if (!outer.activity.resourceImage.containsKey(cv.get("bgImage").toString())) {
		 								outer.activity.resourceImage.put(cv.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + cv.get("bgImage").toString()));
		 							}
		 							outer.targetv.setBackground(new BitmapDrawable(outer.activity.getResources(), outer.activity.resourceImage.get(cv.get("bgImage").toString())));
		 						} else if (outer.activity.preloadMode.equals("Pulse")) {
		 							outer.targetv.setBackground(new BitmapDrawable(outer.activity.getResources(), outer.activity.resourceImage.get(cv.get("bgImage").toString())));
		 						} else if (outer.activity.preloadMode.equals("Legacy")) {
		 							outer.targetv.setBackground(new BitmapDrawable(outer.activity.getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + cv.get("bgImage").toString())));
		 						}
		 					} else {
		 						outer.activity._log("-- ImageNotFound: Widget " + cv.get("dataType").toString() + " tried to load \"" + cv.get("bgImage").toString() + "\", but not found.");
		 					}
		 				}
				 		
		 				// Videos are looked up under Resources/Videos, not Resources/Images, after
		 				// the same project prefix.
		 				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Videos/".concat(cv.get("video").toString())))) {
					 		// setVideoPath only gives the VideoView its source; start() further
					 		// down begins playback.
					 		v.setVideoPath(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Videos/".concat(cv.get("video").toString())));
					 		// The retriever reads the video's pixel width and height from the
					 		// file, which the scale factors below need.
					 		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
					 		int vw;
					 		int vh;
					 		try {
					 		mmr.setDataSource(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Videos/".concat(cv.get("video").toString())));
					 		// extractMetadata returns the size as text. A null or non-numeric
					 		// result makes parseInt throw, which after the release below
					 		// propagates out of run and ends the copy before the view is added.
					 		vw = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
					 		vh = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
					 		} finally {
					 		// release frees the retriever's native resources as soon as the size
					 		// has been read, or reading it has failed.
					 		mmr.release();
					 		}
					 		// The factors stretch the video to the widget's box: a 640 by 360
					 		// widget showing a 1920 by 1080 video gives 640/1920 = 0.333 on both
					 		// axes. A float divided by an int keeps the fraction.
					 		float scaleX = Float.parseFloat(cv.get("width").toString()) / vw;
					 		float scaleY = Float.parseFloat(cv.get("height").toString()) / vh;
					 		// Scaling happens about the VideoView's pivot, by default its centre,
					 		// so the scaled video stays centred in the container.
					 		v.setScaleX(scaleX);
					 		v.setScaleY(scaleY);
		 				} else {
							// When the file is missing, no path is set and the VideoView keeps a
							// scale of 1.
							outer.activity._log("-- VideoNotFound: Widget " + cv.get("dataType").toString() + " tried to load \"" + cv.get("video").toString() + "\", but not found.");
						}
		 				// The container and the VideoView carry the same map instance as their
		 				// tag, so a change made through one is seen through the other.
		 				outer.targetv.setTag(cv);
				 		v.setTag(cv);
				 		// WRAP_CONTENT lets the VideoView measure itself to the video's own size,
				 		// which is what the scale factors above were computed against.
				 		v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				 		v.start();
				 		((LinearLayout) outer.targetv).addView(v);
				 	} else if (outer.activity.currentSelectedView.get("dataType").toString().startsWith("GIF:")) {
				 		cv.put("dataType", "GIF:" + rstr);
				 		// The GIF builder is used only through setGifResource and the common View
				 		// setters in this code.
				 		outer.targetv = new GIFView(outer.activity);
			 			
			 			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(cv.get("width").toString())), Math.round(Float.parseFloat(cv.get("height").toString())));
			 			outer.targetv.setLayoutParams(layout);
			 			
		 			if (cv.containsKey("visibility")) {
		 			    if (cv.get("visibility").equals("hidden")) {
		 			        outer.targetv.setVisibility(View.INVISIBLE);
		 			    } else {
		 			        outer.targetv.setVisibility(View.VISIBLE);
		 			    }
		 			}
			 			
			 			outer.targetv.setTranslationX(Float.parseFloat(cv.get("positionX").toString()));
			 			outer.targetv.setTranslationY(Float.parseFloat(cv.get("positionY").toString()));
			 			ViewCompat.setTranslationZ(outer.targetv, Float.parseFloat(cv.get("positionZ").toString()));
			 			
			 			outer.targetv.setScaleX(Float.parseFloat(cv.get("scaleX").toString()));
			 			outer.targetv.setScaleY(Float.parseFloat(cv.get("scaleY").toString()));
			 			
			 			HashMap<String, Object> f_map = new Gson().fromJson(cv.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			 			outer.targetv.setPadding(Math.round(Float.parseFloat(f_map.get("l").toString())), Math.round(Float.parseFloat(f_map.get("t").toString())), Math.round(Float.parseFloat(f_map.get("r").toString())), Math.round(Float.parseFloat(f_map.get("b").toString())));
			 			
			 			outer.targetv.setRotation(Float.parseFloat(cv.get("rotate").toString()));
			 			outer.targetv.setAlpha(Float.parseFloat(cv.get("alpha").toString()));
			 			
			 			if (cv.get("bgImage").toString().equals("none")) {
			 				HashMap<String, Object> m = new Gson().fromJson(cv.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			 				outer.targetv.setBackgroundColor(Color.argb(Integer.parseInt(m.get("a").toString()), Integer.parseInt(m.get("r").toString()), Integer.parseInt(m.get("g").toString()), Integer.parseInt(m.get("b").toString())));
			 			} else {
			 				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(cv.get("bgImage").toString())))) {
			 					if (outer.activity.preloadMode.equals("AdaptivePicasso")) {
			 						outer.activity.picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + cv.get("bgImage").toString())).noFade().into(new Target() {

			 								@Override
			 								public void onPrepareLoad(Drawable placeHolderDrawable) {
			 								}

			 								@Override
			 								public void onBitmapLoaded(final Bitmap b, Picasso.LoadedFrom from) {
			 									BitmapDrawable d= new BitmapDrawable(b);
			 									outer.targetv.setBackground(d);
			 								}

			 								@Override
			 								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
			 								}


			 						});
			 					} else if (outer.activity.preloadMode.equals("Adaptive")) {
			 						if (!outer.activity.resourceImage.containsKey(cv.get("bgImage").toString())) {
			 							outer.activity.resourceImage.put(cv.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + cv.get("bgImage").toString()));
			 						}
			 						outer.targetv.setBackground(new BitmapDrawable(outer.activity.getResources(), outer.activity.resourceImage.get(cv.get("bgImage").toString())));
			 					} else if (outer.activity.preloadMode.equals("Pulse")) {
			 						outer.targetv.setBackground(new BitmapDrawable(outer.activity.getResources(), outer.activity.resourceImage.get(cv.get("bgImage").toString())));
			 					} else if (outer.activity.preloadMode.equals("Legacy")) {
			 						outer.targetv.setBackground(new BitmapDrawable(outer.activity.getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + cv.get("bgImage").toString())));
			 					}
			 				} else {
			 					outer.activity._log("-- ImageNotFound: Widget " + cv.get("dataType").toString() + " tried to load \"" + cv.get("bgImage").toString() + "\", but not found.");
			 				}
			 			}
			 			
						// The GIF file lives under Resources/Images like still images, but it
						// bypasses BitmapFactory and preloadMode and is handed to the view as a
						// stream.
						if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(cv.get("image").toString())))) {
							try {
								// FileNotFoundException is an IOException, so a file removed
								// between the existence check and this line is caught and logged
								// as IOError instead of ending the copy.
								FileInputStream gif = new FileInputStream(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(cv.get("image").toString()))));
								((GIFView) outer.targetv).setGifResource(gif);
							} catch (IOException e) {
								outer.activity._log("-- IOError: Widget " + cv.get("dataType").toString() + " tried to load \"" + cv.get("image").toString() + "\", but critical error occured.");
							}
						} else {
							// This branch logs ImageNotFound for the animated image itself,
							// separately from any background log above.
							outer.activity._log("-- ImageNotFound: Widget " + cv.get("dataType").toString() + " tried to load \"" + cv.get("image").toString() + "\", but not found.");
						}
				 		outer.targetv.setTag(cv);
				 	} else if (cv.get("dataType").toString().startsWith("Slider:")) {
				 		// From here on the prefix is tested on cv rather than currentSelectedView.
				 		// Since cv is an unchanged clone until the put in the matching branch,
				 		// both give the same answer.
				 		cv.put("dataType", "Slider:" + rstr);
		 			
		 				// RabicoSlider is an inner class of the activity, so it is created through
		 				// outer.activity.new, with the activity as both enclosing instance and
		 				// Context.
		 				outer.targetv = outer.activity.new RabicoSlider(outer.activity);
		 				
		 				// The slider's size goes through setBaseLayoutParams rather than
		 				// setLayoutParams, and its tick's size through setTickLayoutParams, from
		 				// widthTick and heightTick.
		 				LinearLayout.LayoutParams baseLayout = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(cv.get("width").toString())), Math.round(Float.parseFloat(cv.get("height").toString())));
		 				((SceneDesignV2Activity.RabicoSlider) outer.targetv).setBaseLayoutParams(baseLayout);
		 				
		 				LinearLayout.LayoutParams tickLayout = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(cv.get("widthTick").toString())), Math.round(Float.parseFloat(cv.get("heightTick").toString())));
		 				((SceneDesignV2Activity.RabicoSlider) outer.targetv).setTickLayoutParams(tickLayout);
		 			
		 			if (cv.containsKey("visibility")) {
		 			    if (cv.get("visibility").equals("hidden")) {
		 			        outer.targetv.setVisibility(View.INVISIBLE);
		 			    } else {
		 			        outer.targetv.setVisibility(View.VISIBLE);
		 			    }
		 			}
		 			
		 				// Translation, scale, padding, rotation and alpha apply to the slider as a
		 				// whole, so the tick moves and fades with it.
		 				outer.targetv.setTranslationX(Float.parseFloat(cv.get("positionX").toString()));
		 			outer.targetv.setTranslationY(Float.parseFloat(cv.get("positionY").toString()));
		 			ViewCompat.setTranslationZ(outer.targetv, Float.parseFloat(cv.get("positionZ").toString()));
		 			
		 			outer.targetv.setScaleX(Float.parseFloat(cv.get("scaleX").toString()));
		 			outer.targetv.setScaleY(Float.parseFloat(cv.get("scaleY").toString()));
		 			
		 			HashMap<String, Object> f_map = new Gson().fromJson(cv.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
		 			outer.targetv.setPadding(Math.round(Float.parseFloat(f_map.get("l").toString())), Math.round(Float.parseFloat(f_map.get("t").toString())), Math.round(Float.parseFloat(f_map.get("r").toString())), Math.round(Float.parseFloat(f_map.get("b").toString())));
		 			
		 			outer.targetv.setRotation(Float.parseFloat(cv.get("rotate").toString()));
		 			outer.targetv.setAlpha(Float.parseFloat(cv.get("alpha").toString()));
		 			
		 			if (cv.get("bgImage").toString().equals("none")) {
		 				HashMap<String, Object> m = new Gson().fromJson(cv.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
		 				outer.targetv.setBackgroundColor(Color.argb(Integer.parseInt(m.get("a").toString()), Integer.parseInt(m.get("r").toString()), Integer.parseInt(m.get("g").toString()), Integer.parseInt(m.get("b").toString())));
		 			} else {
		 				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(cv.get("bgImage").toString())))) {
		 					if (outer.activity.preloadMode.equals("AdaptivePicasso")) {
		 						outer.activity.picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + cv.get("bgImage").toString())).noFade().into(new Target() {

		 								@Override
		 								public void onPrepareLoad(Drawable placeHolderDrawable) {
		 								}

		 								@Override
		 								public void onBitmapLoaded(final Bitmap b, Picasso.LoadedFrom from) {
		 									BitmapDrawable d= new BitmapDrawable(b);
		 									outer.targetv.setBackground(d);
		 								}

		 								@Override
		 								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
		 								}


		 						});
		 					} else if (outer.activity.preloadMode.equals("Adaptive")) {
		 						if (!outer.activity.resourceImage.containsKey(cv.get("bgImage").toString())) {
		 							outer.activity.resourceImage.put(cv.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + cv.get("bgImage").toString()));
		 						}
		 						outer.targetv.setBackground(new BitmapDrawable(outer.activity.getResources(), outer.activity.resourceImage.get(cv.get("bgImage").toString())));
		 					} else if (outer.activity.preloadMode.equals("Pulse")) {
		 						outer.targetv.setBackground(new BitmapDrawable(outer.activity.getResources(), outer.activity.resourceImage.get(cv.get("bgImage").toString())));
		 					} else if (outer.activity.preloadMode.equals("Legacy")) {
		 						outer.targetv.setBackground(new BitmapDrawable(outer.activity.getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + cv.get("bgImage").toString())));
		 					}
		 				} else {
		 				    outer.activity._log("-- ImageNotFound: Widget " + cv.get("dataType").toString() + " tried to load \"" + cv.get("bgImage").toString() + "\", but not found.");
		 				}
		 			}
		 			
		 			// The tick has its own choice between bgImageTick and bgColorTick, applied to
		 			// getTickView() through the same four preload modes as the base.
		 			if (cv.get("bgImageTick").toString().equals("none")) {
		 				HashMap<String, Object> m = new Gson().fromJson(cv.get("bgColorTick").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
		 				((SceneDesignV2Activity.RabicoSlider) outer.targetv).getTickView().setBackgroundColor(Color.argb(Integer.parseInt(m.get("a").toString()), Integer.parseInt(m.get("r").toString()), Integer.parseInt(m.get("g").toString()), Integer.parseInt(m.get("b").toString())));
		 			} else {
		 				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(cv.get("bgImageTick").toString())))) {
		 					if (outer.activity.preloadMode.equals("AdaptivePicasso")) {
		 						// The same path rule applies, with the bgImageTick name as the
		 						// file.
		 						outer.activity.picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + cv.get("bgImageTick").toString())).noFade().into(new Target() {

		 								@Override
		 								public void onPrepareLoad(Drawable placeHolderDrawable) {
		 								}

		 								@Override
		 								public void onBitmapLoaded(final Bitmap b, Picasso.LoadedFrom from) {
		 									BitmapDrawable d= new BitmapDrawable(b);
		 									((SceneDesignV2Activity.RabicoSlider) outer.targetv).getTickView().setBackground(d);
		 								}

		 								@Override
		 								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
		 								}


		 						});
		 					} else if (outer.activity.preloadMode.equals("Adaptive")) {
		 						// The tick image shares resourceImage with every other image,
		 						// keyed only by file name.
		 						if (!outer.activity.resourceImage.containsKey(cv.get("bgImageTick").toString())) {
		 							outer.activity.resourceImage.put(cv.get("bgImageTick").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + cv.get("bgImageTick").toString()));
		 						}
		 						((SceneDesignV2Activity.RabicoSlider) outer.targetv).getTickView().setBackground(new BitmapDrawable(outer.activity.getResources(), outer.activity.resourceImage.get(cv.get("bgImageTick").toString())));
		 					} else if (outer.activity.preloadMode.equals("Pulse")) {
		 						((SceneDesignV2Activity.RabicoSlider) outer.targetv).getTickView().setBackground(new BitmapDrawable(outer.activity.getResources(), outer.activity.resourceImage.get(cv.get("bgImageTick").toString())));
		 					} else if (outer.activity.preloadMode.equals("Legacy")) {
		 						((SceneDesignV2Activity.RabicoSlider) outer.targetv).getTickView().setBackground(new BitmapDrawable(outer.activity.getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + cv.get("bgImageTick").toString())));
		 					}
		 				} else {
		 				    outer.activity._log("-- ImageNotFound: Widget " + cv.get("dataType").toString() + " tried to load \"" + cv.get("bgImageTick").toString() + "\", but not found.");
		 				}
		 			}
		 			
		 			// The slider's tag is the copied map, including widthTick, heightTick and the
		 			// tick colours.
		 			outer.targetv.setTag(cv);
				 	} else if (cv.get("dataType").toString().startsWith("Switch:")) {
				 		cv.put("dataType", "Switch:" + rstr);
		 			 
		 				// RabicoSwitch is created the same way as the slider, as an inner class of
		 				// the activity.
		 				outer.targetv = outer.activity.new RabicoSwitch(outer.activity);
		 				
		 				LinearLayout.LayoutParams baseLayout = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(cv.get("width").toString())), Math.round(Float.parseFloat(cv.get("height").toString())));
		 				((SceneDesignV2Activity.RabicoSwitch) outer.targetv).setBaseLayoutParams(baseLayout);
		 				
		 				// As for the slider, the base and tick sizes go through their own setters.
		 				LinearLayout.LayoutParams tickLayout = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(cv.get("widthTick").toString())), Math.round(Float.parseFloat(cv.get("heightTick").toString())));
		 				((SceneDesignV2Activity.RabicoSwitch) outer.targetv).setTickLayoutParams(tickLayout);
		 			
		 			if (cv.containsKey("visibility")) {
		 			    if (cv.get("visibility").equals("hidden")) {
		 			        outer.targetv.setVisibility(View.INVISIBLE);
		 			    } else {
		 			        outer.targetv.setVisibility(View.VISIBLE);
		 			    }
		 			}
		 			
		 			outer.targetv.setTranslationX(Float.parseFloat(cv.get("positionX").toString()));
		 			outer.targetv.setTranslationY(Float.parseFloat(cv.get("positionY").toString()));
		 			ViewCompat.setTranslationZ(outer.targetv, Float.parseFloat(cv.get("positionZ").toString()));
		 			
		 			outer.targetv.setScaleX(Float.parseFloat(cv.get("scaleX").toString()));
		 			outer.targetv.setScaleY(Float.parseFloat(cv.get("scaleY").toString()));
		 			
		 			HashMap<String, Object> f_map = new Gson().fromJson(cv.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
		 			outer.targetv.setPadding(Math.round(Float.parseFloat(f_map.get("l").toString())), Math.round(Float.parseFloat(f_map.get("t").toString())), Math.round(Float.parseFloat(f_map.get("r").toString())), Math.round(Float.parseFloat(f_map.get("b").toString())));
		 			
		 			outer.targetv.setRotation(Float.parseFloat(cv.get("rotate").toString()));
		 			outer.targetv.setAlpha(Float.parseFloat(cv.get("alpha").toString()));
		 			
		 			// As for the slider, the base background comes first, then the tick's.
		 			if (cv.get("bgImage").toString().equals("none")) {
		 				HashMap<String, Object> m = new Gson().fromJson(cv.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
		 				outer.targetv.setBackgroundColor(Color.argb(Integer.parseInt(m.get("a").toString()), Integer.parseInt(m.get("r").toString()), Integer.parseInt(m.get("g").toString()), Integer.parseInt(m.get("b").toString())));
		 			} else {
		 				// The switch base image is decoded from the file on every build, whatever
		 				// preloadMode is, and without the existence check used elsewhere.
		 				// BitmapFactory.decodeFile returns null for a missing file, which gives an
		 				// empty drawable and no log line.
		 				outer.targetv.setBackground(new BitmapDrawable(outer.activity.getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + cv.get("bgImage").toString())));
		 			}
		 			// The tick background follows the slider's rule: bgColorTick for "none",
		 			// otherwise an existence check and the four preload modes.
		 			if (cv.get("bgImageTick").toString().equals("none")) {
		 				HashMap<String, Object> m = new Gson().fromJson(cv.get("bgColorTick").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
		 				((SceneDesignV2Activity.RabicoSwitch) outer.targetv).getTickView().setBackgroundColor(Color.argb(Integer.parseInt(m.get("a").toString()), Integer.parseInt(m.get("r").toString()), Integer.parseInt(m.get("g").toString()), Integer.parseInt(m.get("b").toString())));
		 			} else {
		 				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(cv.get("bgImageTick").toString())))) {
		 					if (outer.activity.preloadMode.equals("AdaptivePicasso")) {
		 						outer.activity.picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + cv.get("bgImageTick").toString())).noFade().into(new Target() {

		 								@Override
		 								public void onPrepareLoad(Drawable placeHolderDrawable) {
		 								}

		 								@Override
		 								public void onBitmapLoaded(final Bitmap b, Picasso.LoadedFrom from) {
		 									BitmapDrawable d= new BitmapDrawable(b);
		 									((SceneDesignV2Activity.RabicoSwitch) outer.targetv).getTickView().setBackground(d);
		 								}

		 								@Override
		 								public void onBitmapFailed(Exception e, Drawable errorDrawable) {
		 								}


		 						});
		 					} else if (outer.activity.preloadMode.equals("Adaptive")) {
		 						if (!outer.activity.resourceImage.containsKey(cv.get("bgImageTick").toString())) {
		 							outer.activity.resourceImage.put(cv.get("bgImageTick").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + cv.get("bgImageTick").toString()));
		 						}
		 						((SceneDesignV2Activity.RabicoSwitch) outer.targetv).getTickView().setBackground(new BitmapDrawable(outer.activity.getResources(), outer.activity.resourceImage.get(cv.get("bgImageTick").toString())));
		 					} else if (outer.activity.preloadMode.equals("Pulse")) {
		 						((SceneDesignV2Activity.RabicoSwitch) outer.targetv).getTickView().setBackground(new BitmapDrawable(outer.activity.getResources(), outer.activity.resourceImage.get(cv.get("bgImageTick").toString())));
		 					} else if (outer.activity.preloadMode.equals("Legacy")) {
		 						((SceneDesignV2Activity.RabicoSwitch) outer.targetv).getTickView().setBackground(new BitmapDrawable(outer.activity.getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(outer.activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + cv.get("bgImageTick").toString())));
		 					}
		 				} else {
		 				    outer.activity._log("-- ImageNotFound: Widget " + cv.get("dataType").toString() + " tried to load \"" + cv.get("bgImageTick").toString() + "\", but not found.");
		 				}
		 			}
		 		// The switch's tag is the copied map.
		 		outer.targetv.setTag(cv);
				 	}
				 	 // After the chain, the new view gets the activity's drag listener, becomes
				 	 // the selected widget and is added to linearprevrender, and listWidgets runs
				 	 // once it is already in the preview.
				 	 outer.activity.setOnDragListener(outer.targetv);
					 outer.activity.setSelectedWidget(outer.targetv);
					 outer.activity.linearprevrender.addView(outer.targetv);
					outer.activity.listWidgets();
					 
					// x and y on the animator set absolute positions by adjusting translation, so
					// the copy lands at the finger's raw position plus the stored dX and dY
					// offsets. For example, rawX 500 with dX -120 gives x 380. A duration of 0
					// applies the move at once.
					outer.targetv.animate()
						.x(event.getRawX() + outer.dX)
						.y(event.getRawY() + outer.dY)
						.setDuration(0)
						.start();
					// _updatePosition receives the same coordinates the animator used.
					outer.activity._updatePosition(outer.targetv, event.getRawX() + outer.dX, event.getRawY() + outer.dY);
					// The position dialog opens last, for the copy, after it has been placed and
					// listed.
					outer.activity.showPositionDialog(outer.targetv);
				 }
			 } catch (Throwable thrown) {
				 // The throw keyword only tells the compiler the block ends here; sneakyThrow
				 // itself never returns.
				 throw sneakyThrow(thrown);
			 }
		});
	}

	// rethrows checked exceptions out of the Runnable unchanged
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased at run time, so no ClassCastException occurs and
		// the original throwable, checked or not, is thrown as it is. At the call site T is
		// inferred as RuntimeException.
		throw (T) thrown;
	}
}
