/*
 * Shows a web catalogue of assets and, when the page starts a download, asks for confirmation,
 * fetches the archive and unpacks it into a temporary folder on a background task. After a
 * successful unpack, an import dialog lets the user pick a project and import either all files or
 * one, once the license text has been opened and agreed to. Import copies one file at a time into
 * a Resources subfolder chosen by extension, chaining each step back onto the UI thread, then
 * deletes the temporary folders. The shared ProgressDialog pd is replaced by each phase, and
 * whether it is still showing decides if the import chain continues.
 */
package syvelio.Rabico;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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
import java.util.HashMap;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadAssetsActivity extends AppCompatActivity {
	
	private Toolbar _toolbar;
	
	/**
	 * These fields hold all UI text; _setLanguage fills them from the locale file or from English
	 * defaults, and until then they are empty.
	 */
	private String str_chooseassets = "";
	private String str_download_title = "";
	private String str_download_cont = "";
	private String str_confirm = "";
	private String str_cancel = "";
	private String str_downloading = "";
	private String str_unpacking = "";
	private String str_importall = "";
	private String str_importone = "";
	private String str_importing = "";
	private String str_chooseproject = "";
	private String str_chooseimport = "";
	private String str_showinfo = "";
	private String str_agreelicense = "";
	private String str_import = "";
	private String str_noproject = "";
	
	private WebView webview;
	/** The asset catalogue: the code's own address, or the same path on the server setting when one is set. */
	private final String assetsPage = System.getProperty("rabico.server", "https://assets.example") + "/rabico/basicdata";
	/**
	 * Shared progress dialog, created anew by DownloadAsset.onPreExecute and again by importFiles;
	 * loop_copyAssets reads isShowing() on it to decide whether to continue.
	 */
	public ProgressDialog pd;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.download_assets);
		// initialize must run first, because initializeLogic uses webview and the support action
		// bar that it sets up.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		webview = (WebView) findViewById(R.id.webview);
		
		
		_toolbar = (Toolbar) findViewById(R.id._toolbar);
		// getSupportActionBar() only returns this toolbar's bar after this call, so the calls
		// below depend on this order.
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				onBackPressed();
			}
		});
	}
	
	private void initializeLogic() {
		// Runs first so that str_chooseassets is already filled when the title is set below.
		_setLanguage();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// On API 23 and up, the light flag draws dark status bar icons so they stay visible on
			// the white bar.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(Color.WHITE);
		}
		// On API 21 and 22 only, translucency is cleared and the window draws the system bar
		// background; the white colour itself is only set on API 23 and up.
		if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) | (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_rabico);
		// The title is wrapped in a font tag and parsed by Html.fromHtml so it shows in colour.
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9090'>".concat(str_chooseassets.concat("</font>"))));
		// JavaScript is enabled so that the catalogue page's scripts run.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient(){
			public boolean shouldOverrideUrlLoading(WebView view, String URL) {
				// Links outside the asset catalogue open in an external app
				if(!URL.startsWith(assetsPage)){
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
					DownloadAssetsActivity.this.startActivity(intent);
					return true;
				}
				else {
					return false;
				}
			}
			// The request-based overload for newer Android versions; it and the older overload
			// below both report through handleError.
			public void onReceivedError(WebView view,
                                     WebResourceRequest req, WebResourceError rerr) {
				super.onReceivedError(view, req, rerr);
				final Uri uri = req.getUrl();
				handleError(view, rerr.getErrorCode(), rerr.getDescription().toString(), uri);
			}

			@SuppressWarnings("deprecation")
			public void onReceivedError(WebView view, int errorCode,
                                     String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				final Uri uri = Uri.parse(failingUrl);
				handleError(view, errorCode, description, uri);
			}

			// Shows the error code and description in a short toast; the page itself is left as
			// the WebView shows it.
			private void handleError(WebView view, int errorCode, String description, Uri uri) {
				final String domain = uri.getHost();
				final String scheme = uri.getScheme();
				final String error = "Network error. Please check connection, or check status.example is live. Error code: ".concat(String.valueOf((long)(errorCode)).concat(" Desc: ".concat(description)));

				Toast.makeText(DownloadAssetsActivity.this, error, Toast.LENGTH_SHORT).show();
			}
		});
		webview.loadUrl(assetsPage);
		// The WebView calls downloadDialog with the URL, user agent, content disposition, MIME
		// type and length whenever a response is a download rather than a page.
		webview.setDownloadListener(this::downloadDialog);
	}
	/**
	 * Asks before downloading and shows the size using integer division, e.g. 5,500,000 bytes
	 * shows as 5MB (5371KB). Confirm starts DownloadAsset with the URL; Cancel closes the dialog
	 * and moves the WebView back one page.
	 */
	public void downloadDialog(String urlStr, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		String filename = URLUtil.guessFileName(urlStr, contentDisposition, mimetype);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(str_download_title);
		builder.setMessage(str_download_cont + (long)(contentLength / 1024 / 1024) + "MB (" +  (long)(contentLength / 1024) + "KB)");
		builder.setPositiveButton(str_confirm, (dialog, id) -> new DownloadAssetsActivity.DownloadAsset().execute(urlStr));
		builder.setNegativeButton(str_cancel, (dialog, id) -> {
			// User cancelled the dialog
			dialog.cancel();
			webview.goBack();
		});
		// Create the AlertDialog
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	/**
	 * Deletes a file or a whole folder tree, depth first: an empty folder is removed at once,
	 * otherwise each child is deleted recursively and the folder is removed only if it is empty
	 * afterwards. The results of File.delete are ignored, so a failed deletion is silent.
	 */
	public static void delete(File f) {
      if (f.isDirectory()) {
          if(f.list().length == 0){
          	f.delete();
          }
          else { for (String c : f.list()) {
              delete(new File(f, c));
          }
          if(f.list().length == 0){
              	f.delete();
		  	  }
          }
      } else {
          f.delete();
      }
	}
	/**
	 * Builds the import dialog from the listing of the unpack folder and the Projects folder. The
	 * Import button stays disabled until the license checkbox is ticked, and the checkbox stays
	 * disabled until the license text has been opened.
	 */
	private void showImportDialog() {
		ArrayList<String> fl = new ArrayList<>();
		FileUtil.listDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/temp/download/unpack/"), fl);
		final Dialog importDialog = new Dialog(this);
		importDialog.setContentView(R.layout.import_asset);
		TextView textview8 = importDialog.findViewById(R.id.textView8);
		TextView textview10 = importDialog.findViewById(R.id.textView10);
		Spinner spinner6 = importDialog.findViewById(R.id.spinner6);
		Spinner spinner7 = importDialog.findViewById(R.id.spinner7);
		ScrollView resourcelist = importDialog.findViewById(R.id.resourceList);
		RadioGroup radiogroup = importDialog.findViewById(R.id.rg);
		CheckBox licensebtnbox = importDialog.findViewById(R.id.checkBox);
		Button licensebtn = importDialog.findViewById(R.id.button8);
		Button importbtn = importDialog.findViewById(R.id.button7);
		textview8.setText(str_chooseproject);
		textview10.setText(str_chooseimport);
		licensebtnbox.setText(str_agreelicense);
		licensebtn.setText(str_showinfo);
		importbtn.setText(str_import);
		final ArrayList<String> projnames = new ArrayList<String>();
		final ArrayList<String> importspinnerlist = new ArrayList<String>();
				File file = new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/"));
				if(projnames.size() > 0)
				 projnames.clear();
				String projlist[] = file.list();
				for (String name : projlist) {
					// Each bare folder name from file.list() is reduced to its last path segment
					// to give the project name.
					projnames.add((Uri.parse(name).getLastPathSegment()));
				}
				
				
		ArrayAdapter projadapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, projnames);
		spinner6.setAdapter(projadapter);
		importspinnerlist.add(str_importall);
		importspinnerlist.add(str_importone);
		ArrayAdapter importadapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, importspinnerlist);
		spinner7.setAdapter(importadapter);
		// A one-element array, because a lambda can only capture effectively final locals; it
		// holds the full path of the chosen file and stays "" until a radio button is clicked.
		final String importID[] = {""};
		for(int i = 0; i < fl.size(); i++) {
			// This is a substring test on the whole path, so any file whose path contains readme
			// or madebycreator gets no radio button.
			if(!fl.get(i).contains("readme") && !fl.get(i).contains("madebycreator")) {
				RadioButton radiobtn = new RadioButton(this);
				radiobtn.setText(Uri.parse(fl.get(i)).getLastPathSegment());
				radiobtn.setTag(fl.get(i));
				// A fixed copy of i for the lambda, so each button stores its own file.
				final int idx = i;
				radiobtn.setOnClickListener(v -> importID[0] = fl.get(idx));
				radiogroup.addView(radiobtn);
			}
		}
		licensebtnbox.setEnabled(false);
		importbtn.setEnabled(false);
		licensebtnbox.setOnClickListener(c -> {
			if (licensebtnbox.isChecked())
					importbtn.setEnabled(true);
					else
					importbtn.setEnabled(false);
		});
		licensebtn.setOnClickListener(d -> {
			// The 24dp padding is converted to pixels with the screen density, e.g. 48px at
			// density 2.0.
			float density = this.getResources().getDisplayMetrics().density;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

            ScrollView mScrollView = new ScrollView(this);
            TextView mTextView = new TextView(this);
            mTextView.setText(FileUtil.readFile(getApplicationContext(), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/temp/download/unpack/readme.txt")));
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			mTextView.setTextColor(Color.BLACK);
			mTextView.setPadding(Math.round(24*density), Math.round(24*density), Math.round(24*density), Math.round(24*density));
			mTextView.setTextIsSelectable(true);
            mScrollView.addView(mTextView);
            builder.setView(mScrollView);
            AlertDialog dialog = builder.create();
            dialog.show();
			// Enabling the checkbox only here means the license text must be opened at least once
			// before the user can agree.
			licensebtnbox.setEnabled(true);
		});
		importbtn.setOnClickListener(e -> {
			// With no project to import into, the dialog stays open and nothing is copied.
			if(projnames.size() < 1) {
				Toast.makeText(this, str_noproject, Toast.LENGTH_SHORT).show();
				return;
			}
			// Position 0 is Import All, matching the order in which the spinner entries were
			// added; readme.txt entries are removed from fl so the license text is not copied, and
			// the rest, madebycreator files included, is imported.
			if(spinner7.getSelectedItemPosition() == 0) {
			for(int i = 0; i < fl.size(); i++) {
			if(fl.get(i).contains("readme.txt")) {
				fl.remove(i);
			}}
			// For an ArrayAdapter the item id equals the position, so this indexes projnames
			// directly.
			importFiles(projnames.get((int)spinner6.getSelectedItemId()), fl);
			} else {
				// Nothing chosen yet: ask for a choice instead of importing an empty name.
				if (importID[0].equals("")) {
					Toast.makeText(this, str_chooseimport, Toast.LENGTH_SHORT).show();
					return;
				}
				// A single import sends the chosen file plus madebycreator.png when that file
				// exists, so the credit image goes along with it.
				ArrayList<String> a = new ArrayList();
				a.add(importID[0]);
				if(FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/temp/download/unpack/madebycreator.png"))) {
				a.add(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/temp/download/unpack/madebycreator.png"));
				}
				importFiles(projnames.get((int)spinner6.getSelectedItemId()), a);
			}
			// The dialog closes once importFiles has started the copy chain.
			importDialog.dismiss();
		});
		spinner7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
             @Override
             public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                 // The resource list is shown only for Import One, since Import All needs no
                 // choice.
                 if (position == 0) {
                       resourcelist.setVisibility(View.GONE);
                 }
                 else {
                     resourcelist.setVisibility(View.VISIBLE);
                 }
             }
             @Override 
             public void onNothingSelected(AdapterView<?> parent) { 
                 // do nothing 
             }
		});
		importDialog.setCancelable(true);
		importDialog.show();
	}
	/**
	 * Shows a progress dialog and starts the copy chain at index 0. Its Cancel button has the
	 * fixed English label "Cancel"; pressing it dismisses pd, which stops the chain at its next
	 * step, and deletes the unpack and data folders.
	 */
	private void importFiles(String projname, ArrayList<String> filelist) {
		pd = new ProgressDialog(this);
		pd.setMessage(str_importing);
		pd.setButton(DialogInterface.BUTTON_POSITIVE, "Cancel", (dialog, which) -> {
			pd.dismiss();
				try {
					DownloadAssetsActivity.delete(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/temp/download/unpack/")));
					DownloadAssetsActivity.delete(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/temp/download/data/")));
				} catch(Exception f) {}
			});
		// pd must be showing before the chain starts, because loop_copyAssets returns immediately
		// when it is not.
		pd.show();
		// -----------COPY ASSETS ASYNC METHOD-----------
		loop_copyAssets(filelist, 0, projname);
	}
	/**
	 * Copies filelist[cur] on a background thread, then posts the next index back to the UI
	 * thread, so the files are copied strictly one after another. With three files, cur 0, 1 and 2
	 * copy and cur 3 equals the size, which starts the cleanup.
	 */
	private void loop_copyAssets(final ArrayList<String> filelist, final int cur, final String projname) {
    // Once Cancel has dismissed pd, the chain stops.
    if (!pd.isShowing()) return;
    if (filelist.size() == cur) {
          pd.setMessage("Cleaning up...");
			AsyncTask.execute(() -> {
				// If the unpack folder exists, it and the data folder are deleted; otherwise the
				// download folder is created. Only after that are the dialog dismissed and the
				// toast shown, on the UI thread.
				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/temp/download/unpack/"))) {
    			DownloadAssetsActivity.delete(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/temp/download/unpack/")));
				DownloadAssetsActivity.delete(new File(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/temp/download/data/")));
  				}
			else
			FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/temp/download/"));
				runOnUiThread(() -> {
					pd.dismiss();
					Toast.makeText(this, "Import Completed.", Toast.LENGTH_SHORT).show();
				});
			});
            return;
    } else {
        final String fn = Uri.parse(filelist.get(cur)).getLastPathSegment();
		pd.setMessage(str_importing + "(" + fn + ")");
                // The destination is chosen by extension: png, jpg, gif and jpeg go to Images, mp3
                // and wav to Sounds, mp4 to Videos and txt to the Resources root. endsWith is
                // case-sensitive, so a file such as photo.PNG takes the skip branch.
                if(fn.endsWith(".png") || fn.endsWith(".jpg") || fn.endsWith(".gif") || fn.endsWith(".jpeg")) {
                    
					AsyncTask.execute(() -> {
							FileUtil.copyFile(getApplicationContext(), filelist.get(cur), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/").concat(projname.concat("/Resources/Images/")) + fn);
                            runOnUiThread(() -> {
                                loop_copyAssets(filelist, cur + 1, projname);
                                });
                    });
                }
				else if(fn.endsWith(".mp3") || fn.endsWith(".wav")) {
                    
					AsyncTask.execute(() -> {
							FileUtil.copyFile(getApplicationContext(), filelist.get(cur), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/").concat(projname.concat("/Resources/Sounds/")) + fn);
                            runOnUiThread(() -> loop_copyAssets(filelist, cur + 1, projname));
                    });
                }
				else if(fn.endsWith(".mp4")) {
                    
					AsyncTask.execute(() -> {
							FileUtil.copyFile(getApplicationContext(), filelist.get(cur), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/").concat(projname.concat("/Resources/Videos/")) + fn);
                            runOnUiThread(() -> loop_copyAssets(filelist, cur + 1, projname));
                    });
                }
				else if(fn.endsWith(".txt")) {
                    
					AsyncTask.execute(() -> {
							FileUtil.copyFile(getApplicationContext(), filelist.get(cur), FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/").concat(projname.concat("/Resources/")) + fn);
                            runOnUiThread(() -> loop_copyAssets(filelist, cur + 1, projname));
                    });
                }
				else {
					// Any other file (or a folder) is skipped, so the chain goes on to the next.
					loop_copyAssets(filelist, cur + 1, projname);
				}
            
        }
	}
	//-----------------COPYASSETS ASYNC METHOD END---------------------
	private void _setLanguage() {
		// The locale file is parsed by Gson as a map from string keys to strings and looked up by
		// key; without the file, the English defaults below are used.
		if(FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/locale.rld"))) {
			LanguageDatabase ldb = new LanguageDatabase((HashMap) new Gson().fromJson(FileUtil.readFile(this, FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/locale.rld")), new TypeToken<HashMap<String, String>>(){}.getType()));
			str_chooseassets = ldb.get("downloadasset_title");
			str_agreelicense = ldb.get("downloadasset_agreelicense");
			str_cancel = ldb.get("cancel");
			str_downloading = ldb.get("downloadasset_downloading");
			str_unpacking = ldb.get("downloadasset_unpacking");
			str_confirm = ldb.get("confirm");
			str_download_title = ldb.get("downloadasset_download_title");
			str_download_cont = ldb.get("downloadasset_download_cont");
			str_importall = ldb.get("downloadasset_importall");
			str_importone = ldb.get("downloadasset_importone");
			str_importing = ldb.get("downloadasset_importing");
			str_chooseproject = ldb.get("downloadasset_chooseproject");
			str_chooseimport = ldb.get("downloadasset_chooseresource");
			str_showinfo = ldb.get("downloadasset_showinfo");
			str_import = ldb.get("downloadasset_import");
		}
		else {
			str_chooseassets = "Choose Resources";
			str_agreelicense = "I've read and agree to the license of this resource.";
			str_cancel = "Cancel";
			str_download_title = "Download assets";
			str_download_cont = "Do you want to do download this asset? You will be able to import this assets to your project after the download is done.\n\n\nAsset download size: ";
			str_confirm = "Confirm";
			str_downloading = "Downloading...";
			str_unpacking = "Unpacking...";
			str_importall = "Import All";
			str_importone = "Import One";
			str_importing = "Importing...";
			str_chooseproject = "Select Project";
			str_chooseimport = "Select Resources";
			str_showinfo = "Show information";
			str_import = "Import";
			str_noproject = "There's no project to import the asset to.";
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
	}
	/**
	 * The task's parameter is the URL, its progress values are whole percentages sent as text, and
	 * its result is an error message, or null on success.
	 */
	private class DownloadAsset extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(DownloadAssetsActivity.this);
			pd.setMessage(str_downloading);
			// Cancel dismisses pd, cancels the task with interruption and deletes the download
			// folder; the read loop below also checks isCancelled() and stops.
			pd.setButton(DialogInterface.BUTTON_POSITIVE, str_cancel, (dialog, which) -> {
				pd.dismiss();
				cancel(true);
				try {
					FileUtil.deleteFile((FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/download"));
				} catch(Exception f) {}
			});
            pd.show();
        }


        @Override
        protected String doInBackground(String... args) {
            int count;
            String myURL = args[0];
			// Clears any earlier download and recreates empty unpack and data folders, so each run
			// starts from empty folders.
			DownloadAssetsActivity.delete(new File(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/download/"));
            FileUtil.makeDir(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/download/unpack/");
			FileUtil.makeDir(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/download/data/");
			InputStream input = null;
			OutputStream output = null;

            try {
				URL url = new URL(myURL);
				// This connection is used only to read the length; the data itself comes from a
				// second request made through url.openStream().
				URLConnection conection = url.openConnection();
				conection.connect();
				int lenghtOfFile = conection.getContentLength();

				input = new BufferedInputStream(url.openStream(), 8192);
				output = new FileOutputStream(FileUtil.getExternalStorageDir()+ "/CM7Dev/Rabico/temp/download/data.zip");
				byte data[] = new byte[1024];
				long total = 0;
				while (!isCancelled() && (count = input.read(data)) != -1) {
					total += count;
					// total is a long, so total * 100 cannot overflow for large files; e.g.
					// 524,288 bytes of 2,097,152 gives 25.
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
            } catch (Exception e) {
                // Any failure while downloading returns the exception text, which onPostExecute
                // shows as a toast.
                return e.toString();
            }
			// After a cancel, AsyncTask calls onCancelled instead of onPostExecute, so no import
			// dialog follows.
			if (isCancelled()) return null;
			try {
			   FileInputStream fis = new FileInputStream(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/download/data.zip");
			   ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
			   ZipEntry ze;
			   byte[] buffer = new byte[1024];

			   while ((ze = zis.getNextEntry()) != null) {
				   String filename = ze.getName();

				   // Skip entries that would be written outside the unpack folder
				   if (!new File(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/download/unpack/" + filename).getCanonicalPath()
						   .startsWith(new File(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/download/unpack/").getCanonicalPath() + File.separator)) {
				      continue;
				   }
				   
				   if (ze.isDirectory()) {
				      // Directory entries only create folders and write nothing.
				      new File(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/download/unpack/" + filename).mkdirs();
				      continue;
				   }

				   FileOutputStream fout = new FileOutputStream(FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/temp/download/unpack/" + filename);

				   while ((count = zis.read(buffer)) != -1) {
				      fout.write(buffer, 0, count);
				   }

				   fout.close();
				   // Each entry is closed before getNextEntry moves on to the next one.
				   zis.closeEntry();
			   }


			   zis.close();
			} catch(IOException e) {
			   return e.toString();
			}
			// Null means the download and the unpack both succeeded.
			return null;
        }

        /**
         * Shows the percentage, e.g. "42" becomes the downloading text followed by 42%; at exactly
         * 100 the message switches to the unpacking text, since the unpack follows.
         */
        protected void onProgressUpdate(String... progress) {
			pd.setProgress(Integer.parseInt(progress[0]));
			if(Integer.parseInt(progress[0]) == 100) {
 			pd.setMessage(str_unpacking);
			}
			else {
			pd.setMessage(str_downloading + Integer.parseInt(progress[0]) + "%");
			}
        }
        @Override
        protected void onPostExecute(final String error) {
			// pd is dismissed first, then the result decides between an error toast and the import
			// dialog.
			pd.dismiss();
			// A failed download or unpack is reported instead of offering an import.
			if (error != null) {
				Toast.makeText(DownloadAssetsActivity.this, error, Toast.LENGTH_SHORT).show();
				return;
			}
			showImportDialog();
        }
    }
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Reads the view's position in its window; index 0 is x and index 1 is y.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		// The range is inclusive on both ends: min 3 and max 5 gives nextInt(3) + 3, which is 3, 4
		// or 5.
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		// Collects as doubles the positions whose checked flag is true; entries marked unchecked
		// are skipped.
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the current display metrics, e.g. 10 becomes 20.0 at density
		// 2.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
}
