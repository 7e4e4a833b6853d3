// Stand-in for AdMob's initialisation status (ad service not rebuilt here).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
