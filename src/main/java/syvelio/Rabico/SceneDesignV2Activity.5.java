package syvelio.Rabico;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Scene editor screen. The str_ fields hold the display strings used for the widget editor's
 * titles, buttons and type names.
 */
public class SceneDesignV2Activity extends AppCompatActivity {

    public LinearLayout linearprevrender;
    public LinearLayout linearpriority;
    public LinearLayout widget_item_option_linear;
    public LinearLayout wt;
    /**
     * currentSceneMap is always the first entry of the list passed to _refreshRender when priority
     * is toggled.
     */
    public HashMap<String, Object> currentSceneMap = new HashMap<>();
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
    public String str_edit_cancel = "";
    public String str_widget_delete_title = "";
    public String str_widget_delete_cont = "";
    public String str_widget_delete_yes = "";

    /**
     * Opens the property editor for one scene widget. The widget's tag is copied through a Gson
     * round trip, so edits go to widgetMap and reach the view's tag when the close, cancel or
     * dismiss handlers write it back. The round trip turns numbers held as Object into Double, so
     * a width stored as the integer 120 shows as "120.0", while values kept as strings stay as
     * written. A null tag becomes a null map, and the first get throws.
     */
    public void editWidget(View view) {
        try {
            // Work on a copy of the widget's properties
            HashMap<String, Object> widgetMap = new Gson()
                    .fromJson(new Gson().toJson(view.getTag()), new TypeToken<HashMap<String, Object>>() {}.getType());
            float density = getResources().getDisplayMetrics().density;
            // dataType has the form "Type:Name", e.g. "Text:title1" gives widgetType "Text".
            // Without a colon indexOf returns -1, substring throws, and the outer catch shows the
            // error dialog.
            String dataType = widgetMap.get("dataType").toString();
            String widgetType = dataType.substring(0, dataType.indexOf(":"));
            // One third of the display height, truncated to whole pixels, e.g. 2340 gives 780. It
            // becomes the spacer's top padding, so the card starts a third of the way down the
            // screen.
            int topPadding = Integer.parseInt(String.valueOf((long) (util.getDisplayHeightPixels(getApplicationContext())
                    / 3)));

            AlertDialog dialog = new AlertDialog.Builder(this).create();
            View propertyList = getLayoutInflater().inflate(R.layout.widget_list_v2, null);
            // The transparent background and zero dim mean only the white card is drawn, and the
            // scene behind it stays fully visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.dimAmount = 0.0F;
            dialog.getWindow().setAttributes(attributes);

            LinearLayout card = new LinearLayout(this);
            LinearLayout root = new LinearLayout(this);
            LinearLayout spacer = new LinearLayout(this);
            spacer.setPadding(0, topPadding, 0, 0);
            root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // 8 dp margin on every side, e.g. about 22 px at density 2.75.
            float margin = 8.0F * density;
            cardParams.leftMargin = Math.round(margin);
            cardParams.rightMargin = Math.round(margin);
            cardParams.topMargin = Math.round(margin);
            cardParams.bottomMargin = Math.round(margin);
            card.setLayoutParams(cardParams);
            root.addView(spacer);
            root.addView(card);
            root.setOrientation(LinearLayout.VERTICAL);

            ScrollView scroll = new ScrollView(this);
            GradientDrawable cardBackground = new GradientDrawable();
            cardBackground.setColor(Color.WHITE);
            cardBackground.setCornerRadius(density * 20.0F);
            card.setBackground(cardBackground);
            card.setElevation(6.0F * density);
            scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            View header = getLayoutInflater().inflate(R.layout.widget_name_bg, null);
            View folder = getLayoutInflater().inflate(R.layout.widgetproperty_folder, null);
            scroll.addView(propertyList);
            card.addView(header);
            card.addView(folder);
            card.addView(scroll);
            card.setOrientation(LinearLayout.VERTICAL);
            dialog.setView(root);
            header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            folder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // The dialog opens on the folder of sections. Picking a section hides the folder and
            // shows the property list, and back reverses this.
            folder.setVisibility(View.VISIBLE);
            propertyList.setVisibility(View.GONE);

            ImageView posIcon = (ImageView) folder.findViewById(R.id.posproperty_icon);
            TextView posTitle = (TextView) folder.findViewById(R.id.posproperty_title);
            ImageView textIcon = (ImageView) folder.findViewById(R.id.textproperty_icon);
            TextView textTitle = (TextView) folder.findViewById(R.id.textproperty_title);
            ImageView imageIcon = (ImageView) folder.findViewById(R.id.imgproperty_icon);
            TextView imageTitle = (TextView) folder.findViewById(R.id.imgproperty_title);
            ImageView videoIcon = (ImageView) folder.findViewById(R.id.vidproperty_icon);
            TextView videoTitle = (TextView) folder.findViewById(R.id.vidproperty_title);
            ImageView particleIcon = (ImageView) folder.findViewById(R.id.ptproperty_icon);
            TextView particleTitle = (TextView) folder.findViewById(R.id.ptproperty_title);
            ImageView eventIcon = (ImageView) folder.findViewById(R.id.eventproperty_icon);
            TextView eventTitle = (TextView) folder.findViewById(R.id.eventproperty_title);
            ImageView sliderIcon = (ImageView) folder.findViewById(R.id.sliderproperty_icon);
            TextView sliderTitle = (TextView) folder.findViewById(R.id.sliderproperty_title);

            LinearLayout widgetCollection = (LinearLayout) propertyList.findViewById(R.id.widget_collection);
            LinearLayout textCollection = (LinearLayout) propertyList.findViewById(R.id.text_collection);
            LinearLayout imageCollection = (LinearLayout) propertyList.findViewById(R.id.image_collection);
            LinearLayout videoCollection = (LinearLayout) propertyList.findViewById(R.id.video_collection);
            LinearLayout scriptCollection = (LinearLayout) propertyList.findViewById(R.id.script_collection);
            LinearLayout sliderCollection = (LinearLayout) propertyList.findViewById(R.id.slider_collection);

            ImageView infoIcon = (ImageView) header.findViewById(R.id.widgetinfo_icon);
            TextView infoType = (TextView) header.findViewById(R.id.widgetinfo_type);
            TextView infoValue = (TextView) header.findViewById(R.id.widgetinfo_value);
            ImageView deleteButton = (ImageView) header.findViewById(R.id.widget_delete);
            ImageView closeButton = (ImageView) header.findViewById(R.id.dialog_close);

            // requestWindowFeature must be called before the dialog's content is created, which
            // happens on the first show. Called after show, Android throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is not cancelable and the key listener consumes every key, so it closes
            // only through the close button or a confirmed delete.
            dialog.setCancelable(false);
            dialog.show();

            // Slide the card in from the bottom
            ObjectAnimator slideIn = new ObjectAnimator();
            slideIn.setTarget(card);
            slideIn.setPropertyName("translationY");
            // The card starts one display height below its resting place, out of view, and settles
            // at 0 over 300 ms.
            slideIn.setFloatValues(util.getDisplayHeightPixels(this), 0.0F);
            slideIn.setDuration(300L);
            slideIn.setInterpolator(new DecelerateInterpolator());
            slideIn.start();

            TextView widthValue = (TextView) propertyList.findViewById(R.id.width_value);
            TextView heightValue = (TextView) propertyList.findViewById(R.id.height_value);
            Switch prioritySwitch = (Switch) propertyList.findViewById(R.id.priority_switch);
            TextView posXValue = (TextView) propertyList.findViewById(R.id.posx_value);
            TextView posYValue = (TextView) propertyList.findViewById(R.id.posy_value);
            TextView posZValue = (TextView) propertyList.findViewById(R.id.posz_value);
            TextView scaleXValue = (TextView) propertyList.findViewById(R.id.scalex_value);
            TextView scaleYValue = (TextView) propertyList.findViewById(R.id.scaley_value);
            TextView paddingValue = (TextView) propertyList.findViewById(R.id.padding_value);
            TextView rotateValue = (TextView) propertyList.findViewById(R.id.rotate_value);
            TextView alphaValue = (TextView) propertyList.findViewById(R.id.alpha_value);
            TextView bgColorValue = (TextView) propertyList.findViewById(R.id.bgcolor_value);
            TextView bgImageValue = (TextView) propertyList.findViewById(R.id.bgimage_value);
            TextView textValue = (TextView) propertyList.findViewById(R.id.text_value);
            TextView fontPresetValue = (TextView) propertyList.findViewById(R.id.fontpreset_value);
            TextView textSizeValue = (TextView) propertyList.findViewById(R.id.textsize_value);
            Switch boldSwitch = (Switch) propertyList.findViewById(R.id.textbold_switch);
            Switch italicSwitch = (Switch) propertyList.findViewById(R.id.textitalic_switch);
            Switch centerSwitch = (Switch) propertyList.findViewById(R.id.textcenter_switch);
            TextView textColorValue = (TextView) propertyList.findViewById(R.id.textcolor_value);
            TextView imageValue = (TextView) propertyList.findViewById(R.id.image_value);
            TextView imageModeValue = (TextView) propertyList.findViewById(R.id.imagemode_value);
            LinearLayout imageModeLinear = (LinearLayout) propertyList.findViewById(R.id.imagemode_linear);
            TextView videoValue = (TextView) propertyList.findViewById(R.id.video_value);
            TextView onVideoPlayValue = (TextView) propertyList.findViewById(R.id.onvideoplay_value);
            TextView onVideoFinishValue = (TextView) propertyList.findViewById(R.id.onvideofinish_value);
            TextView onClickValue = (TextView) propertyList.findViewById(R.id.onclick_value);
            TextView onTouchUpValue = (TextView) propertyList.findViewById(R.id.ontouchup_value);
            TextView onTouchDownValue = (TextView) propertyList.findViewById(R.id.ontouchdown_value);
            TextView tickWidthValue = (TextView) propertyList.findViewById(R.id.tickwidth_value);
            TextView tickHeightValue = (TextView) propertyList.findViewById(R.id.tickheight_value);
            TextView tickBgColorValue = (TextView) propertyList.findViewById(R.id.tickbgcolor_value);
            TextView tickBgImageValue = (TextView) propertyList.findViewById(R.id.tickbgimage_value);
            TextView onProgressChangeValue = (TextView) propertyList.findViewById(R.id.onprogresschange_value);

            TextView widthTitle = (TextView) propertyList.findViewById(R.id.width_title);
            TextView heightTitle = (TextView) propertyList.findViewById(R.id.height_title);
            TextView priorityTitle = (TextView) propertyList.findViewById(R.id.priority_title);
            TextView posXTitle = (TextView) propertyList.findViewById(R.id.posx_title);
            TextView posYTitle = (TextView) propertyList.findViewById(R.id.posy_title);
            TextView posZTitle = (TextView) propertyList.findViewById(R.id.posz_title);
            TextView scaleXTitle = (TextView) propertyList.findViewById(R.id.scalex_title);
            TextView scaleYTitle = (TextView) propertyList.findViewById(R.id.scaley_title);
            TextView paddingTitle = (TextView) propertyList.findViewById(R.id.padding_title);
            TextView rotateTitle = (TextView) propertyList.findViewById(R.id.rotate_title);
            TextView alphaTitle = (TextView) propertyList.findViewById(R.id.alpha_title);
            TextView bgColorTitle = (TextView) propertyList.findViewById(R.id.bgcolor_title);
            TextView bgImageTitle = (TextView) propertyList.findViewById(R.id.bgimage_title);
            TextView textTitleLabel = (TextView) propertyList.findViewById(R.id.text_title);
            TextView fontPresetTitle = (TextView) propertyList.findViewById(R.id.fontpreset_title);
            TextView textSizeTitle = (TextView) propertyList.findViewById(R.id.textsize_title);
            TextView textBoldTitle = (TextView) propertyList.findViewById(R.id.textbold_title);
            TextView textItalicTitle = (TextView) propertyList.findViewById(R.id.textitalic_title);
            TextView textCenterTitle = (TextView) propertyList.findViewById(R.id.textcenter_title);
            TextView textColorTitle = (TextView) propertyList.findViewById(R.id.textcolor_title);
            TextView imageTitleLabel = (TextView) propertyList.findViewById(R.id.image_title);
            TextView imageModeTitle = (TextView) propertyList.findViewById(R.id.imagemode_title);
            TextView videoTitleLabel = (TextView) propertyList.findViewById(R.id.video_title);
            TextView onVideoPlayTitle = (TextView) propertyList.findViewById(R.id.onvideoplay_title);
            TextView onVideoFinishTitle = (TextView) propertyList.findViewById(R.id.onvideofinish_title);
            TextView onClickTitle = (TextView) propertyList.findViewById(R.id.onclick_title);
            TextView onTouchUpTitle = (TextView) propertyList.findViewById(R.id.ontouchup_title);
            TextView onTouchDownTitle = (TextView) propertyList.findViewById(R.id.ontouchdown_title);
            TextView tickWidthTitle = (TextView) propertyList.findViewById(R.id.tickwidth_title);
            TextView tickHeightTitle = (TextView) propertyList.findViewById(R.id.tickheight_title);
            TextView tickBgColorTitle = (TextView) propertyList.findViewById(R.id.tickbgcolor_title);
            TextView tickBgImageTitle = (TextView) propertyList.findViewById(R.id.tickbgimage_title);
            TextView onProgressChangeTitle = (TextView) propertyList.findViewById(R.id.onprogresschange_title);
            ImageView onProgressChangeIcon = (ImageView) propertyList.findViewById(R.id.onprogresschange_icon);
            TextView goBackTitle = (TextView) propertyList.findViewById(R.id.goback_title);

            // Rounded pill background shared by all value fields
            GradientDrawable pillBackground = new GradientDrawable();
            pillBackground.setColor(Color.WHITE);
            // A radius far larger than any field's height rounds both ends fully, giving a pill
            // shape at any width.
            pillBackground.setCornerRadius(1000.0F);
            float pillElevation = density * 4.0F;
            TextView[] valueFields = {
                    widthValue, heightValue, posXValue, posYValue, posZValue, scaleXValue, scaleYValue,
                    paddingValue, rotateValue, alphaValue, bgColorValue, bgImageValue, textValue,
                    fontPresetValue, textSizeValue, textColorValue, imageValue, imageModeValue, videoValue,
                    onVideoPlayValue, onVideoFinishValue, onClickValue, onTouchUpValue, onTouchDownValue,
                    tickWidthValue, tickHeightValue, tickBgColorValue, tickBgImageValue, onProgressChangeValue
            };
            for (TextView field : valueFields) {
                // One drawable instance is set on every field, so a change to pillBackground shows
                // on all of them.
                field.setBackground(pillBackground);
                field.setElevation(pillElevation);
            }

            // Folder entries open the property list with only their section shown
            View.OnClickListener showWidgetSection = v -> {
                folder.setVisibility(View.GONE);
                propertyList.setVisibility(View.VISIBLE);
                widgetCollection.setVisibility(View.VISIBLE);
                textCollection.setVisibility(View.GONE);
                imageCollection.setVisibility(View.GONE);
                videoCollection.setVisibility(View.GONE);
                scriptCollection.setVisibility(View.GONE);
                sliderCollection.setVisibility(View.GONE);
            };
            posIcon.setOnClickListener(showWidgetSection);
            posTitle.setOnClickListener(showWidgetSection);

            View.OnClickListener showTextSection = v -> {
                folder.setVisibility(View.GONE);
                propertyList.setVisibility(View.VISIBLE);
                widgetCollection.setVisibility(View.GONE);
                textCollection.setVisibility(View.VISIBLE);
                imageCollection.setVisibility(View.GONE);
                videoCollection.setVisibility(View.GONE);
                scriptCollection.setVisibility(View.GONE);
                sliderCollection.setVisibility(View.GONE);
            };
            textIcon.setOnClickListener(showTextSection);
            textTitle.setOnClickListener(showTextSection);

            View.OnClickListener showImageSection = v -> {
                folder.setVisibility(View.GONE);
                propertyList.setVisibility(View.VISIBLE);
                widgetCollection.setVisibility(View.GONE);
                textCollection.setVisibility(View.GONE);
                imageCollection.setVisibility(View.VISIBLE);
                videoCollection.setVisibility(View.GONE);
                scriptCollection.setVisibility(View.GONE);
                sliderCollection.setVisibility(View.GONE);
            };
            imageIcon.setOnClickListener(showImageSection);
            imageTitle.setOnClickListener(showImageSection);

            View.OnClickListener showVideoSection = v -> {
                folder.setVisibility(View.GONE);
                propertyList.setVisibility(View.VISIBLE);
                widgetCollection.setVisibility(View.GONE);
                textCollection.setVisibility(View.GONE);
                imageCollection.setVisibility(View.GONE);
                videoCollection.setVisibility(View.VISIBLE);
                scriptCollection.setVisibility(View.GONE);
                sliderCollection.setVisibility(View.GONE);
            };
            videoIcon.setOnClickListener(showVideoSection);
            videoTitle.setOnClickListener(showVideoSection);

            View.OnClickListener showParticleSection = v -> {
                folder.setVisibility(View.GONE);
                propertyList.setVisibility(View.VISIBLE);
                widgetCollection.setVisibility(View.GONE);
                textCollection.setVisibility(View.GONE);
                imageCollection.setVisibility(View.GONE);
                videoCollection.setVisibility(View.GONE);
                scriptCollection.setVisibility(View.GONE);
                sliderCollection.setVisibility(View.GONE);
            };
            particleIcon.setOnClickListener(showParticleSection);
            particleTitle.setOnClickListener(showParticleSection);

            View.OnClickListener showEventSection = v -> {
                folder.setVisibility(View.GONE);
                propertyList.setVisibility(View.VISIBLE);
                widgetCollection.setVisibility(View.GONE);
                textCollection.setVisibility(View.GONE);
                imageCollection.setVisibility(View.GONE);
                videoCollection.setVisibility(View.GONE);
                scriptCollection.setVisibility(View.VISIBLE);
                sliderCollection.setVisibility(View.GONE);
            };
            eventIcon.setOnClickListener(showEventSection);
            eventTitle.setOnClickListener(showEventSection);

            View.OnClickListener showSliderSection = v -> {
                folder.setVisibility(View.GONE);
                propertyList.setVisibility(View.VISIBLE);
                widgetCollection.setVisibility(View.GONE);
                textCollection.setVisibility(View.GONE);
                imageCollection.setVisibility(View.GONE);
                videoCollection.setVisibility(View.GONE);
                scriptCollection.setVisibility(View.GONE);
                sliderCollection.setVisibility(View.VISIBLE);
            };
            sliderIcon.setOnClickListener(showSliderSection);
            sliderTitle.setOnClickListener(showSliderSection);

            // Back returns from the property list to the folder; all keys are consumed
            dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
                // The key listener is called for both key down and key up, so this body runs twice
                // per back press. It only sets visibilities, so the repeat changes nothing. Back
                // while the folder is already showing leaves it showing.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    folder.setVisibility(View.VISIBLE);
                    propertyList.setVisibility(View.GONE);
                }
                return true;
            });

            // Each field passes the widgetMap key it edits. That key must match the one read into
            // the same field when the editor is filled, e.g. "width" for widthValue. Fields using
            // the "text" mode pass a keyboard input type; the other modes pass 0.
            widthValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "width", widthValue, "text", InputType.TYPE_CLASS_NUMBER));
            heightValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "height", heightValue, "text", InputType.TYPE_CLASS_NUMBER));
            // priority is stored as the string "true" or "false", matching the
            // toString().equals("true") checks used when the editor is filled. Unlike the other
            // switches, toggling it also rebuilds the render list.
            prioritySwitch.setOnClickListener(v -> {
                if (prioritySwitch.isChecked()) {
                    widgetMap.put("priority", "true");
                } else {
                    widgetMap.put("priority", "false");
                }
                updateView(view, widgetMap);
                // The list holds currentSceneMap at index 0, then the tags of linearprevrender's
                // children, then those of linearpriority's children, each in child order. Every
                // child tag must be a HashMap, or the cast fails.
                ArrayList<HashMap<String, Object>> renderList = new ArrayList<>();
                renderList.add(currentSceneMap);
                for (int i = 0; i < linearprevrender.getChildCount(); i++) {
                    renderList.add((HashMap<String, Object>) linearprevrender.getChildAt(i).getTag());
                }
                for (int i = 0; i < linearpriority.getChildCount(); i++) {
                    renderList.add((HashMap<String, Object>) linearpriority.getChildAt(i).getTag());
                }
                _refreshRender(renderList);
            });
            // Positions and rotation accept a sign but no decimal point. Scale accepts both. Alpha
            // accepts decimals but no sign. Width, height, text size and tick sizes accept only
            // unsigned whole numbers.
            posXValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "positionX", posXValue, "text",
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED));
            posYValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "positionY", posYValue, "text",
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED));
            posZValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "positionZ", posZValue, "text",
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED));
            scaleXValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "scaleX", scaleXValue, "text",
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL));
            scaleYValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "scaleY", scaleYValue, "text",
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL));
            paddingValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "padding", paddingValue, "padding", 0));
            rotateValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "rotate", rotateValue, "text",
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED));
            alphaValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "alpha", alphaValue, "text",
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));
            bgImageValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "bgImage", bgImageValue, "image", 0));
            // Colors go through editValue rather than showEditTextDialog.
            bgColorValue.setOnClickListener(v -> editValue(view, widgetMap, "bgColor", "color", bgColorValue));
            onClickValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "onClick", onClickValue, "text", InputType.TYPE_CLASS_TEXT));
            onTouchDownValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "onTouchDown", onTouchDownValue, "text", InputType.TYPE_CLASS_TEXT));
            onTouchUpValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "onTouchUp", onTouchUpValue, "text", InputType.TYPE_CLASS_TEXT));
            textValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "text", textValue, "text", InputType.TYPE_CLASS_TEXT));
            fontPresetValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "fontPreset", fontPresetValue, "fontpreset", InputType.TYPE_CLASS_TEXT));
            boldSwitch.setOnClickListener(v -> {
                if (boldSwitch.isChecked()) {
                    widgetMap.put("textBold", "true");
                } else {
                    widgetMap.put("textBold", "false");
                }
                updateView(view, widgetMap);
            });
            italicSwitch.setOnClickListener(v -> {
                if (italicSwitch.isChecked()) {
                    widgetMap.put("textItalic", "true");
                } else {
                    widgetMap.put("textItalic", "false");
                }
                updateView(view, widgetMap);
            });
            centerSwitch.setOnClickListener(v -> {
                if (centerSwitch.isChecked()) {
                    widgetMap.put("alignCenter", "true");
                } else {
                    widgetMap.put("alignCenter", "false");
                }
                updateView(view, widgetMap);
            });
            textColorValue.setOnClickListener(v -> editValue(view, widgetMap, "textColor", "color", textColorValue));
            textSizeValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "textSize", textSizeValue, "text", InputType.TYPE_CLASS_NUMBER));
            imageValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "image", imageValue, "image", 0));
            imageModeValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "imageType", imageModeValue, "imageType", 0));
            videoValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "video", videoValue, "video", 0));
            onVideoPlayValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "onVideoPlay", onVideoPlayValue, "text", InputType.TYPE_CLASS_TEXT));
            onVideoFinishValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "onVideoFinish", onVideoFinishValue, "text", InputType.TYPE_CLASS_TEXT));
            tickWidthValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "widthTick", tickWidthValue, "text", InputType.TYPE_CLASS_NUMBER));
            tickHeightValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "heightTick", tickHeightValue, "text", InputType.TYPE_CLASS_NUMBER));
            tickBgImageValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "bgImageTick", tickBgImageValue, "image", 0));
            tickBgColorValue.setOnClickListener(v -> editValue(view, widgetMap, "bgColorTick", "color", tickBgColorValue));
            // Switch and Slider share onProgressChangeValue but write different keys,
            // "onValueChange" and "onProgressChange". These are the same keys read into the field
            // when the editor is filled. For other widget types the field gets no listener.
            if (widgetType.equals("Switch")) {
                onProgressChangeValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "onValueChange", onProgressChangeValue, "text",
                        InputType.TYPE_CLASS_TEXT));
            }
            if (widgetType.equals("Slider")) {
                onProgressChangeValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "onProgressChange", onProgressChangeValue, "text",
                        InputType.TYPE_CLASS_TEXT));
            }

            deleteButton.setOnClickListener(v -> {
                AlertDialog.Builder confirm = new AlertDialog.Builder(this);
                confirm.setTitle(str_widget_delete_title);
                confirm.setMessage(str_widget_delete_cont);
                confirm.setPositiveButton(str_widget_delete_yes, (dialogInterface, which) -> {
                    // Shift every widget that follows the deleted one by its height
                    boolean found = false;
                    // The deleted widget is found among linearprevrender's children by equal
                    // dataType, so this loop has to run before removeView; after removal it would
                    // never match and nothing would shift. Children before the match keep their
                    // position, and so does the match itself. Every later child moves by the
                    // deleted widget's height, e.g. a height of "120.0" adds 120 px to its Y. If
                    // two children share a dataType, shifting starts after the first of them.
                    for (int i = 0; i < linearprevrender.getChildCount(); i++) {
                        View child = linearprevrender.getChildAt(i);
                        if (((HashMap<String, Object>) child.getTag()).get("dataType")
                                .equals(widgetMap.get("dataType"))) {
                            found = true;
                        } else if (found) {
                            // Float.parseFloat throws on a non-numeric height. This runs inside
                            // the click handler, so the outer catch never sees it.
                            child.setY(child.getY() + Float.parseFloat(widgetMap.get("height").toString()));
                            _updatePosition(child, child.getX(), child.getY());
                        }
                    }
                    linearprevrender.removeView(view);
                    // cancel also fires the cancel and dismiss listeners, which make wt visible
                    // again and write widgetMap onto the removed view's tag.
                    dialog.cancel();
                    listWidgets();
                    int displayWidthPixels = util.getDisplayWidthPixels(this);
                    ObjectAnimator slideOut = new ObjectAnimator();
                    slideOut.setTarget(widget_item_option_linear);
                    // With a single value, the animator runs from the current translationX to the
                    // display width, moving widget_item_option_linear past the right edge.
                    slideOut.setFloatValues(displayWidthPixels);
                    slideOut.setPropertyName("translationX");
                    slideOut.setDuration(300L);
                    slideOut.start();
                });
                confirm.setNegativeButton(str_edit_cancel, (dialogInterface, which) -> {});
                confirm.setIcon(R.drawable.ic_error_black);
                confirm.create().show();
            });
            // cancel runs both the cancel and the dismiss listener, so the tag is set up to three
            // times with the same map. The repeats have no further effect.
            closeButton.setOnClickListener(v -> {
                dialog.cancel();
                view.setTag(widgetMap);
            });

            String widgetName = widgetMap.get("dataType").toString();
            // Everything after the first colon is shown as the name, so "Text:a:b" shows "a:b".
            infoValue.setText(widgetName.substring(widgetName.indexOf(":") + 1));

            // Type names are matched exactly and case-sensitively. A type with no branch leaves
            // the folder entries and fields as the layout inflates them. Each get(...).toString()
            // below needs its key present, or the NullPointerException ends setup in the outer
            // catch.
            if (widgetType.equals("Text")) {
                infoIcon.setImageResource(R.drawable.ic_text_format_black);
                infoType.setText(str_widgettype_text);
                posIcon.setVisibility(View.VISIBLE);
                posTitle.setVisibility(View.VISIBLE);
                textIcon.setVisibility(View.VISIBLE);
                textTitle.setVisibility(View.VISIBLE);
                imageIcon.setVisibility(View.GONE);
                imageTitle.setVisibility(View.GONE);
                videoIcon.setVisibility(View.GONE);
                videoTitle.setVisibility(View.GONE);
                particleIcon.setVisibility(View.GONE);
                particleTitle.setVisibility(View.GONE);
                eventIcon.setVisibility(View.VISIBLE);
                eventTitle.setVisibility(View.VISIBLE);
                sliderIcon.setVisibility(View.GONE);
                sliderTitle.setVisibility(View.GONE);
                widthValue.setText(widgetMap.get("width").toString());
                heightValue.setText(widgetMap.get("height").toString());
                posXValue.setText(widgetMap.get("positionX").toString());
                // Y comes from the view's live position rather than widgetMap, rounded to whole
                // pixels, e.g. 123.6 shows "124".
                posYValue.setText(String.valueOf(Math.round(view.getY())));
                posZValue.setText(widgetMap.get("positionZ").toString());
                scaleXValue.setText(widgetMap.get("scaleX").toString());
                scaleYValue.setText(widgetMap.get("scaleY").toString());
                // priority may be absent. The switch then keeps its layout default, and the map
                // gains no entry.
                if (widgetMap.containsKey("priority")) {
                    if (widgetMap.get("priority").toString().equals("true")) {
                        prioritySwitch.setChecked(true);
                    } else {
                        prioritySwitch.setChecked(false);
                    }
                }
                paddingValue.setText(widgetMap.get("padding").toString());
                rotateValue.setText(widgetMap.get("rotate").toString());
                alphaValue.setText(widgetMap.get("alpha").toString());
                bgImageValue.setText(widgetMap.get("bgImage").toString());
                bgColorValue.setText(widgetMap.get("bgColor").toString());
                textValue.setText(widgetMap.get("text").toString());
                // fontPreset may be absent. The field then shows "none" while widgetMap stays
                // without the key.
                fontPresetValue.setText("none");
                if (widgetMap.containsKey("fontPreset")) {
                    fontPresetValue.setText(widgetMap.get("fontPreset").toString());
                }
                textColorValue.setText(widgetMap.get("textColor").toString());
                textSizeValue.setText(widgetMap.get("textSize").toString());
                if (widgetMap.get("textBold").toString().equals("true")) {
                    boldSwitch.setChecked(true);
                } else {
                    boldSwitch.setChecked(false);
                }
                if (widgetMap.get("textItalic").toString().equals("true")) {
                    italicSwitch.setChecked(true);
                } else {
                    italicSwitch.setChecked(false);
                }
                // alignCenter may be missing. The catch then writes "false" into widgetMap, so the
                // tag gains the key on close. It also resets the view's gravity, which requires a
                // Text widget's view to be a TextView.
                try {
                    if (widgetMap.get("alignCenter").toString().equals("true")) {
                        centerSwitch.setChecked(true);
                    } else {
                        centerSwitch.setChecked(false);
                    }
                } catch (Exception e) {
                    // Older widgets have no alignCenter entry
                    widgetMap.put("alignCenter", "false");
                    ((TextView) view).setGravity(Gravity.TOP | Gravity.LEFT);
                    centerSwitch.setChecked(false);
                }
                onClickValue.setText(widgetMap.get("onClick").toString());
                onTouchDownValue.setText(widgetMap.get("onTouchDown").toString());
                onTouchUpValue.setText(widgetMap.get("onTouchUp").toString());
            }
            if (widgetType.equals("Image")) {
                infoIcon.setImageResource(R.drawable.ic_image_black);
                infoType.setText(str_widgettype_image);
                posIcon.setVisibility(View.VISIBLE);
                posTitle.setVisibility(View.VISIBLE);
                textIcon.setVisibility(View.GONE);
                textTitle.setVisibility(View.GONE);
                imageIcon.setVisibility(View.VISIBLE);
                imageTitle.setVisibility(View.VISIBLE);
                videoIcon.setVisibility(View.GONE);
                videoTitle.setVisibility(View.GONE);
                particleIcon.setVisibility(View.GONE);
                particleTitle.setVisibility(View.GONE);
                eventIcon.setVisibility(View.VISIBLE);
                eventTitle.setVisibility(View.VISIBLE);
                sliderIcon.setVisibility(View.GONE);
                sliderTitle.setVisibility(View.GONE);
                widthValue.setText(widgetMap.get("width").toString());
                heightValue.setText(widgetMap.get("height").toString());
                posXValue.setText(widgetMap.get("positionX").toString());
                posYValue.setText(String.valueOf(Math.round(view.getY())));
                posZValue.setText(widgetMap.get("positionZ").toString());
                scaleXValue.setText(widgetMap.get("scaleX").toString());
                scaleYValue.setText(widgetMap.get("scaleY").toString());
                if (widgetMap.containsKey("priority")) {
                    if (widgetMap.get("priority").toString().equals("true")) {
                        prioritySwitch.setChecked(true);
                    } else {
                        prioritySwitch.setChecked(false);
                    }
                }
                paddingValue.setText(widgetMap.get("padding").toString());
                rotateValue.setText(widgetMap.get("rotate").toString());
                alphaValue.setText(widgetMap.get("alpha").toString());
                imageValue.setText(widgetMap.get("image").toString());
                imageModeValue.setText(widgetMap.get("imageType").toString());
                bgImageValue.setText(widgetMap.get("bgImage").toString());
                bgColorValue.setText(widgetMap.get("bgColor").toString());
                onClickValue.setText(widgetMap.get("onClick").toString());
                onTouchDownValue.setText(widgetMap.get("onTouchDown").toString());
                onTouchUpValue.setText(widgetMap.get("onTouchUp").toString());
            }
            if (widgetType.equals("Video")) {
                infoIcon.setImageResource(R.drawable.ic_videocam_black);
                infoType.setText(str_widgettype_video);
                posIcon.setVisibility(View.VISIBLE);
                posTitle.setVisibility(View.VISIBLE);
                textIcon.setVisibility(View.GONE);
                textTitle.setVisibility(View.GONE);
                imageIcon.setVisibility(View.GONE);
                imageTitle.setVisibility(View.GONE);
                videoIcon.setVisibility(View.VISIBLE);
                videoTitle.setVisibility(View.VISIBLE);
                particleIcon.setVisibility(View.GONE);
                particleTitle.setVisibility(View.GONE);
                eventIcon.setVisibility(View.VISIBLE);
                eventTitle.setVisibility(View.VISIBLE);
                sliderIcon.setVisibility(View.GONE);
                sliderTitle.setVisibility(View.GONE);
                widthValue.setText(widgetMap.get("width").toString());
                heightValue.setText(widgetMap.get("height").toString());
                posXValue.setText(widgetMap.get("positionX").toString());
                posYValue.setText(String.valueOf(Math.round(view.getY())));
                posZValue.setText(widgetMap.get("positionZ").toString());
                scaleXValue.setText(widgetMap.get("scaleX").toString());
                scaleYValue.setText(widgetMap.get("scaleY").toString());
                if (widgetMap.containsKey("priority")) {
                    if (widgetMap.get("priority").toString().equals("true")) {
                        prioritySwitch.setChecked(true);
                    } else {
                        prioritySwitch.setChecked(false);
                    }
                }
                paddingValue.setText(widgetMap.get("padding").toString());
                rotateValue.setText(widgetMap.get("rotate").toString());
                alphaValue.setText(widgetMap.get("alpha").toString());
                bgImageValue.setText(widgetMap.get("bgImage").toString());
                bgColorValue.setText(widgetMap.get("bgColor").toString());
                videoValue.setText(widgetMap.get("video").toString());
                onVideoPlayValue.setText(widgetMap.get("onVideoPlay").toString());
                onVideoFinishValue.setText(widgetMap.get("onVideoFinish").toString());
                onClickValue.setText(widgetMap.get("onClick").toString());
                onTouchDownValue.setText(widgetMap.get("onTouchDown").toString());
                onTouchUpValue.setText(widgetMap.get("onTouchUp").toString());
            }
            if (widgetType.equals("GIF")) {
                infoIcon.setImageResource(R.drawable.ic_collections_black);
                infoType.setText(str_widgettype_gif);
                posIcon.setVisibility(View.VISIBLE);
                posTitle.setVisibility(View.VISIBLE);
                textIcon.setVisibility(View.GONE);
                textTitle.setVisibility(View.GONE);
                imageIcon.setVisibility(View.VISIBLE);
                imageTitle.setVisibility(View.VISIBLE);
                // Only GIF hides the image mode row. The property list is inflated fresh on every
                // call, so other types see the row in its layout state without a reset.
                imageModeLinear.setVisibility(View.GONE);
                videoIcon.setVisibility(View.GONE);
                videoTitle.setVisibility(View.GONE);
                particleIcon.setVisibility(View.GONE);
                particleTitle.setVisibility(View.GONE);
                eventIcon.setVisibility(View.VISIBLE);
                eventTitle.setVisibility(View.VISIBLE);
                sliderIcon.setVisibility(View.GONE);
                sliderTitle.setVisibility(View.GONE);
                widthValue.setText(widgetMap.get("width").toString());
                heightValue.setText(widgetMap.get("height").toString());
                posXValue.setText(widgetMap.get("positionX").toString());
                posYValue.setText(String.valueOf(Math.round(view.getY())));
                posZValue.setText(widgetMap.get("positionZ").toString());
                scaleXValue.setText(widgetMap.get("scaleX").toString());
                scaleYValue.setText(widgetMap.get("scaleY").toString());
                if (widgetMap.containsKey("priority")) {
                    if (widgetMap.get("priority").toString().equals("true")) {
                        prioritySwitch.setChecked(true);
                    } else {
                        prioritySwitch.setChecked(false);
                    }
                }
                paddingValue.setText(widgetMap.get("padding").toString());
                rotateValue.setText(widgetMap.get("rotate").toString());
                alphaValue.setText(widgetMap.get("alpha").toString());
                imageValue.setText(widgetMap.get("image").toString());
                bgImageValue.setText(widgetMap.get("bgImage").toString());
                bgColorValue.setText(widgetMap.get("bgColor").toString());
                onClickValue.setText(widgetMap.get("onClick").toString());
                onTouchDownValue.setText(widgetMap.get("onTouchDown").toString());
                onTouchUpValue.setText(widgetMap.get("onTouchUp").toString());
            }
            if (widgetType.equals("Particle")) {
                infoIcon.setImageResource(R.drawable.ic_blur_on_black);
                // Particle, Slider and Switch use fixed English labels instead of the str_ fields.
                infoType.setText("Particle");
                posIcon.setVisibility(View.VISIBLE);
                posTitle.setVisibility(View.VISIBLE);
                textIcon.setVisibility(View.GONE);
                textTitle.setVisibility(View.GONE);
                imageIcon.setVisibility(View.GONE);
                imageTitle.setVisibility(View.GONE);
                videoIcon.setVisibility(View.GONE);
                videoTitle.setVisibility(View.GONE);
                particleIcon.setVisibility(View.VISIBLE);
                particleTitle.setVisibility(View.VISIBLE);
                eventIcon.setVisibility(View.GONE);
                eventTitle.setVisibility(View.GONE);
                sliderIcon.setVisibility(View.GONE);
                sliderTitle.setVisibility(View.GONE);
                widthValue.setText(widgetMap.get("width").toString());
                heightValue.setText(widgetMap.get("height").toString());
                posXValue.setText(widgetMap.get("positionX").toString());
                posYValue.setText(String.valueOf(Math.round(view.getY())));
                posZValue.setText(widgetMap.get("positionZ").toString());
                scaleXValue.setText(widgetMap.get("scaleX").toString());
                scaleYValue.setText(widgetMap.get("scaleY").toString());
                if (widgetMap.containsKey("priority")) {
                    if (widgetMap.get("priority").toString().equals("true")) {
                        prioritySwitch.setChecked(true);
                    } else {
                        prioritySwitch.setChecked(false);
                    }
                }
                paddingValue.setText(widgetMap.get("padding").toString());
                rotateValue.setText(widgetMap.get("rotate").toString());
                alphaValue.setText(widgetMap.get("alpha").toString());
                imageValue.setText(widgetMap.get("image").toString());
                bgImageValue.setText(widgetMap.get("bgImage").toString());
                bgColorValue.setText(widgetMap.get("bgColor").toString());
                onClickValue.setText(widgetMap.get("onClick").toString());
                onTouchDownValue.setText(widgetMap.get("onTouchDown").toString());
                onTouchUpValue.setText(widgetMap.get("onTouchUp").toString());
            }
            if (widgetType.equals("Slider")) {
                infoIcon.setImageResource(R.drawable.baseline_linear_scale_black_48dp);
                infoType.setText("Slider");
                posIcon.setVisibility(View.VISIBLE);
                posTitle.setVisibility(View.VISIBLE);
                textIcon.setVisibility(View.GONE);
                textTitle.setVisibility(View.GONE);
                imageIcon.setVisibility(View.GONE);
                imageTitle.setVisibility(View.GONE);
                videoIcon.setVisibility(View.GONE);
                videoTitle.setVisibility(View.GONE);
                particleIcon.setVisibility(View.GONE);
                particleTitle.setVisibility(View.GONE);
                eventIcon.setVisibility(View.GONE);
                eventTitle.setVisibility(View.GONE);
                sliderIcon.setVisibility(View.VISIBLE);
                sliderTitle.setVisibility(View.VISIBLE);
                widthValue.setText(widgetMap.get("width").toString());
                heightValue.setText(widgetMap.get("height").toString());
                posXValue.setText(widgetMap.get("positionX").toString());
                posYValue.setText(String.valueOf(Math.round(view.getY())));
                posZValue.setText(widgetMap.get("positionZ").toString());
                scaleXValue.setText(widgetMap.get("scaleX").toString());
                scaleYValue.setText(widgetMap.get("scaleY").toString());
                if (widgetMap.containsKey("priority")) {
                    if (widgetMap.get("priority").toString().equals("true")) {
                        prioritySwitch.setChecked(true);
                    } else {
                        prioritySwitch.setChecked(false);
                    }
                }
                paddingValue.setText(widgetMap.get("padding").toString());
                rotateValue.setText(widgetMap.get("rotate").toString());
                alphaValue.setText(widgetMap.get("alpha").toString());
                bgImageValue.setText(widgetMap.get("bgImage").toString());
                bgColorValue.setText(widgetMap.get("bgColor").toString());
                tickWidthValue.setText(widgetMap.get("widthTick").toString());
                tickHeightValue.setText(widgetMap.get("heightTick").toString());
                tickBgColorValue.setText(widgetMap.get("bgColorTick").toString());
                tickBgImageValue.setText(widgetMap.get("bgImageTick").toString());
                onProgressChangeValue.setText(widgetMap.get("onProgressChange").toString());
                // Slider and Switch share the slider folder entry and collection; only its icon
                // and title differ.
                sliderIcon.setImageResource(R.drawable.baseline_linear_scale_black_48dp);
                sliderTitle.setText("Slider Property");
            }
            if (widgetType.equals("Switch")) {
                infoIcon.setImageResource(R.drawable.baseline_toggle_on_black_48dp);
                infoType.setText("Switch");
                posIcon.setVisibility(View.VISIBLE);
                posTitle.setVisibility(View.VISIBLE);
                textIcon.setVisibility(View.GONE);
                textTitle.setVisibility(View.GONE);
                imageIcon.setVisibility(View.GONE);
                imageTitle.setVisibility(View.GONE);
                videoIcon.setVisibility(View.GONE);
                videoTitle.setVisibility(View.GONE);
                particleIcon.setVisibility(View.GONE);
                particleTitle.setVisibility(View.GONE);
                eventIcon.setVisibility(View.GONE);
                eventTitle.setVisibility(View.GONE);
                sliderIcon.setVisibility(View.VISIBLE);
                sliderTitle.setVisibility(View.VISIBLE);
                widthValue.setText(widgetMap.get("width").toString());
                heightValue.setText(widgetMap.get("height").toString());
                posXValue.setText(widgetMap.get("positionX").toString());
                posYValue.setText(String.valueOf(Math.round(view.getY())));
                posZValue.setText(widgetMap.get("positionZ").toString());
                scaleXValue.setText(widgetMap.get("scaleX").toString());
                scaleYValue.setText(widgetMap.get("scaleY").toString());
                if (widgetMap.containsKey("priority")) {
                    if (widgetMap.get("priority").toString().equals("true")) {
                        prioritySwitch.setChecked(true);
                    } else {
                        prioritySwitch.setChecked(false);
                    }
                }
                paddingValue.setText(widgetMap.get("padding").toString());
                rotateValue.setText(widgetMap.get("rotate").toString());
                alphaValue.setText(widgetMap.get("alpha").toString());
                bgImageValue.setText(widgetMap.get("bgImage").toString());
                bgColorValue.setText(widgetMap.get("bgColor").toString());
                tickWidthValue.setText(widgetMap.get("widthTick").toString());
                tickHeightValue.setText(widgetMap.get("heightTick").toString());
                tickBgColorValue.setText(widgetMap.get("bgColorTick").toString());
                tickBgImageValue.setText(widgetMap.get("bgImageTick").toString());
                onProgressChangeValue.setText(widgetMap.get("onValueChange").toString());
                sliderIcon.setImageResource(R.drawable.baseline_toggle_on_black_48dp);
                sliderTitle.setText("Switch Property");
            }

            // The whole dataType is edited here, type prefix included. It has to keep the
            // "Type:Name" form, or the next editWidget call fails when it takes the type from it.
            infoValue.setOnClickListener(v -> showEditTextDialog(view, widgetMap, "dataType", infoValue, "text", InputType.TYPE_CLASS_TEXT));
            // This listener is attached after the first show, so wt is also hidden directly below.
            dialog.setOnShowListener(dialogInterface -> wt.setVisibility(View.GONE));
            // Dismiss and cancel both restore wt and write widgetMap back to the view's tag; this
            // is the step that makes the edits stick.
            dialog.setOnDismissListener(dialogInterface -> {
                wt.setVisibility(View.VISIBLE);
                view.setTag(widgetMap);
            });
            dialog.setOnCancelListener(dialogInterface -> {
                wt.setVisibility(View.VISIBLE);
                view.setTag(widgetMap);
            });
            wt.setVisibility(View.GONE);

            // Section and field titles are set from the str_ fields after the type branches. The
            // particle, slider, priority, font preset, tick and progress titles are not set here.
            posTitle.setText(str_property_widget);
            textTitle.setText(str_property_text);
            imageTitle.setText(str_property_image);
            videoTitle.setText(str_property_video);
            eventTitle.setText(str_property_event);
            widthTitle.setText(str_value_width);
            heightTitle.setText(str_value_height);
            scaleXTitle.setText(str_value_scalex);
            scaleYTitle.setText(str_value_scaley);
            paddingTitle.setText(str_value_padding);
            posXTitle.setText(str_value_positionx);
            posYTitle.setText(str_value_positiony);
            posZTitle.setText(str_value_positionz);
            rotateTitle.setText(str_value_rotate);
            alphaTitle.setText(str_value_alpha);
            bgImageTitle.setText(str_value_bgimg);
            bgColorTitle.setText(str_value_bgcolor);
            textTitleLabel.setText(str_value_text);
            textSizeTitle.setText(str_value_size);
            textBoldTitle.setText(str_value_bold);
            textItalicTitle.setText(str_value_italic);
            textCenterTitle.setText(str_value_center);
            textColorTitle.setText(str_value_textcolor);
            imageTitleLabel.setText(str_value_image);
            imageModeTitle.setText(str_value_imagemode);
            videoTitleLabel.setText(str_value_video);
            onVideoPlayTitle.setText(str_value_onplay);
            onVideoFinishTitle.setText(str_value_onfinish);
            onClickTitle.setText(str_value_onclick);
            onTouchDownTitle.setText(str_value_ontouchdown);
            onTouchUpTitle.setText(str_value_ontouchup);
            goBackTitle.setText(str_editwidget_info);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Failed to load widget property");
            builder.setMessage("There was an error while loading widget property. Error Log: " + e.toString());
            builder.setPositiveButton("Delete widget", (dialogInterface, which) -> {});
            builder.setNeutralButton("Ignore", (dialogInterface, which) -> {});
            builder.create().show();
        }
    }
}
