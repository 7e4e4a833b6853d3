/*
 * A side-scrolling dodge game: touching the left half of the screen moves a character vertically,
 * while touching the right half or pressing X triggers a speed dash, as obstacle images scroll
 * toward the character. onCreate loads bitmaps and views, then starts play once storage permission
 * is held or its request has been answered: a repeating timer keeps the window fullscreen and
 * scaled, and a new game begins. Timers share the game state by posting work onto the UI thread. A
 * 1 ms scroll tick moves the layers, adds to the score and checks for collisions, while a 100 ms
 * chain cycles the character frames. A hit stops scrolling, shows the overlay and stores the high
 * score; touching the overlay or pressing back stops everything and finishes.
 */
package syvelio.Rabico;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HiddenGame extends AppCompatActivity {

    /**
     * Preferences holding the high score as a string under "hiddengame_highscore".
     */
    private SharedPreferences Setting;
    private Bitmap error1;
    private Bitmap error2;
    private Bitmap error3;
    private Bitmap error4;
    private Bitmap error5;
    private Bitmap error6;

    private Bitmap chara1;
    private Bitmap chara2;
    private Bitmap chara3;
    private Bitmap chara4;

    private Bitmap wind1;
    private Bitmap wind3;
    private Bitmap wind5;
    private Bitmap wind6;
    private Bitmap wind7;
    private Bitmap wind8;

    private LinearLayout linearcharacter;

    /**
     * Recomputed every 500 ms by FullScreencall; move() multiplies its vertical clamp bounds by
     * it.
     */
    private float scaleFactor = 1;
    private boolean status_gameover = false;

    // display
    private LinearLayout lineardisplay;

    LinearLayout linearbg;
    LinearLayout linearenemy;
    LinearLayout overlay;

    private ImageView bg1;
    private ImageView bg2;
    LinearLayout chara;
    private ImageView chara_wind;
    private ImageView chara_img;

    private TextView gameover;
    private TextView highscore;

    Rect rectFirstView;
    Rect rectSecondView;

    /**
     * Set for the whole dash sequence so that repeated triggers, including every ACTION_MOVE on
     * the right half, start only one dash.
     */
    boolean dashing = false;
    /**
     * While true, the collision check in startBgScroll ignores overlaps.
     */
    boolean invincible = false;
    /**
     * Pixels both layers shift per scroll tick; the same amount is added to the score each tick,
     * so at the base 0.7, ten ticks add 7.
     */
    float bgscrollspd = 0.7f;
    /**
     * Replaced with a fresh Timer after a collision, because a cancelled Timer cannot schedule new
     * tasks.
     */
    Timer bgScroll = new Timer();

    private Picasso.Builder picassoBuilder;
    private Picasso picasso;

    /**
     * Carries the six-frame character animation chain; cancelled in shutdownGame and onDestroy.
     */
    private Timer charaAnim = new Timer();
    private Timer nhide = new Timer();
    /**
     * Accumulates bgscrollspd once per scroll tick and is compared against the stored high score
     * at game over.
     */
    float score = 0;

    boolean animStop = false;

    /**
     * Players stopped one by one in shutdownGame before the activity finishes.
     */
    public ArrayList<MediaPlayer> mediaPlayerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hiddengame);
        initialize(savedInstanceState);

        // Without the permission the game starts only after the request is answered.
        if (ContextCompat.checkSelfPermission(HiddenGame.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                // Request code 1000 is the one onRequestPermissionsResult checks to start the
                // game.
                ActivityCompat.requestPermissions(HiddenGame.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        1000);
        }
        else {
            initializeLogic();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1000 :
                // Runs whether the permission was granted or denied, since grantResults is not
                // examined.
                initializeLogic();
                break;
            default:
                break;
        }
    }

    /**
     * Decodes every bitmap once at resource size, so spawnEnemy and the animation only reuse them.
     * It also binds the views and installs the touch handlers.
     */
    private void initialize(Bundle savedInstanceState) {
        Setting = getSharedPreferences("Setting", Activity.MODE_PRIVATE);
        error1 = BitmapFactory.decodeResource(getResources(), R.drawable.hiddengame_error1);
        error2 = BitmapFactory.decodeResource(getResources(), R.drawable.hiddengame_error2);
        error3 = BitmapFactory.decodeResource(getResources(), R.drawable.hiddengame_error3);
        error4 = BitmapFactory.decodeResource(getResources(), R.drawable.hiddengame_error4);
        error5 = BitmapFactory.decodeResource(getResources(), R.drawable.hiddengame_error5);
        error6 = BitmapFactory.decodeResource(getResources(), R.drawable.hiddengame_error6);
        chara1 = BitmapFactory.decodeResource(getResources(), R.drawable.hiddengame_chara1);
        chara2 = BitmapFactory.decodeResource(getResources(), R.drawable.hiddengame_chara2);
        chara3 = BitmapFactory.decodeResource(getResources(), R.drawable.hiddengame_chara3);
        chara4 = BitmapFactory.decodeResource(getResources(), R.drawable.hiddengame_chara4);
        wind1 = BitmapFactory.decodeResource(getResources(), R.drawable.hiddengame_speedeffect1);
        wind3 = BitmapFactory.decodeResource(getResources(), R.drawable.hiddengame_speedeffect3);
        wind5 = BitmapFactory.decodeResource(getResources(), R.drawable.hiddengame_speedeffect5);
        wind6 = BitmapFactory.decodeResource(getResources(), R.drawable.hiddengame_speedeffect6);
        wind7 = BitmapFactory.decodeResource(getResources(), R.drawable.hiddengame_speedeffect7);
        wind8 = BitmapFactory.decodeResource(getResources(), R.drawable.hiddengame_speedeffect8);
        lineardisplay = (LinearLayout) findViewById(R.id.lineardisplay);
        linearbg = (LinearLayout) findViewById(R.id.linearbg);
        linearenemy = (LinearLayout) findViewById(R.id.linearenemy);
        linearcharacter = (LinearLayout) findViewById(R.id.linearcharacter);
        overlay = (LinearLayout) findViewById(R.id.overlay);
        bg1 = (ImageView) findViewById(R.id.bg1);
        bg2 = (ImageView) findViewById(R.id.bg2);
        chara = (LinearLayout) findViewById(R.id.chara);
        chara_wind = (ImageView) findViewById(R.id.wind);
        chara_img = (ImageView) findViewById(R.id.charaimg);
        gameover = (TextView) findViewById(R.id.textView19);
        highscore = (TextView) findViewById(R.id.textView21);


        lineardisplay.setOnTouchListener(new View.OnTouchListener() {
            float dX, dY;
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // Each pointer is classified by its x against half the display's measured
                        // width: left starts vertical control, right triggers dash(). Because
                        // getAction is compared unmasked, a second finger's press arrives as a
                        // pointer-down action and falls to the default branch.
                        for (int i = 0; i < ev.getPointerCount(); i++) {
                            if(ev.getX(i) < (lineardisplay.getMeasuredWidth()/2)) {
                                dY = v.getY() - ev.getRawY();
                            }
                            else {
                                dash();
                            }
                        }

                        break;

                    case MotionEvent.ACTION_MOVE:

                        for (int i = 0; i < ev.getPointerCount(); i++) {
                            if(ev.getX(i) < (lineardisplay.getMeasuredWidth()/2)) {
                                // Passes the touch y and the display's measured height so move()
                                // can map the touch to a character position.
                                move(ev.getY(i),lineardisplay.getMeasuredHeight());
                            }
                            else {
                                dash();
                            }
                        }

                        break;

                    default:
                        return false;
                }

                // Returning true for ACTION_DOWN is what lets this view keep receiving the
                // following ACTION_MOVE events.
                return true;
            }
        });

        // These four listeners each return false, leaving the event unconsumed.
        linearbg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch( View view, MotionEvent ev) {
                return false;
            }
        });

        linearcharacter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch( View view, MotionEvent ev) {
                return false;
            }
        });

        linearenemy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch( View view, MotionEvent ev) {
                return false;
            }
        });

        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch( View view, MotionEvent ev) {
                //do nothing
                return false;
            }
        });
    }

    private void initializeLogic() {
        // Starts the fullscreen and scale timer before the first game, so scaleFactor is
        // recalculated from the first tick on.
        FullScreencall();
        startNewGame();
    }

    /**
     * Resets the score, hides the overlay and clears leftover obstacles, then starts scrolling and
     * places the first wave.
     */
    private void startNewGame() {

        Toast.makeText(this, "Touch left side to move, touch right side to use super speed",Toast.LENGTH_SHORT).show();
        startCharaAnim();
        status_gameover = false;
        score=0;
        overlay.setVisibility(View.INVISIBLE);
        if (linearenemy.getChildCount()>0) {
            linearenemy.removeAllViews();
        }
        startBgScroll();
        spawnEnemy();
    }

    /**
     * Replaces the current obstacle wave with a fresh random one in the enemy layer.
     */
    final void spawnEnemy() {
        final float densityy = getResources().getDisplayMetrics().density;
        if (linearenemy.getChildCount()>0) {
            linearenemy.removeAllViews();
        }

        // Truncation gives 0 to 79 obstacles, so a wave can be empty.
        int totalobs = (int) (Math.random() * 80);
        for (int i = 0; i < totalobs; i++) {
            // Values run 0 to 5; 0 falls into the final else, so each of the six bitmaps has a
            // one-in-six chance.
            int whichenemy = (int) (Math.random() * 6);
            final Bitmap resourcei;

            if (whichenemy == 1) {
                resourcei = error1;
            }
            else if (whichenemy ==2) {
                resourcei = error2;
            }
            else if (whichenemy ==3) {
                resourcei = error3;
            }
            else if (whichenemy ==4) {
                resourcei = error4;
            }
            else if (whichenemy==5) {
                resourcei = error5;
            }
            else {
                resourcei = error6;
            }

            // Quarter width uses integer division before the density multiply. With density 2 and
            // a 200 px bitmap, that is 50*2 = 100, so x lies in [-100, 9900).
            int random_x = (int) (((int) (Math.random() * (5000 * densityy)) - (resourcei.getWidth() / 4 * densityy)));
            // A random offset in [0, 200·density), plus one scaled quarter height, minus that
            // height times the index. With density 2, height 120 (quarter 60) and i = 3, y lies in
            // [-120, 280).
            int random_y = (int) ((((int) (Math.random() * (50 * 4 * densityy)))+(resourcei.getHeight()/4*densityy)) - ((resourcei.getHeight()/4*densityy)*i));

            ImageView imageview1 = new ImageView(this);

            // Add the imageview to the enemy layer
            imageview1.setLayoutParams(new LinearLayout.LayoutParams ((int)(resourcei.getWidth()/4*densityy), (int)(resourcei.getHeight()/4*densityy)));
            imageview1.setTranslationX(random_x);
            imageview1.setTranslationY(random_y);

            imageview1.setImageBitmap(resourcei);
            linearenemy.addView(imageview1);
        }
    }

    /**
     * Stops the animation and keeps the larger of the stored and current score. A missing or
     * unparsable stored value makes Float.valueOf throw, so the catch writes the current score
     * instead; commit() writes synchronously before the text is read back.
     */
    final void showGameOver() {
        stopCharaAnim();
        try {
            float temp = Float.valueOf(Setting.getString("hiddengame_highscore",""));
            if (temp < score) {
                Setting.edit().putString("hiddengame_highscore", String.valueOf(score)).commit();
            }
        }
        catch (Exception E) {
            Setting.edit().putString("hiddengame_highscore", String.valueOf(score)).commit();
        }

        // Reads the preference again, so after a new record it shows the just-saved score.
        highscore.setText("Your score:" + score + "\nHighscore:" + Setting.getString("hiddengame_highscore",""));
        // Replaces the overlay's pass-through listener, so any touch on the now visible overlay
        // ends the activity.
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch( View view, MotionEvent ev) {
                shutdownGame();
                return true;
            }
        });
    }

    /**
     * Runs the game loop. Each tick posts three UI-thread steps in order: background scroll with
     * scoring, enemy scroll with wave respawn, and collision check.
     */
    private void startBgScroll() {

        final float density = getResources().getDisplayMetrics().density;
        // The background wraps after 26*16 = 416 dp and the enemy layer after 375*16 = 6000 dp.
        // With density 2, that is 832 px and 12000 px.
        final float bgScrollLimit = 26*16*density * -1;
        final float enemyScrollLimit = 375*16*density * -1;


        // Fixed-rate scheduling after a 16 ms delay with a 1 ms period; if the UI thread falls
        // behind, posted steps queue up rather than being dropped.
        bgScroll.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                HiddenGame.this.runOnUiThread(() -> {

                    linearbg.setTranslationX(linearbg.getTranslationX() - (bgscrollspd * 1));
                    score = score + bgscrollspd;
                    // Tests one further step ahead, so the reset to 0 happens just before the
                    // layer would pass the limit.
                    if (linearbg.getTranslationX() - (bgscrollspd * 1) <= bgScrollLimit) {
                        linearbg.setTranslationX(0);

                    }
                });

                HiddenGame.this.runOnUiThread(() -> {

                    linearenemy.setTranslationX(linearenemy.getTranslationX() - (bgscrollspd * 1));
                    // When the enemy layer wraps, it jumps back to 0 and a one-shot Timer replaces
                    // the wave on the UI thread 1 s later; until then the old obstacles reappear
                    // from the start.
                    if (linearenemy.getTranslationX() - (bgscrollspd * 1) <= enemyScrollLimit) {
                        linearenemy.setTranslationX(0);

                        final Timer newEnemy = new Timer();
                        newEnemy.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                HiddenGame.this.runOnUiThread(() -> {
                                    spawnEnemy();
                                });
                            }
                        }, 1000);
                    }
                });

                HiddenGame.this.runOnUiThread(() -> {

                    // Compares the character's screen rectangle with each obstacle's. Positions
                    // come from getLocationOnScreen, and sizes are measured sizes, which do not
                    // include the display scale.
                    if (linearenemy.getChildCount()>0) {
                        for (int i = 0; i < linearenemy.getChildCount(); i++) {
                            int[] firstViewPosition = new int[2];
                            chara.getLocationOnScreen(firstViewPosition);
                            int[] secondViewParams = new int[2];
                            linearenemy.getChildAt(i).getLocationOnScreen(secondViewParams);
                            rectFirstView = new Rect (firstViewPosition[0], firstViewPosition[1], firstViewPosition[0] + chara.getMeasuredWidth(), firstViewPosition[1] + chara.getMeasuredHeight());
                            rectSecondView = new Rect (secondViewParams[0], secondViewParams[1], secondViewParams[0] + linearenemy.getChildAt(i).getMeasuredWidth(), secondViewParams[1] + linearenemy.getChildAt(i).getMeasuredHeight());
                            // Rect.intersect shrinks rectFirstView to the overlap when true; both
                            // rectangles are rebuilt for every child, so this does not affect
                            // later checks.
                            if (rectFirstView.intersect(rectSecondView) && !invincible) {
                                bgScroll.cancel();
                                bgScroll = new Timer();
                                overlay.setVisibility(View.VISIBLE);
                                showGameOver();
                                // Stops at the first hit so game over is triggered once per tick.
                                break;
                            }
                        }
                    }
                });
            }
        }, 16, 1);
    }

    /**
     * Clears the stop flag before the first frame, since every frame in the chain checks it.
     */
    private void startCharaAnim() {
        animStop = false;
        chara_wind.setVisibility(View.VISIBLE);
        runOnUiThread(() -> animChara1());
    }

    /**
     * First of six frames, each shown for 100 ms via charaAnim: character 1,2,3,4,3,2 with wind
     * 1,3,5,6,7,8, looping every 600 ms. Each frame schedules the next only while animStop is
     * false.
     */
    private void animChara1() {
        if (!animStop) {
            chara_img.setImageBitmap(chara1);
            chara_wind.setImageBitmap(wind1);

            charaAnim.schedule(new TimerTask() {
                @Override
                public void run() {
                    HiddenGame.this.runOnUiThread(() -> {
                        animChara2();
                    });
                }
            }, 100);
        }
    }

    private void animChara2() {
        if (!animStop) {
            chara_img.setImageBitmap(chara2);
            chara_wind.setImageBitmap(wind3);

            charaAnim.schedule(new TimerTask() {
                @Override
                public void run() {
                    HiddenGame.this.runOnUiThread(() -> {
                        animChara3();
                    });
                }
            }, 100);
        }
    }

    private void animChara3() {
        if (!animStop) {
            chara_img.setImageBitmap(chara3);
            chara_wind.setImageBitmap(wind5);

            charaAnim.schedule(new TimerTask() {
                @Override
                public void run() {
                    HiddenGame.this.runOnUiThread(() -> {
                        animChara4();
                    });
                }
            }, 100);
        }
    }

    private void animChara4() {
        if (!animStop) {
            chara_img.setImageBitmap(chara4);
            chara_wind.setImageBitmap(wind6);

            charaAnim.schedule(new TimerTask() {
                @Override
                public void run() {
                    HiddenGame.this.runOnUiThread(() -> {
                        animChara5();
                    });
                }
            }, 100);
        }
    }

    private void animChara5() {
        if (!animStop) {
            // The return half of the cycle reuses chara3 and then chara2, so the character motion
            // runs back and forth.
            chara_img.setImageBitmap(chara3);
            chara_wind.setImageBitmap(wind7);

            charaAnim.schedule(new TimerTask() {
                @Override
                public void run() {
                    HiddenGame.this.runOnUiThread(() -> {
                        animChara6();
                    });
                }
            }, 100);
        }
    }

    private void animChara6() {
        if (!animStop) {
            chara_img.setImageBitmap(chara2);
            chara_wind.setImageBitmap(wind8);

            charaAnim.schedule(new TimerTask() {
                @Override
                public void run() {
                    HiddenGame.this.runOnUiThread(() -> {
                        animChara1();
                    });
                }
            }, 100);
        }
    }

    /**
     * An already scheduled frame still fires but does nothing, which ends the chain; the wind
     * effect is hidden at once.
     */
    public void stopCharaAnim() {
        animStop = true;
        chara_wind.setVisibility(View.INVISIBLE);
    }



    /**
     * Maps a touch y to a character translation, using a fixed 256 dp character height and the
     * ratio of that height to the display height.
     */
    private void move(float y, float lineardisplay_measuredHeight) {
        final float density = getResources().getDisplayMetrics().density;
        float charaMeasuredHeight = 256*density;
        float conversion_factor = charaMeasuredHeight / lineardisplay_measuredHeight;

        // Touches above 32·density·scale or below 100·density·scale are clamped. With density 2,
        // scale 1 and a 512 px display (ratio 1), y = 64 gives 64 - 512 = -448, and y = 300 clamps
        // to 200 - 512 = -312.
        if (y<32*density*scaleFactor) {
            chara.animate().translationY((32*density*scaleFactor)-charaMeasuredHeight).setDuration(50).setInterpolator(new DecelerateInterpolator()).start();
            return;
        }
        else
        if (y>100*density*scaleFactor) {
            chara.animate().translationY((100*density*scaleFactor)-charaMeasuredHeight).setDuration(50).setInterpolator(new DecelerateInterpolator()).start();
        }
        else {
            chara.animate().translationY((y*conversion_factor)-(charaMeasuredHeight)).setDuration(50).setInterpolator(new DecelerateInterpolator()).start();
        }
    }

    /**
     * Speed is 1.4 for 300 ms and then 1.1 for 150 ms. At 0.9, invincibility ends 450 ms in. After
     * 75 ms more comes 0.8, and after 30 ms more, 0.7 with dashing cleared, 555 ms in total. Each
     * stage has its own one-shot Timer, separate from those cancelled in shutdownGame.
     */
    private void dash() {
        if (!dashing) {
            dashing = true;
            invincible = true;
            // speed burst, then step the scroll speed back down to normal
            bgscrollspd = 1.4f;

            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> {
                        bgscrollspd = 1.1f;
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(() -> {
                                    bgscrollspd = 0.9f;
                                    invincible  = false;
                                    new Timer().schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            runOnUiThread(() -> {
                                                bgscrollspd = 0.8f;
                                                new Timer().schedule(new TimerTask() {
                                                    @Override
                                                    public void run() {
                                                        runOnUiThread(() -> {
                                                            bgscrollspd = 0.7f;
                                                            dashing = false;
                                                        });
                                                    }
                                                }, 30);
                                            });
                                        }
                                    }, 75);
                                });
                            }
                        }, 150);
                    });
                }
            }, 300);

        }
    }


    @Override
    protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
        super.onActivityResult(_requestCode, _resultCode, _data);
        switch (_requestCode) {

            default:
                break;
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Back is routed through shutdownGame so timers and players stop before finishing.
     */
    @Override
    public void onBackPressed() {
        shutdownGame();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling a Timer that shutdownGame already cancelled has no effect, so both paths can
        // run.
        bgScroll.cancel();
        charaAnim.cancel();
        nhide.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int _keyCode, KeyEvent _event) {
        switch (_keyCode) {
            case (KeyEvent.KEYCODE_X):
                dash();
                break;
        }
        // Every key, X included, is also passed to the base handler.
        return super.onKeyDown(_keyCode, _event);
    }

    /**
     * Every 500 ms, starting immediately, reapplies immersive fullscreen flags and rescales the
     * display to fit a 416 × 256 dp design area into the screen.
     */
    public void FullScreencall() {
        final float displayDensity = getResources().getDisplayMetrics().density;
        final float initialX = 26 * 16*displayDensity;
        final float initialY = 16 * 16*displayDensity;
        nhide.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        HiddenGame.this.runOnUiThread(() -> {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                            int screeny = util.getDisplayHeightPixels(HiddenGame.this);
                            int screenx = util.getDisplayWidthPixels(HiddenGame.this);

                            // Example: a 2400 × 1080 screen at density 2.5 gives a 1040 × 640
                            // design. 1080/640*1040 = 1755 is not wider than 2400, so the height
                            // decides and the scale is 1.6875.
                            scaleFactor = (float) 1;

                            // fit the game area to the screen while keeping its aspect ratio
                            if ( (((float)screeny / initialY) * initialX) > screenx) {
                                scaleFactor = (float) ((float) screenx /initialX);
                            }
                            else {
                                scaleFactor = (float) ((float) screeny / initialY);
                            }

                            lineardisplay.setScaleX(((float) scaleFactor));
                            lineardisplay.setScaleY(((float) scaleFactor));
                        });
                    }
                },
                0,
                500);
    }
    /**
     * Stops the game's timers and every registered player before finishing. A player that cannot
     * be stopped is skipped so the rest are still stopped.
     */
    public void shutdownGame() {
        bgScroll.cancel();
        charaAnim.cancel();
        nhide.cancel();
        for (int i = 0; i < mediaPlayerList.size(); i++) {
            try {
                mediaPlayerList.get(i).stop();
            }
            catch (Exception e) {

            }
        }
        finish();
    }
}
