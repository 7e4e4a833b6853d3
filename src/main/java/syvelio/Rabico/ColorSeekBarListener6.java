/*
 * Links four channel seek bars to a preview layout and to four text labels. Each movement of any
 * bar recomputes the color and the label texts, and the touch-tracking callbacks do nothing.
 */
package syvelio.Rabico;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

class ColorSeekBarListener6 implements SeekBar.OnSeekBarChangeListener {
    final ManageResourceActivity activity;
    final LinearLayout linearColor;
    final SeekBar alphaBar, redBar, greenBar, blueBar;
    final TextView alphaText, redText, greenText, blueText;

    ColorSeekBarListener6(ManageResourceActivity activity, LinearLayout linearColor, SeekBar alphaBar, SeekBar redBar, SeekBar greenBar, SeekBar blueBar, TextView alphaText, TextView redText, TextView greenText, TextView blueText) {
        this.activity = activity;
        this.linearColor = linearColor;
        this.alphaBar = alphaBar;
        this.redBar = redBar;
        this.greenBar = greenBar;
        this.blueBar = blueBar;
        this.alphaText = alphaText;
        this.redText = redText;
        this.greenText = greenText;
        this.blueText = blueText;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reads alpha, red, green and blue from the four bars on each call rather than using the
        // argument. For example, 255, 0, 0, 0 paints the preview opaque black.
        linearColor.setBackgroundColor(Color.argb(alphaBar.getProgress(),redBar.getProgress(),greenBar.getProgress(),blueBar.getProgress()));
        alphaText.setText(String.valueOf(alphaBar.getProgress()));
        redText.setText(String.valueOf(redBar.getProgress()));
        greenText.setText(String.valueOf(greenBar.getProgress()));
        blueText.setText(String.valueOf(blueBar.getProgress()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
