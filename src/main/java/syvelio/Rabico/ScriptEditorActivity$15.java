/*
 * Shows the colour chosen on four SeekBars. On any progress change it combines the alpha, red,
 * green and blue bars into one colour, paints a layout with it, and writes each bar's value into a
 * matching label.
 */
package syvelio.Rabico;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

class ScriptEditorActivity$15 implements SeekBar.OnSeekBarChangeListener{
  final ScriptEditorActivity activity;

  final LinearLayout linearcolor;

  final SeekBar als;

  final SeekBar rs;

  final SeekBar gs;

  final SeekBar bs;

  final TextView alpt;

  final TextView rt;

  final TextView gt;

  final TextView bt;

  ScriptEditorActivity$15(final ScriptEditorActivity activity, final LinearLayout linearcolor, final SeekBar als, final SeekBar rs, final SeekBar gs, final SeekBar bs, final TextView alpt, final TextView rt, final TextView gt, final TextView bt){
    this.activity = activity;
    this.linearcolor = linearcolor;
    this.als = als;
    this.rs = rs;
    this.gs = gs;
    this.bs = bs;
    this.alpt = alpt;
    this.rt = rt;
    this.gt = gt;
    this.bt = bt;
  }

  public void onStopTrackingTouch(SeekBar s){}

  public void onStartTrackingTouch(SeekBar s){}

  /**
   * Reading every bar instead of using the passed progress keeps the preview consistent whichever
   * bar moved.
   */
  public void onProgressChanged(SeekBar s, int i, boolean b){

    // As an example, 255, 0, 255, 0 gives opaque green, 0xFF00FF00.
    linearcolor.setBackgroundColor(Color.argb(als.getProgress(), rs.getProgress(), gs.getProgress(), bs.getProgress()));

    // The labels are refreshed in alpha, red, green, blue order from the same readings.
    alpt.setText(String.valueOf(als.getProgress()));

    rt.setText(String.valueOf(rs.getProgress()));

    gt.setText(String.valueOf(gs.getProgress()));

    bt.setText(String.valueOf(bs.getProgress()));

  }

  }
