/*
 * Saves the views of a scene into numbered slot files in the app's files directory and loads them
 * back. save walks the children of c and then of priorityLinear, writes each view's geometry, text
 * and image state into its HashMap tag, and writes backgrounds and images as PNG files. It then
 * writes three JSON files: save_<index> holds the scene info followed by the tags,
 * save_<index>_val holds values, and save_<index>_chr holds the tags of w's children. load reads
 * two of these into pass_sceneInfo and pass_characterInfo, copies the values file to "variables",
 * and then posts mload. delete removes a slot's files by name prefix.
 */
package syvelio.Rabico;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class RabicoSaveManager {
	/**
	 * Posted to the main looper at the end of load, after pass_sceneInfo and pass_characterInfo
	 * have been filled, so it can read them.
	 */
	public Runnable mload;
	/**
	 * Each entry holds "data" (the script list), "id" and "pos" as a decimal string;
	 * registerScript adds a new entry only when no entry already has the id.
	 */
	public ArrayList<HashMap<String, Object>> runningScript = new ArrayList<HashMap<String, Object>>();
	/**
	 * Divisor for every saved length, including the x and y of w's children, so it must be set
	 * before save is called.
	 */
	public double pixelWidth;
	
	private Context mcont;
	private HashMap<String, Object> msceneinfo;
	/** A second widget layer (the priority widgets) saved after c's children, or null. */
	public LinearLayout priorityLinear;
	/**
	 * Raw JSON of save_<index> and save_<index>_chr as read by load; both stay empty until load
	 * runs.
	 */
	public String pass_sceneInfo = "";
	public String pass_characterInfo = "";

    public RabicoSaveManager(Context _c) {
		mcont = _c;
	}

	public void registerScript(final ArrayList<HashMap<String, Object>> data, final int pos, final String id) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("data", data);
		map.put("id", id);
		map.put("pos", String.valueOf(pos));
		
		boolean isAlreadyExist = false;
		
		// For a known id only pos changes, and the data list stays the one from the first
		// registration. Removing and re-inserting at i keeps the entry in the same place in the
		// list.
		for (int i=0; i < runningScript.size(); i++) {
			HashMap<String, Object> u = runningScript.get(i);
			if (u.get("id").equals(id)) {
				u.put("pos", String.valueOf(pos));
				isAlreadyExist = true;
				runningScript.remove(i);
				runningScript.add(i, u);
				break;
			}
		}
		
		if (!isAlreadyExist) {
			runningScript.add(map);
		} 
	}
	
	/**
	 * Removes only the first entry whose id equals the argument; an unknown id leaves the list
	 * unchanged.
	 */
	public void unregisterScript(final String id) {
		for (int i=0; i < runningScript.size(); i++) {
			HashMap<String, Object> u = runningScript.get(i);
			if (u.get("id").equals(id)) {
				runningScript.remove(i);
				break;
			}
		}
	}
	
	public void setSceneInfo(HashMap<String, Object> info) {
		msceneinfo = info;
	}
	
	/**
	 * Lengths are divided by pixelWidth so they do not depend on pixel density. For example, 720
	 * px at pixelWidth 2.0 is stored as 360.0. A pixelWidth of 0 makes these values non-finite.
	 * Each child of c must carry a HashMap tag with "dataType". The tag map is changed in
	 * place, so the live views keep the saved values.
	 */
	public void save(LinearLayout c, LinearLayout w, HashMap<String, Object> values, int index) {
		// The scene info from setSceneInfo is always element 0, so the tag of view k sits at
		// position k+1; without a prior setSceneInfo call that element is null.
		ArrayList<Object> s = new ArrayList<Object>();
		s.add(msceneinfo);
		int priorityCount = priorityLinear == null ? 0 : priorityLinear.getChildCount();
		// One pass covers c's children and then priorityLinear's: with 3 children in c and 2 in
		// priorityLinear, indices 3 and 4 read priority children 0 and 1.
		for(int _repeat58 = 0; _repeat58 < (int)(c.getChildCount() + priorityCount); _repeat58++) {
			View v = _repeat58 < c.getChildCount() ? c.getChildAt(_repeat58) : priorityLinear.getChildAt(_repeat58 - c.getChildCount());
			HashMap<String, Object> tag = (HashMap<String, Object>) v.getTag();
			
			HashMap<String, Object> padding = new HashMap<String, Object>();
			padding.put("t", v.getPaddingTop()/pixelWidth);
			padding.put("b", v.getPaddingBottom()/pixelWidth);
			padding.put("l", v.getPaddingLeft()/pixelWidth);
			padding.put("r", v.getPaddingRight()/pixelWidth);
			tag.put("padding", new Gson().toJson(padding));
			tag.put("height", v.getHeight()/pixelWidth);
			tag.put("width", v.getWidth()/pixelWidth);
			tag.put("positionX", v.getTranslationX()/pixelWidth);
			tag.put("positionY", v.getTranslationY()/pixelWidth);
			tag.put("positionZ", ViewCompat.getTranslationZ(v)/pixelWidth);
			tag.put("scaleX", v.getScaleX());
			tag.put("scaleY", v.getScaleY());
			tag.put("rotate", v.getRotation());
			tag.put("alpha", v.getAlpha());
			// Any exception in this block stores "none". An IOException while writing is logged
			// inside and then also stores "none".
			try {
				File file = null;
				
				// Both branches build <filesDir>/save_<index>_<dataType>_bg. The check only
				// prevents a doubled separator.
				if (mcont.getFilesDir().getPath().endsWith("/")) {
					// With index 3 and dataType "Text:Title" the file is save_3_Text:Title_bg.
					file = new File(mcont.getFilesDir().getPath().concat("save_"+(int)(index)+"_"+tag.get("dataType").toString()+"_bg"));
				}
				else {
					file = new File(mcont.getFilesDir().getPath().concat("/save_"+(int)(index)+"_"+tag.get("dataType").toString()+"_bg"));
				}
				
				// A background that is not a BitmapDrawable throws here, which sends control to
				// the outer catch without a file being written.
				Bitmap bitmap = ((BitmapDrawable)v.getBackground()).getBitmap();
				FileOutputStream outStream = null;
				try{
					outStream = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					outStream.close();
				}catch(IOException e){ 
					Log.e("app", e.getMessage());
					if (null != outStream) {
						try {
							outStream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					// Rethrowing makes the outer catch store "none" instead of the file path.
					throw e;
				}
				
				// Reached only after the PNG was written and the stream closed.
				tag.put("bgImage", file.getAbsolutePath());
			} catch (Exception e) {
				tag.put("bgImage", "none");
				// A colour background is kept as bgColor, in 0-255 parts as the editors write it.
				if (v.getBackground() instanceof ColorDrawable) {
					int bc = ((ColorDrawable) v.getBackground()).getColor();
					tag.put("bgColor", "{\"a\":\"" + Color.alpha(bc) + "\",\"r\":\"" + Color.red(bc) + "\",\"g\":\"" + Color.green(bc) + "\",\"b\":\"" + Color.blue(bc) + "\"}");
				} else {
					e.printStackTrace();
				}
			}
			
			
			if (v instanceof TextView) {

				// textSize is kept in raw pixels and is not divided by pixelWidth like the lengths
				// above.
				tag.put("text", ((TextView)v).getText().toString());
				tag.put("textSize", ((TextView)v).getTextSize());
				HashMap<String, Object> textColorMap = new HashMap<String, Object>();
				// Only the default text colour is saved, split into 0–255 ARGB parts, as integer strings
				// like the editors write them.
				textColorMap.put("a", String.valueOf(Color.alpha(((TextView)v).getTextColors().getDefaultColor())));
				textColorMap.put("r", String.valueOf(Color.red(((TextView)v).getTextColors().getDefaultColor())));
				textColorMap.put("g", String.valueOf(Color.green(((TextView)v).getTextColors().getDefaultColor())));
				textColorMap.put("b", String.valueOf(Color.blue(((TextView)v).getTextColors().getDefaultColor())));
				tag.put("textColor", new Gson().toJson(textColorMap));
				// Style values 1, 2 and 3 are Typeface.BOLD, ITALIC and BOLD_ITALIC; 0 or any
				// other value stores both flags as false.
				if (((TextView)v).getTypeface().getStyle() == 1) {
					tag.put("textBold", "true");
					tag.put("textItalic", "false");
				} else
				if (((TextView)v).getTypeface().getStyle() == 2) {
					tag.put("textBold", "false");
					tag.put("textItalic", "true");
				} else
				if (((TextView)v).getTypeface().getStyle() == 3) {
					tag.put("textBold", "true");
					tag.put("textItalic", "true");
				} else {
					tag.put("textBold", "false");
					tag.put("textItalic", "false");
				}
			}
			else if (v instanceof ImageView) {
				try {
					HashMap<String, Object> t = (HashMap<String, Object>) v.getTag();
					String type = t.get("dataType").toString();
					File file = null;
					// Images use the same naming as backgrounds with an _image suffix, for example
					// save_3_Image:Logo_image.
					if (mcont.getFilesDir().getPath().endsWith("/")) {
						file = new File(mcont.getFilesDir().getPath().concat("save_"+(int)(index)+"_"+type+"_image"));
					}
					else {
						file = new File(mcont.getFilesDir().getPath().concat("/save_"+(int)(index)+"_"+type+"_image"));
					}
					
					Bitmap bitmap = ((BitmapDrawable)((ImageView)v).getDrawable()).getBitmap();
					FileOutputStream outStream = null;
					// Unlike the background block, a write failure here is only logged and not
					// rethrown, so the path below is still stored.
					try{
						outStream = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
						outStream.close();
					}catch(IOException e){ 
						Log.e("app", e.getMessage());
						if (null != outStream) {
							try {
								outStream.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
					}
					
					tag.put("image", file.getAbsolutePath());

				} catch (Exception e) {
					tag.put("image", "none");
					e.printStackTrace();
				}
				
				// Scale types not listed here, such as MATRIX, are stored as "none".
				if (((ImageView)v).getScaleType() == ImageView.ScaleType.FIT_XY) {
					tag.put("imageType", "FIT_XY");
				} else
				if (((ImageView)v).getScaleType() == ImageView.ScaleType.FIT_START) {
					tag.put("imageType", "FIT_START");
				} else
				if (((ImageView)v).getScaleType() == ImageView.ScaleType.FIT_CENTER) {
					tag.put("imageType", "FIT_CENTER");
				} else
				if (((ImageView)v).getScaleType() == ImageView.ScaleType.FIT_END) {
					tag.put("imageType", "FIT_END");
				} else
				if (((ImageView)v).getScaleType() == ImageView.ScaleType.CENTER) {
					tag.put("imageType", "CENTER");
				} else
				if (((ImageView)v).getScaleType() == ImageView.ScaleType.CENTER_CROP) {
					tag.put("imageType", "CENTER_CROP");
				} else
				if (((ImageView)v).getScaleType() == ImageView.ScaleType.CENTER_INSIDE) {
					tag.put("imageType", "CENTER_INSIDE");
				} else {
					tag.put("imageType", "none");
				}
			}
			
			s.add(tag);
		}
		
		String j = new Gson().toJson(s);
		String mv = new Gson().toJson(values);
		
		ArrayList<Object> sw = new ArrayList<Object>();
		// Every child of w needs a HashMap tag, or the cast throws and the save stops.
		for(int _repeat149 = 0; _repeat149 < (int)(w.getChildCount()); _repeat149++) {
			View wid = w.getChildAt(_repeat149);
			HashMap<String, Object> tag_w = (HashMap<String, Object>) wid.getTag();
			tag_w.put("scaleX", wid.getScaleX());
			tag_w.put("scaleY", wid.getScaleY());
			// getX and getY include translation, so these are the view's drawn positions inside w
			// rather than plain layout offsets.
			tag_w.put("x", wid.getX()/pixelWidth);
			tag_w.put("y", wid.getY()/pixelWidth);
			sw.add(tag_w);
		}
		
		// Three files per slot share the save_<index> prefix, which is what delete matches on.
		if (mcont.getFilesDir().getPath().endsWith("/")) {
			FileUtil.writeFile(mcont, mcont.getFilesDir().getPath().concat("save_"+(int)(index)), j);
			FileUtil.writeFile(mcont, mcont.getFilesDir().getPath().concat("save_"+(int)(index)+"_val"), mv);
			FileUtil.writeFile(mcont, mcont.getFilesDir().getPath().concat("save_"+(int)(index)+"_chr"), new Gson().toJson(sw));
		}
		else {
			FileUtil.writeFile(mcont, mcont.getFilesDir().getPath().concat("/save_"+(int)(index)), j);
			FileUtil.writeFile(mcont, mcont.getFilesDir().getPath().concat("/save_"+(int)(index)+"_val"), mv);
			FileUtil.writeFile(mcont, mcont.getFilesDir().getPath().concat("/save_"+(int)(index)+"_chr"), new Gson().toJson(sw));
		}
	}
	
	/**
	 * Does the file half of restoring a slot: the view JSON and the _chr JSON go into the pass_
	 * fields, the slot's values overwrite the "variables" file, and then mload runs on the main
	 * thread.
	 */
	public void load(int index) {
		if (mcont.getFilesDir().getPath().endsWith("/")) {
			pass_sceneInfo  = FileUtil.readFile(mcont, mcont.getFilesDir().getPath().concat("save_"+(int)(index)));
			pass_characterInfo  = FileUtil.readFile(mcont, mcont.getFilesDir().getPath().concat("save_"+(int)(index)+"_chr"));
			FileUtil.writeFile(mcont, mcont.getFilesDir().getPath().concat("variables"), FileUtil.readFile(mcont, mcont.getFilesDir().getPath().concat("save_"+(int)(index)+"_val")));
		}
		else {
			pass_sceneInfo  = FileUtil.readFile(mcont, mcont.getFilesDir().getPath().concat("/save_"+(int)(index)));
			pass_characterInfo  = FileUtil.readFile(mcont, mcont.getFilesDir().getPath().concat("/save_"+(int)(index)+"_chr"));
			FileUtil.writeFile(mcont, mcont.getFilesDir().getPath().concat("/variables"), FileUtil.readFile(mcont, mcont.getFilesDir().getPath().concat("/save_"+(int)(index)+"_val")));
		}
		
		new Handler(Looper.getMainLooper()).post(mload);
	}
	
	/**
	 * Deletes slot index: save_index, save_index_val, save_index_chr and its saved images.
	 */
	public void delete(int index) {
		File[] files = mcont.getFilesDir().listFiles();
		if (files == null) return;
		for (File f : files) {
			// Matching the exact name or the "save_<index>_" prefix leaves other slots alone:
			// deleting 1 removes save_1 and save_1_val but not save_10 or save_10_val.
			if (f.getName().equals("save_"+index) || f.getName().startsWith("save_"+index+"_")) {
				f.delete();
			}
		}
	}
	
}
