// Stand-in for the GIFView library (com.whygraphics.gifview, not served here): an ImageView that
// shows the image decoded from the stream it is given (a GIF's first frame).
package com.whygraphics.gifview.gif;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class GIFView extends ImageView {
	public GIFView(Context context) {
		super(context);
	}

	public GIFView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifResource(InputStream stream) {
		setImageBitmap(BitmapFactory.decodeStream(stream));
	}
}
