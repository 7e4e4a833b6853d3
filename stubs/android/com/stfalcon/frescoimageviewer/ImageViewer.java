// Stand-in for FrescoImageViewer (com.stfalcon:frescoimageviewer, not served here): a full-screen
// dialog showing the image at the start position ("file:" URIs or paths).
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

public class ImageViewer {
	private final Dialog dialog;

	ImageViewer(Dialog dialog) {
		this.dialog = dialog;
	}

	public static class Builder<T> {
		private final Context context;
		private final List<T> images;
		private int startPosition;

		public Builder(Context context, T[] images) {
			this(context, Arrays.asList(images));
		}

		public Builder(Context context, List<T> images) {
			this.context = context;
			this.images = images;
		}

		public Builder<T> setStartPosition(int position) {
			startPosition = position;
			return this;
		}

		public ImageViewer show() {
			Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			ImageView view = new ImageView(context);
			view.setBackgroundColor(Color.BLACK);
			String path = String.valueOf(images.get(startPosition));
			view.setImageBitmap(BitmapFactory.decodeFile(path.startsWith("file:") ? path.substring(5) : path));
			view.setOnClickListener(v -> dialog.dismiss());
			dialog.setContentView(view);
			dialog.show();
			return new ImageViewer(dialog);
		}
	}
}
