/*
 * Places, moves, scales and removes character views on one full-stage layer, and runs the scripts
 * each character names for show, touch, hide and state. intl must run first because it creates
 * renderLinear; every other view method finds a character by scanning that layer's children for
 * the tag whose characterName matches the caller's map. Sizes and file paths derive from pxWidth
 * and resourcePath, so both must be set before intl and before sprites load. A script runs by
 * storing scriptPath plus its name in recieveScriptPath and then calling runScript.
 */
package syvelio.Rabico;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;

/**
 * The character layer of the players. Each shown character is a LinearLayout child of renderLinear
 * holding its sprite (an ImageView, or the parts of a Rive project), tagged with its info.rbch map
 * (characterName, DefaultCharacterSprite, scriptOnCharacterShow/Touch/Hide, characterState;<name>),
 * which RabicoSaveManager saves with x, y and scale.
 * Positions are stage units times pixelWidth, from the layer's top left.
 */
public class CharacterManager {

    public DialogManager dgm;
    /**
     * runScript takes no arguments; it must read recieveScriptPath, which runCharacterScript sets
     * just before calling it.
     */
    public Runnable runScript;
    public String recieveScriptPath = "";
    public LinearLayout renderLinear;

    private Context mcont;
    /**
     * Pixels per stage unit: at 1 the layer is 1920x1080 px, and at 0.5 it is 960x540.
     */
    private double pxWidth = 1;
    private String scriptPath = "";
    /**
     * Image names without a leading / are appended to this path as they are; its parent folder
     * holds Rive/ and Sounds/.
     */
    private String resourcePath = "";
    private HashMap<String, String> names = new HashMap<>();
    private HashMap<String, Float> volumes = new HashMap<>();
    /**
     * Holds each base that shows a .rive sprite, with its running Rive; the Rive is destroyed when
     * the sprite changes, the character is hidden or destroyAll runs.
     */
    private HashMap<View, Rive> rives = new HashMap<>();

    public CharacterManager(Context context) {
        mcont = context;
    }

    public void setPixelWidth(double pixelwidth) {
        pxWidth = pixelwidth;
    }

    public void setScriptPath(String path) {
        scriptPath = path;
    }

    public void setResourcePath(String path) {
        resourcePath = path;
    }

    /**
     * Adds the layer to rl, sized like the stage (1920x1080 units, or the size rl already has
     * when it is the stage) and moved up over the layer laid out before it.
     */
    public void intl(LinearLayout rl) {
        renderLinear = new LinearLayout(mcont) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                // characters are placed by x/y alone, not stacked
                for (int i = 0; i < getChildCount(); i++) {
                    View c = getChildAt(i);
                    // Every child sits at 0,0 at its measured size, and setX/setY then offset it
                    // by translation, so its stage position does not depend on the order of the
                    // children.
                    c.layout(0, 0, c.getMeasuredWidth(), c.getMeasuredHeight());
                }
            }
        };
        // A width of 0 or below, such as MATCH_PARENT (-1) or WRAP_CONTENT (-2), falls back to the
        // stage size: with pxWidth 0.5 and rl at MATCH_PARENT, w is 960.
        int w = rl.getLayoutParams() != null && rl.getLayoutParams().width > 0 ? rl.getLayoutParams().width : (int) (1920 * pxWidth);
        int h = rl.getLayoutParams() != null && rl.getLayoutParams().height > 0 ? rl.getLayoutParams().height : (int) (1080 * pxWidth);
        renderLinear.setLayoutParams(new LinearLayout.LayoutParams(w, h));
        rl.addView(renderLinear);
        // setY runs before layout, while the layer's top is still 0, so it becomes a translation
        // of -h; if rl stacks vertically below a previous layer h high, say 540, the top becomes
        // 540 and the layer shows at 0.
        renderLinear.setY(-h);
        ViewCompat.setTranslationZ(renderLinear, 100000);
    }

    private LinearLayout find(HashMap<String, Object> map) {
        for (int i = 0; i < renderLinear.getChildCount(); i++) {
            // Every child is added by showCharacter with a HashMap tag, so the cast holds; the
            // first child whose characterName matches wins.
            HashMap<String, Object> tag = (HashMap<String, Object>) renderLinear.getChildAt(i).getTag();
            if (tag.get("characterName").equals(map.get("characterName"))) {
                return (LinearLayout) renderLinear.getChildAt(i);
            }
        }
        return null;
    }

    private void runCharacterScript(Object file) {
        if (file == null || file.toString().equals("none") || runScript == null) return;
        recieveScriptPath = scriptPath.concat(file.toString());
        runScript.run();
    }

    /**
     * Draws the sprite inside the character's base: an image of Resources/Images, or, for a name
     * ending ".rive", a project of Resources/Rive (as RiveActivity saves it) played by Rive.
     */
    private void setSprite(LinearLayout base, String sprite) {
        if (rives.containsKey(base)) rives.remove(base).destroy();
        base.removeAllViews();
        if (sprite.endsWith(".rive")) {
            // mcont must be an Activity here. With resourcePath /g/Resources/Images/, Rive gets
            // /g, and the project is read from /g/Resources/Rive/<sprite>.
            Rive rive = new Rive(mcont, (Activity) mcont, new File(resourcePath).getParentFile().getParent());
            rive.setCharacterView(base);
            // The Gson type comes from PlayV2Activity$54, which is given mcont only when mcont is
            // a PlayV2Activity and null otherwise.
            rive.setRiveProject(new Gson().fromJson(FileUtil.readFile(mcont, new File(new File(resourcePath).getParent(), "Rive/".concat(sprite)).getPath()), new PlayV2Activity$54(mcont instanceof PlayV2Activity ? (PlayV2Activity) mcont : null).getType()));
            rive.startRender();
            rive.startAnim();
            rives.put(base, rive);
            return;
        }
        ImageView iv = new ImageView(mcont);
        // When decoding fails, bmp is null and the ImageView stays empty; a new base then has no
        // size of its own, and showCharacter counts it as 0 wide and 0 high.
        Bitmap bmp = BitmapFactory.decodeFile(sprite.startsWith("/") ? sprite : resourcePath.concat(sprite));
        iv.setImageBitmap(bmp);
        base.addView(iv);
        if (bmp != null) {
            // A 400x600 bitmap at pxWidth 0.5 is shown at 200x300; base copies that size so that
            // showCharacter can centre it.
            iv.setLayoutParams(new LinearLayout.LayoutParams((int) (bmp.getWidth() * pxWidth), (int) (bmp.getHeight() * pxWidth)));
            base.setLayoutParams(new LinearLayout.LayoutParams(iv.getLayoutParams()));
        }
    }

    /**
     * Shows the character at its saved x/y and scale when the map holds them (a loaded save),
     * otherwise centred at the bottom of the layer. Runs scriptOnCharacterShow.
     */
    public void showCharacter(final HashMap<String, Object> map) {
        // A character that is already shown is not rebuilt or moved; it is only made visible, and
        // its show script runs again.
        LinearLayout iv = find(map);
        if (iv == null) {
            iv = new LinearLayout(mcont);
            // The tag is a copy, so the sprite entry written by changeSprite lands in the tag and
            // not in the caller's map.
            final HashMap<String, Object> tag = new HashMap<>(map);
            iv.setTag(tag);
            // A sprite set by changeSprite and kept in a save takes priority over
            // DefaultCharacterSprite.
            setSprite(iv, tag.containsKey("sprite") ? tag.get("sprite").toString() : tag.get("DefaultCharacterSprite").toString());
            renderLinear.addView(iv);
            int cw = iv.getLayoutParams().width > 0 ? iv.getLayoutParams().width : 0;
            int ch = iv.getLayoutParams().height > 0 ? iv.getLayoutParams().height : 0;
            // A map that holds x must also hold y, scaleX and scaleY, which are parsed without
            // checks.
            if (map.containsKey("x")) {
                iv.setX((float) (Double.parseDouble(map.get("x").toString()) * pxWidth));
                iv.setY((float) (Double.parseDouble(map.get("y").toString()) * pxWidth));
                iv.setScaleX((float) Double.parseDouble(map.get("scaleX").toString()));
                iv.setScaleY((float) Double.parseDouble(map.get("scaleY").toString()));
            } else {
                // Centred at the bottom: in a 960x540 layer, a 200x300 sprite gets x 380 and y
                // 240.
                iv.setX((renderLinear.getLayoutParams().width - cw) / 2f);
                iv.setY(renderLinear.getLayoutParams().height - ch);
            }
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    runCharacterScript(tag.get("scriptOnCharacterTouch"));
                }
            });
        }
        iv.setVisibility(View.VISIBLE);
        runCharacterScript(map.get("scriptOnCharacterShow"));
    }

    public void hideCharacter(HashMap<String, Object> map) {
        LinearLayout iv = find(map);
        if (iv != null) {
            if (rives.containsKey(iv)) rives.remove(iv).destroy();
            renderLinear.removeView(iv);
            runCharacterScript(map.get("scriptOnCharacterHide"));
        }
    }

    public void translate(HashMap<String, Object> map, int x, int y) {
        LinearLayout iv = find(map);
        if (iv != null) {
            iv.setX((float) (x * pxWidth));
            iv.setY((float) (y * pxWidth));
        }
    }

    public void move(HashMap<String, Object> map, int x, int y, int duration) {
        LinearLayout iv = find(map);
        if (iv != null) {
            iv.animate().x((float) (x * pxWidth)).y((float) (y * pxWidth)).setDuration(duration).start();
        }
    }

    public void scale(HashMap<String, Object> map, float sx, float sy) {
        LinearLayout iv = find(map);
        if (iv != null) {
            iv.setScaleX(sx);
            iv.setScaleY(sy);
        }
    }

    public void scaleWithAnime(HashMap<String, Object> map, float sx, float sy, int duration) {
        LinearLayout iv = find(map);
        if (iv != null) {
            iv.animate().scaleX(sx).scaleY(sy).setDuration(duration).start();
        }
    }

    public void changeSprite(HashMap<String, Object> map, String sprite) {
        LinearLayout iv = find(map);
        if (iv != null) {
            ((HashMap<String, Object>) iv.getTag()).put("sprite", sprite);
            setSprite(iv, sprite);
        }
    }

    /**
     * Runs the script the character names for the state ("characterState;<state>").
     */
    public void setState(HashMap<String, Object> map, String state) {
        // Reads the caller's map, not the tag, so the character does not have to be shown.
        runCharacterScript(map.get("characterState;".concat(state)));
    }

    public void say(HashMap<String, Object> map, String text, boolean pause) {
        HashMap<String, Object> m = new HashMap<>(map);
        if (names.containsKey(map.get("characterName").toString())) {
            m.put("characterName", names.get(map.get("characterName").toString()));
        }
        dgm.say(m, text, pause);
    }

    public void setAlpha(HashMap<String, Object> map, float alpha) {
        LinearLayout iv = find(map);
        if (iv != null) iv.setAlpha(alpha);
    }

    public void setAlphaWithAnime(HashMap<String, Object> map, float alpha, int duration) {
        LinearLayout iv = find(map);
        if (iv != null) iv.animate().alpha(alpha).setDuration(duration).start();
    }

    public void bringToFront(HashMap<String, Object> map, float z) {
        LinearLayout iv = find(map);
        if (iv != null) ViewCompat.setTranslationZ(iv, z);
    }

    /** The name the dialog shows for this character from now on. */
    public void setName(HashMap<String, Object> map, String name) {
        names.put(map.get("characterName").toString(), name);
    }

    public void destroyAll() {
        for (Rive r : rives.values()) r.destroy();
        rives.clear();
        renderLinear.removeAllViews();
    }

    /** Plays a sound of Resources/Sounds as the character's voice, at its volume. */
    public void speak(HashMap<String, Object> map, String sound) {
        // The sound is Sounds/<sound> beside the resource folder; create returns null when the
        // file can't be played, and then nothing happens.
        MediaPlayer mp = MediaPlayer.create(mcont, Uri.fromFile(new File(new File(resourcePath).getParent(), "Sounds/".concat(sound))));
        if (mp == null) return;
        Float v = volumes.get(map.get("characterName").toString());
        if (v != null) mp.setVolume(v, v);
        // Each player releases itself when it finishes, so overlapping speeches each get their own
        // player.
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }

    public void setCharacterVolume(HashMap<String, Object> map, float volume) {
        volumes.put(map.get("characterName").toString(), volume);
    }
}
