/*
 * Places a new video widget on the scene preview after a 600 ms long press and lets the same
 * finger drag it. A down records the touched view's offset from the finger and schedules a task on
 * this listener's Timer; the task moves to the UI thread and, if the finger is still down, builds
 * a default property map, a LinearLayout holding a VideoView, adds it to linearprevrender and
 * opens the position dialog. Moves then drag that container, and up or cancel stops the pending
 * task and closes the dialog. The flags press and longpress and the views rl and vv are shared by
 * touch events and the task.
 */
package syvelio.Rabico;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.view.ViewCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Random;
import java.util.TimerTask;

class SceneDesignV2Activity$10 implements View.OnTouchListener {
	final SceneDesignV2Activity activity;
    SceneDesignV2Activity$10(SceneDesignV2Activity activity) {
        this.activity = activity;
		this.longpress = false;
        this.press = false;
         this.timer = new java.util.Timer();
    }
    
	/**
	 * press lasts from down until up or cancel; longpress is set only by the scheduled task, so it
	 * means a widget was created in this gesture and gates dragging.
	 */
	boolean longpress;
	boolean press;
    java.util.Timer timer;
    TimerTask pendingTask;
    /**
     * The widget from the latest long press; each one replaces these, and move reads rl only after
     * longpress shows the task has assigned it.
     */
    LinearLayout rl;
    VideoView vv;
    
	@Override
	public boolean onTouch(final View view, MotionEvent motionEvent) {
		int action = motionEvent.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
            press = true;
            // The widget is later placed at the down point plus this offset, which equals the
            // touched view's own x and y: view x 40 and finger raw x 90 give dX -50, and 90 + -50
            // = 40.
            this.dX = view.getX() - motionEvent.getRawX();
            this.dY = view.getY() - motionEvent.getRawY();
            this.oY = view.getY();
            longpress = false;
            if (pendingTask != null) pendingTask.cancel();
            // The raw down position is copied into final locals because the lambda runs 600 ms
            // later and needs values that stay fixed.
            final float downX = motionEvent.getRawX();
            final float downY = motionEvent.getRawY();
             timer.schedule(pendingTask = new TimerTask() {
                 @Override
                 public void run() {
                     // Timer runs tasks on its own background thread and views must be built on
                     // the UI thread, so the body is posted with runOnUiThread.
                     activity.runOnUiThread(() -> {
                      try {
                     // A release after the timer fired but before the UI thread ran this body has
                     // already cleared press, so no widget is created.
                     if (press == true) {
                         longpress = true;
                         
                         Random generator = new Random();
        					// A 20-letter id: nextFloat is in [0,1), so nextFloat * 26 + 'a'
        					// truncates to 'a'..'z'; 0.5 gives 13 + 97 = 110, 'n'.
        					StringBuilder randomStringBuilder = new StringBuilder(20);
        					int randomLength = 20;
        					char tempChar;
                			for (int i = 0; i < randomLength; i++) {
                                tempChar = (char) (generator.nextFloat() * 26 + 'a');
                                randomStringBuilder.append(tempChar);
        					}
        					String randomString = randomStringBuilder.toString();
        					// Every default is a string, and padding and bgColor are nested JSON
        					// strings, because the code below reads each back with parseFloat,
        					// parseInt or Gson: 320 by 180, opaque white, no image or video, none
        					// for each handler.
        					HashMap<String, Object> placeHolder = new HashMap<>();
					placeHolder.put("dataType","Video:"+randomString);
					placeHolder.put("width","320");
					placeHolder.put("height","180");
					placeHolder.put("positionX","0");
					placeHolder.put("positionY","0");
					placeHolder.put("positionZ","0");
					placeHolder.put("scaleX","1");
					placeHolder.put("scaleY","1");
					HashMap<String, Object> paddingList = new HashMap<>();
					paddingList.put("l","0");
					paddingList.put("t","0");
					paddingList.put("r","0");
					paddingList.put("b","0");
					placeHolder.put("padding",new Gson().toJson(paddingList));
					placeHolder.put("rotate","0");
					placeHolder.put("alpha","1");
					placeHolder.put("bgImage","none");
					HashMap<String, Object> listcolors = new HashMap<>();
					listcolors.put("a","255");
					listcolors.put("r","255");
					listcolors.put("g","255");
					listcolors.put("b","255");
					placeHolder.put("bgColor",new Gson().toJson(listcolors));
					placeHolder.put("video","none");
					placeHolder.put("onVideoPlay","none");
					placeHolder.put("onVideoFinish","none");
					placeHolder.put("onTouchDown","none");
					placeHolder.put("onTouchUp","none");
					placeHolder.put("onClick","none");
                     
		 					 			rl = new LinearLayout(activity);
                             			vv = new VideoView(activity);
           						
		 					 			// Sizes pass through parseFloat and Math.round, so "320"
		 					 			// and "180" become 320 by 180 px.
		 					 			LinearLayout.LayoutParams rllp = new LinearLayout.LayoutParams((int)Math.round(Float.parseFloat(placeHolder.get("width").toString())),(int)Math.round(Float.parseFloat(placeHolder.get("height").toString())));
                                rl.setLayoutParams(rllp);
                                rl.setGravity(Gravity.CENTER);
                                // The defaults have no visibility key, so a new container keeps
                                // its default visibility.
                                if(placeHolder.containsKey("visibility")){
                                    if(placeHolder.get("visibility").equals("hidden")){
                                        rl.setVisibility(LinearLayout.INVISIBLE);
                                    }else{
                                        rl.setVisibility(LinearLayout.VISIBLE);
                                    }
                                }
                                
                                rl.setTranslationX(Float.parseFloat(placeHolder.get("positionX").toString()));
                                rl.setTranslationY(Float.parseFloat(placeHolder.get("positionY").toString()));
                                ViewCompat.setTranslationZ(rl, Float.parseFloat(placeHolder.get("positionZ").toString()));
                                rl.setScaleX(Float.parseFloat(placeHolder.get("scaleX").toString()));
                                rl.setScaleY(Float.parseFloat(placeHolder.get("scaleY").toString()));
                                // The padding JSON parses back to string values such as "0", each
                                // read with toString and parseFloat before rounding.
                                HashMap<String, Object> paddingPlaceHolder = new Gson().fromJson(placeHolder.get("padding").toString(), new TypeToken<HashMap<String, Object>>() {
                                }.getType());
                                rl.setPadding((int)Math.round(Float.parseFloat(paddingPlaceHolder.get("l").toString())),(int)Math.round(Float.parseFloat(paddingPlaceHolder.get("t").toString())),(int)Math.round(Float.parseFloat(paddingPlaceHolder.get("r").toString())),(int)Math.round(Float.parseFloat(paddingPlaceHolder.get("b").toString())));
                                rl.setRotation(Float.parseFloat(placeHolder.get("rotate").toString()));
                                rl.setAlpha(Float.parseFloat(placeHolder.get("alpha").toString()));
                                
                                // The default bgImage of none takes the colour path, where a, r, g
                                // and b of 255 give opaque white.
                                if(placeHolder.get("bgImage").toString().equals("none")){
                                    HashMap<String, Object> colorPlaceHolder = new Gson().fromJson(placeHolder.get("bgColor").toString(), new TypeToken<HashMap<String, Object>>() {
                                    }.getType());
                                    rl.setBackgroundColor(Color.argb(Integer.parseInt(colorPlaceHolder.get("a").toString()), Integer.parseInt(colorPlaceHolder.get("r").toString()), Integer.parseInt(colorPlaceHolder.get("g").toString()), Integer.parseInt(colorPlaceHolder.get("b").toString())));
                                }else{
                                    if(FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/".concat(placeHolder.get("bgImage").toString())))){
                                   // preloadMode picks the image path: AdaptivePicasso loads
                                   // asynchronously and sets the background on arrival, Adaptive
                                   // decodes once into resourceImage, Pulse reads resourceImage
                                   // only, Legacy decodes every time; other modes leave it unset.
                                   if(activity.preloadMode.equals("AdaptivePicasso")) {
                                       activity.picasso.load(new java.io.File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + placeHolder.get("bgImage").toString())).noFade().into(new com.squareup.picasso.Target(){

                                               @Override
                                               public void onPrepareLoad(Drawable drawable) {
                                               }

                                               @Override
                                               public void onBitmapFailed(Exception exception, Drawable drawable) {
                                           
                                               }

                                               @Override
                                               public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom loadedFrom) {
                                                   rl.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
                                               }
                                           });
                                   } else if(activity.preloadMode.equals("Adaptive"))
                                   {
                                       if(!activity.resourceImage.containsKey(placeHolder.get("bgImage").toString())) {
                                           activity.resourceImage.put(placeHolder.get("bgImage").toString(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + placeHolder.get("bgImage").toString()));
                                       }
                                       rl.setBackground(new BitmapDrawable(activity.getResources(), activity.resourceImage.get(placeHolder.get("bgImage").toString())));
                                   } else if(activity.preloadMode.equals("Pulse"))
                                   {
                                       rl.setBackground(new BitmapDrawable(activity.getResources(), activity.resourceImage.get(placeHolder.get("bgImage").toString())));
                                   } else if(activity.preloadMode.equals("Legacy"))
                                   {
                               		rl.setBackground(new BitmapDrawable(activity.getResources(), BitmapFactory.decodeFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(activity.currentProject.getString("currentProject", ""))).concat("/Resources/Images/") + placeHolder.get("bgImage").toString())));
                                   }
                                    }else{
                                      activity._log("-- ImageNotFound: Widget "+placeHolder.get("dataType").toString()+" tried to load \"" + placeHolder.get("bgImage").toString() + "\", but not found.");
                                  }
                                  
                                }
                                
                                // The default video of none is looked up as a file of that name
                                // under Resources/Videos; if absent, only VideoNotFound is logged
                                // and the VideoView gets no path or scale.
                                if(FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(activity.currentProject.getString("currentProject", ""))).concat("/Resources/Videos/".concat(placeHolder.get("video").toString())))){
                                   vv.setVideoPath(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(activity.currentProject.getString("currentProject", ""))).concat("/Resources/Videos/".concat(placeHolder.get("video").toString()))); 
                                   // Scale the video so its native size fits the widget size
                                   MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                    int width;
                                    int height;
                                    try {
									mmr.setDataSource(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(activity.currentProject.getString("currentProject", ""))).concat("/Resources/Videos/".concat(placeHolder.get("video").toString())));
                                    width = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                                    height = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                                    } finally {
                                    mmr.release();
                                    }
                                    
                                    // Float divided by int gives a float ratio: a 1280 by 720
                                    // video in the 320 by 180 widget gives 0.25 on each axis.
                                    float scaleX = Float.parseFloat(placeHolder.get("width").toString()) / width;
                                    float scaleY = Float.parseFloat(placeHolder.get("height").toString()) / height;
                                    vv.setScaleX(scaleX); 
                                    vv.setScaleY(scaleY); 
                                }else{
                                     activity._log("-- VideoNotFound: Widget "+placeHolder.get("dataType").toString()+" tried to load \"" + placeHolder.get("video").toString() + "\", but not found."); 
                                 }
                                 
                                    // Both views carry the same map object as their tag, so a
                                    // change made through either is visible through the other.
                                    rl.setTag(placeHolder);
                                    vv.setTag(placeHolder);
                                     LinearLayout.LayoutParams VideoViewLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                     vv.setLayoutParams(VideoViewLayout);
                                 vv.start();
                                 // The video view goes inside the container, which gets the drag
                                 // listener and joins linearprevrender before listWidgets is
                                 // called.
                                 rl.addView((View) vv);
                                 activity.setOnDragListener(rl);
                                 activity.linearprevrender.addView((View) rl);
                                 activity.listWidgets();
                                 // Starts the widget at the down point plus offset, the touched
                                 // view's own position; rl and vv both get it through
                                 // _updatePosition.
                                 rl.animate().x(downX + dX).y(downY + dY).setDuration(0).start();
                            activity._updatePosition(rl, downX + dX, downY + dY);
                            activity._updatePosition(vv, downX + dX, downY + dY);
                                activity.showPositionDialog(rl);
                     }
                      } catch (Throwable thrown) {
                          throw rethrow(thrown);
                      }
                     });
                 }
             }, 600);
		} else if (action == MotionEvent.ACTION_UP) {
			press = false;
			if (pendingTask != null) pendingTask.cancel();
            if (longpress) {
                longpress = false;
                activity.dismissPositionDialog();
            }else{
                // A release before any widget exists only shows the drag-and-drop hint, at the
                // toast's default position.
                Toast.makeText(activity, activity.str_widget_dragdrop_desc, Toast.LENGTH_SHORT).show();
            }
		} else if (action == MotionEvent.ACTION_MOVE) {
			// Moves before the long press are consumed but ignored; afterwards rl follows the
			// finger at the grab offset.
			if (longpress) {
				rl.animate().x(motionEvent.getRawX() + this.dX).y(motionEvent.getRawY() + this.dY).setDuration(0).start();
					activity._updatePosition(rl, motionEvent.getRawX() + this.dX, motionEvent.getRawY() + this.dY);
					activity._updatePosition(vv, motionEvent.getRawX() + this.dX, motionEvent.getRawY() + this.dY);
					activity.showPositionDialog(rl);
			}
		} else if (action == MotionEvent.ACTION_CANCEL) {
			press = false;
			if (pendingTask != null) pendingTask.cancel();
			if (longpress) {
				longpress = false;
				activity.dismissPositionDialog();
			}
		} else {
			// Other actions, including extra pointers, return false so the event is not consumed.
			return false;
		}
		return true;
	}
	
	float dX;
    float dY;
    float oY;

    // Rethrows any throwable unchanged, including checked ones, from inside the UI runnable
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown unchanged; the RuntimeException
        // return type lets callers write throw rethrow(...) so the compiler treats that path as
        // ending.
        throw (T) thrown;
    }
}
