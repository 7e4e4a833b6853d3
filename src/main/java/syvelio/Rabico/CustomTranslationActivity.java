/*
 * Screen for community translation that first asks for storage read and write access. Once access
 * is granted, or the request returns, it loads an optional JSON locale file and styles the action
 * bar. The file lives under the external storage directory. It is parsed with Gson into a
 * string-to-string map and passed to a LanguageDatabase.
 */
package syvelio.Rabico;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class CustomTranslationActivity extends AppCompatActivity {
	
	
	private Toolbar _toolbar;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.activity_custom_translation);
		initialize(_savedInstanceState);
		
		// A permission counts as held when it is anything but DENIED. Only when both are held does
		// setup run at once; otherwise it waits for the request callback.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
			initializeLogic();
			}
		else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Setup runs once the request with code 1000 returns, whatever grantResults holds.
		if (requestCode == 1000) {
			initializeLogic();
		}
	}
	
	private void initialize(Bundle _savedInstanceState) {
		_toolbar = findViewById(R.id._toolbar);
		// Only the toolbar is bound here; the action bar styling waits for initializeLogic so it
		// runs after the permission step.
		setSupportActionBar(_toolbar);
	}
	
	private void initializeLogic() {
		// The locale file is read before the styling steps, so it loads even if a styling call
		// fails later.
		_setLanguage();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(0xFFFFFFFF);
		}
		if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP | (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1))) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_rabico);
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#EE9090'>Community Translation [BETA]</font>"));
	}
	
	private void _setLanguage() {
		// Load the custom locale file into the language database, if present
		if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/locale.rld"))) {
			// The Gson TypeToken gives the full generic type, so the JSON is parsed as an object
			// of string keys and string values.
			new LanguageDatabase((HashMap) (new Gson()).fromJson(FileUtil.readFile(
					CustomTranslationActivity.this, 
					FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/locale.rld")), 
					new TypeToken<HashMap<String, String>>() {}.getType()));
		}
	}
	
}
