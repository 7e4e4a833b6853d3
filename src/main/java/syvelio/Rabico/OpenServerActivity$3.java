/*
 * Receives the Google Mobile Ads initialization callback; it holds the activity but ignores the
 * reported status and does nothing on completion.
 */
package syvelio.Rabico;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class OpenServerActivity$3 implements OnInitializationCompleteListener {
    final OpenServerActivity activity;

    OpenServerActivity$3(OpenServerActivity activity) {
        this.activity = activity;
    }

    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
