package syvelio.Rabico;

import android.os.Looper;
import android.webkit.WebView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import openserver.OpenServerStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** For tests against the OpenServer stand-in (stubs/server): start it, play the browser's part, wait for the app's threads. */
final class ServerTestSupport {
    /** Starts the stand-in on a free port with its state in stateDir, points the app's server setting at it, logs out. */
    static String start(File stateDir) throws Exception {
        String url = OpenServerStandIn.start(stateDir);
        System.setProperty("rabico.server", url);
        new OpenServerClient(RuntimeEnvironment.getApplication()).resetLogonInfo();
        return url;
    }

    static void stop(String url) {
        new OpenServerClient(RuntimeEnvironment.getApplication()).resetLogonInfo();
        System.clearProperty("rabico.server");
        OpenServerStandIn.stop(url);
    }

    /** The browser's part: once the WebView is given the page, fetch it, follow redirects, finish the page. */
    static void browse(WebView wv, String page) throws Exception {
        ShadowWebView s = shadowOf(wv);
        waitFor(() -> s.getLastLoadedUrl() != null && s.getLastLoadedUrl().contains(page));
        String url = s.getLastLoadedUrl();
        for (HttpURLConnection c; ; ) {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setInstanceFollowRedirects(false);
            String location = c.getResponseCode() / 100 == 3 ? c.getHeaderField("Location") : null;
            c.disconnect();
            if (location == null) break;
            url = new URL(new URL(url), location).toString();
            wv.loadUrl(url);
        }
        s.getWebViewClient().onPageFinished(wv, url);
    }

    /** Runs the main looper, its clock with real time, until done holds (at most 20 s): the app's network threads and Timers run for real. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }
}
