/*
 * Acts as a Picasso target that puts a loaded character bitmap into an ImageView and sizes both
 * that view and its base layout to the bitmap's pixel dimensions. A failed load and the
 * preparation step do nothing, so the views keep their previous image and size.
 */
package syvelio.Rabico;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class PlayV2Activity$55 implements Target {
	final PlayV2Activity activity;
	final ImageView characterView;
	final LinearLayout characterBase;

	PlayV2Activity$55(PlayV2Activity activity, ImageView characterView, LinearLayout characterBase) {
		this.activity = activity;
		this.characterView = characterView;
		this.characterBase = characterBase;
	}

	@Override
	public void onBitmapLoaded (Bitmap bitmap, Picasso.LoadedFrom from) {
		characterView.setImageBitmap(bitmap);
		// One params object sized to the bitmap, for example 64 by 128 pixels, is applied to both
		// views so the base matches the image.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		characterView.setLayoutParams(p);
		characterBase.setLayoutParams(p);
	}

	@Override
	public void onBitmapFailed (Exception e, Drawable errorDrawable){
	}

	@Override
	public void onPrepareLoad (Drawable placeHolderDrawable){
	}
}
