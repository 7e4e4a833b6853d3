// Stand-in for AdMob's initialisation callback (ad service not rebuilt here).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
	void onInitializationComplete(InitializationStatus status);
}
