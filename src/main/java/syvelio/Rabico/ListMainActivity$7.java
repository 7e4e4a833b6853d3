/*
 * Creates a new project folder from a template bundled in the app's assets, off the UI thread.
 * run() copies the asset files/template.zip into a scratch file under the external temp folder,
 * then passes that file and the folder named by mainActivity.outputNewProj to mainActivity.unzip.
 */
package syvelio.Rabico;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class CreateProjectThread extends Thread {
	final ListMainActivity mainActivity;
	final ProgressDialog progressDialog;
	
	CreateProjectThread(ListMainActivity mainActivity, ProgressDialog progressDialog) {
		this.mainActivity = mainActivity;
		this.progressDialog = progressDialog;
	}
	
	@Override
	public void run() {
		String path = FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/temp/template");
		// The target folder is made before extraction so unzip has a destination, and
		// outputNewProj must already hold the chosen name.
		FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(mainActivity.outputNewProj.concat("/"))));
		try (InputStream is = mainActivity.getResources().getAssets().open("files/template.zip");
			OutputStream os = new FileOutputStream(path)) {
			is.available();
			byte[] buffer = new byte[2048];
			
			int read;
			// Copies in 2048-byte chunks and writes only the bytes actually read; read returns -1
			// only at end of stream.
			while ((read = is.read(buffer)) != -1) {
				os.write(buffer, 0, read);
			}
			is.close();
			os.close();

			mainActivity.unzip(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/temp/template")), new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(mainActivity.outputNewProj.concat("/")))));
		} catch (IOException e) {
			// On failure the dialog is still dismissed, but the list is not reloaded and no
			// snackbar is shown.
			mainActivity.runOnUiThread(() -> progressDialog.dismiss());
			return;
		}
		// View updates must run on the UI thread. This step runs only when the copy
		// succeeded.
		mainActivity.runOnUiThread(() -> {
			progressDialog.dismiss();
			mainActivity._loadList();
			mainActivity._createSnackBar(mainActivity.str_toast_NewProj);
		});
	}
}
