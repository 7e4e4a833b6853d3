/*
 * Renders a layered image project into a LinearLayout and animates it. The project is a list of
 * maps: one entry with id "RiveMetaData" holds projectWidth, projectHeight and the animations
 * list, and each other entry is a layer with an id, an image file and transform values.
 * setCharacterView and setRiveProject must come before startRender, which builds one ImageView per
 * layer tagged with its id. startRender must come before startAnim, which finds those views by tag
 * and runs one ObjectAnimator per animation entry. With more than one animation,
 * AnimationRestartTask replays the set until destroy or stopAnim sets destroyAnim.
 */
package syvelio.Rabico;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.google.gson.internal.LinkedTreeMap;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

class Rive {
    public String version = "1.0";
    /**
     * The last entry with id "RiveMetaData" wins, since the loop in setRiveProject does not stop
     * at the first match.
     */
    private LinkedTreeMap<String, Object> riveMetadata;
    private ArrayList<LinkedTreeMap<String, Object>> riveData;
    private LinearLayout baseLinear;
    private String basePath = "";
    private Context context;
    /**
     * Read by AnimationRestartTask on its timer thread to end the replay loop; startRender clears
     * it again.
     */
    boolean destroyAnim = false;
    Activity activity;
    private Picasso.Builder picassoBuilder;
    private Picasso picasso;


    public Rive(Context context, Activity activity, String basePath) {
        this.basePath = basePath;
        this.context = context;
        this.activity = activity;
        picassoBuilder = new Picasso.Builder(context);
        picasso = picassoBuilder.build();
    }

    public void setCharacterView(LinearLayout characterView) {
        baseLinear = characterView;
    }

    public void setRiveProject(ArrayList<LinkedTreeMap<String, Object>> project){
        riveData = project;
        for (int i = 0; i < riveData.size(); i++) {
            if (riveData.get(i).get("id").equals("RiveMetaData")) {
                riveMetadata = riveData.get(i);
            }
        }
    }

    public int getWidth() {
        if (riveData == null) {
            return -1;
        }
        return Integer.parseInt(riveMetadata.get("projectWidth").toString());
    }

    public int getHeight() {
        if (riveData == null) {
            return -1;
        }
        return Integer.parseInt(riveMetadata.get("projectHeight").toString());
    }

    public ArrayList<LinkedTreeMap<String, Object>> getAnimationList() {
        if (riveData == null) {
            return new ArrayList<>();
        }
        // The cast hands back the metadata's own list, not a copy, so changes made to it alter
        // what startAnim plays.
        return (ArrayList<LinkedTreeMap<String, Object>> )riveMetadata.get("animations");
    }

    public void startRender() {
        // Cleared before anything is posted, so the restart sequence destroy, startRender,
        // startAnim run by AnimationRestartTask leaves the loop running again.
        destroyAnim = false;
        // A holder object, because the lambda below can only capture effectively final locals yet
        // must keep a running total.
        AtomicInteger offsetY = new AtomicInteger();
        activity.runOnUiThread(() -> {
            LinearLayout.LayoutParams baseLinearParams = new LinearLayout.LayoutParams(Integer.parseInt(riveMetadata.get("projectWidth").toString()), Integer.parseInt(riveMetadata.get("projectHeight").toString()));
            baseLinear.setLayoutParams(baseLinearParams);
            if (baseLinear.getChildCount() > 0) {
                baseLinear.removeAllViews();
            }
            for (int i = 0; i < riveData.size(); i++) {
                LinkedTreeMap<String, Object> item = riveData.get(i);
                if (!item.get("id").equals("RiveMetaData"))
                {
                    ImageView view = new ImageView(context);
                    view.setTag(item.get("id").toString());
                    // Sizes are rounded, e.g. a width of "12.6" gives 13 pixels; getOffsetY rounds
                    // the same way, so both totals agree.
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(Math.round(Float.parseFloat(item.get("width").toString())), Math.round(Float.parseFloat(item.get("height").toString())));
                    view.setLayoutParams(imageParams);
                    view.setX(Float.parseFloat(item.get("x").toString()));
                    ViewCompat.setTranslationZ(view, Float.parseFloat(item.get("z").toString()));
                    view.setScaleX(Float.parseFloat(item.get("sx").toString()));
                    view.setScaleY(Float.parseFloat(item.get("sy").toString()));
                    view.setRotation(Float.parseFloat(item.get("r").toString()));
                    view.setRotationX(Float.parseFloat(item.get("rx").toString()));
                    view.setRotationY(Float.parseFloat(item.get("ry").toString()));
                    view.setAlpha(Float.parseFloat(item.get("alpha").toString()));

                    // Each layer's image is decoded from the project's image folder.
                    Bitmap bmImg = BitmapFactory.decodeFile(basePath + "/Resources/Images/" + item.get("img").toString());

                    view.setImageBitmap(bmImg);
                    // offsetY still holds the heights of the earlier layers: with earlier heights
                    // 100 and 50 and a y of 20, the view gets -150 + 20 = -130.
                    view.setY((offsetY.get() * -1) + Float.parseFloat(item.get("y").toString()));

                    // The offset uses the layer's "height" field, the height that layout stacks by.
                    offsetY.addAndGet(imageParams.height);
                    // The stored "yoffset" is the running total including this layer, e.g. 150 +
                    // 40 = 190 for a 40-pixel layer, written back into the project map as text.
                    riveData.get(i).put("yoffset", String.valueOf(offsetY.get()));
                    baseLinear.addView(view);

                }
            }
        });
    }

    /**
     * Returns minus the summed declared heights of the layers before targetId. An unknown id gives
     * minus the total of all layers.
     */
    private int getOffsetY(String targetId) {
        int yOffset = 0;
        for (int i = 0; i < riveData.size(); i++) {
            if (!riveData.get(i).get("id").equals("RiveMetaData")) {
                if (riveData.get(i).get("id").equals(targetId)) {
                    return yOffset * -1;
                }
                else {
                    // Each height is rounded before adding, so two layers of "10.4" add 20, not
                    // 21, matching the rounded sizes startRender gives the views.
                    yOffset += Math.round(Float.parseFloat(riveData.get(i).get("height").toString()));
                }
            }
        }
        return yOffset * -1;
    }

    /**
     * The layer's "x" may be decimal text such as "12.5". An unknown id gives 0.
     */
    private float getOffsetX(String targetId) {
        for (int i = 0; i < riveData.size(); i++) {
            if (!riveData.get(i).get("id").equals("RiveMetaData")) {
                if (riveData.get(i).get("id").equals(targetId)) {
                    return Float.parseFloat(riveData.get(i).get("x").toString());
                }
            }
        }
        return 0;
    }

    public void startAnim() {
        activity.runOnUiThread (() -> {
                // This runs on the UI thread after any render posted earlier from the same thread,
                // so the tagged views from startRender exist by then.
                ArrayList<LinkedTreeMap<String, Object>> rawAnimationList = (ArrayList<LinkedTreeMap<String, Object>>)riveMetadata.get("animations");
                int animationLength = rawAnimationList.size();
                ObjectAnimator[] animationList = new ObjectAnimator[animationLength];

                for (int i = 0; i < rawAnimationList.size(); i++) {
                    LinkedTreeMap<String, Object> item = rawAnimationList.get(i);
                    ImageView image = getItemFromId(item.get("id").toString());

                    animationList[i] = new ObjectAnimator();
                    animationList[i].setTarget(image);

                    // Project property names are lower case and are mapped to the View property
                    // names ObjectAnimator sets, e.g. "scalex" becomes "scaleX".
                    if (item.get("property").equals("alpha"))
                        animationList[i].setPropertyName("alpha");
                    if (item.get("property").equals("x"))
                        animationList[i].setPropertyName("x");
                    if (item.get("property").equals("y"))
                        animationList[i].setPropertyName("y");
                    if (item.get("property").equals("scalex"))
                        animationList[i].setPropertyName("scaleX");
                    if (item.get("property").equals("scaley"))
                        animationList[i].setPropertyName("scaleY");
                    if (item.get("property").equals("rotation"))
                        animationList[i].setPropertyName("rotation");
                    if (item.get("property").equals("rotationx"))
                        animationList[i].setPropertyName("rotationX");
                    if (item.get("property").equals("rotationy"))
                        animationList[i].setPropertyName("rotationY");

                    // One value makes the animator start from the property's current value. The
                    // end is the layer's x plus the value: x "12.5" and value "30" end at 42.5.
                    if (item.get("property").equals("x")) {
                        animationList[i].setFloatValues(getOffsetX(item.get("id").toString()) + Float.parseFloat(item.get("value").toString()));
                    }
                    else if (item.get("property").equals("y")) {
                        // getOffsetY is zero or negative, so subtracting it adds back the earlier
                        // layers' heights: with getY() of -130, earlier heights of 150 and a value
                        // of 40, y runs from 20 to 60.
                        animationList[i].setFloatValues(image.getY() - getOffsetY(item.get("id").toString()), image.getY() - getOffsetY(item.get("id").toString()) + Float.parseFloat(item.get("value").toString()));
                    }
                    else {
                        animationList[i].setFloatValues(Float.parseFloat(item.get("value").toString()));
                    }

                    animationList[i].setDuration(Integer.parseInt(item.get("duration").toString()));
                    animationList[i].setStartDelay(Long.parseLong(item.get("delay").toString()));

                    // Each animator starts on its own here, so a single animation still plays
                    // once, without the set or the replay timer.
                    animationList[i].start();
                }

            if  (animationLength > 1) {

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animationList);
                animatorSet.start();

                // The timer runs AnimationRestartTask at once and then every millisecond on its
                // own thread; the task cancels this timer when the set stops or destroyAnim is
                // set, and re-renders and restarts only in the first case.
                Timer timer = new Timer();
                TimerTask restartanim = new AnimationRestartTask(this, timer, animatorSet);
                timer.scheduleAtFixedRate(restartanim, 0, 1);
            }
        });
    }

    /**
     * Returns the longest delay plus the longest duration, which may come from different entries:
     * delays 0 and 500 with durations 1000 and 200 give 1500. An empty list gives 0.
     */
    private int getLength(ArrayList<LinkedTreeMap<String, Object>> animationList) {
        int longestDelay = 0;
        int longestDuration = 0;

        for (int i = 0; i < animationList.size(); i++) {
            if (Integer.parseInt(animationList.get(i).get("delay").toString()) > longestDelay) {
                longestDelay = Integer.parseInt(animationList.get(i).get("delay").toString());
            }
        }

        for (int i = 0; i < animationList.size(); i++) {
            if (Integer.parseInt(animationList.get(i).get("duration").toString()) > longestDuration) {
                longestDuration = Integer.parseInt(animationList.get(i).get("duration").toString());
            }
        }

        return longestDelay + longestDuration;
    }

    /**
     * True for an empty array or when no animator is running; a thrown exception, such as from a
     * null element, gives false.
     */
    private boolean isAnimationFinish(ObjectAnimator[] animationList) {
        try {
            if (animationList.length == 0) return true;
            boolean finish = true;
            for (int i = 0; i < animationList.length; i++) {
                if (animationList[i].isRunning()) {
                    finish = false;
                }
            }
            return finish;
        }
        catch (Exception e) {
            return false;
        }

    }

    private ImageView getItemFromId(String id) {
        for (int i = 0; i < baseLinear.getChildCount(); i++) {
            if (baseLinear.getChildAt(i).getTag().equals(id)) {
                return (ImageView)baseLinear.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Sets the flag that ends the replay loop and removes every layer view, so it must run on the
     * UI thread; stopAnim below only sets the flag and leaves the views.
     */
    public void destroy() {
        destroyAnim = true;
        baseLinear.removeAllViews();
    }

    public void stopAnim() {
        destroyAnim = true;
    }
}
