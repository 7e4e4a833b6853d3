/*
 * Builds and drives a game's dialog box on Android. intl creates a stage-sized vertical layout
 * holding a name label, a message label and a media frame, placing each from semicolon-separated
 * format strings scaled by pxWidth. say shows the box, sets the name, turns the message markup
 * into styled text and types it out with a ValueAnimator; when asked, it pauses the script first
 * and resumes it on close. markup walks the <<<...>>> tags, running image, sound and video side
 * effects and turning colour tags into spans, with FontSpan for presets and outlines. The format
 * strings and setPixelWidth must be set before intl, and intl must run before say, which uses the
 * views intl creates.
 */
package syvelio.Rabico;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.view.ViewCompat;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DialogManager {

    public LinearLayout renderLinear;
    /**
     * Scale from stage units to screen pixels; it stays 0 until setPixelWidth is called, and intl
     * at 0 gives zero-sized views.
     */
    private double pxWidth = 0;
    private Context mcont;

    /**
     * File path decoded into the box's background bitmap in intl.
     */
    private String dialogbgresource;

    /**
     * say runs these only when its pausescript flag is true, so both must be set before such a
     * call.
     */
    public Runnable pauseScript;
    public Runnable resumeScript;
    /**
     * Each must hold at least seven ';' fields before intl runs; the empty default makes
     * Float.valueOf throw a NumberFormatException there.
     */
    public String chname_format = "";
    public String chmsg_format = "";

    public TextView chname;
    public TextView chmsg;

    /** The stage size in units the placements are given in, and the typing delay per character. */
    public int renderWidth = 1920;
    public int renderHeight = 1080;
    public int stepDelay = 10;
    /** autoplay closes the dialog 1 s after the text is out; bgTouch lets a touch anywhere close it. */
    public boolean autoplay = false;
    public boolean bgTouch = false;
    /** The game's Resources folder ("<game>/Resources/") and font presets, for the text's markup. */
    public String resourcePath = "";
    public HashMap<String, Typeface> fontPresets = new HashMap<>();
    private ImageView chimage;
    private VideoView chvideo;
    /**
     * The animator currently typing text, kept so the next say can stop it.
     */
    private ValueAnimator typing;

    /**
     * Only stores the context and the background path; no views exist until intl.
     */
    public DialogManager(Context context, String dialog_bg) {
        mcont = context;
        dialogbgresource = dialog_bg;
    }

    public void setPixelWidth(double pixelwidth) {
        pxWidth = pixelwidth;
    }

    public void intl(LinearLayout rl) {
        renderLinear = new LinearLayout(mcont);

        // The stage-sized layout is scaled by pxWidth, so 1920x1080 at pxWidth 0.5 gives 960x540.
        renderLinear.setLayoutParams(new LinearLayout.LayoutParams((int) (renderWidth * pxWidth), (int) (renderHeight * pxWidth)));
        renderLinear.setOrientation(LinearLayout.VERTICAL);

        rl.addView(renderLinear);

        // Returning false leaves every touch unconsumed, so click handling still sees it.
        renderLinear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        // Not clickable at first, so touches pass through until say turns on bgTouch.
        renderLinear.setClickable(false);
        renderLinear.setFocusable(false);

        // Moves the box up by twice its scaled height, so 1080 at pxWidth 0.5 gives a y of -1080.
        renderLinear.setY((int) (renderHeight * pxWidth) * -2);

        Bitmap mbmp = BitmapFactory.decodeFile(dialogbgresource);
        // setBackground needs API 16, so older devices use the deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
            renderLinear.setBackgroundDrawable(new BitmapDrawable(mcont.getResources(), mbmp));
        }else{
            renderLinear.setBackground(new BitmapDrawable(mcont.getResources(), mbmp));
        }

        chname = new TextView(mcont);
        chmsg = new TextView(mcont);

        // Format fields: x;y;width;height;centered;textSize;color
        String[] chname_split = this.chname_format.split(";");
        String[] chmsg_split = this.chmsg_format.split(";");

        chname.setX(Float.valueOf(chname_split[0]) * (float) pxWidth);
        chname.setY(Float.valueOf(chname_split[1]) * (float) pxWidth);
        // Width and height are parsed with Integer.valueOf, so fields 2 and 3 must be whole
        // numbers, while x, y and text size may have decimals.
        chname.setLayoutParams(new LinearLayout.LayoutParams((int) ((float) Integer.valueOf(chname_split[2]) * (float) pxWidth), (int) ((float) Integer.valueOf(chname_split[3]) * (float) pxWidth)));
        chname.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.valueOf(chname_split[5]) * (float) pxWidth);
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on anything else.
        chname.setTextColor(Color.parseColor(chname_split[6]));
        // Only the exact string "true" centres the text.
        if (chname_split[4].equals("true")) {chname.setGravity(Gravity.CENTER);}

        chmsg.setX(Float.valueOf(chmsg_split[0]) * (float) pxWidth);
        // The vertical layout stacks chmsg below chname, so the name's height is subtracted to
        // measure the format's y from the stage top: with a name height of 100, a y of 800 and
        // pxWidth 0.5, 400 - 50 plus the stacked 50 gives 400.
        chmsg.setY(Float.valueOf(chmsg_split[1]) * (float) pxWidth - Integer.valueOf(chname_split[3]) * (float) pxWidth);
        chmsg.setLayoutParams(new LinearLayout.LayoutParams((int) ((float) Integer.valueOf(chmsg_split[2]) * (float) pxWidth), (int) ((float) Integer.valueOf(chmsg_split[3]) * (float) pxWidth)));
        chmsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.valueOf(chmsg_split[5]) * (float) pxWidth);
        chmsg.setTextColor(Color.parseColor(chmsg_split[6]));
        if (chmsg_split[4].equals("true")) {chmsg.setGravity(Gravity.CENTER);}

        renderLinear.addView(chname);
        renderLinear.addView(chmsg);

        // The markup's image and video show above the name, moved up over the two texts.
        FrameLayout media = new FrameLayout(mcont);
        // The frame is as tall as the name's y, the space above the name.
        media.setLayoutParams(new LinearLayout.LayoutParams((int) (renderWidth * pxWidth), (int) (Float.valueOf(chname_split[1]) * pxWidth)));
        // The frame is stacked after both labels, so lifting it by their two heights puts its top
        // back at the stage top.
        media.setTranslationY(-(Integer.valueOf(chname_split[3]) + Integer.valueOf(chmsg_split[3])) * (float) pxWidth);
        chimage = new ImageView(mcont);
        chimage.setTag("image");
        chimage.setVisibility(View.GONE);
        chvideo = new VideoView(mcont);
        chvideo.setTag("video");
        chvideo.setVisibility(View.GONE);
        // Hides the video once it finishes, so the frame is clear again.
        chvideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                chvideo.setVisibility(View.GONE);
            }
        });
        media.addView(chimage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        media.addView(chvideo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        renderLinear.addView(media);

        // A large translation Z makes the box draw above its siblings where elevation is
        // supported.
        ViewCompat.setTranslationZ(renderLinear, 200000);

        renderLinear.setVisibility(View.INVISIBLE);
    }

    /**
     * map must hold "characterName", because its toString is called without a null check.
     */
    public void say(HashMap<String, Object> map, final String markup, final boolean pausescript) {
        if (pausescript) {this.pauseScript.run();}

        renderLinear.setVisibility(View.VISIBLE);
        chname.setText(map.get("characterName").toString());
        // Image, sound and video tags take effect here, before any text is typed.
        final CharSequence msg = markup(markup);

        // Listeners are removed before cancel because cancel fires onAnimationEnd, which would
        // otherwise schedule the earlier dialog's autoplay close.
        if (typing != null) { typing.removeAllListeners(); typing.removeAllUpdateListeners(); typing.cancel(); }
        // The animated value is the number of characters shown, from none up to all of them.
        ValueAnimator anim = ValueAnimator.ofInt(0, msg.length());
        typing = anim;
        // Reveals one character per stepDelay ms (10 unless changed), so 50 characters take 500 ms.
        anim.setDuration(msg.length() * stepDelay);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // subSequence on the spanned text keeps the colour and style spans on the shown
                // part.
                chmsg.setText(msg.subSequence(0, (int) valueAnimator.getAnimatedValue()));
            }
        });
        final View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns early when the box is already hidden, so a second tap or the autoplay
                // timer cannot resume the script twice.
                if (renderLinear.getVisibility() != View.VISIBLE) {return;}
                renderLinear.setVisibility(View.INVISIBLE);
                if (pausescript) {resumeScript.run();}
            }
        };
        chmsg.setOnClickListener(close);
        // Without bgTouch the layout gets no listener and stays unclickable, so only the message
        // text closes the box.
        renderLinear.setOnClickListener(bgTouch ? close : null);
        renderLinear.setClickable(bgTouch);
        if (autoplay) {
            anim.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator a) {
                    // Closes only if the full text is still shown after 1 s; a newer say still
                    // typing has a shorter text, so it is not closed.
                    chmsg.postDelayed(new Runnable() { public void run() { if (chmsg.getText().length() == msg.length()) close.onClick(chmsg); } }, 1000);
                }
            });
        }
        anim.start();
    }

    /**
     * The script editor's dialog-text markup: <<<Image>a.png>>> shows the image until
     * <<<Image_None>>>>, <<<Sound>s.wav>>> and <<<Video>v.mp4>>> play at once, and
     * <<<#AARRGGBB + mode>text>>> gives the text that colour, mode n normal, b bold, i italic,
     * c both, u underline, w the colour as its background, o outlined, else a font preset's name
     * (after "f:" when the editor wrote one). The rest of the text stays as it is.
     */
    private CharSequence markup(String msg) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        // Group 1 is the media kind, groups 2 and 3 the colour and mode, and group 4 the body; the
        // lazy, DOTALL body stops at the first >>> and may span lines, so <<<Image_None>>>> has an
        // empty body.
        Matcher m = Pattern.compile("<<<(?:(Image_None|Image|Sound|Video)|(#\\p{XDigit}{8})([^>]*))>(.*?)>>>", Pattern.DOTALL).matcher(msg);
        int last = 0;
        while (m.find()) {
            // Copies the plain text before the tag, and moving last past the tag keeps the tag
            // itself out of the output.
            out.append(msg, last, m.start());
            last = m.end();
            String kind = m.group(1) == null ? "" : m.group(1);
            if (kind.equals("Image")) {
                // Media tags add no text to the output; their file names are resolved under
                // resourcePath's Images, Sounds and Videos folders.
                chimage.setImageBitmap(BitmapFactory.decodeFile(resourcePath + "Images/" + m.group(4)));
                chimage.setVisibility(View.VISIBLE);
            } else if (kind.equals("Image_None")) {
                chimage.setVisibility(View.GONE);
            } else if (kind.equals("Sound")) {
                // MediaPlayer.create returns null when it cannot prepare the file, and then the
                // sound is skipped.
                MediaPlayer mp = MediaPlayer.create(mcont, Uri.fromFile(new File(resourcePath + "Sounds/" + m.group(4))));
                if (mp != null) {
                    // Each sound player releases itself once playback ends.
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }
            } else if (kind.equals("Video")) {
                chvideo.setVisibility(View.VISIBLE);
                chvideo.setVideoPath(resourcePath + "Videos/" + m.group(4));
                chvideo.start();
            } else {
                // start is taken before the body is appended, so the spans cover only that body.
                int start = out.length();
                out.append(m.group(4));
                int color = Color.parseColor(m.group(2));
                String mode = m.group(3);
                // An "f:" prefix is stripped, so "f:Title" and "Title" both look up the preset
                // "Title".
                Typeface preset = fontPresets.get(mode.startsWith("f:") ? mode.substring(2) : mode);
                // The single-letter modes are checked first, so a preset named b, i, c, u or o is
                // never used.
                Object style = mode.equals("b") ? new StyleSpan(Typeface.BOLD) : mode.equals("i") ? new StyleSpan(Typeface.ITALIC)
                        : mode.equals("c") ? new StyleSpan(Typeface.BOLD_ITALIC) : mode.equals("u") ? new UnderlineSpan()
                        : mode.equals("o") ? new FontSpan(null) : preset != null ? new FontSpan(preset) : null;
                // Mode "w" paints the colour behind the text instead of on it, and gets no style
                // span.
                out.setSpan(mode.equals("w") ? new BackgroundColorSpan(color) : new ForegroundColorSpan(color), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (style != null) out.setSpan(style, start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Appends the text after the last tag, or the whole message when it has no tags.
        return out.append(msg, last, msg.length());
    }

    /** Text in a font preset's typeface, or outlined (drawn as a stroke) when there is none. */
    private static class FontSpan extends MetricAffectingSpan {
        private final Typeface face;

        FontSpan(Typeface face) {
            this.face = face;
        }

        @Override
        public void updateMeasureState(TextPaint p) {
            // Only a preset typeface changes measuring, so an outline keeps the normal glyph
            // widths.
            if (face != null) p.setTypeface(face);
        }

        @Override
        public void updateDrawState(TextPaint p) {
            // Applies the typeface again for drawing before any outline is set.
            updateMeasureState(p);
            if (face == null) {
                p.setStyle(Paint.Style.STROKE);
                // The stroke is a twentieth of the text size, so 40 px text gets a 2 px outline.
                p.setStrokeWidth(p.getTextSize() / 20);
            }
        }
    }

}
