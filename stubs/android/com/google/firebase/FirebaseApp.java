// Stand-in for Firebase (com.google.firebase, a sign-in/messaging service not rebuilt here):
// initializeApp only remembers the application context for FirebaseInstanceId.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
	private static FirebaseApp instance;
	final Context context;

	private FirebaseApp(Context context) {
		this.context = context;
	}

	public static FirebaseApp initializeApp(Context context) {
		if (instance == null) instance = new FirebaseApp(context.getApplicationContext());
		return instance;
	}

	public static FirebaseApp getInstance() {
		return instance;
	}

	public Context getApplicationContext() {
		return context;
	}
}
