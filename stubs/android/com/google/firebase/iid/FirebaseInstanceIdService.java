// Stand-in for Firebase's token service (not rebuilt here): a plain Service whose onTokenRefresh the
// app overrides; nothing is bound.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
	public void onTokenRefresh() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
