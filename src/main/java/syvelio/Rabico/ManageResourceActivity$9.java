/*
 * Live ARGB colour preview. Whenever any of the four seek bars moves, the listener builds a colour
 * from all four current progress values, paints it as the row's background and writes each value
 * into its matching label. The touch start and stop callbacks do nothing, so updates come only
 * through progress changes.
 */
package syvelio.Rabico;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

class ManageResourceActivity$9 implements SeekBar.OnSeekBarChangeListener {

    final SeekBar als;

    final SeekBar rs;

    final SeekBar gs;

    final SeekBar bs;

    final TextView alpt;

    final TextView rt;

    final TextView gt;

    final TextView bt;

    final LinearLayout linearcolor;

    ManageResourceActivity$9(ManageResourceActivity manageResourceActivity, LinearLayout linearLayout, SeekBar seekBar, SeekBar seekBar2, SeekBar seekBar3, SeekBar seekBar4, TextView alpt, TextView rt, TextView gt, TextView bt) {
        this.activity = manageResourceActivity;
        this.linearcolor = linearLayout;
        this.als = seekBar;
        this.rs = seekBar2;
        this.gs = seekBar3;
        this.bs = seekBar4;
        this.alpt = alpt;
        this.rt = rt;
        this.gt = gt;
        this.bt = bt;
    }

    final ManageResourceActivity activity;

    /**
     * Reads all four bars rather than only the one that moved, so the preview stays right
     * whichever bar fired; for example, alpha 255, red 255, green 0 and blue 0 give opaque red.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.linearcolor.setBackgroundColor(Color.argb(this.als.getProgress(), this.rs.getProgress(), this.gs.getProgress(), this.bs.getProgress()));
        this.alpt.setText(String.valueOf(this.als.getProgress()));
        this.rt.setText(String.valueOf(this.rs.getProgress()));
        this.gt.setText(String.valueOf(this.gs.getProgress()));
        this.bt.setText(String.valueOf(this.bs.getProgress()));
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
