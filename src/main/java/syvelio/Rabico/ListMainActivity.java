package syvelio.Rabico;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The home screen: the project list, new projects and the account. */
public class ListMainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.list_main);
	}
}
