// Stand-in for Firebase Instance ID (not rebuilt here): one random token per installation, kept in
// the app's preferences, so the token registration code has a token to send.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
	private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

	public static FirebaseInstanceId getInstance() {
		return INSTANCE;
	}

	public String getToken() {
		FirebaseApp app = FirebaseApp.getInstance();
		if (app == null) return null;
		SharedPreferences prefs = app.getApplicationContext().getSharedPreferences("firebase-iid", Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString();
			prefs.edit().putString("token", token).commit();
		}
		return token;
	}
}
