package syvelio.Rabico;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.whygraphics.gifview.gif.GIFView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * Builds scene widgets from their stored descriptions. The crw_* fields are scratch values shared
 * by every call and overwritten for each widget, so they only hold the last widget's settings.
 * Views are created here, so calls belong on the UI thread.
 */
public class SceneDesignActivity extends AppCompatActivity {
	private SharedPreferences currentProject;
	private Typeface gameTypeFace;
	private double crw_wheight = 0;
	private double crw_wwidth = 0;
	private double crw_posx = 0;
	private double crw_posy = 0;
	private double crw_padding1 = 0;
	private double crw_padding2 = 0;
	private double crw_padding3 = 0;
	private double crw_padding4 = 0;
	private double crw_scx = 0;
	private double crw_scy = 0;
	private double crw_rotate = 0;
	private String crw_txt_text = "";
	private double crw_txt_scale = 0;
	private boolean crw_txt_bold;
	private boolean crw_txt_italic;
	private boolean crw_txt_center;
	private double crw_walpha;
	private String temp_thiswidgetId;
	private String temp3;
	private HashMap<String, Object> crw_padding;
	private HashMap<String, Object> crw_bgcolor;
	private HashMap<String, Object> crw_txtcolor;

	private double crw_posz;
	public Float fontSizeMultiplier;

	// Builds a Text, Image, Video or GIF widget from its scene description and adds it to the parent layout.
	private void _createWidget (final HashMap<String, Object> _objects, final View _parent) {
		// The kind is the part of dataType before the first colon, so "Text:title" is a Text
		// widget. A dataType with no colon makes indexOf return -1, and substring(0, -1) throws.
		// The four kind checks are separate ifs, but a prefix can equal only one kind, so at most
		// one branch runs per call.
		if (_objects.get("dataType").toString().substring((int)(0), (int)(_objects.get("dataType").toString().indexOf(":"))).equals("Text")) {
			TextView _widgetText = new TextView(this);
			crw_padding = new Gson().fromJson(_objects.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			crw_wheight = Double.parseDouble(_objects.get("height").toString());
			crw_wwidth = Double.parseDouble(_objects.get("width").toString());
			crw_posx = Double.parseDouble(_objects.get("positionX").toString());
			crw_posy = Double.parseDouble(_objects.get("positionY").toString());
			crw_posz = Double.parseDouble(_objects.get("positionZ").toString());
			crw_scx = Double.parseDouble(_objects.get("scaleX").toString());
			crw_scy = Double.parseDouble(_objects.get("scaleY").toString());
			crw_padding1 = Double.parseDouble(crw_padding.get("l").toString());
			crw_padding2 = Double.parseDouble(crw_padding.get("r").toString());
			crw_padding3 = Double.parseDouble(crw_padding.get("t").toString());
			crw_padding4 = Double.parseDouble(crw_padding.get("b").toString());
			crw_rotate = Double.parseDouble(_objects.get("rotate").toString());
			crw_walpha = Double.parseDouble(_objects.get("alpha").toString());
			if (_objects.get("bgImage").toString().equals("none")) {
				crw_bgcolor = new Gson().fromJson(_objects.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				// The bgColor JSON goes into a map of Object, and Gson reads bare JSON numbers
				// there as Double. A value stored as 255 would print as "255.0", which
				// Integer.valueOf rejects. The a, r, g and b values therefore have to be stored as
				// integer strings such as "255".
				_widgetText.setBackgroundColor(Color.argb(Integer.valueOf(crw_bgcolor.get("a").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("r").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("g").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("b").toString()).intValue()));
			}
			else {
				// A bgImage other than "none" is resolved under the current project's folder, as
				// external storage dir +
				// /CM7Dev/Rabico/Projects/<currentProject>/Resources/Images/<bgImage>. If no
				// project name is stored, the name segment is empty. A missing file is not an
				// error: the widget falls back to bgColor.
				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_objects.get("bgImage").toString())))))) {
					// temp3 keeps the last path resolved in this method and is overwritten by
					// every later lookup.
					Bitmap _bgBitmap = BitmapFactory.decodeFile(temp3 = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_objects.get("bgImage").toString())))));
					// View.setBackground only exists from API 16, so older devices go through
					// setBackgroundDrawable.
					if (Build.VERSION.SDK_INT < 16) {
						_widgetText.setBackgroundDrawable(new BitmapDrawable(getResources(), _bgBitmap));
					}
					else {
						_widgetText.setBackground(new BitmapDrawable(getResources(), _bgBitmap));
					}
				}
				else {
					crw_bgcolor = new Gson().fromJson(_objects.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					_widgetText.setBackgroundColor(Color.argb(Integer.valueOf(crw_bgcolor.get("a").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("r").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("g").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("b").toString()).intValue()));
				}
			}
			crw_txt_text = _objects.get("text").toString();
			crw_txt_scale = Double.parseDouble(_objects.get("textSize").toString());
			crw_txtcolor = new Gson().fromJson(_objects.get("textColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			// The full dataType, including the part after the colon, becomes the view's tag.
			_widgetText.setTag(temp_thiswidgetId = _objects.get("dataType").toString());
			if (_objects.get("textBold").toString().equals("true")) {
				crw_txt_bold = true;
				_widgetText.setTypeface(gameTypeFace, Typeface.BOLD);
			}
			else {
				if (_objects.get("textItalic").toString().equals("true")) {
					crw_txt_italic = true;
					_widgetText.setTypeface(gameTypeFace, Typeface.ITALIC);
				}
				else {
					if (_objects.get("textBold").toString().equals("true") && _objects.get("textItalic").toString().equals("true")) {
						crw_txt_bold = true;
						crw_txt_italic = true;
						_widgetText.setTypeface(gameTypeFace, Typeface.BOLD_ITALIC);
					}
					else {
						crw_txt_bold = false;
						crw_txt_italic = false;
						_widgetText.setTypeface(gameTypeFace, Typeface.NORMAL);
					}
				}
			}
			// alignCenter is the only key whose absence is tolerated. A missing key makes get()
			// return null, toString() throws, and the catch logs a warning and leaves the default
			// gravity. Every other key read here must be present, or the whole call fails.
			try {
				if (_objects.get("alignCenter").toString().equals("true")) {
					crw_txt_center = true;
					_widgetText.setGravity(Gravity.CENTER);
				}
			}
			catch (Exception e) {
				_log("○ Warning : alignCenter not found, occured by \"".concat(_objects.get("dataType").toString().concat("\"")));
			}
			// Width and height are truncated to whole pixels, so 120.9 becomes 120. The parent
			// passed in must be a LinearLayout, because every branch casts it to one before
			// adding.
			LinearLayout.LayoutParams _parama = new LinearLayout.LayoutParams((int) crw_wwidth, (int) crw_wheight);
			_widgetText.setPadding((int)(crw_padding1), (int)(crw_padding2), (int)(crw_padding3), (int)(crw_padding4));
			_widgetText.setLayoutParams(_parama);
			// Rotation is in degrees and alpha runs from 0 (invisible) to 1 (opaque). A scale of 1
			// keeps the laid-out size.
			_widgetText.setRotation((float) crw_rotate);
			_widgetText.setAlpha((float) crw_walpha);
			_widgetText.setX((float) crw_posx);
			_widgetText.setY((float) crw_posy);
			// ViewCompat applies the Z translation where the platform supports elevation and does
			// nothing on older releases. This lets positionZ be read the same way on every device.
			ViewCompat.setTranslationZ(_widgetText, (float) crw_posz);
			_widgetText.setScaleX((float) crw_scx);
			_widgetText.setScaleY((float) crw_scy);
			_widgetText.setText(crw_txt_text);
			_widgetText.setTextColor(Color.argb(Integer.parseInt(crw_txtcolor.get("a").toString()), Integer.parseInt(crw_txtcolor.get("r").toString()), Integer.parseInt(crw_txtcolor.get("g").toString()), Integer.parseInt(crw_txtcolor.get("b").toString())));
			// textSize is taken as raw pixels and scaled by fontSizeMultiplier. For example, 20
			// with a multiplier of 1.5 gives 30 px. fontSizeMultiplier is a boxed Float, so it
			// must be set before any Text widget is built, or unboxing it throws.
			_widgetText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(crw_txt_scale)*fontSizeMultiplier);
			_log("Creating Widget object ".concat(_objects.get("dataType").toString()));
			((LinearLayout) _parent).addView(_widgetText);
		}
		if (_objects.get("dataType").toString().substring((int)(0), (int)(_objects.get("dataType").toString().indexOf(":"))).equals("Image")) {
			ImageView _widgetImage = new ImageView(this);
			crw_padding = new Gson().fromJson(_objects.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			crw_wheight = Double.parseDouble(_objects.get("height").toString());
			crw_wwidth = Double.parseDouble(_objects.get("width").toString());
			crw_posx = Double.parseDouble(_objects.get("positionX").toString());
			crw_posy = Double.parseDouble(_objects.get("positionY").toString());
			crw_posz = Double.parseDouble(_objects.get("positionZ").toString());
			crw_scx = Double.parseDouble(_objects.get("scaleX").toString());
			crw_scy = Double.parseDouble(_objects.get("scaleY").toString());
			crw_padding1 = Double.parseDouble(crw_padding.get("l").toString());
			crw_padding2 = Double.parseDouble(crw_padding.get("r").toString());
			crw_padding3 = Double.parseDouble(crw_padding.get("t").toString());
			crw_padding4 = Double.parseDouble(crw_padding.get("b").toString());
			crw_rotate = Double.parseDouble(_objects.get("rotate").toString());
			crw_walpha = Double.parseDouble(_objects.get("alpha").toString());
			if (_objects.get("bgImage").toString().equals("none")) {
				crw_bgcolor = new Gson().fromJson(_objects.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				_widgetImage.setBackgroundColor(Color.argb(Integer.valueOf(crw_bgcolor.get("a").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("r").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("g").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("b").toString()).intValue()));
			}
			else {
				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_objects.get("bgImage").toString())))))) {
					Bitmap _bgBitmap = BitmapFactory.decodeFile(temp3 = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_objects.get("bgImage").toString())))));
					if (Build.VERSION.SDK_INT < 16) {
						_widgetImage.setBackgroundDrawable(new BitmapDrawable(getResources(), _bgBitmap));
					}
					else {
						_widgetImage.setBackground(new BitmapDrawable(getResources(), _bgBitmap));
					}
				}
				else {
					crw_bgcolor = new Gson().fromJson(_objects.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					_widgetImage.setBackgroundColor(Color.argb(Integer.valueOf(crw_bgcolor.get("a").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("r").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("g").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("b").toString()).intValue()));
				}
			}
			_widgetImage.setTag(temp_thiswidgetId = _objects.get("dataType").toString());
			LinearLayout.LayoutParams _parama = new LinearLayout.LayoutParams((int) crw_wwidth, (int) crw_wheight);
			_widgetImage.setPadding((int)(crw_padding1), (int)(crw_padding2), (int)(crw_padding3), (int)(crw_padding4));
			_widgetImage.setLayoutParams(_parama);
			_widgetImage.setRotation((float) crw_rotate);
			_widgetImage.setAlpha((float) crw_walpha);
			_widgetImage.setX((float) crw_posx);
			_widgetImage.setY((float) crw_posy);
			ViewCompat.setTranslationZ(_widgetImage, (float) crw_posz);
			_widgetImage.setScaleX((float) crw_scx);
			_widgetImage.setScaleY((float) crw_scy);
			// A missing image file only logs a warning. The ImageView is still added, with its
			// background, size and transform but no picture.
			if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_objects.get("image").toString())))))) {
				Bitmap _imgBitmap = BitmapFactory.decodeFile(temp3 = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_objects.get("image").toString())))));
				_widgetImage.setImageDrawable(new BitmapDrawable(getResources(), _imgBitmap));
			}
			else {
				_log("○ Warning : \"".concat(_objects.get("image").toString().concat("\" file cannot found in \"Resources/Images\" occured by \"".concat(_objects.get("dataType").toString().concat("\"")))));
			}
			// Only the seven listed ImageView scale type names are accepted, and they must match
			// exactly, case included. Anything else falls back to FIT_XY and logs a warning.
			if (_objects.get("imageType").toString().equals("FIT_XY")) {
				_widgetImage.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			else {
				if (_objects.get("imageType").toString().equals("FIT_START")) {
					_widgetImage.setScaleType(ImageView.ScaleType.FIT_START);
				}
				else {
					if (_objects.get("imageType").toString().equals("FIT_CENTER")) {
						_widgetImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
					}
					else {
						if (_objects.get("imageType").toString().equals("FIT_END")) {
							_widgetImage.setScaleType(ImageView.ScaleType.FIT_END);
						}
						else {
							if (_objects.get("imageType").toString().equals("CENTER")) {
								_widgetImage.setScaleType(ImageView.ScaleType.CENTER);
							}
							else {
								if (_objects.get("imageType").toString().equals("CENTER_CROP")) {
									_widgetImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
								}
								else {
									if (_objects.get("imageType").toString().equals("CENTER_INSIDE")) {
										_widgetImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
									}
									else {
										_widgetImage.setScaleType(ImageView.ScaleType.FIT_XY);
										_log("○ Warning : \"".concat(_objects.get("imageType").toString().concat("\" Image Mode invalid, occured by \"".concat(_objects.get("dataType").toString().concat("\". Recovered to default (FIT_XY)")))));
									}
								}
							}
						}
					}
				}
			}
			_log("Creating Widget object ".concat(_objects.get("dataType").toString()));
			((LinearLayout) _parent).addView(_widgetImage);
		}
		if (_objects.get("dataType").toString().substring((int)(0), (int)(_objects.get("dataType").toString().indexOf(":"))).equals("Video")) {
			VideoView _widgetVideo = new VideoView(this);
			// The VideoView sits inside a RelativeLayout. The wrapper carries the size,
			// background, padding and transforms, and the video fills it.
			RelativeLayout _layoutVideo = new RelativeLayout(this);
			crw_padding = new Gson().fromJson(_objects.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			crw_wheight = Double.parseDouble(_objects.get("height").toString());
			crw_wwidth = Double.parseDouble(_objects.get("width").toString());
			crw_posx = Double.parseDouble(_objects.get("positionX").toString());
			crw_posy = Double.parseDouble(_objects.get("positionY").toString());
			crw_posz = Double.parseDouble(_objects.get("positionZ").toString());
			crw_scx = Double.parseDouble(_objects.get("scaleX").toString());
			crw_scy = Double.parseDouble(_objects.get("scaleY").toString());
			crw_padding1 = Double.parseDouble(crw_padding.get("l").toString());
			crw_padding2 = Double.parseDouble(crw_padding.get("r").toString());
			crw_padding3 = Double.parseDouble(crw_padding.get("t").toString());
			crw_padding4 = Double.parseDouble(crw_padding.get("b").toString());
			crw_rotate = Double.parseDouble(_objects.get("rotate").toString());
			crw_walpha = Double.parseDouble(_objects.get("alpha").toString());
			if (_objects.get("bgImage").toString().equals("none")) {
				crw_bgcolor = new Gson().fromJson(_objects.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				_layoutVideo.setBackgroundColor(Color.argb(Integer.valueOf(crw_bgcolor.get("a").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("r").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("g").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("b").toString()).intValue()));
			}
			else {
				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_objects.get("bgImage").toString())))))) {
					Bitmap _bgBitmap = BitmapFactory.decodeFile(temp3 = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_objects.get("bgImage").toString())))));
					if (Build.VERSION.SDK_INT < 16) {
						_layoutVideo.setBackgroundDrawable(new BitmapDrawable(getResources(), _bgBitmap));
					}
					else {
						_layoutVideo.setBackground(new BitmapDrawable(getResources(), _bgBitmap));
					}
				}
				else {
					crw_bgcolor = new Gson().fromJson(_objects.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					_layoutVideo.setBackgroundColor(Color.argb(Integer.valueOf(crw_bgcolor.get("a").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("r").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("g").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("b").toString()).intValue()));
				}
			}
			_layoutVideo.setTag(temp_thiswidgetId = _objects.get("dataType").toString());
			RelativeLayout.LayoutParams _parama = new RelativeLayout.LayoutParams((int) crw_wwidth, (int) crw_wheight);
			_layoutVideo.setPadding((int)(crw_padding1), (int)(crw_padding2), (int)(crw_padding3), (int)(crw_padding4));
			_layoutVideo.setLayoutParams(_parama);
			_layoutVideo.setRotation((float) crw_rotate);
			_layoutVideo.setAlpha((float) crw_walpha);
			_layoutVideo.setX((float) crw_posx);
			_layoutVideo.setY((float) crw_posy);
			ViewCompat.setTranslationZ(_layoutVideo, (float) crw_posz);
			_layoutVideo.setScaleX((float) crw_scx);
			_layoutVideo.setScaleY((float) crw_scy);
			// Video files are looked up under Resources/Videos, not Resources/Images. If the file
			// is missing, only a warning is logged and no path is set on the player.
			if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Videos/".concat(_objects.get("video").toString())))))) {
				_widgetVideo.setVideoPath(temp3 = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Videos/".concat(_objects.get("video").toString())))));
			}
			else {
				_log("○ Warning : \"".concat(_objects.get("video").toString().concat("\" file cannot found in \"Resources/Videos\" occured by \"".concat(_objects.get("dataType").toString().concat("\"")))));
			}
			_layoutVideo.addView(_widgetVideo);
			// MATCH_PARENT plus all four parent alignments stretch the video over the whole
			// wrapper.
			RelativeLayout.LayoutParams _parama2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			_parama2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			_parama2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			_parama2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			_parama2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			_widgetVideo.setLayoutParams(_parama2);
			// start() is called before the wrapper is attached. It runs even when no video path
			// was set.
			_widgetVideo.start();
			_log("Creating Widget object ".concat(_objects.get("dataType").toString()));
			((LinearLayout) _parent).addView(_layoutVideo);
		}
		if (_objects.get("dataType").toString().substring((int)(0), (int)(_objects.get("dataType").toString().indexOf(":"))).equals("GIF")) {
			crw_padding = new Gson().fromJson(_objects.get("padding").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
			crw_wheight = Double.parseDouble(_objects.get("height").toString());
			crw_wwidth = Double.parseDouble(_objects.get("width").toString());
			crw_posx = Double.parseDouble(_objects.get("positionX").toString());
			crw_posy = Double.parseDouble(_objects.get("positionY").toString());
			crw_posz = Double.parseDouble(_objects.get("positionZ").toString());
			crw_scx = Double.parseDouble(_objects.get("scaleX").toString());
			crw_scy = Double.parseDouble(_objects.get("scaleY").toString());
			crw_padding1 = Double.parseDouble(crw_padding.get("l").toString());
			crw_padding2 = Double.parseDouble(crw_padding.get("r").toString());
			crw_padding3 = Double.parseDouble(crw_padding.get("t").toString());
			crw_padding4 = Double.parseDouble(crw_padding.get("b").toString());
			crw_rotate = Double.parseDouble(_objects.get("rotate").toString());
			crw_walpha = Double.parseDouble(_objects.get("alpha").toString());
			// The GIF view is built with the application context, not this activity.
			GIFView _widgetGIF = new GIFView(getApplicationContext());
			if (_objects.get("bgImage").toString().equals("none")) {
				crw_bgcolor = new Gson().fromJson(_objects.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				_widgetGIF.setBackgroundColor(Color.argb(Integer.valueOf(crw_bgcolor.get("a").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("r").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("g").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("b").toString()).intValue()));
			}
			else {
				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_objects.get("bgImage").toString())))))) {
					Bitmap _bgBitmap = BitmapFactory.decodeFile(temp3 = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_objects.get("bgImage").toString())))));
					if (Build.VERSION.SDK_INT < 16) {
						_widgetGIF.setBackgroundDrawable(new BitmapDrawable(getResources(), _bgBitmap));
					}
					else {
						_widgetGIF.setBackground(new BitmapDrawable(getResources(), _bgBitmap));
					}
				}
				else {
					crw_bgcolor = new Gson().fromJson(_objects.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
					_widgetGIF.setBackgroundColor(Color.argb(Integer.valueOf(crw_bgcolor.get("a").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("r").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("g").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("b").toString()).intValue()));
				}
			}
			_widgetGIF.setBackgroundColor(Color.argb(Integer.valueOf(crw_bgcolor.get("a").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("r").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("g").toString()).intValue(), Integer.valueOf(crw_bgcolor.get("b").toString()).intValue()));
			_widgetGIF.setTag(temp_thiswidgetId = _objects.get("dataType").toString());
			_widgetGIF.setPadding((int)(crw_padding1), (int)(crw_padding2), (int)(crw_padding3), (int)(crw_padding4));
			_widgetGIF.setRotation((float) crw_rotate);
			_widgetGIF.setAlpha((float) crw_walpha);
			_widgetGIF.setX((float) crw_posx);
			_widgetGIF.setY((float) crw_posy);
			ViewCompat.setTranslationZ(_widgetGIF, (float) crw_posz);
			_widgetGIF.setScaleX((float) crw_scx);
			_widgetGIF.setScaleY((float) crw_scy);
			if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_objects.get("image").toString())))))) {
				temp3 = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Resources/Images/".concat(_objects.get("image").toString()))));
				try {
					// The file can still disappear between the existence check and the open, so
					// FileNotFoundException is caught and logged like a missing file.
					_widgetGIF.setGifResource(new FileInputStream(new File(temp3)));
				} catch (FileNotFoundException e) {
					_log("○ Warning : \"".concat(_objects.get("image").toString().concat("\" file cannot found in \"Resources/Images\" occured by \"".concat(_objects.get("dataType").toString().concat("\"")))));
				}
			}
			else {
				_log("○ Warning : \"".concat(_objects.get("image").toString().concat("\" file cannot found in \"Resources/Images\" occured by \"".concat(_objects.get("dataType").toString().concat("\"")))));
			}
			_log("Creating Widget object ".concat(_objects.get("dataType").toString()));
			((LinearLayout) _parent).addView(_widgetGIF, (int) crw_wwidth, (int) crw_wheight);
		}
	}

}
