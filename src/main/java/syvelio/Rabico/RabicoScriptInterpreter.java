/*
 * Interprets a scene script: a list of maps, each holding a target, an action and up to four
 * destiny arguments, and carries out each item in turn. run hands the list to cycleScanScript,
 * which runs the items one after another through runScriptItem and stops to poll while pauseScript
 * is set by a wait, a blocking dialog or other code. Widget items act at once on a view that the
 * mfindw callback supplies through receiveView. Save, media, scene and flash items write their
 * arguments into public fields and queue a host Runnable on the main looper, which reads those
 * fields. Most arguments first pass through replaceVariables, which fills {name} placeholders from
 * the JSON variables file that Variable items rewrite, and before each item the list and index are
 * registered with rsm under this interpreter's random ID.
 */
package syvelio.Rabico;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.view.ViewCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.whygraphics.gifview.gif.GIFView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the state of one running script: the list and its index, the found view, the host
 * callbacks and the field values those callbacks read.
 */
public class RabicoScriptInterpreter implements Serializable{
   /**
    * Context used for dialogs, toasts, the vibrator service, resources and the files directory
    * that holds the variables file.
    */
   private Context mcont;
   /**
    * Must be set before run, since registerScript calls into it before the first item and again
    * before every later one.
    */
   public RabicoSaveManager rsm;
   
   /**
    * The list being scanned; it is registered with rsm together with currentItemPosition.
    */
   private ArrayList<HashMap<String, Object>> CurrentScriptData;
   
   /**
    * Root folder of the game; images, videos and sounds load from its Resources subfolders, and
    * characters from Characters/<name>/info.rbch.
    */
   public String currentGameDir;
   /**
    * Set by receiveView while mfindw runs; findWidget clears it first, so a view from an earlier
    * item is not acted on again.
    */
   public View recievedView;
   
   /**
    * Index of the item being run, kept in step by cycleScanScript before each registerScript call.
    */
   private int currentItemPosition;
   
   /**
    * Host callbacks; each is run or queued by the item that needs it, and the ones that take input
    * read it from the public fields set just before.
    */
   private Runnable mfindw;
   private Runnable msave;
   private Runnable mlog;
   private Runnable mpload;
   private Runnable mpplay;
   private Runnable mppause;
   private Runnable mresume;
   private Runnable mflash;
   private Runnable mpstop;
   private Runnable mploop;
   private Runnable mload;
   private Runnable mdelete;
   private Runnable mchangescene;
   private Runnable mpause;
   /**
    * Posted by the Action startScript item after scriptName has been set.
    */
   public Runnable scriptLaunchRunnable;
   /**
    * Written by addLog with the rsi; prefix before mlog is queued.
    */
   public String sendlog = "";
   /**
    * Scene name for mchangescene, set by the Action loadScene item.
    */
   public String recievingScene = "";
   private HashMap<String, Object> msceneinfo;
   
   private String log = "";
   private String recievingViewID = "";
   private boolean PauseMenuExecute = false;
   /**
    * When true after an item runs, cycleScanScript polls instead of moving on; Timer wait and
    * blocking dialogs set it, and it is public so other code can set or clear it too.
    */
   public boolean pauseScript = false;
   /**
    * Slot number read by msave, mload and mdelete.
    */
   public int saveposition;
   private HashMap<String, Integer> seloaded = new HashMap<>();
   /**
    * Loop flag for mploop; it is true only when the BGM loop argument is exactly the string true.
    */
   public boolean recieveLoopCount = false;
   /**
    * Media name for mpload, set by the BGM load item.
    */
   public String recieveMediaName = "";
   /**
    * The four flash arguments, kept as strings after variable replacement for mflash to parse.
    */
   public String flashColor = "";
   public String flashAlphaStart = "";
   public String flashAlphaEnd = "";
   public String flashTime = "";
   
   public MediaPlayer bgmp;
   public SoundPool sep;
   
   /**
    * Characters the interpreter ID is drawn from.
    */
   private String ALPHA_NUMERIC_STRING ="ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
   /**
    * Random key passed to rsm on each register and unregister call.
    */
   private String interpreterID = "";
   /**
    * Name of the script to start, set by the Action startScript item before scriptLaunchRunnable
    * is posted.
    */
   public String scriptName = "";

   /**
    * Handles every Character item, so it must be set before a script with such items runs.
    */
   public CharacterManager mchm;
   
   public Double pixelWidth;

   
   /**
    * Only stores the context and draws the ID; rsm, mchm, currentGameDir and the callbacks must be
    * assigned before run.
    */
   public RabicoScriptInterpreter(Context context) {
      mcont=context;
      
      // random 10 character id identifying this interpreter at the save manager
      StringBuilder builder = new StringBuilder();
    // Counts down from 10, so the body runs exactly ten times, and each pass picks an index from 0
    // to 35.
    int count = 10;
    while (count-- != 0) {
      int character = (int)(Math.random() * ALPHA_NUMERIC_STRING.length());
      builder.append(ALPHA_NUMERIC_STRING.charAt(character));
    }
    interpreterID = builder.toString();
      
   }
   
   /**
    * Runs the widget finder (mfindw, which is expected to call receiveView) at once, on the
    * calling (main) thread, then posttask if a view was found. Each widget item therefore acts on
    * the widget it names. mfindw must be set before this is called.
    */
   public void findWidget(Runnable posttask){
      recievedView = null;
      mfindw.run();
      if(recievedView != null){
         posttask.run();
      }
   }
   /**
    * Stores the view for the pending findWidget call; findWidget reads it only after mfindw
    * returns.
    */
   public void receiveView(View v){
      recievedView = v;
   }
   /**
    * Gives mfindw the target of the current widget item, the string containing ':' that
    * runScriptItem stores just before calling findWidget.
    */
   public String getReceivingViewID(){
      return recievingViewID;
   }
   
   public void setPauseMenuRunScript(boolean bool){
      PauseMenuExecute = bool;
   }
   
   /**
    * Must be set before any widget item runs, since findWidget calls it directly.
    */
   public void setWidgetFinderListener(Runnable task){
      mfindw = task;
   }
   
   
   /**
    * start is the index of the first item to run; for example, 3 skips items 0 to 2. Any exception
    * thrown while the items run inside this call ends the scan and is dropped.
    */
   public void run(ArrayList<HashMap<String, Object>> sceneScript, int start){
      
      try{
         registerScript(rsm);
         CurrentScriptData = sceneScript;
         // max is the item count; the scan stops when cpos reaches it, so a start equal to the
         // size runs nothing and only unregisters.
         int max = sceneScript.size();
         
         currentItemPosition = start;
         
         cycleScanScript(currentItemPosition, max, CurrentScriptData, start);
      }catch(Exception ex){
      }
   
      
   }
   /**
    * Runs item cpos, then the rest of the script by calling itself with cpos+1. Reaching max
    * unregisters the script, and pos is only passed along. Only pauseScript holds the scan back.
    */
   private void cycleScanScript(int cpos, int max, final ArrayList<HashMap<String, Object>> scriptarray, final int pos){
   
      if(cpos != max){
         
            // Updated before registerScript so that rsm records the index of the item about to
            // run, not the one just finished.
            currentItemPosition = cpos;
            registerScript(rsm);
            runScriptItem(scriptarray.get(cpos));
            
            final int finalCpos = cpos+1;
            
            // Checked after runScriptItem, so an item that sets the flag itself, such as a wait or
            // a blocking dialog, holds back the very next item.
            if(pauseScript){
               // poll until the script is resumed, then continue with the next item
               final Timer ptimer = new Timer();
               // Guards against more than one continuation: the timer fires every millisecond, and
               // several posted checks may already be queued when the first one sees the flag
               // cleared, so only that first one moves on.
               final boolean[] resumed = {false};
               // No delay and a period of 1 ms; each tick only queues a check on the main looper,
               // so the flag is read and the scan resumed on that thread.
               ptimer.schedule(new TimerTask(){
                     @Override
                     public void run(){
                        new Handler(Looper.getMainLooper()).post(new Runnable(){
                           @Override
                           public void run(){
                              if(!pauseScript && !resumed[0]){
                                 resumed[0] = true;
                                 // Cancelling stops further ticks; checks that are already queued
                                 // are turned away by resumed.
                                 ptimer.cancel();
                                 cycleScanScript(finalCpos, max, scriptarray, pos);
                              }
                           }
                        });
                        
                     }
                  }, 0, 1);
            }else{
               // With no pause, the next item runs at once in the same call chain, so the items
               // between pauses run back to back without yielding.
               cycleScanScript(finalCpos, max, scriptarray, pos);
            }
      }else{
         // Tells rsm that the script under interpreterID has finished.
         unregisterScript(rsm);
      }
  
     
   }
   /**
    * Dispatches one item by its target field: any target containing ':' names a widget, and the
    * exact names Android, Timer, SaveManager, Variable, BGM, SE, Character and Action select the
    * other groups. An item whose target or action matches nothing does nothing.
    */
   private void runScriptItem(final HashMap<String, Object> sc){
      
      // Widget actions run synchronously inside findWidget and are skipped when no view is found.
      if(sc.get("target").toString().contains(":")){
         
         recievingViewID = sc.get("target").toString();
         
         findWidget(() -> {
               if(sc.get("action").toString().equals("setWidth")){
               
               // Replaces the layout params with new LinearLayout ones that keep the current
               // laid-out height; with destiny {w} and w stored as 300, the view becomes 300 px
               // wide.
               final int w = Integer.valueOf(replaceVariables(sc.get("destiny").toString()));
               final int h = recievedView.getHeight();
               LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(w, h);
               
               recievedView.setLayoutParams(ip);
               
            }else if(sc.get("action").toString().equals("setHeight")){
               
               // Mirrors setWidth: the current width is kept and only the height comes from
               // destiny.
               int width  = recievedView.getWidth();
               int height = Integer.valueOf(replaceVariables(sc.get("destiny").toString()));
               LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(width , height );
               recievedView.setLayoutParams(pa);
               
            }else if(sc.get("action").toString().equals("setScaleX")){
               // Scale factors: 1 is natural size and 2 doubles it about the pivot.
               recievedView.setScaleX(Float.valueOf(replaceVariables(sc.get("destiny").toString())));
            }else if(sc.get("action").toString().equals("setScaleY")){
               recievedView.setScaleY(Float.valueOf(replaceVariables(sc.get("destiny").toString())));
            }else if(sc.get("action").toString().equals("setPadding")){
               // The arguments are, in order, left, top, right and bottom, each an integer pixel
               // count.
               recievedView.setPadding(
                  Integer.valueOf(replaceVariables(sc.get("destiny").toString())),
                  Integer.valueOf(replaceVariables(sc.get("destiny1").toString())),
                  Integer.valueOf(replaceVariables(sc.get("destiny2").toString())), 
                  Integer.valueOf(replaceVariables(sc.get("destiny3").toString())));
            }else if(sc.get("action").toString().equals("setPositionX")){
               // Absolute x and y in pixels within the parent, applied through translation.
               recievedView.setX(Float.valueOf(replaceVariables(sc.get("destiny").toString())));
            }else if(sc.get("action").toString().equals("setPositionY")){
               recievedView.setY(Float.valueOf(replaceVariables(sc.get("destiny").toString())));
            }else if(sc.get("action").toString().equals("setPositionZ")){
               // ViewCompat applies the z translation only where the platform supports elevation.
               ViewCompat.setTranslationZ(recievedView, Float.valueOf(replaceVariables(sc.get("destiny").toString())));
            }else if(sc.get("action").toString().equals("setRotation")){
               // Degrees, clockwise about the pivot.
               recievedView.setRotation(Float.valueOf(replaceVariables(sc.get("destiny").toString())));
            }else if(sc.get("action").toString().equals("setAlpha")){
               
               // Opacity from 0 (transparent) to 1 (opaque).
               recievedView.setAlpha(Float.valueOf(replaceVariables(sc.get("destiny").toString())));
            }else if(sc.get("action").toString().equals("setBGImage")){
            
               // Images resolve against currentGameDir/Resources/Images/, so destiny bg.png reads
               // <game>/Resources/Images/bg.png.
               String l = currentGameDir.concat("/Resources/Images/");
               Bitmap bit = BitmapFactory.decodeFile(l.concat(replaceVariables(sc.get("destiny").toString())));
               recievedView.setBackground(new BitmapDrawable(mcont.getResources(), bit));
            }else if(sc.get("action").toString().equals("setBGColor")){
               // Color.parseColor takes forms such as #RRGGBB or #AARRGGBB and throws on anything
               // it can't parse.
               recievedView.setBackgroundColor(Color.parseColor(replaceVariables(sc.get("destiny").toString())));
               
            }else if(sc.get("action").toString().equals("alignCenter")){
               ((TextView)recievedView).setGravity(Gravity.CENTER);
            }else if(sc.get("action").toString().equals("setText")){
               ((TextView)recievedView).setText(replaceVariables(sc.get("destiny").toString()));
            }else if(sc.get("action").toString().equals("setTextSize")){
               ((TextView)recievedView).setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.valueOf( replaceVariables(sc.get("destiny").toString())));
               
            }else if(sc.get("action").toString().equals("setBold")){
               if(replaceVariables(sc.get("destiny").toString()).matches("true|1|1\\.0")){
                  // 'true', '1' and '1.0' set it, as the editor's description allows; the
                  // view's typeface (the game font) is kept.
                  // Keeps the other style. Bold true on an ITALIC view gives BOLD_ITALIC, bold
                  // false on BOLD_ITALIC gives ITALIC, and any other case gives plain BOLD or
                  // NORMAL.
                  if(((TextView)recievedView).getTypeface().getStyle() == Typeface.ITALIC){
                        ((TextView)recievedView).setTypeface(Typeface.create(((TextView)recievedView).getTypeface(), Typeface.BOLD_ITALIC));
                  }else{
                        ((TextView)recievedView).setTypeface(Typeface.create(((TextView)recievedView).getTypeface(), Typeface.BOLD));
                  }
               }else{
                  if(((TextView)recievedView).getTypeface().getStyle() == Typeface.BOLD_ITALIC){
                        ((TextView)recievedView).setTypeface(Typeface.create(((TextView)recievedView).getTypeface(), Typeface.ITALIC));
                  }else{
                        ((TextView)recievedView).setTypeface(Typeface.create(((TextView)recievedView).getTypeface(), Typeface.NORMAL));
                  }
               }
               
            }else if(sc.get("action").toString().equals("setItalic")){
               // Same scheme as setBold with the roles swapped: italic true on a BOLD view gives
               // BOLD_ITALIC, italic false on BOLD_ITALIC gives BOLD, and any other case gives
               // ITALIC or NORMAL.
               if(replaceVariables(sc.get("destiny").toString()).matches("true|1|1\\.0")){
                  if(((TextView)recievedView).getTypeface().getStyle() == Typeface.BOLD){
                        ((TextView)recievedView).setTypeface(Typeface.create(((TextView)recievedView).getTypeface(), Typeface.BOLD_ITALIC));
                  }else{
                        ((TextView)recievedView).setTypeface(Typeface.create(((TextView)recievedView).getTypeface(), Typeface.ITALIC));
                  }
               }else{
                  if(((TextView)recievedView).getTypeface().getStyle() == Typeface.BOLD_ITALIC){
                        ((TextView)recievedView).setTypeface(Typeface.create(((TextView)recievedView).getTypeface(), Typeface.BOLD));
                  }else{
                        ((TextView)recievedView).setTypeface(Typeface.create(((TextView)recievedView).getTypeface(), Typeface.NORMAL));
                  }
               }
            }else if(sc.get("action").toString().equals("setTextColor")){
               
               ((TextView)recievedView).setTextColor(Color.parseColor(replaceVariables(sc.get("destiny").toString())));
            }else if(sc.get("action").toString().equals("setImage")){
               // Plain ImageViews get a decoded bitmap; any other view is treated as a GIFView and
               // fed a stream of the file.
               if(recievedView instanceof ImageView){
                  String l = currentGameDir.concat("/Resources/Images/");
                  Bitmap bit = BitmapFactory.decodeFile(l.concat(replaceVariables(sc.get("destiny").toString())));
                  ((ImageView)recievedView).setImageDrawable(new BitmapDrawable(mcont.getResources(), bit));
               
               }else{
                  String l = currentGameDir.concat("/Resources/Images/");
                  
                  String filePath = l.concat(replaceVariables(sc.get("destiny").toString()));
                  File gifFile = new File(filePath);
                  FileInputStream fi;
                  try {
                     // On a missing file the stack trace is printed and the view keeps its current
                     // content.
                     fi = new FileInputStream(gifFile);
                     ((GIFView)recievedView).setGifResource(fi);
                  } catch (FileNotFoundException e) {
                     e.printStackTrace();
                  }
               }
            }else if(sc.get("action").toString().equals("setScaleMode")){
               // Only these seven exact, case-sensitive names change the scale type; anything else
               // leaves it as it is.
               if(replaceVariables(sc.get("destiny").toString()).equals("FIT_XY")){
                  ((ImageView)recievedView).setScaleType(ImageView.ScaleType.FIT_XY);
               }else if(replaceVariables(sc.get("destiny").toString()).equals("FIT_START")){
                  ((ImageView)recievedView).setScaleType(ImageView.ScaleType.FIT_START);
               }else if(replaceVariables(sc.get("destiny").toString()).equals("FIT_CENTER")){
                  ((ImageView)recievedView).setScaleType(ImageView.ScaleType.FIT_CENTER);
               }else if(replaceVariables(sc.get("destiny").toString()).equals("FIT_END")){
                  ((ImageView)recievedView).setScaleType(ImageView.ScaleType.FIT_END);
               }else if(replaceVariables(sc.get("destiny").toString()).equals("CENTER")){
                  ((ImageView)recievedView).setScaleType(ImageView.ScaleType.CENTER);
               }else if(replaceVariables(sc.get("destiny").toString()).equals("CENTER_CROP")){
                  ((ImageView)recievedView).setScaleType(ImageView.ScaleType.CENTER_CROP);
               }else if(replaceVariables(sc.get("destiny").toString()).equals("CENTER_INSIDE")){
                  ((ImageView)recievedView).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
               }
               
            }else if(sc.get("action").toString().equals("setVideo")){
               
               ((VideoView)recievedView).setVideoPath(currentGameDir.concat("/Resources/Videos/").concat(replaceVariables(sc.get("destiny").toString())));
               
            }else if(sc.get("action").toString().equals("play")){
               
               ((VideoView)recievedView).start();
            }else if(sc.get("action").toString().equals("pause")){
               
               ((VideoView)recievedView).pause();
               
            }else if(sc.get("action").toString().equals("stop")){
               
               ((VideoView)recievedView).stopPlayback();
               
            }else if(sc.get("action").toString().equals("deleteWidget")){
               ((LinearLayout)recievedView.getParent()).removeView(recievedView);
               
            }else if(sc.get("action").toString().equals("hideWidget")){
               // INVISIBLE keeps the view's space in the layout, unlike GONE.
               recievedView.setVisibility(View.INVISIBLE);
            }else if(sc.get("action").toString().equalsIgnoreCase("showWidget")){
               // Matched ignoring case, unlike the other widget actions, so showwidget also works.
               recievedView.setVisibility(View.VISIBLE);
            }
         });
      }else if(sc.get("target").toString().equals("Android")){
   
         if(sc.get("action").toString().equals("showToast")){
            Toast.makeText(mcont, replaceVariables(sc.get("destiny").toString()), Toast.LENGTH_SHORT).show();

         }else if(sc.get("action").toString().equals("showSimpleDialog")){
            // Only the exact string true makes the dialog block the scan; otherwise the dialog is
            // shown and the script carries on.
            if(replaceVariables(sc.get("destiny1").toString()).equals("true")){
               pauseScript = true;
            }
            
            AlertDialog.Builder ab = new AlertDialog.Builder(mcont).setMessage(replaceVariables(sc.get("destiny").toString()));
            
            // Close cancels the dialog, which fires both the cancel listener and the dismiss
            // listener.
            ab.setPositiveButton("Close", (DialogInterface.OnClickListener)(dialog, which) -> {
                  
                  dialog.cancel();
                  
               });
            
            AlertDialog ad = ab.create();
            
            ad.setOnCancelListener(new DialogInterface.OnCancelListener(){

                  @Override
                  public void onCancel(DialogInterface dialogInterface){
                     pauseScript = false;
                  }
                  
               
               });
            // The dismiss listener also clears the flag when the dialog goes away without being
            // cancelled.
            ad.setOnDismissListener(new DialogInterface.OnDismissListener(){

                  @Override
                  public void onDismiss(DialogInterface dialogInterface)
                  {
                     pauseScript = false;
                  }
               });
            
            ad.show();
         }else if(sc.get("action").toString().equals("vibrate")){

            // From API 26 the duration goes into a one-shot VibrationEffect at default amplitude,
            // and older versions use the plain duration call; destiny is in milliseconds, for
            // example 200.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Vibrator v = (Vibrator)mcont.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(VibrationEffect.createOneShot(Long.valueOf(replaceVariables(sc.get("destiny").toString())), VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                Vibrator v = (Vibrator)mcont.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(Long.valueOf(replaceVariables(sc.get("destiny").toString())));
            }
         }else if(sc.get("action").toString().equals("terminate")){
            // Ends the whole process with status 1, not just the script.
            System.exit(1);
         }
      }else if(sc.get("target").toString().equals("Timer")){
         
         // Sets the pause flag and clears it after destiny milliseconds; with 1500, the scan's
         // polling picks up again about 1.5 s later. new Handler() uses the calling thread's
         // looper.
         if(sc.get("action").toString().equals("wait")){
            
            pauseScript = true;
            
            new Handler().postDelayed(() -> pauseScript = false, Integer.valueOf(replaceVariables(sc.get("destiny").toString())));
         }
      }else if(sc.get("target").toString().equals("SaveManager")){
         
         if(sc.get("action").toString().equals("save")){
            // The posted runnables take no arguments, so the slot number goes through
            // saveposition, which the posted task writes just before running the runnable. The same
            // field-then-post pattern carries recieveMediaName, recieveLoopCount, recievingScene,
            // the flash fields and scriptName.
            final int slot = Integer.valueOf(replaceVariables(sc.get("destiny").toString()));
            // The slot is captured in a final local, so the value parsed at item time is the one
            // that reaches the runnable.
            new Handler(Looper.getMainLooper()).post(() -> { saveposition = slot; msave.run(); });
         }else if(sc.get("action").toString().equals("loadSave")){
            final int slot = Integer.valueOf(replaceVariables(sc.get("destiny").toString()));
            
            new Handler(Looper.getMainLooper()).post(() -> { saveposition = slot; mload.run(); });
         }else if(sc.get("action").toString().equals("deleteSave")){
            final int slot = Integer.valueOf(replaceVariables(sc.get("destiny").toString()));
            new Handler(Looper.getMainLooper()).post(() -> { saveposition = slot; mdelete.run(); });
         }
      }else if(sc.get("target").toString().equals("Variable")){
         // The action field is the variable name and destiny the value, stored as a string without
         // variable replacement; for example, action score with destiny 10 stores "score":"10".
         // The whole file is read, changed and written back.
         Gson gs = new Gson();
         HashMap<String, Object> variableMap = gs.fromJson(FileUtil.readFile(mcont, mcont.getFilesDir().getPath().concat("/variables")), new TypeToken<HashMap<String, Object>>(){}.getType());
         variableMap.put(sc.get("action").toString(), (Object)sc.get("destiny").toString());
         
         FileUtil.writeFile(mcont, mcont.getFilesDir().getPath().concat("/variables"), new Gson().toJson(variableMap));
      }else if(sc.get("target").toString().equals("BGM")){
         // BGM items do no playback here; each one queues the matching host callback.
         if(sc.get("action").toString().equals("load")){
            
            recieveMediaName = replaceVariables(sc.get("destiny").toString());
            
            new Handler(Looper.getMainLooper()).post(mpload);
            
         }else if(("play").equals(sc.get("action").toString())){
            new Handler(Looper.getMainLooper()).post(mpplay);
         }else if(sc.get("action").toString().equals("pause")){
            new Handler(Looper.getMainLooper()).post(mppause);
         }else if(sc.get("action").toString().equals("stop")){
            new Handler(Looper.getMainLooper()).post(mpstop);
         }else if(sc.get("action").toString().equals("loop")){
            // Only the exact string true turns looping on; false, 1 or anything else turns it off.
            if(("true").equals(replaceVariables(sc.get("destiny").toString()))){
               recieveLoopCount = true;
            }else{
               recieveLoopCount = false;
            }
            new Handler(Looper.getMainLooper()).post(mploop);
         }
         
      }else if(sc.get("target").toString().equals("SE")){
         if(sc.get("action").toString().equals("play")){
            // Each play gets its own MediaPlayer for currentGameDir/Resources/Sounds/<name>,
            // released on completion, so effects can overlap.
            MediaPlayer se = MediaPlayer.create(mcont, Uri.parse(currentGameDir.concat("/Resources/Sounds/").concat(replaceVariables(sc.get("destiny").toString()))));
            se.setOnCompletionListener(MediaPlayer::release);
            se.start();
            
         }
      }else if(sc.get("target").toString().equals("Character")){
         // Every Character action loads Characters/<destiny>/info.rbch as a map and passes it,
         // with the remaining arguments, to mchm.
         if(sc.get("action").toString().equals("show")){
            Gson gs = new Gson();
            HashMap<String, Object> character = gs.fromJson(FileUtil.readFile(mcont, currentGameDir.concat("/Characters/").concat(replaceVariables(sc.get("destiny").toString())).concat("/info.rbch")), new  TypeToken<HashMap<String, Object>>(){}.getType());
            mchm.showCharacter(character);
         }else if(sc.get("action").toString().equals("hide")){
            Gson gs = new Gson();
            HashMap<String, Object> character = gs.fromJson(FileUtil.readFile(mcont, currentGameDir.concat("/Characters/").concat(replaceVariables(sc.get("destiny").toString())).concat("/info.rbch")), new TypeToken<HashMap<String, Object>>(){}.getType());
            mchm.hideCharacter(character);
         }else if(sc.get("action").toString().equals("translate")){
            Gson gs = new Gson();
            HashMap<String, Object> character = gs.fromJson(FileUtil.readFile(mcont, currentGameDir.concat("/Characters/").concat(replaceVariables(sc.get("destiny").toString())).concat("/info.rbch")), new TypeToken<HashMap<String,Object>>(){}.getType());
            // destiny1 and destiny2 are parsed as integers.
            mchm.translate(character, Integer.valueOf(replaceVariables(sc.get("destiny1").toString())), Integer.valueOf(replaceVariables(sc.get("destiny2").toString())));
         }else if(sc.get("action").toString().equals("move")){
            Gson gs = new Gson();
            HashMap<String, Object> character = gs.fromJson(FileUtil.readFile(mcont, currentGameDir.concat("/Characters/").concat(replaceVariables(sc.get("destiny").toString())).concat("/info.rbch")), new TypeToken<HashMap<String,Object>>(){}.getType());
            // Three integer arguments, from destiny1 to destiny3.
            mchm.move(character, Integer.valueOf(replaceVariables(sc.get("destiny1").toString())), Integer.valueOf(replaceVariables(sc.get("destiny2").toString())), Integer.valueOf(replaceVariables(sc.get("destiny3").toString())));
         }else if(sc.get("action").toString().equals("scale")){
            Gson gs = new Gson();
            HashMap<String, Object> character = gs.fromJson(FileUtil.readFile(mcont, currentGameDir.concat("/Characters/").concat(replaceVariables(sc.get("destiny").toString())).concat("/info.rbch")), new TypeToken<HashMap<String,Object>>(){}.getType());
            // Two float factors, from destiny1 and destiny2.
            mchm.scale(character, Float.parseFloat(replaceVariables(sc.get("destiny1").toString())), Float.parseFloat(replaceVariables(sc.get("destiny2").toString())));
         }else if(sc.get("action").toString().equalsIgnoreCase("scaleWithAnime")){
            Gson gs = new Gson();
            HashMap<String, Object> character = gs.fromJson(FileUtil.readFile(mcont, currentGameDir.concat("/Characters/").concat(replaceVariables(sc.get("destiny").toString())).concat("/info.rbch")), new TypeToken<HashMap<String,Object>>(){}.getType());
            // The action name is matched ignoring case; it takes two float factors, then an
            // integer from destiny3.
            mchm.scaleWithAnime(character, Float.parseFloat(replaceVariables(sc.get("destiny1").toString())), Float.parseFloat(replaceVariables(sc.get("destiny2").toString())), Integer.valueOf(replaceVariables(sc.get("destiny3").toString())));
         }else if(sc.get("action").toString().equals("changeSprite")){
            Gson gs = new Gson();
            HashMap<String, Object> character = gs.fromJson(FileUtil.readFile(mcont, currentGameDir.concat("/Characters/").concat(replaceVariables(sc.get("destiny").toString())).concat("/info.rbch")), new TypeToken<HashMap<String,Object>>(){}.getType());
            mchm.changeSprite(character, replaceVariables(sc.get("destiny1").toString()));
         }else if(sc.get("action").toString().equals("setState")){
            Gson gs = new Gson();
            HashMap<String, Object> character = gs.fromJson(FileUtil.readFile(mcont, currentGameDir.concat("/Characters/").concat(replaceVariables(sc.get("destiny").toString())).concat("/info.rbch")), new TypeToken<HashMap<String,Object>>(){}.getType());
            mchm.setState(character, replaceVariables(sc.get("destiny1").toString()));
         }else if(sc.get("action").toString().equals("say")){
            Gson gs = new Gson();
            HashMap<String, Object> character = gs.fromJson(FileUtil.readFile(mcont, currentGameDir.concat("/Characters/").concat(replaceVariables(sc.get("destiny").toString())).concat("/info.rbch")), new TypeToken<HashMap<String,Object>>(){}.getType());
            // Passes the text from destiny1, with true as the third argument.
            mchm.say(character, replaceVariables(sc.get("destiny1").toString()) ,true);
         }
           
      }else if(sc.get("target").toString().equals("Action")){
         // loadScene and flash set their fields first, so the queued callback reads the new
         // values.
         if(sc.get("action").toString().equals("loadScene")){
            recievingScene = replaceVariables(sc.get("destiny").toString());
            
            new Handler(Looper.getMainLooper()).post(mchangescene);
         }else if(sc.get("action").toString().equals("pauseGame")){
            new Handler(Looper.getMainLooper()).post(mpause);
         }else if(sc.get("action").toString().equals("resumeGame")){
            new Handler(Looper.getMainLooper()).post(mresume);
         }else if(sc.get("action").toString().equals("flash")){
            flashColor = replaceVariables(sc.get("destiny").toString());
            flashAlphaStart = replaceVariables(sc.get("destiny1").toString());
            flashAlphaEnd = replaceVariables(sc.get("destiny2").toString());
            flashTime = replaceVariables(sc.get("destiny3").toString());
            new Handler(Looper.getMainLooper()).post(mflash);
         }else if(sc.get("action").toString().equals("startScript")){
            scriptName = replaceVariables(sc.get("destiny").toString());
            new Handler(Looper.getMainLooper()).post(scriptLaunchRunnable);
            
         }
         
      }
   }
   
   public void setSceneInfo(HashMap<String, Object> minfo){
      msceneinfo = minfo;
   }
   /**
    * Setters for the host callbacks; each Runnable is queued on the main looper by the item it
    * serves, except mfindw, which findWidget runs inline.
    */
   public void setSaveRunnable(Runnable task){
      msave = task;
   }
   public void setLoadRunnable(Runnable task){
      mload = task;
   }
   public void setDeleteRunnable(Runnable task){
      mdelete = task;
   }
   public void setChangeSceneRunnable(Runnable task){
      mchangescene = task;
   }
   public void setPauseGameRunnable(Runnable task){
      mpause = task;
   }
   public void setResumeGameRunnable(Runnable task){
      mresume = task;
   }
   public void setLogRunnable(Runnable task){
      mlog = task;
   }
   public void setMPLoadRunnable(Runnable task){
      mpload = task;
   }
   public void setMPplayRunnable(Runnable task){
      mpplay = task;
   }
   public void setMPpauseRunnable(Runnable task){
      mppause = task;
   }
   public void setMPstopRunnable(Runnable task){
      mpstop = task;
   }
   public void setMPloopRunnable(Runnable task){
      mploop = task;
   }
   public void setFlashRunnable(Runnable task){
      mflash = task;
   
   }
   
   /**
    * Reports the list and the index of the current item under interpreterID; it is called before
    * the first item and again before every item.
    */
   private void registerScript(RabicoSaveManager psave){
      psave.registerScript(CurrentScriptData, currentItemPosition, interpreterID);
   }
   /**
    * Removes this interpreter's entry; it is called once the index reaches the end of the list.
    */
   private void unregisterScript(RabicoSaveManager psave){
      psave.unregisterScript(interpreterID);
   
   }
   // replaces every {name} with the value of the stored variable of that name
   private String replaceVariables(String content){
      String pcontent = content;
      Gson js = new Gson();
               
      // The variables file is read on every call, so a value written by a Variable item is seen by
      // the very next item.
      HashMap<String, Object> variables = js.fromJson(FileUtil.readFile(mcont, mcont.getFilesDir().getPath().concat("/variables")), new TypeToken<HashMap<String,Object>>(){}.getType());
      
      String text = content;
      String m;

      ArrayList<String> varlist = new ArrayList<>();
      // Lazy match: in "{a} and {b}" the groups are a and b, not one match spanning both.
      Pattern p = Pattern.compile("\\{(.*?)\\}");
      Matcher replacer = p.matcher(text);
      while(replacer.find()){
         m = replacer.group(1);
         varlist.add(m);
      }
      
      for(int i = 0; i < varlist.size(); i++){
         
         String vname = varlist.get(i);
         
         // Strips braces left inside a capture; "{{a}}" captures "{a", which becomes a.
         vname = vname.replace("{", "");
         vname = vname.replace("}", "");
         
         // Unknown names stay in the text with their braces, so "Hi {nobody}" is returned
         // unchanged.
         if(variables.containsKey(vname)){
            // String.replace swaps every occurrence at once; Gson reads an unquoted JSON number as
            // a Double, so a stored 5 is inserted as 5.0.
            pcontent = pcontent.replace("{".concat(vname).concat("}"), variables.get(vname).toString());
         }
         
         
         
      }
      
      return pcontent;
   }
   public String log(){
      return log;
   }
   private void addLog(String text){
      // Adds the rsi; prefix, so hello becomes rsi;hello, then queues mlog, which reads sendlog.
      sendlog = "rsi;".concat(text);
      new Handler(Looper.getMainLooper()).post(mlog);
      
   }
   /**
    * Stores the width as a boxed Double.
    */
   public void setPixelWidth(double pa){
      pixelWidth = pa;
   }
   /**
    * Callback posted by the Action startScript item.
    */
   public void setLaunchScriptRunnable(Runnable scrptrun){
      scriptLaunchRunnable = scrptrun;
   }
}
