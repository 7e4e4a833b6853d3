package syvelio.Rabico;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SceneDesignV2Activity extends AppCompatActivity {

    public TextView scene_background_title;
    public Switch scene_pause_value;
    public TextView scene_backpress_title;
    public TextView scene_start_title;
    public TextView scene_info_edit_title;
    public TextView widget_list_title;
    public TextView widget_dragdrop_gif_title;
    public TextView widget_dragdrop_title;
    public TextView widget_dragdrop_video_title;
    public TextView widget_dragdrop_text_title;
    public TextView widget_dragdrop_image_title;
    public TextView widget_dragdrop_desc;

    /**
     * These strings start empty and are filled by _setLanguage.
     */
    public String str_newwidget = "";
    public String str_widgettype_text = "";
    public String str_widgettype_image = "";
    public String str_widgettype_video = "";
    public String str_widgettype_gif = "";
    public String str_property_widget = "";
    public String str_property_text = "";
    public String str_property_image = "";
    public String str_property_video = "";
    public String str_property_event = "";
    public String str_editwidget_info = "";
    public String str_value_width = "";
    public String str_value_height = "";
    public String str_value_scalex = "";
    public String str_value_scaley = "";
    public String str_value_padding = "";
    public String str_value_positionx = "";
    public String str_value_positiony = "";
    public String str_value_positionz = "";
    public String str_value_rotate = "";
    public String str_value_alpha = "";
    public String str_value_bgimg = "";
    public String str_value_bgcolor = "";
    public String str_value_text = "";
    public String str_value_size = "";
    public String str_value_bold = "";
    public String str_value_italic = "";
    public String str_value_center = "";
    public String str_value_textcolor = "";
    public String str_value_image = "";
    public String str_value_imagemode = "";
    public String str_value_video = "";
    public String str_value_onplay = "";
    public String str_value_onfinish = "";
    public String str_value_onclick = "";
    public String str_value_ontouchdown = "";
    public String str_value_ontouchup = "";
    public String str_edit_unable = "";
    public String str_edit_number = "";
    public String str_edit_string = "";
    public String str_edit_widgetid = "";
    public String str_edit_padding = "";
    public String str_edit_selectmode = "";
    public String str_edit_selectmode_value = "";
    public String str_edit_selectmode_res = "";
    public String str_edit_argb_red = "";
    public String str_edit_argb_blue = "";
    public String str_edit_argb_green = "";
    public String str_edit_argb_alpha = "";
    public String str_edit_done = "";
    public String str_edit_cancel = "";
    public String str_widget_delete_title = "";
    public String str_widget_delete_cont = "";
    public String str_widget_delete_yes = "";
    public String str_exit_title = "";
    public String str_exit_cont = "";
    public String str_exit_save = "";
    public String str_exit_exit = "";
    public String str_autosave_title = "";
    public String str_autosave_cont = "";
    public String str_autosave_yes = "";
    public String str_autosave_no = "";
    public String str_edit_padding_top = "";
    public String str_edit_padding_bottom = "";
    public String str_edit_padding_left = "";
    public String str_edit_padding_right = "";
    public String str_edit_number_noneg = "";
    public String str_edit_number_noneg_lower1 = "";
    public String str_edit_number_noneg_nodes = "";
    public String str_edit_number_nodes = "";
    public String str_edit_string_fileformat = "";
    public String str_saved = "";
    public String str_typemanually = "";
    public String str_none = "";
    public String str_widget_dragdrop_desc = "";
    public String str_tutorial_1_title = "";
    public String str_tutorial_1_desc = "";
    public String str_tutorial_2_title = "";
    public String str_tutorial_2_desc = "";
    public String str_tutorial_3_title = "";
    public String str_tutorial_3_desc = "";
    public String str_tutorial_4_title = "";
    public String str_tutorial_4_desc = "";

    /**
     * Two-state switch built from a track layout and a draggable tick. The state is only the
     * tick's x position, either 0 or the track width minus the tick width.
     */
    class RabicoSwitch extends LinearLayout {
        public RabicoSwitchTick tick;
        private Activity ac;

        private LinearLayout.LayoutParams baseLp;
        private LinearLayout.LayoutParams tickLp;

        private Timer timer = new Timer();

        public RabicoSwitch(Activity ac){
            super(ac);
            this.ac = ac;

            addView(tick = new RabicoSwitchTick(ac));

            tick.setOnTouchListener(new View.OnTouchListener() {
                float dX;
                float dY;
                boolean longpress = false;
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch(event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            longpress = false;
                            // Stores the offset between the tick's left edge and the finger's
                            // screen x, so the tick keeps its grip point while dragged instead of
                            // jumping under the finger. For example, tick at x=30 and finger at
                            // raw x=100 gives dX=-70.
                            dX = view.getX() - event.getRawX();
                            // Holding the tick for 300 ms counts as a long press (drag instead of toggle)
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    longpress = true;
                                }
                            },300);
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // Uses raw screen coordinates, so the result does not depend on which
                            // view delivered the event.
                            view.animate()
                                    .x(event.getRawX() + dX)
                                    .setDuration(0)
                                    .start();
                            // Keeps the tick inside the track, between 0 and baseLp.width -
                            // tickLp.width. With a 120 px track and a 40 px tick, x stays within
                            // 0..80. Both layout params must be set through the setters before the
                            // first touch, and their widths must be explicit pixel sizes, not
                            // MATCH_PARENT or WRAP_CONTENT.
                            if(view.getX() <= 0) {
                                view.animate()
                                        .x(0)
                                        .setDuration(0)
                                        .start();
                            }
                            if(view.getX() >= (baseLp.width - tickLp.width)) {
                                view.animate()
                                        .translationX(baseLp.width - tickLp.width)
                                        .setDuration(0)
                                        .start();
                            }
                            break;

                        case MotionEvent.ACTION_UP:
                            // After a long press the switch keeps the side it was dragged to, but
                            // it counts as the right side only if the tick reached the very end of
                            // the track. Any position short of it snaps back to 0.
                            if(longpress) {
                                if (tick.getX() >= (baseLp.width - tickLp.width)){
                                    view.animate()
                                            .x(getWidth() - tick.getWidth())
                                            .setDuration(50)
                                            .start();
                                } else {
                                    view.animate()
                                            .x(0)
                                            .setDuration(50)
                                            .start();
                                }
                            } else {
                                if (tick.getX() >= (baseLp.width - tickLp.width)){
                                    view.animate()
                                            .x(0)
                                            .setDuration(50)
                                            .start();
                                } else {
                                    view.animate()
                                            .x(baseLp.width - tickLp.width)
                                            .setDuration(50)
                                            .start();
                                }
                            }
                            break;

                        // Other actions, such as ACTION_CANCEL, are not consumed and do not snap
                        // the tick, so it can stay between the two ends.
                        default:
                            return false;
                    }
                    // Returning true for DOWN is what keeps MOVE and UP events coming to this
                    // listener.
                    return true;
                }
            });
        }

        /**
         * The slider and switch read baseLp.width during drags, so call this before the view can
         * be touched.
         */
        public void setBaseLayoutParams(LinearLayout.LayoutParams lp) {
            this.setLayoutParams(lp);
            baseLp = lp;
        }

        /**
         * Must be called before any touch, because the clamping math reads tickLp.width.
         */
        public void setTickLayoutParams(LinearLayout.LayoutParams lp) {
            tick.setLayoutParams(lp);
            tickLp = lp;
        }

        public View getTickView() {
            return tick;
        }

        class RabicoSwitchTick extends LinearLayout {
            public RabicoSwitchTick(Context context){
                super(context);
            }
        }
    }

    /**
     * Slider built from a track and a draggable tick. Unlike the switch, it does not snap on
     * release, so the tick stays wherever the drag ended, clamped to the track.
     */
    class RabicoSlider extends LinearLayout {
        public RabicoSliderTick tick;
        private Activity ac;

        private LinearLayout.LayoutParams baseLp;
        private LinearLayout.LayoutParams tickLp;

        public RabicoSlider(Activity ac){
            super(ac);
            this.ac = ac;

            addView(tick = new RabicoSliderTick(ac));

            tick.setOnTouchListener(new View.OnTouchListener() {
                float dX;
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch(event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            dX = view.getX() - event.getRawX();
                            break;

                        case MotionEvent.ACTION_MOVE:
                            view.animate()
                                    .x(event.getRawX() + dX)
                                    .setDuration(0)
                                    .start();
                            // Same clamp as the switch. With a 200 px track and a 30 px tick, x
                            // stays within 0..170.
                            if(view.getX() <= 0) {
                                view.animate()
                                        .x(0)
                                        .setDuration(0)
                                        .start();
                            }
                            if(view.getX() >= (baseLp.width - tickLp.width)) {
                                view.animate()
                                        .x(baseLp.width - tickLp.width)
                                        .setDuration(0)
                                        .start();
                            }
                            break;

                        default:
                            return false;
                    }
                    return true;
                }
            });
            // Touches on the track are forwarded to the tick
            setOnTouchListener((view, event) -> {
                return tick.dispatchTouchEvent(event);
            });
        }

        public void setBaseLayoutParams(LinearLayout.LayoutParams lp) {
            this.setLayoutParams(lp);
            baseLp = lp;
        }

        public void setTickLayoutParams(LinearLayout.LayoutParams lp) {
            tick.setLayoutParams(lp);
            tickLp = lp;
        }

        public View getTickView() {
            return tick;
        }

        class RabicoSliderTick extends LinearLayout {
            public RabicoSliderTick(Context context){
                super(context);
            }
        }
    }

    /**
     * Each item map needs a non-null "name" and a non-null "type", because getView calls
     * toString() and equals() on them. The adapter keeps the list it was given, not a copy.
     */
    public class WidgetListAdapter extends BaseAdapter {
        ArrayList<HashMap<String, Object>> _data;
        public WidgetListAdapter ( ArrayList<HashMap<String, Object>> _arr ) {
            _data = _arr;
        }

        public int getCount() {
            return _data.size();
        }

        public HashMap<String, Object> getItem(int p) {
            return _data.get(p);
        }

        /**
         * The id is just the position, so ids shift when items are inserted or removed.
         */
        public long getItemId(int p) {
            return (long)p;
        }

        public View getView(int i, View v, ViewGroup v2) {
            // Reuses the recycled row when one is given. Only the six listed type strings set an
            // icon, and matching is exact and case-sensitive.
            LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); View itemView = v; if(itemView == null) { itemView = inflater.inflate(R.layout.scene_design_v2_widget_list_item, null); } final LinearLayout layout = itemView.findViewById(R.id.linear1); final ImageView icon = itemView.findViewById(R.id.imageview1); final TextView nameText = itemView.findViewById(R.id.textview1); nameText.setText(_data.get(i).get("name").toString()); if(_data.get(i).get("type").equals("Text")) { icon.setImageResource(R.drawable.ic_text_format_black); } else if (_data.get(i).get("type").equals("Image")) { icon.setImageResource(R.drawable.ic_image_black); } else if (_data.get(i).get("type").equals("Video")) { icon.setImageResource(R.drawable.ic_videocam_black); } else if (_data.get(i).get("type").equals("GIF")) { icon.setImageResource(R.drawable.ic_collections_black); } else if (_data.get(i).get("type").equals("Slider")) { icon.setImageResource(R.drawable.baseline_linear_scale_black_48dp); } else if (_data.get(i).get("type").equals("Switch")) { icon.setImageResource(R.drawable.baseline_toggle_on_black_48dp); }return itemView;
        }
    }

    /**
     * Must run after all the title and description views are bound, since it calls setText on
     * them. Only English text is assigned, whatever the locale.
     */
    private void _setLanguage() {
        Locale.getDefault().getLanguage();

        str_newwidget = "New Widget";
        str_widgettype_text = "Text";
        str_widgettype_image = "Image";
        str_widgettype_video = "Video";
        str_widgettype_gif = "GIF";
        str_property_widget = "Widget Property";
        str_property_text = "Text Property";
        str_property_image = "Image Property";
        str_property_video = "Video Property";
        str_property_event = "Events";
        str_editwidget_info = "Press back button to go back. Click the value to edit.\n\n+X: Right, -X: Left, +Y: Down, -Y: Up";
        str_value_width = "Width";
        str_value_height = "Height";
        str_value_scalex = "Scale X";
        str_value_scaley = "Scale Y";
        str_value_padding = "Padding";
        str_value_positionx = "Position X";
        str_value_positiony = "Position Y";
        str_value_positionz = "Layer";
        str_value_rotate = "Rotation";
        str_value_alpha = "Alpha";
        str_value_bgimg = "Background Image";
        str_value_bgcolor = "Background Color";
        str_value_text = "Text";
        str_value_size = "Text Size";
        str_value_bold = "Bold";
        str_value_italic = "Italic";
        str_value_center = "Align Center";
        str_value_textcolor = "Text color";
        str_value_image = "Image";
        str_value_imagemode = "Image Mode";
        str_value_video = "Video";
        str_value_onplay = "On video starts";
        str_value_onfinish = "On video ends";
        str_value_onclick = "On click";
        str_value_ontouchdown = "On touch down";
        str_value_ontouchup = "On touch up";
        str_edit_unable = "Cannot use";
        str_edit_number = "Edit number value";
        str_edit_string = "Edit string value";
        str_edit_widgetid = "Edit widget ID";
        str_edit_padding = "Edit padding";
        str_edit_selectmode = "Select Mode";
        str_edit_selectmode_value = "Value edit";
        str_edit_selectmode_res = "Resource edit";
        str_edit_argb_red = "Red";
        str_edit_argb_blue = "Blue";
        str_edit_argb_green = "Green";
        str_edit_argb_alpha = "Alpha";
        str_edit_done = "Done";
        str_edit_cancel = "Cancel";
        str_widget_delete_title = "Delete Widget?";
        str_widget_delete_cont = "This action cannot be undo!";
        str_widget_delete_yes = "Delete";
        str_exit_title = "Save the scene?";
        str_exit_cont = "Changes will be lost! To keep editing, please press back button to go back";
        str_exit_save = "Save";
        str_exit_exit = "Exit";
        str_autosave_title = "Detected Autosave";
        str_autosave_cont = "Do you want to load autosaved file? \nKey:";
        str_autosave_yes = "Load";
        str_autosave_no = "Ignore";
        str_edit_padding_top = "Top";
        str_edit_padding_bottom = "Bottom";
        str_edit_padding_left = "Left";
        str_edit_padding_right = "Right";
        str_edit_number_noneg = "Negative numbers aren't allowed.";
        str_edit_number_noneg_lower1 = "Numbers between 0 and 1 are allowed.";
        str_edit_number_noneg_nodes = "Negative or decimal numbers aren't allowed.";
        str_edit_number_nodes = "Decimal numbers aren't allowed.";
        str_edit_string_fileformat = "Nothing or invalid characters (/*<>\"\uffe6?|\\)aren't allowed.";
        str_typemanually = "Enter Manually";
        str_none = "None";
        str_tutorial_1_title = "This is your scene.";
        str_tutorial_1_desc = "It can have an UI elements such as text and image, or it can be a playground for your character.";
        str_tutorial_2_title = "Scene Setting";
        str_tutorial_2_desc = "Click here and you'll get the options for this scene.";
        str_tutorial_3_title = "Add / Manage widgets";
        str_tutorial_3_desc = "Click here and you can manage all the widgets in your scene.";
        str_tutorial_4_title = "Save frequently!";
        str_tutorial_4_desc = "You cannot recover the lost data!";

        str_saved = "Saved.";

        scene_background_title.setText("Scene Background");
        scene_backpress_title.setText("On back press");
        scene_start_title.setText("On scene start");
        scene_pause_value.setText("Pause menu enable");
        scene_info_edit_title.setText("Setting");
        widget_list_title.setText("Widgets");
        widget_dragdrop_title.setText("Add widget");
        str_widget_dragdrop_desc = "Long press to add widget, and drag to move.";
        widget_dragdrop_text_title.setText("Text");
        widget_dragdrop_image_title.setText("Image");
        widget_dragdrop_video_title.setText("Video");
        widget_dragdrop_gif_title.setText("GIF");

        widget_dragdrop_desc.setText(str_widget_dragdrop_desc);
    }

    private void _createSnackBar(String text) {
        DisplayMetrics dms = getResources().getDisplayMetrics();
        // Converts 44 dp to pixels for the toast's offset from the top, for example 88 px at
        // density 2.0.
        float wid = (44 * dms.density);

        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, (int)wid);
        toast.show();
    }

    /**
     * Any exception, including a null EditText or activity, is swallowed, so a failed hide is
     * silent. The window token comes from the given EditText, so it has to be attached to a
     * window.
     */
    public static void hideSoftKeyboard(Activity activity, EditText editText) {
        try {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch(Exception e) {

        }
    }
}
