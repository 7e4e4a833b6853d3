package syvelio.Rabico;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class OpenServerActivity extends AppCompatActivity {
    public ProgressDialog pd;
    private SharedPreferences currentGame;

    /**
     * Downloads a zip from url[0], unpacks it under temp/play/download/unpack, stores the unpacked
     * entry as the current game in play mode and opens PlayV2Activity.
     */
    private class DownloadGame extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(OpenServerActivity.this);
            pd.setMessage("Downloading...");
            pd.setButton(DialogInterface.BUTTON_POSITIVE, "Cancel", (dialog, which) -> {
                pd.dismiss();
                try {
                    FileUtil.deleteFile(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/download/data");
                } catch (Exception ignored) {
                }
            });
            pd.show();
        }

        @Override
        protected String doInBackground(String... url) {
            // Clearing the previous download first keeps old unpacked entries from being picked as
            // the game in onPostExecute.
            delete(new File(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/play/download/"));
            FileUtil.makeDir(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/play/download/unpack/");
            FileUtil.makeDir(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/play/download/data/");

            try {
                URL link = new URL(url[0]);
                URLConnection connection = link.openConnection();
                connection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(link.openStream(), 8192);
                OutputStream output = new FileOutputStream(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/play/download/data.zip");

                byte[] data = new byte[1024];
                // A long total keeps total * 100 from overflowing int on files over about 21 MB;
                // 512 of 2048 bytes gives 25.
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception ignored) {

            }
            File directory = new File(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/play/download/unpack/");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            byte[] buffer = new byte[1024];
            try {
                FileInputStream fileIn = new FileInputStream(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/play/download/data.zip");
                ZipInputStream zipIn = new ZipInputStream(fileIn);
                // The trailing separator keeps a sibling folder such as "unpack2" from passing the
                // prefix check below.
                String unpackRoot = directory.getCanonicalPath() + File.separator;
                ZipEntry entry = zipIn.getNextEntry();
                while (entry != null) {
                    String filePath = entry.getName();
                    File newFile = new File(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/play/download/unpack/" + File.separator + filePath);
                    System.out.println("Unzipping to " + newFile.getAbsolutePath());
                    // skip entries that would land outside the unpack directory, and create directory entries as folders
                    if (!newFile.getCanonicalPath().startsWith(unpackRoot) || entry.isDirectory()) {
                        // Directory entries are created only when they resolve inside the unpack
                        // root.
                        if (entry.isDirectory() && newFile.getCanonicalPath().startsWith(unpackRoot)) {
                            newFile.mkdirs();
                        }
                        // Skipped entries are closed so their data is passed over before reading
                        // the next header.
                        zipIn.closeEntry();
                        entry = zipIn.getNextEntry();
                        continue;
                    }
                    //create directories for sub directories in zip
                    new File(newFile.getParent()).mkdirs();
                    FileOutputStream fos = new FileOutputStream(newFile);
                    int len;
                    while ((len = zipIn.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                    //close this ZipEntry
                    zipIn.closeEntry();
                    entry = zipIn.getNextEntry();
                }
                //close last ZipEntry
                zipIn.closeEntry();
                zipIn.close();
                fileIn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            pd.setProgress(Integer.parseInt(progress[0]));
            if (Integer.parseInt(progress[0]) == 100) {
                // Reaching 100% means the download is done and the same task moves on to
                // unpacking.
                pd.setMessage("Unpacking...");
            } else {
                pd.setMessage("Downloading... " + Integer.parseInt(progress[0]) + "%");
            }
        }

        @Override
        protected void onPostExecute(String unused) {
            // Runs whether or not the download and unpack worked, since doInBackground catches its
            // own exceptions.
            pd.dismiss();
            File file = new File(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/play/download/unpack/");
            ArrayList<String> dirOut = new ArrayList<>();
            FileUtil.listDir(file.getAbsolutePath(), dirOut);
            // Keeps the last entry listFileUtil returns; an empty unpack folder stores "".
            String lastChild = "";
            for (int i = 0; i < dirOut.size(); i++) {
                lastChild = dirOut.get(i);
            }
            // commit() writes synchronously, so both values are stored before PlayV2Activity
            // starts.
            currentGame.edit().putString("currentGame", lastChild).commit();
            currentGame.edit().putString("mode", "play").commit();

            Intent intent = new Intent();
            intent.setClass(OpenServerActivity.this, PlayV2Activity.class);
            startActivity(intent);
        }
    }
}
