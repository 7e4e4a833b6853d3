/*
 * Runs off the UI thread to fetch the current OpenServer account's keydata page and shows the
 * result in the owner activity's keystore row. It then posts the final choice of whether the
 * export button appears and what it starts.
 */
package syvelio.Rabico;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.IOException;

import org.jsoup.Jsoup;

// Looks up the account's keystore on OpenServer and enables export when all checks pass
class KeyCheckThread extends Thread {
	private final ExportapkconfirmActivity owner;
	KeyCheckThread(ExportapkconfirmActivity exportapkconfirmActivity) {
		owner = exportapkconfirmActivity;
	}
	
	public void run() {
		// The default equals the not-found marker, so a failed request is handled like a missing
		// keystore.
		String result = "null";
		try {
			result = Jsoup.connect(
				OpenServerClient.server() + "/ros/u/%01/keydata".replaceAll(
					"%01", OpenServerClient.id
				)
			).get().body().text();
		}
		catch (IOException e) {}
		if (result.equals("null")) {
			owner.runOnUiThread(() -> {
				owner.imageview6.setImageResource(R.drawable.ic_close_black);
				owner.textview7.setText(owner.str_missingkeystore);
				owner.button12.setText(owner.str_generatekeystore);
				owner.button12.setOnClickListener(v -> {
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.setData(Uri.parse(OpenServerClient.server() + "/ros/api/createcert/"));
					owner.startActivity(i);
				});
			});
			// Set on this thread before the final runnable is posted; runnables run in posting
			// order, so that runnable sees the cleared flag.
			owner.canExport = false;
		}
		else {
			owner.runOnUiThread(() -> {
				owner.imageview6.setImageResource(R.drawable.ic_check_black);
				owner.textview7.setText(owner.str_foundkeystore);
				owner.button12.setVisibility(View.GONE);
			});
		}
		
		owner.runOnUiThread(() -> {
			if (owner.canExport) {
				owner._fab.show();
				// Only pages 0 and 1 start an export. They store "aab" as false or true in the
				// project preferences with commit, so the value is written before
				// ExportapkActivity starts.
				owner._fab.setOnClickListener(v -> {
					if (owner.canExport) {
						// Export as AAB or APK
						if (owner.currentPage == 0) {
							owner.startExportIntent.setClass(owner.getApplicationContext(), ExportapkActivity.class);
							owner.currentProject.edit().putString("aab", "false").commit();
							owner.startActivity(owner.startExportIntent);
							owner.finish();
						} else if (owner.currentPage == 1) {
							owner.startExportIntent.setClass(owner.getApplicationContext(), ExportapkActivity.class);
							owner.currentProject.edit().putString("aab", "true").commit();
							owner.startActivity(owner.startExportIntent);
							owner.finish();
						}
					}
				});
				owner.warning.setVisibility(View.GONE);
			}
			else {
				owner._fab.hide();
			}
		});
	}
}
