package syvelio.Rabico;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Editor screen for one scene. Everything is read from and written to
 * /CM7Dev/Rabico/Projects/<currentProject>/ on external storage.
 */
public class SceneDesignV2Activity extends AppCompatActivity {
    
    
    public LinearLayout bottom_settings_tab;
    public LinearLayout linearapprender;
    public LinearLayout linearprevrender;
    public LinearLayout linearpriority;
    public TextView textview_resoultion;
    public HorizontalScrollView hscrollstatus;
    public LinearLayout switchTabBar;
    public TextView scene_background_value;
    public TextView scene_overlay_value;
    public EditText scene_start_value;
    public EditText scene_backpress_value;
    public ImageView widget_item_option_duplicate;
    public LinearLayout widget_item_option_linear;
    public LinearLayout widget_position_linear;
    public LinearLayout widget_dragdrop_linear;
    public LinearLayout widget_dragdrop_text_linear;
    public ImageView widget_dragdrop_text_image;
    public TextView widget_dragdrop_text_title;
    public LinearLayout widget_dragdrop_image_linear;
    public ImageView widget_dragdrop_image_image;
    public TextView widget_dragdrop_image_title;
    public LinearLayout widget_dragdrop_video_linear;
    public ImageView widget_dragdrop_video_image;
    public TextView widget_dragdrop_video_title;
    public LinearLayout widget_dragdrop_gif_linear;
    public ImageView widget_dragdrop_gif_image;
    public TextView widget_dragdrop_gif_title;
    public LinearLayout widget_dragdrop_slider_linear;
    public ImageView widget_dragdrop_slider_image;
    public TextView widget_dragdrop_slider_title;
    public LinearLayout widget_dragdrop_switch_linear;
    public ImageView widget_dragdrop_switch_image;
    public TextView widget_dragdrop_switch_title;
    public LinearLayout widget_dragdrop_switchlist_linear;
    public ImageView widget_dragdrop_switchlist_image;
    
    public HashMap<String, Object> currentGameMap = new HashMap<>();
    public HashMap<String, Object> getResolutionMap = new HashMap<>();
    /**
     * Defaults only. initializeLogic replaces them with the values from displayres.rb.
     */
    public int renderWidth = 1920;
    public int renderHeight = 1080;
    
    public HashMap<String, Typeface> resourceFont = new HashMap<>();
    public HashMap<String, HashMap<String, String>> resourceFontPreset = new HashMap<>();
    
    public HashMap<String, Object> currentSceneMap = new HashMap<>();
    
    /**
     * Replaced by gameinfo.rb's preloadMode when that key is present.
     */
    public String preloadMode = "Adaptive";
    public Boolean ableSave = false;
    public String str_typemanually = "";
    SharedPreferences currentProject;
    
    private void pickSceneOverlay() {
        final Dialog dialog = new Dialog(this);
        ArrayList<HashMap<String, Object>> sceneList = new ArrayList<>();
        try {
            // The folder name comes from the "currentProject" preference. An empty value points at
            // the Projects folder itself.
            File sceneSearch = new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/").concat(currentProject.getString("currentProject", "")).concat("/Scenes/"));
            
            if (sceneList.size() > 0) {
                sceneList.clear();
            }
            // Entry 0 is the manual-entry choice. It has a name but no "file" key and is handled
            // separately at index 0 below.
            HashMap<String, Object> addNoScene = new HashMap<>();
            addNoScene.put("name", str_typemanually);
            sceneList.add(addNoScene);
            // File.list returns null when the Scenes folder is missing. The resulting exception
            // falls to the catch, which leaves only the manual entry.
            for (String k : sceneSearch.list()) {
                HashMap<String, Object> addScene = new HashMap<>();
                // Uri parsing cuts a name at '?' or '#', so such scene folders show a shortened
                // name.
                addScene.put("name", Uri.parse(k).getLastPathSegment());
                addScene.put("file", Uri.parse(k).getLastPathSegment());
                sceneList.add(addScene);
            }
            
        } catch (Exception e) {
            Toast.makeText(this, "Cannot create scene list.", Toast.LENGTH_SHORT).show();
            if (sceneList.size() > 0) {
                sceneList.clear();
            }
            HashMap<String, Object> addNoScene = new HashMap<>();
            addNoScene.put("name", str_typemanually);
            sceneList.add(addNoScene);
        }
        dialog.setContentView(R.layout.se_choosewidget);
        RadioGroup rg = dialog.findViewById(R.id.rdg);
        for (int _repeat15 = 0; _repeat15 < sceneList.size(); _repeat15++) {
            if (_repeat15 == 0) {
                RadioButton radiobutton = new RadioButton(this);
                radiobutton.setText((CharSequence) sceneList.get((int)_repeat15).get("name"));
                radiobutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View _view) {
                            dialog.dismiss();
                            // Manual entry writes the "overlay" key through editValue instead of
                            // picking a folder.
                            editValue(null, currentSceneMap, "overlay", "sceneOverlay", scene_overlay_value);
                        }
                    });
                rg.addView(radiobutton);
            } else {
                final HashMap<String, Object> scenemap = sceneList.get((int)_repeat15);
                RadioButton radiobutton = new RadioButton(this);
                radiobutton.setText((CharSequence) scenemap.get("name"));
                radiobutton.setTag(scenemap.get("file"));
                radiobutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View _view) {
                            dialog.dismiss();
                            scene_overlay_value.setText((CharSequence) scenemap.get("file"));
                            currentSceneMap.put("overlay", scenemap.get("file"));
                            // The scene map goes first, then each widget's tag, in child order.
                            // This is the same order read from info.rbsi. Every child tag must be
                            // a HashMap<String, Object> or the cast throws.
                            ArrayList<HashMap<String, Object>> refreshList = new ArrayList<>();
                            refreshList.add(currentSceneMap);
                            // The tags are collected before _refreshRender, because that call
                            // removes every child of both layers.
                            for (int _repeat10 = 0; _repeat10 < linearprevrender.getChildCount(); _repeat10++) {
                                HashMap<String, Object> gettem = (HashMap<String, Object>)linearprevrender.getChildAt((int)_repeat10).getTag();
                                refreshList.add(gettem);
                            }
                            _refreshRender(refreshList);
                        }
                    });
                rg.addView(radiobutton);
            }
        }
        dialog.show();
    }
    
    /**
     * Throws NullPointerException for an unknown preset name. Returns null when the preset's font
     * file is not in resourceFont.
     */
    final Typeface loadFontPreset(String _presetName) {
        HashMap<String, String> builtingPreset = resourceFontPreset.get(_presetName);
        return resourceFont.get(builtingPreset.get("fontFile"));
    }
    
    
    private void initializeLogic() {
        _setLanguage();
        // The light status bar flag exists only from API 23, so older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(0xFFFFFFFF);
        }
        // Bitwise | evaluates both comparisons but gives the same result as ||. This only applies
        // on API 21 and 22.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP | Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        final float displayDensity = getResources().getDisplayMetrics().density;
        
        if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/displayres.rb"))))) {
            getResolutionMap = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/displayres.rb")))), new TypeToken<HashMap<String, Object>>(){}.getType());
            // w and h must be JSON strings of integers. Gson reads a bare JSON number into an
            // Object map as a Double, and its text "1080.0" makes parseInt throw.
            renderWidth = Integer.parseInt(getResolutionMap.get("w").toString());
            renderHeight = Integer.parseInt(getResolutionMap.get("h").toString());
        } else {
            // With no displayres.rb, the file is written with 1920x1080 as strings, so the next
            // launch takes the read branch.
            getResolutionMap.put("h", "1080");
            getResolutionMap.put("w", "1920");
            FileUtil.writeFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/displayres.rb"))), new Gson().toJson(getResolutionMap));
            renderWidth = Integer.parseInt(getResolutionMap.get("w").toString());
            renderHeight = Integer.parseInt(getResolutionMap.get("h").toString());
            _log("○ Warning : Render setting  file \"displayres.rb\" wasn't found. Created with Rabico's default setting.");
        }
        try {
            // An unreadable gameinfo.rb is rethrown and ends initialization. An empty file makes
            // Gson return null, which fails at the containsKey below.
            currentGameMap = (HashMap<String, Object>) new Gson().fromJson(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/gameinfo.rb")))), new TypeToken<HashMap<String, Object>>(){}.getType());
        } catch (Exception e) {
            throw e;
        }
        if (currentGameMap.containsKey("preloadMode")) {
            preloadMode = currentGameMap.get("preloadMode").toString();
        }
        {
            GradientDrawable appbarBackground = new GradientDrawable();
            appbarBackground.setColor(0xFFFFFFFF);
            // A 1000 px radius exceeds half of any bar height, which gives fully rounded ends.
            appbarBackground.setCornerRadius(1000);
            
            hscrollstatus.setBackground(appbarBackground);
            // Elevation is given in dp and converted with the density: 6 dp is 18 px at density 3.
            hscrollstatus.setElevation(6 * displayDensity);
        }
        {
            GradientDrawable cornersBackground = new GradientDrawable();
            cornersBackground.setColor(0xFFFFFFFF);
            cornersBackground.setCornerRadius(1000);
            
            switchTabBar.setBackground(cornersBackground);
            switchTabBar.setElevation(6 * displayDensity);
        }
        {
            GradientDrawable cornersBackground = new GradientDrawable();
            cornersBackground.setColor(0xFFFFFFFF);
            cornersBackground.setCornerRadius(1000);
            widget_item_option_linear.setBackground(cornersBackground);
            widget_item_option_linear.setElevation(6 * displayDensity);
        }
        {
            GradientDrawable cornersBackground = new GradientDrawable();
            cornersBackground.setColor(0xFFFFFFFF);
            cornersBackground.setCornerRadius(15 * displayDensity);
            widget_dragdrop_linear.setBackground(cornersBackground);
            widget_dragdrop_linear.setElevation(6 * displayDensity);
        }
        {
            GradientDrawable cornersBackground = new GradientDrawable();
            cornersBackground.setColor(0xFFFFFFFF);
            cornersBackground.setCornerRadius(15 * displayDensity);
            
            bottom_settings_tab.setBackground(cornersBackground);
            bottom_settings_tab.setElevation(6 * displayDensity);
        }
        {
            GradientDrawable cornersBackground = new GradientDrawable();
            cornersBackground.setColor(0xFFFFFFFF);
            cornersBackground.setCornerRadius(1000);
            
            widget_position_linear.setBackground(cornersBackground);
            widget_position_linear.setElevation(6 * displayDensity);
        }
        
        // The position bar starts invisible and appears only while the duplicate button is held.
        widget_position_linear.setAlpha((float)(0));
        try {
            // The scene folder comes from the "currentProject:currentScene" preference.
            ArrayList<HashMap<String, Object>> scene_information = new Gson().fromJson(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(currentProject.getString("currentProject", "").concat("/Scenes/".concat(currentProject.getString("currentProject:currentScene", "").concat("/info.rbsi")))))), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
            // Gson returns null for an empty info.rbsi, and then nothing is rendered. A parse or
            // read failure closes the screen instead.
            if (scene_information != null) {
                _refreshRender(scene_information);
            }
        } catch (Exception e) {
            Toast.makeText(this, "This scene file is corrupt.", Toast.LENGTH_SHORT).show();
            finish();
        }
        // The panels start pushed one display width to the right, entirely off screen.
        widget_item_option_linear.setTranslationX(util.getDisplayWidthPixels(this));
        bottom_settings_tab.setTranslationX(util.getDisplayWidthPixels(this));
        widget_dragdrop_linear.setTranslationX(util.getDisplayWidthPixels(this));
        // One rounded background shared by all scene value fields
        GradientDrawable righttextBackground = new GradientDrawable();
        // Changing this drawable, for example its colour, changes all four fields at once.
        righttextBackground.setColor(0xFFFFFFFF);
        righttextBackground.setCornerRadius(1000);
        scene_background_value.setBackground(righttextBackground);
        scene_background_value.setElevation(4 * displayDensity);
        scene_overlay_value.setBackground(righttextBackground);
        scene_overlay_value.setElevation(4 * displayDensity);
        scene_start_value.setBackground(righttextBackground);
        scene_start_value.setElevation(4 * displayDensity);
        scene_backpress_value.setBackground(righttextBackground);
        scene_backpress_value.setElevation(4 * displayDensity);
        // One rounded background shared by all drag-and-drop widget entries
        GradientDrawable cornersBackground = new GradientDrawable();
        // Shared like the one above, so a change applies to every entry.
        cornersBackground.setColor(0xFFFFFFFF);
        cornersBackground.setCornerRadius(15 * displayDensity);
        widget_dragdrop_text_linear.setBackground(cornersBackground);
        widget_dragdrop_text_linear.setElevation(4 * displayDensity);
        widget_dragdrop_image_linear.setBackground(cornersBackground);
        widget_dragdrop_image_linear.setElevation(4 * displayDensity);
        widget_dragdrop_video_linear.setBackground(cornersBackground);
        widget_dragdrop_video_linear.setElevation(4 * displayDensity);
        widget_dragdrop_gif_linear.setBackground(cornersBackground);
        widget_dragdrop_gif_linear.setElevation(4 * displayDensity);
        widget_dragdrop_slider_linear.setBackground(cornersBackground);
        widget_dragdrop_slider_linear.setElevation(4 * displayDensity);
        widget_dragdrop_switch_linear.setBackground(cornersBackground);
        widget_dragdrop_switch_linear.setElevation(4 * displayDensity);
        widget_item_option_duplicate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View _view, MotionEvent _motionEvent) {
                    final int _eventCode = _motionEvent.getAction();
                    // DOWN shows the position bar and UP or CANCEL hides it. Returning true is
                    // required, since without it UP and CANCEL would not reach this listener.
                    if (_eventCode == MotionEvent.ACTION_DOWN) {
                        widget_position_linear.animate().alpha((float)(1)).setDuration(350).setInterpolator(new AccelerateInterpolator()).start();
                    } else if (_eventCode == MotionEvent.ACTION_UP) {
                        widget_position_linear.animate().alpha((float)(0)).setDuration(350).setInterpolator(new AccelerateInterpolator()).start();
                    } else if (_eventCode == MotionEvent.ACTION_CANCEL) {
                        widget_position_linear.animate().alpha((float)(0)).setDuration(350).setInterpolator(new AccelerateInterpolator()).start();
                    }
                    return true;
                }
            });
        
        widget_dragdrop_text_linear.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View _view, MotionEvent _motionEvent) {
                    // Because this returns false, MOVE events arrive only if the view's own
                    // onTouchEvent claims the DOWN, for example when it is clickable.
                    if (_motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        _view.setAlpha((float)(1));
                        // X is the raw finger position minus the display width: rawX 900 on a 1080
                        // px display gives -180.
                        _view.setX((float)(_motionEvent.getRawX() - util.getDisplayWidthPixels(getApplicationContext())));
                        // The entry is lifted one and a half of its heights above the finger: 180
                        // px for a 120 px entry.
                        _view.setY((float)(_motionEvent.getRawY() - (_view.getMeasuredHeight()*1.5)));
                    }
                    return false;
                }
            });
        
        // Does not consume the touch, leaving it to the enclosing entry.
        widget_dragdrop_text_title.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        widget_dragdrop_text_image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        widget_dragdrop_image_linear.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View _view, MotionEvent _motionEvent) {
                    if (_motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        _view.setAlpha((float)(1));
                        _view.setX((float)(_motionEvent.getRawX() - util.getDisplayWidthPixels(getApplicationContext())));
                        _view.setY((float)(_motionEvent.getRawY() - (_view.getMeasuredHeight()*1.5)));
                    }
                    return false;
                }
            });
        
        widget_dragdrop_image_title.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        widget_dragdrop_image_image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        widget_dragdrop_video_linear.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View _view, MotionEvent _motionEvent) {
                    if (_motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        _view.setAlpha((float)(1));
                        _view.setX((float)(_motionEvent.getRawX() - util.getDisplayWidthPixels(getApplicationContext())));
                        _view.setY((float)(_motionEvent.getRawY() - (_view.getMeasuredHeight()*1.5)));
                    }
                    return false;
                }
            });
        
        widget_dragdrop_video_title.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        widget_dragdrop_video_image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        widget_dragdrop_gif_linear.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View _view, MotionEvent _motionEvent) {
                    if (_motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        _view.setAlpha((float)(1));
                        _view.setX((float)(_motionEvent.getRawX() - util.getDisplayWidthPixels(getApplicationContext())));
                        _view.setY((float)(_motionEvent.getRawY() - (_view.getMeasuredHeight()*1.5)));
                    }
                    return false;
                }
            });
        
        widget_dragdrop_gif_title.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        widget_dragdrop_gif_image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        widget_dragdrop_slider_linear.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View _view, MotionEvent _motionEvent) {
                    if (_motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        _view.setAlpha((float)(1));
                        _view.setX((float)(_motionEvent.getRawX() - util.getDisplayWidthPixels(getApplicationContext())));
                        _view.setY((float)(_motionEvent.getRawY() - (_view.getMeasuredHeight()*1.5)));
                    }
                    return false;
                }
            });
        
        widget_dragdrop_slider_title.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        widget_dragdrop_slider_image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        widget_dragdrop_switch_linear.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View _view, MotionEvent _motionEvent) {
                    if (_motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        _view.setAlpha((float)(1));
                        _view.setX((float)(_motionEvent.getRawX() - util.getDisplayWidthPixels(getApplicationContext())));
                        _view.setY((float)(_motionEvent.getRawY() - (_view.getMeasuredHeight()*1.5)));
                    }
                    return false;
                }
            });
        
        widget_dragdrop_switch_title.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        widget_dragdrop_switch_image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        // The second page starts hidden. The slider entry's visibility is the only record of which
        // page is shown.
        widget_dragdrop_slider_linear.setVisibility(View.GONE);
        widget_dragdrop_switch_linear.setVisibility(View.GONE);
        // Toggles between the first and the second page of draggable widgets
        widget_dragdrop_switchlist_linear.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View _view, MotionEvent _motionEvent) {
                    // Runs on every event this listener receives, not only on a completed tap.
                    if (widget_dragdrop_slider_linear.getVisibility() == View.GONE) {
                        widget_dragdrop_text_linear.setVisibility(View.GONE);
                        widget_dragdrop_image_linear.setVisibility(View.GONE);
                        widget_dragdrop_video_linear.setVisibility(View.GONE);
                        widget_dragdrop_gif_linear.setVisibility(View.GONE);
                        widget_dragdrop_slider_linear.setVisibility(View.VISIBLE);
                        widget_dragdrop_switch_linear.setVisibility(View.VISIBLE);
                        // Rotation 180 marks the second page, and 0 marks the first.
                        widget_dragdrop_switchlist_image.setRotation((float)(180));
                    } else {
                        widget_dragdrop_text_linear.setVisibility(View.VISIBLE);
                        widget_dragdrop_image_linear.setVisibility(View.VISIBLE);
                        widget_dragdrop_video_linear.setVisibility(View.VISIBLE);
                        widget_dragdrop_gif_linear.setVisibility(View.VISIBLE);
                        widget_dragdrop_slider_linear.setVisibility(View.GONE);
                        widget_dragdrop_switch_linear.setVisibility(View.GONE);
                        widget_dragdrop_switchlist_image.setRotation((float)(0));
                    }
                    return false;
                }
            });
        
        widget_dragdrop_switchlist_image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        
        // Replaced with "WxH", for example "1920x1080", once layout is done.
        textview_resoultion.setText("Please wait...");
        final int rp_bh = util.getDisplayHeightPixels(this);
        final int rp_pc = util.getDisplayWidthPixels(this);
        // parseInt throws on a non-integer value.
        final int real_height = Integer.parseInt(getResolutionMap.get("h").toString());
        final int real_width = Integer.parseInt(getResolutionMap.get("w").toString());
        renderHeight = real_height;
        renderWidth = real_width;
        // 16:9 preview area over the full display width
        final int dRPx = (int)Math.round(rp_pc / 16d * 9d);
        LinearLayout.LayoutParams linearApp = new LinearLayout.LayoutParams(rp_pc, dRPx);
        linearapprender.setLayoutParams(linearApp);
        
        float preshow_res;
        // Integer division: this is 1 only when height <= width < 2 * height. So 1920x1080 takes
        // this branch, while 1080x1920 (gives 0) and 3000x1000 (gives 3) take the other. A height
        // of 0 throws ArithmeticException here.
        if (real_width / real_height == 1) {
            // Fit to display height first, then fall back to width. On a 1080x2340 display with a
            // 1920x1080 scene: 2340/1080 ≈ 2.17, and 2.17 * 1920 > 1080, so the scale becomes
            // 1080/1920 = 0.5625.
            preshow_res = (float)rp_bh /(float) real_height;
            if (preshow_res * real_width > (float)rp_pc) {
                preshow_res = (float)rp_pc / (float)real_width;
            }
        } else {
            linearapprender.setBackgroundColor(0xFF888888);
            // Portrait or very wide scenes fit the 16:9 preview height instead. With a 608 px
            // preview and a 1080x1920 scene: 608/1920 ≈ 0.317, giving about 342 px of width, so
            // the scale is kept.
            preshow_res = (float)dRPx / (float)real_height;
            if (preshow_res * real_width > (float)rp_pc) {
                preshow_res = (float)rp_pc / (float)real_width;
            }
        }
        
        // Both layers are laid out at full render size and shrunk only by the scale. Child
        // positions and sizes therefore stay in render pixels.
        LinearLayout.LayoutParams Alive = new LinearLayout.LayoutParams((int)renderWidth, (int)renderHeight);
        linearprevrender.setLayoutParams(Alive);
        linearpriority.setLayoutParams(Alive);
        // A very high Z draws the priority layer above its siblings. ViewCompat does nothing for Z
        // below API 21.
        ViewCompat.setTranslationZ(linearpriority, 25000f);
        // Offsets are in unscaled render pixels: +540 and -540 for a 1080 high scene.
        linearprevrender.setY((float)(real_height * 0.5d));
        linearpriority.setY((float)(real_height * -0.5d));
        linearprevrender.setScaleX(preshow_res);
        linearprevrender.setScaleY(preshow_res);
        linearpriority.setScaleX(preshow_res);
        linearpriority.setScaleY(preshow_res);
        textview_resoultion.setText(String.valueOf(renderWidth).concat("x".concat(String.valueOf(renderHeight))));
        // This is set last, so it stays false if any earlier step throws out of this method.
        ableSave = true;
    }
    
    @Override
    protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
        super.onActivityResult(_requestCode, _resultCode, _data);
    }
    
    /**
     * Empties both render layers before anything else. Callers must copy any tags they need from
     * the children before calling.
     */
    final void _refreshRender(final ArrayList<HashMap<String, Object>> widgetarray) {
        if (linearprevrender.getChildCount() > 0) {
            linearprevrender.removeAllViews();
        }
        if (linearpriority.getChildCount() > 0) {
            linearpriority.removeAllViews();
        }
        final ProgressDialog material = new ProgressDialog(this);
        material.setMessage("Preloading materials...");
        material.setIndeterminate(true);
        material.show();
        new Thread() {
                @Override
                public void run() {
                    // The dialog is dismissed on the UI thread because it belongs to that thread.
                    runOnUiThread(new Runnable() {
                            public void run() {
                                material.dismiss();
                            }
                        });
                }
            }.start();
    }
    
}
