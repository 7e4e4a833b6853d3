package syvelio.Rabico;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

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

public class SceneDesignV2Activity extends AppCompatActivity {
	/**
	 * Builds one view from a widget map and appends it to linearpriority or linearprevrender. The
	 * dataType prefix (Text:, Image:, GIF:, Video:, Slider:, Switch:) picks the view type. Values
	 * are read through toString and parsed, so each key read here must be present and non-null. A
	 * missing one throws, the outer catch logs it, and the widget is not shown because addView is
	 * the last step of every branch. An unrecognised prefix adds nothing and logs nothing.
	 */
	public void renderWidget(final HashMap<String, Object> _objData) {
		// This read sits outside the try, so a map without dataType throws out of the method and
		// listWidgets below never runs. Every later failure is caught.
		_log("Rendering object: dataType=" + _objData.get("dataType").toString());
		try {
			// Types are checked in this order. The text after the colon is used only in log
			// messages.
			if (_objData.get("dataType").toString().startsWith("Text:")) {
				TextView view;
				view = new TextView(this);
				view.setLayoutParams(new LinearLayout.LayoutParams(Math.round(Float.parseFloat(_objData.get("width").toString())), Math.round(Float.parseFloat(_objData.get("height").toString()))));
				if (_objData.containsKey("visibility")) {
					// Any value other than "hidden" shows the view. Without the key, the view
					// keeps its default visibility.
					if (_objData.get("visibility").equals("hidden")) {
						view.setVisibility(View.INVISIBLE);
					} else {
						view.setVisibility(View.VISIBLE);
					}
				}
				// Positions are offsets from the slot the LinearLayout gives the view, not
				// absolute coordinates. A widget's on-screen spot therefore also depends on the
				// widgets appended before it.
				view.setTranslationX(Float.parseFloat(_objData.get("positionX").toString()));
				view.setTranslationY(Float.parseFloat(_objData.get("positionY").toString()));
				// ViewCompat is used because translationZ exists only from API 21; on older
				// versions this call has no effect. Z sets draw order among siblings in the same
				// container.
				ViewCompat.setTranslationZ(view, Float.parseFloat(_objData.get("positionZ").toString()));
				// Scale and rotation pivot on the view's centre and do not change its layout size,
				// so neighbouring widgets do not move.
				view.setScaleX(Float.parseFloat(_objData.get("scaleX").toString()));
				view.setScaleY(Float.parseFloat(_objData.get("scaleY").toString()));
				// Padding arrives as a JSON string with keys l, t, r and b, all required. Gson
				// reads untyped numbers as Double, so each is parsed as a float and rounded:
				// {"l":7.6} gives "7.6" and a left padding of 8 px.
				HashMap<String, Object> padding = new Gson().fromJson(_objData.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				view.setPadding(Math.round(Float.parseFloat(padding.get("l").toString())), Math.round(Float.parseFloat(padding.get("t").toString())),
				Math.round(Float.parseFloat(padding.get("r").toString())), Math.round(Float.parseFloat(padding.get("b").toString())));
				view.setRotation(Float.parseFloat(_objData.get("rotate").toString()));
				// alpha is a 0 to 1 fraction, as View.setAlpha takes it.
				view.setAlpha(Float.parseFloat(_objData.get("alpha").toString()));
				// "none" selects a solid bgColor; any other value is a file name under the
				// project's Resources/Images folder.
				if (_objData.get("bgImage").toString().equals("none")) {
					HashMap<String, Object> bgColorPref = new Gson().fromJson(_objData.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					// Integer.parseInt needs each channel stored as a JSON string such as "255".
					// Gson reads a bare JSON number as a Double, whose text "255.0" makes parseInt
					// throw, and the outer catch then drops the whole widget. Channels must stay
					// within 0 to 255 because Color.argb shifts them without masking: r=256 spills
					// into the low bit of alpha.
					view.setBackgroundColor(Color.argb((int)Integer.parseInt(bgColorPref.get("a").toString()), (int)Integer.parseInt(bgColorPref.get("r").toString()),
					(int)Integer.parseInt(bgColorPref.get("g").toString()), (int)Integer.parseInt(bgColorPref.get("b").toString())));
				} else {
					// The project folder comes from the "currentProject" preference. A missing
					// file is logged, and the view keeps no background.
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))) {
						// preloadMode picks how the image is obtained. AdaptivePicasso loads
						// asynchronously, Adaptive decodes once and keeps the bitmap in
						// resourceImage, Pulse reads only what is already in resourceImage, and
						// Legacy decodes from disk on every render. Any other mode leaves the
						// background unset without a log.
						if (preloadMode.equals("AdaptivePicasso")) {
							// The background arrives after the view has already been added.
							// onBitmapFailed is empty, so a failed load leaves the background
							// unset and logs nothing.
							picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))).noFade().into(new Target(){
									@Override
									public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
										view.setBackground(new BitmapDrawable(getResources(), bitmap));
									}
									public void onBitmapFailed(Exception e, Drawable errorDrawable) {
									}
									public void onPrepareLoad(Drawable placeHolderDrawable) {
									}
								});
						} else {
							if (preloadMode.equals("Adaptive")) {
								// The cache is keyed by file name alone. BitmapFactory.decodeFile
								// returns null for a file it cannot decode, and that null is
								// stored too. containsKey then stays true, so later renders reuse
								// the null instead of decoding again.
								if (!resourceImage.containsKey(_objData.get("bgImage").toString())) {
									resourceImage.put(_objData.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString()))));
								}
								// Every view that uses this file name shares the same Bitmap
								// object.
								view.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
							} else {
								if (preloadMode.equals("Pulse")) {
									// If nothing has been cached under this name, get returns null
									// and the view gets an empty drawable rather than the image.
									view.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
								} else {
									if (preloadMode.equals("Legacy")) {
										view.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))));
									}
								}
							}
						}
					} else {
						_log("-- ImageNotFound: Widget " + _objData.get("dataType").toString() + " tried to load \"" + _objData.get("bgImage").toString() + "\", but not found.");
					}
				}
				view.setText(_objData.get("text").toString());
				// Size is in raw pixels, so it ignores screen density and the user's font scale:
				// "24" is 24 px on every device.
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(_objData.get("textSize").toString()));
				HashMap<String, Object> textColorPref = new Gson().fromJson(_objData.get("textColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				view.setTextColor(Color.argb((int)Integer.parseInt(textColorPref.get("a").toString()), (int)Integer.parseInt(textColorPref.get("r").toString()),
				(int)Integer.parseInt(textColorPref.get("g").toString()), (int)Integer.parseInt(textColorPref.get("b").toString())));
				// With no fontPreset key, or the value "none", gameTypeFace is used; otherwise
				// loadFontPreset supplies the typeface. setTypeface(typeface, style) synthesises
				// bold or slant when the typeface lacks them.
				if (_objData.containsKey("fontPreset")) {
					if (_objData.get("fontPreset").equals("none")) {
						// The flags are compared with the String "true", so a Boolean true does
						// not match. A missing textBold or textItalic throws and drops the widget.
						if (_objData.get("textBold").equals("true") && _objData.get("textItalic").equals("true")) {
							view.setTypeface(gameTypeFace, Typeface.BOLD_ITALIC);
						} else {
							if (_objData.get("textBold").equals("true")) {
								view.setTypeface(gameTypeFace, Typeface.BOLD);
							} else {
								if (_objData.get("textItalic").equals("true")) {
									view.setTypeface(gameTypeFace, Typeface.ITALIC);
								} else {
									view.setTypeface(gameTypeFace);
								}
							}
						}
					} else {
						if (_objData.get("textBold").equals("true") && _objData.get("textItalic").equals("true")) {
							view.setTypeface(loadFontPreset(_objData.get("fontPreset").toString()), Typeface.BOLD_ITALIC);
						} else {
							if (_objData.get("textBold").equals("true")) {
								view.setTypeface(loadFontPreset(_objData.get("fontPreset").toString()), Typeface.BOLD);
							} else {
								if (_objData.get("textItalic").equals("true")) {
									view.setTypeface(loadFontPreset(_objData.get("fontPreset").toString()), Typeface.ITALIC);
								} else {
									view.setTypeface(loadFontPreset(_objData.get("fontPreset").toString()));
								}
							}
						}
					}
				} else {
					if (_objData.get("textBold").equals("true") && _objData.get("textItalic").equals("true")) {
						view.setTypeface(gameTypeFace, Typeface.BOLD_ITALIC);
					} else {
						if (_objData.get("textBold").equals("true")) {
							view.setTypeface(gameTypeFace, Typeface.BOLD);
						} else {
							if (_objData.get("textItalic").equals("true")) {
								view.setTypeface(gameTypeFace, Typeface.ITALIC);
							} else {
								view.setTypeface(gameTypeFace);
							}
						}
					}
				}
				// alignCenter is the only text key read without a containsKey check that still
				// lets rendering go on. When it is missing, the NullPointerException is caught
				// here and logged, and the view keeps TextView's default gravity.
				try {
					if (_objData.get("alignCenter").equals("true")) {
						view.setGravity(Gravity.CENTER);
					} else {
						view.setGravity(Gravity.TOP | Gravity.LEFT);
					}
				} catch(Exception e) {
					_log("-- KeyNotFound: Engine tried to apply alignCenter to Widget " + _objData.get("dataType").toString() + ", but not found.");
				}
				// The tag holds this same map, not a copy, so later edits to the map show through
				// the view's tag.
				view.setTag(_objData);
				// Slider and Switch widgets do not get this call.
				setOnDragListener(view);
				// Only the String "true" routes to linearpriority; a missing key or any other
				// value goes to linearprevrender.
				if (_objData.containsKey("priority")) {
					if (_objData.get("priority").equals("true")) {
						linearpriority.addView(view);
					} else {
						linearprevrender.addView(view);
					}
				} else {
					linearprevrender.addView(view);
				}
			} else {
				if (_objData.get("dataType").toString().startsWith("Image:")) {
					ImageView view;
					view = new ImageView(this);
					view.setLayoutParams(new LinearLayout.LayoutParams(Math.round(Float.parseFloat(_objData.get("width").toString())), Math.round(Float.parseFloat(_objData.get("height").toString()))));
					if (_objData.containsKey("visibility")) {
						if (_objData.get("visibility").equals("hidden")) {
							view.setVisibility(View.INVISIBLE);
						} else {
							view.setVisibility(View.VISIBLE);
						}
					}
					view.setTranslationX(Float.parseFloat(_objData.get("positionX").toString()));
					view.setTranslationY(Float.parseFloat(_objData.get("positionY").toString()));
					ViewCompat.setTranslationZ(view, Float.parseFloat(_objData.get("positionZ").toString()));
					view.setScaleX(Float.parseFloat(_objData.get("scaleX").toString()));
					view.setScaleY(Float.parseFloat(_objData.get("scaleY").toString()));
					HashMap<String, Object> padding = new Gson().fromJson(_objData.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					view.setPadding(Math.round(Float.parseFloat(padding.get("l").toString())), Math.round(Float.parseFloat(padding.get("t").toString())),
					Math.round(Float.parseFloat(padding.get("r").toString())), Math.round(Float.parseFloat(padding.get("b").toString())));
					view.setRotation(Float.parseFloat(_objData.get("rotate").toString()));
					view.setAlpha(Float.parseFloat(_objData.get("alpha").toString()));
					if (_objData.get("bgImage").toString().equals("none")) {
						HashMap<String, Object> bgColorPref = new Gson().fromJson(_objData.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
						view.setBackgroundColor(Color.argb((int)Integer.parseInt(bgColorPref.get("a").toString()), (int)Integer.parseInt(bgColorPref.get("r").toString()),
						(int)Integer.parseInt(bgColorPref.get("g").toString()), (int)Integer.parseInt(bgColorPref.get("b").toString())));
					} else {
						if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))) {
							if (preloadMode.equals("AdaptivePicasso")) {
								picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))).noFade().into(new Target(){
										@Override
										public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
											view.setBackground(new BitmapDrawable(getResources(), bitmap));
										}
										public void onBitmapFailed(Exception e, Drawable errorDrawable) {
										}
										public void onPrepareLoad(Drawable placeHolderDrawable) {
										}
									});
							} else {
								if (preloadMode.equals("Adaptive")) {
									if (!resourceImage.containsKey(_objData.get("bgImage").toString())) {
										resourceImage.put(_objData.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString()))));
									}
									view.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
								} else {
									if (preloadMode.equals("Pulse")) {
										view.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
									} else {
										if (preloadMode.equals("Legacy")) {
											view.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))));
										}
									}
								}
							}
						} else {
							_log("-- ImageNotFound: Widget " + _objData.get("dataType").toString() + " tried to load \"" + _objData.get("bgImage").toString() + "\", but not found.");
						}
					}
					// An Image widget may carry both a background (bgImage) and a foreground
					// (image). The two load independently but share resourceImage, so in Adaptive
					// mode a file used for both is decoded once.
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("image").toString())))) {
						if (preloadMode.equals("AdaptivePicasso")) {
							// Picasso loads straight into the ImageView here, with no custom
							// target.
							picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("image").toString())))).noFade().into(view);
						} else {
							if (preloadMode.equals("Adaptive")) {
								if (!resourceImage.containsKey(_objData.get("image").toString())) {
									resourceImage.put(_objData.get("image").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("image").toString()))));
								}
								view.setImageBitmap(resourceImage.get(_objData.get("image").toString()));
							} else {
								if (preloadMode.equals("Pulse")) {
									// With no cached entry this sets a null bitmap, and the view
									// shows no image.
									view.setImageBitmap(resourceImage.get(_objData.get("image").toString()));
								} else {
									if (preloadMode.equals("Legacy")) {
										view.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("image").toString()))));
									}
								}
							}
						}
					} else {
						_log("-- ImageNotFound: Widget " + _objData.get("dataType").toString() + " tried to load \"" + _objData.get("image").toString() + "\", but not found.");
					}
					// An unknown imageType is logged and leaves ImageView's default FIT_CENTER.
					if (_objData.get("imageType").toString().equals("FIT_XY")) {
						view.setScaleType(ImageView.ScaleType.FIT_XY);
					} else {
						if (_objData.get("imageType").toString().equals("FIT_START")) {
							view.setScaleType(ImageView.ScaleType.FIT_START);
						} else {
							if (_objData.get("imageType").toString().equals("FIT_CENTER")) {
								view.setScaleType(ImageView.ScaleType.FIT_CENTER);
							} else {
								if (_objData.get("imageType").toString().equals("FIT_END")) {
									view.setScaleType(ImageView.ScaleType.FIT_END);
								} else {
									if (_objData.get("imageType").toString().equals("CENTER")) {
										view.setScaleType(ImageView.ScaleType.CENTER);
									} else {
										if (_objData.get("imageType").toString().equals("CENTER_CROP")) {
											view.setScaleType(ImageView.ScaleType.CENTER_CROP);
										} else {
											if (_objData.get("imageType").toString().equals("CENTER_INSIDE")) {
												view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
											} else {
												if (_objData.get("imageType").toString().equals("FIT_XY")) {
													view.setScaleType(ImageView.ScaleType.FIT_XY);
												} else {
													_log("-- ImageModeInvalid: Widget " + _objData.get("dataType").toString() + " tried to set Image Mode \"" + _objData.get("imageType").toString() + "\", but invalid.");
												}
											}
										}
									}
								}
							}
						}
					}
					view.setTag(_objData);
					setOnDragListener(view);
					if (_objData.containsKey("priority")) {
						if (_objData.get("priority").equals("true")) {
							linearpriority.addView(view);
						} else {
							linearprevrender.addView(view);
						}
					} else {
						linearprevrender.addView(view);
					}
				} else {
					if (_objData.get("dataType").toString().startsWith("GIF:")) {
						GIFView view;
						view = new GIFView(this);
						view.setLayoutParams(new LinearLayout.LayoutParams(Math.round(Float.parseFloat(_objData.get("width").toString())), Math.round(Float.parseFloat(_objData.get("height").toString()))));
						if (_objData.containsKey("visibility")) {
							if (_objData.get("visibility").equals("hidden")) {
								view.setVisibility(View.INVISIBLE);
							} else {
								view.setVisibility(View.VISIBLE);
							}
						}
						view.setTranslationX(Float.parseFloat(_objData.get("positionX").toString()));
						view.setTranslationY(Float.parseFloat(_objData.get("positionY").toString()));
						ViewCompat.setTranslationZ(view, Float.parseFloat(_objData.get("positionZ").toString()));
						view.setScaleX(Float.parseFloat(_objData.get("scaleX").toString()));
						view.setScaleY(Float.parseFloat(_objData.get("scaleY").toString()));
						HashMap<String, Object> padding = new Gson().fromJson(_objData.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
						view.setPadding(Math.round(Float.parseFloat(padding.get("l").toString())), Math.round(Float.parseFloat(padding.get("t").toString())),
						Math.round(Float.parseFloat(padding.get("r").toString())), Math.round(Float.parseFloat(padding.get("b").toString())));
						view.setRotation(Float.parseFloat(_objData.get("rotate").toString()));
						view.setAlpha(Float.parseFloat(_objData.get("alpha").toString()));
						if (_objData.get("bgImage").toString().equals("none")) {
							HashMap<String, Object> bgColorPref = new Gson().fromJson(_objData.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
							view.setBackgroundColor(Color.argb((int)Integer.parseInt(bgColorPref.get("a").toString()), (int)Integer.parseInt(bgColorPref.get("r").toString()),
							(int)Integer.parseInt(bgColorPref.get("g").toString()), (int)Integer.parseInt(bgColorPref.get("b").toString())));
						} else {
							if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))) {
								if (preloadMode.equals("AdaptivePicasso")) {
									picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))).noFade().into(new Target(){
											@Override
											public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
												view.setBackground(new BitmapDrawable(getResources(), bitmap));
											}
											public void onBitmapFailed(Exception e, Drawable errorDrawable) {
											}
											public void onPrepareLoad(Drawable placeHolderDrawable) {
											}
										});
								} else {
									if (preloadMode.equals("Adaptive")) {
										if (!resourceImage.containsKey(_objData.get("bgImage").toString())) {
											resourceImage.put(_objData.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString()))));
										}
										view.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
									} else {
										if (preloadMode.equals("Pulse")) {
											view.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
										} else {
											if (preloadMode.equals("Legacy")) {
												view.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))));
											}
										}
									}
								}
							} else {
								_log("-- ImageNotFound: Widget " + _objData.get("dataType").toString() + " tried to load \"" + _objData.get("bgImage").toString() + "\", but not found.");
							}
						}
						// GIF images ignore preloadMode and are always read from the file.
						if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("image").toString())))) {
							try {
								view.setGifResource(new FileInputStream(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("image").toString())))));
							} catch(IOException ioe) {
								_log("-- IOError: Widget " + _objData.get("dataType").toString() + " tried to load \"" + _objData.get("image").toString() + "\", but critical error occured.");
							}
						} else {
							_log("-- ImageNotFound: Widget " + _objData.get("dataType").toString() + " tried to load \"" + _objData.get("image").toString() + "\", but not found.");
						}
						view.setTag(_objData);
						setOnDragListener(view);
						if (_objData.containsKey("priority")) {
							if (_objData.get("priority").equals("true")) {
								linearpriority.addView(view);
							} else {
								linearprevrender.addView(view);
							}
						} else {
							linearprevrender.addView(view);
						}
					} else {
						// The VideoView sits inside a container that carries the widget's size,
						// position, transforms and background. The VideoView itself gets only the
						// fit-to-size scale.
						if (_objData.get("dataType").toString().startsWith("Video:")) {
							LinearLayout rlayout;
							VideoView view;
							rlayout = new LinearLayout(this);
							view = new VideoView(this);
							LinearLayout.LayoutParams rllp = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(_objData.get("width").toString())), Math.round(Float.parseFloat(_objData.get("height").toString())));
							// Centre gravity keeps the scaled VideoView centred in its container,
							// since scaling pivots on the view's centre.
							rlayout.setGravity(Gravity.CENTER);
							rlayout.setLayoutParams(rllp);
							if (_objData.containsKey("visibility")) {
								if (_objData.get("visibility").equals("hidden")) {
									rlayout.setVisibility(View.INVISIBLE);
								} else {
									rlayout.setVisibility(View.VISIBLE);
								}
							}
							rlayout.setTranslationX(Float.parseFloat(_objData.get("positionX").toString()));
							rlayout.setTranslationY(Float.parseFloat(_objData.get("positionY").toString()));
							ViewCompat.setTranslationZ(rlayout, Float.parseFloat(_objData.get("positionZ").toString()));
							rlayout.setScaleX(Float.parseFloat(_objData.get("scaleX").toString()));
							rlayout.setScaleY(Float.parseFloat(_objData.get("scaleY").toString()));
							HashMap<String, Object> padding = new Gson().fromJson(_objData.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
							rlayout.setPadding(Math.round(Float.parseFloat(padding.get("l").toString())), Math.round(Float.parseFloat(padding.get("t").toString())),
							Math.round(Float.parseFloat(padding.get("r").toString())), Math.round(Float.parseFloat(padding.get("b").toString())));
							rlayout.setRotation(Float.parseFloat(_objData.get("rotate").toString()));
							rlayout.setAlpha(Float.parseFloat(_objData.get("alpha").toString()));
							if (_objData.get("bgImage").toString().equals("none")) {
								HashMap<String, Object> bgColorPref = new Gson().fromJson(_objData.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
								rlayout.setBackgroundColor(Color.argb((int)Integer.parseInt(bgColorPref.get("a").toString()), (int)Integer.parseInt(bgColorPref.get("r").toString()),
								(int)Integer.parseInt(bgColorPref.get("g").toString()), (int)Integer.parseInt(bgColorPref.get("b").toString())));
							} else {
								if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))) {
									if (preloadMode.equals("AdaptivePicasso")) {
										picasso.load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))).noFade().into(new Target(){
												@Override
												public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
													rlayout.setBackground(new BitmapDrawable(getResources(), bitmap));
												}
												public void onBitmapFailed(Exception e, Drawable errorDrawable) {
												}
												public void onPrepareLoad(Drawable placeHolderDrawable) {
												}
											});
									} else {
										if (preloadMode.equals("Adaptive")) {
											if (!resourceImage.containsKey(_objData.get("bgImage").toString())) {
												resourceImage.put(_objData.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString()))));
											}
											rlayout.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
										} else {
											if (preloadMode.equals("Pulse")) {
												rlayout.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
											} else {
												if (preloadMode.equals("Legacy")) {
													rlayout.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))));
												}
											}
										}
									}
								} else {
									_log("-- ImageNotFound: Widget " + _objData.get("dataType").toString() + " tried to load \"" + _objData.get("bgImage").toString() + "\", but not found.");
								}
							}
							// Video files are looked up under Resources/Videos, not
							// Resources/Images.
							if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Videos/".concat(_objData.get("video").toString())))) {
								view.setVideoPath(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Videos/".concat(_objData.get("video").toString())));
								MediaMetadataRetriever retriever = new MediaMetadataRetriever() ;
								retriever.setDataSource(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Videos/".concat(_objData.get("video").toString())));
								// extractMetadata returns null for a file without a video track.
								// parseInt then throws, and the outer catch drops the widget.
								int videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
								int videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
								retriever.release() ;
								// This stretches the video to the widget box without keeping its
								// aspect ratio. A 640x360 widget on a 1920x1080 video gives 0.333
								// and 0.333; a 400x400 widget gives 0.208 and 0.370. A reported
								// dimension of 0 gives an infinite scale. The container's own
								// scaleX/scaleY multiply on top, so a widget scaleX of 2 shows the
								// first example at 0.667.
								float scaleX = Float.parseFloat(_objData.get("width").toString()) / videoWidth;
								float scaleY = Float.parseFloat(_objData.get("height").toString()) / videoHeight;
								view.setScaleX(scaleX);
								view.setScaleY(scaleY);
							} else {
								_log("-- VideoNotFound: Widget " + _objData.get("dataType").toString() + " tried to load \"" + _objData.get("video").toString() + "\", but not found.");
							}
							// The container and the VideoView carry the same map, but the drag
							// listener goes only on the container.
							rlayout.setTag(_objData);
							view.setTag(_objData);
							// WRAP_CONTENT lets the VideoView measure from the video, and the
							// scale set above is applied on top at draw time.
							LinearLayout.LayoutParams vllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							view.setLayoutParams(vllp);
							// start() runs before the view is attached. VideoView keeps the
							// request and begins playback once its surface is ready. When the file
							// was not found, no path is set and nothing plays.
							view.start();
							rlayout.addView(view);
							setOnDragListener(rlayout);
							if (_objData.containsKey("priority")) {
								if (_objData.get("priority").equals("true")) {
									linearpriority.addView(rlayout);
								} else {
									linearprevrender.addView(rlayout);
								}
							} else {
								linearprevrender.addView(rlayout);
							}
						} else {
							if (_objData.get("dataType").toString().startsWith("Slider:")) {
								RabicoSlider view;
								view = new RabicoSlider(this);
								view.setBaseLayoutParams(new LinearLayout.LayoutParams(Math.round(Float.parseFloat(_objData.get("width").toString())), Math.round(Float.parseFloat(_objData.get("height").toString()))));
								// widthTick and heightTick size the tick view separately from the
								// base; both are required.
								view.setTickLayoutParams(new LinearLayout.LayoutParams(Math.round(Float.parseFloat(_objData.get("widthTick").toString())), Math.round(Float.parseFloat(_objData.get("heightTick").toString()))));
								if (_objData.containsKey("visibility")) {
									if (_objData.get("visibility").equals("hidden")) {
										view.setVisibility(View.INVISIBLE);
									} else {
										view.setVisibility(View.VISIBLE);
									}
								}
								// Slider and Switch position with setX/setY instead of
								// translation. getLeft() and getTop() are still 0 before layout,
								// so this ends up as translationX = positionX, the same as the
								// other types.
								view.setX(Float.parseFloat(_objData.get("positionX").toString()));
								view.setY(Float.parseFloat(_objData.get("positionY").toString()));
								ViewCompat.setTranslationZ(view, Float.parseFloat(_objData.get("positionZ").toString()));
								view.setScaleX(Float.parseFloat(_objData.get("scaleX").toString()));
								view.setScaleY(Float.parseFloat(_objData.get("scaleY").toString()));
								HashMap<String, Object> padding = new Gson().fromJson(_objData.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
								view.setPadding(Math.round(Float.parseFloat(padding.get("l").toString())), Math.round(Float.parseFloat(padding.get("t").toString())),
								Math.round(Float.parseFloat(padding.get("r").toString())), Math.round(Float.parseFloat(padding.get("b").toString())));
								view.setRotation(Float.parseFloat(_objData.get("rotate").toString()));
								view.setAlpha(Float.parseFloat(_objData.get("alpha").toString()));
								if (_objData.get("bgImage").toString().equals("none")) {
									HashMap<String, Object> bgColorPref = new Gson().fromJson(_objData.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
									view.setBackgroundColor(Color.argb((int)Integer.parseInt(bgColorPref.get("a").toString()), (int)Integer.parseInt(bgColorPref.get("r").toString()),
									(int)Integer.parseInt(bgColorPref.get("g").toString()), (int)Integer.parseInt(bgColorPref.get("b").toString())));
								} else {
									if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))) {
										// Unlike the other types, Slider and Switch take a bitmap
										// already in resourceImage whatever the preloadMode. A
										// cached image therefore wins even in Legacy or
										// AdaptivePicasso mode.
										if (resourceImage.containsKey(_objData.get("bgImage").toString())) {
											view.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
										} else {
											if (preloadMode.equals("AdaptivePicasso")) {
												// Each load builds a new Picasso instance from
												// picassoBuilder instead of reusing the picasso
												// field that the other widget types use.
												picassoBuilder.build().load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))).noFade().into(new Target(){
														@Override
														public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
															view.setBackground(new BitmapDrawable(getResources(), bitmap));
														}
														public void onBitmapFailed(Exception e, Drawable errorDrawable) {
														}
														public void onPrepareLoad(Drawable placeHolderDrawable) {
														}
													});
											} else {
												if (preloadMode.equals("Adaptive")) {
													if (!resourceImage.containsKey(_objData.get("bgImage").toString())) {
														resourceImage.put(_objData.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString()))));
													}
													view.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
												} else {
													if (preloadMode.equals("Pulse")) {
														view.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
													} else {
														if (preloadMode.equals("Legacy")) {
															view.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))));
														}
													}
												}
											}
										}
									} else {
										_log("-- ImageNotFound: Widget " + _objData.get("dataType").toString() + " tried to load \"" + _objData.get("bgImage").toString() + "\", but not found.");
									}
								}
								// The tick view has its own keys, bgImageTick and bgColorTick,
								// handled the same way as the base background, including the
								// cache-first lookup.
								if (_objData.get("bgImageTick").toString().equals("none")) {
									HashMap<String, Object> bgColorTickPref = new Gson().fromJson(_objData.get("bgColorTick").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
									view.getTickView().setBackgroundColor(Color.argb((int)Integer.parseInt(bgColorTickPref.get("a").toString()), (int)Integer.parseInt(bgColorTickPref.get("r").toString()),
									(int)Integer.parseInt(bgColorTickPref.get("g").toString()), (int)Integer.parseInt(bgColorTickPref.get("b").toString())));
								} else {
									if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImageTick").toString())))) {
										if (resourceImage.containsKey(_objData.get("bgImageTick").toString())) {
											view.getTickView().setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImageTick").toString())));
										} else {
											if (preloadMode.equals("AdaptivePicasso")) {
												picassoBuilder.build().load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImageTick").toString())))).noFade().into(new Target(){
														@Override
														public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
															view.getTickView().setBackground(new BitmapDrawable(getResources(), bitmap));
														}
														public void onBitmapFailed(Exception e, Drawable errorDrawable) {
														}
														public void onPrepareLoad(Drawable placeHolderDrawable) {
														}
													});
											} else {
												if (preloadMode.equals("Adaptive")) {
													if (!resourceImage.containsKey(_objData.get("bgImageTick").toString())) {
														resourceImage.put(_objData.get("bgImageTick").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImageTick").toString()))));
													}
													view.getTickView().setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImageTick").toString())));
												} else {
													if (preloadMode.equals("Pulse")) {
														view.getTickView().setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImageTick").toString())));
													} else {
														if (preloadMode.equals("Legacy")) {
															view.getTickView().setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImageTick").toString())))));
														}
													}
												}
											}
										}
									} else {
										_log("-- ImageNotFound: Widget " + _objData.get("dataType").toString() + " tried to load \"" + _objData.get("bgImageTick").toString() + "\", but not found.");
									}
								}
								view.setTag(_objData);
								if (_objData.containsKey("priority")) {
									if (_objData.get("priority").equals("true")) {
										linearpriority.addView(view);
									} else {
										linearprevrender.addView(view);
									}
								} else {
									linearprevrender.addView(view);
								}
							} else {
								// Switch widgets mirror the Slider branch key for key, including
								// skipping setOnDragListener.
								if (_objData.get("dataType").toString().startsWith("Switch:")) {
									RabicoSwitch view;
									view = new RabicoSwitch(this);
									view.setBaseLayoutParams(new LinearLayout.LayoutParams(Math.round(Float.parseFloat(_objData.get("width").toString())), Math.round(Float.parseFloat(_objData.get("height").toString()))));
									view.setTickLayoutParams(new LinearLayout.LayoutParams(Math.round(Float.parseFloat(_objData.get("widthTick").toString())), Math.round(Float.parseFloat(_objData.get("heightTick").toString()))));
									if (_objData.containsKey("visibility")) {
										if (_objData.get("visibility").equals("hidden")) {
											view.setVisibility(View.INVISIBLE);
										} else {
											view.setVisibility(View.VISIBLE);
										}
									}
									view.setX(Float.parseFloat(_objData.get("positionX").toString()));
									view.setY(Float.parseFloat(_objData.get("positionY").toString()));
									ViewCompat.setTranslationZ(view, Float.parseFloat(_objData.get("positionZ").toString()));
									view.setScaleX(Float.parseFloat(_objData.get("scaleX").toString()));
									view.setScaleY(Float.parseFloat(_objData.get("scaleY").toString()));
									HashMap<String, Object> padding = new Gson().fromJson(_objData.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
									view.setPadding(Math.round(Float.parseFloat(padding.get("l").toString())), Math.round(Float.parseFloat(padding.get("t").toString())),
									Math.round(Float.parseFloat(padding.get("r").toString())), Math.round(Float.parseFloat(padding.get("b").toString())));
									view.setRotation(Float.parseFloat(_objData.get("rotate").toString()));
									view.setAlpha(Float.parseFloat(_objData.get("alpha").toString()));
									if (_objData.get("bgImage").toString().equals("none")) {
										HashMap<String, Object> bgColorPref = new Gson().fromJson(_objData.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
										view.setBackgroundColor(Color.argb((int)Integer.parseInt(bgColorPref.get("a").toString()), (int)Integer.parseInt(bgColorPref.get("r").toString()),
										(int)Integer.parseInt(bgColorPref.get("g").toString()), (int)Integer.parseInt(bgColorPref.get("b").toString())));
									} else {
										if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))) {
											if (resourceImage.containsKey(_objData.get("bgImage").toString())) {
												view.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
											} else {
												if (preloadMode.equals("AdaptivePicasso")) {
													picassoBuilder.build().load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))).noFade().into(new Target(){
															@Override
															public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
																view.setBackground(new BitmapDrawable(getResources(), bitmap));
															}
															public void onBitmapFailed(Exception e, Drawable errorDrawable) {
															}
															public void onPrepareLoad(Drawable placeHolderDrawable) {
															}
														});
												} else {
													if (preloadMode.equals("Adaptive")) {
														if (!resourceImage.containsKey(_objData.get("bgImage").toString())) {
															resourceImage.put(_objData.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString()))));
														}
														view.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
													} else {
														if (preloadMode.equals("Pulse")) {
															view.setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImage").toString())));
														} else {
															if (preloadMode.equals("Legacy")) {
																view.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImage").toString())))));
															}
														}
													}
												}
											}
										} else {
											_log("-- ImageNotFound: Widget " + _objData.get("dataType").toString() + " tried to load \"" + _objData.get("bgImage").toString() + "\", but not found.");
										}
									}
									if (_objData.get("bgImageTick").toString().equals("none")) {
										HashMap<String, Object> bgColorTickPref = new Gson().fromJson(_objData.get("bgColorTick").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
										view.getTickView().setBackgroundColor(Color.argb((int)Integer.parseInt(bgColorTickPref.get("a").toString()), (int)Integer.parseInt(bgColorTickPref.get("r").toString()),
										(int)Integer.parseInt(bgColorTickPref.get("g").toString()), (int)Integer.parseInt(bgColorTickPref.get("b").toString())));
									} else {
										if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImageTick").toString())))) {
											if (resourceImage.containsKey(_objData.get("bgImageTick").toString())) {
												view.getTickView().setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImageTick").toString())));
											} else {
												if (preloadMode.equals("AdaptivePicasso")) {
													picassoBuilder.build().load(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImageTick").toString())))).noFade().into(new Target(){
															@Override
															public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
																view.getTickView().setBackground(new BitmapDrawable(getResources(), bitmap));
															}
															public void onBitmapFailed(Exception e, Drawable errorDrawable) {
															}
															public void onPrepareLoad(Drawable placeHolderDrawable) {
															}
														});
												} else {
													if (preloadMode.equals("Adaptive")) {
														if (!resourceImage.containsKey(_objData.get("bgImageTick").toString())) {
															resourceImage.put(_objData.get("bgImageTick").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImageTick").toString()))));
														}
														view.getTickView().setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImageTick").toString())));
													} else {
														if (preloadMode.equals("Pulse")) {
															view.getTickView().setBackground(new BitmapDrawable(getResources(), resourceImage.get(_objData.get("bgImageTick").toString())));
														} else {
															if (preloadMode.equals("Legacy")) {
																view.getTickView().setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(_objData.get("bgImageTick").toString())))));
															}
														}
													}
												}
											}
										} else {
											_log("-- ImageNotFound: Widget " + _objData.get("dataType").toString() + " tried to load \"" + _objData.get("bgImageTick").toString() + "\", but not found.");
										}
									}
									view.setTag(_objData);
									if (_objData.containsKey("priority")) {
										if (_objData.get("priority").equals("true")) {
											linearpriority.addView(view);
										} else {
											linearprevrender.addView(view);
										}
									} else {
										linearprevrender.addView(view);
									}
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			// The partly built view is discarded because addView never ran. A Picasso load started
			// before the failure can still finish onto it.
			e.printStackTrace();
			_log("!! Error: Widget " + _objData.get("dataType").toString() + " occured an error: " + e.toString());
		}
		// Runs after every widget, including failed and unrecognised ones.
		listWidgets();
	}
	/**
	 * Decoded bitmaps keyed by file name, shared by every widget and by both background and
	 * foreground roles. Adaptive mode fills it, Pulse only reads it, and Slider and Switch read it
	 * in any mode. It may hold null for files that failed to decode.
	 */
	public HashMap<String, Bitmap> resourceImage = new HashMap<>();
	/**
	 * Expected to be "AdaptivePicasso", "Adaptive", "Pulse" or "Legacy", compared
	 * case-sensitively. Any other value leaves file-backed images unset.
	 */
	public String preloadMode = "Adaptive";
	public LinearLayout linearprevrender;
	public LinearLayout linearpriority;
	public Typeface gameTypeFace;
	/**
	 * Its "currentProject" key names the folder under Projects that holds this project's
	 * Resources.
	 */
	SharedPreferences currentProject;
	/**
	 * Used only by Slider and Switch, which build a new Picasso from it for each load.
	 */
	private Picasso.Builder picassoBuilder;
	/**
	 * Shared instance for Text, Image and Video loads.
	 */
	Picasso picasso;
}
