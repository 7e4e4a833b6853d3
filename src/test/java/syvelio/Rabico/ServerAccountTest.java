/*
 * Drives the app's sign-up, login, account dialog and push-token registration through Robolectric
 * activities against the OpenServerStandIn server, which each test starts in its own temporary
 * folder and stops afterwards. A test first seeds server state as files under that folder
 * (addUser, put) and then acts through views. It then calls browse so the page the WebView asked
 * for is really fetched, and waitFor to pump the main looper until the screen or a server file
 * shows the result. The saved login is a small JSON file in the app's files directory, and the
 * tests check whether it exists and what it holds.
 */
package syvelio.Rabico;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import openserver.OpenServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static syvelio.Rabico.ServerTestSupport.*;

/** The account jobs against the server stand-in, which a test starts on a free local port. */
@RunWith(RobolectricTestRunner.class)
public class ServerAccountTest {
    /**
     * Path of the saved login file; saveAccount writes it, a successful login creates it, and a
     * failed login or a logout must leave it absent.
     */
    static String account() {
        return RuntimeEnvironment.getApplication().getFilesDir() + "/a.a";
    }
    /**
     * JUnit gives each test a fresh folder, so users, mails and tokens written by the server in
     * one test are never seen by the next.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    File state;
    String server;

    @Before
    public void startServer() throws Exception {
        state = tmp.newFolder("server");
        // start returns the server's base URL; it is kept because stopServer must hand the same
        // URL back to stop.
        server = ServerTestSupport.start(state);
    }

    @After
    public void stopServer() {
        ServerTestSupport.stop(server);
    }

    /**
     * Depth-first search of the view tree: true when any TextView under v contains text and
     * isShown, which needs it and every ancestor visible, so hidden leftover labels don't count;
     * contains is a substring match, so "50" would also match "150".
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    static void saveAccount(String id, String pw) {
        // The JSON is built by plain concatenation with no escaping, so id and pw must hold no
        // quote or backslash.
        FileUtil.writeFile(null, account(), "{\"id\":\"" + id + "\",\"pw\":\"" + pw + "\"}");
    }

    static void typeLogin(LoginActivity a, String id, String pw) {
        ((EditText) a.findViewById(R.id.username)).setText(id);
        ((EditText) a.findViewById(R.id.password)).setText(pw);
        // The click only makes the app ask the WebView for login.php; callers still need browse to
        // make the request happen.
        a.findViewById(R.id.login).performClick();
    }

    @Test
    public void signUpThenLogInFromIntroOpensHome() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The with-account button must start LoginActivity; that intent is then used to build the
        // activity, just as the system would.
        intro.findViewById(R.id.start_withaccount).performClick();
        Intent toLogin = shadowOf(intro).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();

        login.findViewById(R.id.signup).performClick();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.txtusername)).setText("alice");
        ((EditText) form.findViewById(R.id.txtemail)).setText("alice@mail.example");
        EditText pass = form.findViewById(R.id.txtuserpass);
        pass.setText("open sesame"); // a space: the home's account dialog would refuse it
        // After crule is clicked with the spaced password, the OK button stays disabled and the
        // field turns red.
        form.findViewById(R.id.crule).performClick();
        assertFalse(form.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        assertEquals(Color.RED, pass.getCurrentTextColor());
        for (String refused : new String[]{"pass123", "pass 1234"}) { // 7: login would refuse it; a space
            pass.setText(refused);
            assertFalse(refused, form.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        }
        // Eight characters with no space is accepted, enabling OK.
        pass.setText("pass1234");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        browse(login.findViewById(R.id.rosclient), "newuser.php");
        waitFor(() -> shows(login.getWindow().getDecorView(), "Your request has been accepted"));
        // the user opens the mailed link
        String link = read(new File(state, "private/alice/mail")).replaceAll("(?s).*Open (\\S+).*", "$1");
        // Opening the stream sends the GET that confirms the account; the body is not needed.
        new URL(link).openStream().close();

        ((EditText) login.findViewById(R.id.username)).setText("alice");
        ((EditText) login.findViewById(R.id.password)).setText("open sesame");
        // The login form itself rejects the spaced password before any request: button disabled,
        // text red.
        assertFalse(login.findViewById(R.id.login).isEnabled());
        assertEquals(Color.RED, ((EditText) login.findViewById(R.id.password)).getCurrentTextColor());
        typeLogin(login, "alice", "pass1234");
        browse(login.findViewById(R.id.rosclient), "login.php");
        // Finishing LoginActivity is the sign of a successful login.
        waitFor(() -> login.isFinishing());
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(ListMainActivity.class.getName(), home.getComponent().getClassName());
        // The same "intro" flag that StartupTest sets to make MainActivity skip the intro.
        assertEquals("true", login.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("intro", ""));
        assertTrue(read(new File(account())).contains("alice"));
    }

    @Test
    public void wrongPasswordShowsSnackbarAndKeepsForm() throws Exception {
        OpenServerStandIn.addUser(state, "bob", "rightpass");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeLogin(login, "bob", "wrongpass");
        browse(login.findViewById(R.id.rosclient), "login.php");
        waitFor(() -> shows(login.getWindow().getDecorView(), "Failed to sign in"));
        // The form is restored only after the failure is handled, so this waits again rather than
        // checking at once.
        waitFor(() -> login.findViewById(R.id.username).isShown() && login.findViewById(R.id.login).isEnabled());
        assertEquals("bob", ((EditText) login.findViewById(R.id.username)).getText().toString());
        assertFalse(login.isFinishing());
        assertFalse(new File(account()).exists());
    }

    @Test
    public void userDialogShowsAccountChangesNameLogsOut() throws Exception {
        OpenServerStandIn.addUser(state, "dave", "davepass");
        // put writes per-user values on the server; the dialog must show rank "s1" as "Supporter
        // I", together with the numbers 50 and 7.
        OpenServerStandIn.put(state, "u/dave/cc", "50");
        OpenServerStandIn.put(state, "u/dave/rank", "s1");
        OpenServerStandIn.put(state, "u/dave/kou", "7");
        saveAccount("dave", "davepass");
        HomeListMainTest.afterTheIntro();
        ListMainActivity home = HomeListMainTest.start();
        WebView wv = home.findViewById(R.id.rosclient);
        browse(wv, "login.php");
        // logined turns true only once the fetched login.php page is finished in browse.
        waitFor(() -> home.osc.logined);

        home.profile_image.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // The values arrive from the server on other threads, so all four are awaited together.
        waitFor(() -> shows(root, "Supporter I") && shows(root, "50") && shows(root, "7") && ((TextView) dialog.findViewById(R.id.username)).getText().toString().equals("dave"));

        dialog.findViewById(R.id.username).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) rename.findViewById(android.R.id.custom)).getChildAt(0)).setText("Davy");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        browse(wv, "changename.php");
        // The exact match means the server stores the new name with no trailing newline.
        assertEquals("Davy", read(new File(state, "u/dave/n")));

        home.profile_image.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        waitFor(() -> shows(again.getWindow().getDecorView(), "Davy"));
        again.findViewById(R.id.imageviewlogin).performClick();
        // One assert covers all three effects of logging out: the flag is cleared, the dialog is
        // closed and the saved login is deleted.
        assertFalse(home.osc.logined || again.isShowing() || new File(account()).exists());
    }

    @Test
    public void tokenRegistrationReachesServer() throws Exception {
        OpenServerStandIn.addUser(state, "erin", "erinpass");
        saveAccount("erin", "erinpass");
        // FirebaseApp must be initialized before the service or FirebaseInstanceId can run.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        // onTokenRefresh is called directly, so sending the token does not wait on any real
        // Firebase event.
        Robolectric.buildService(FirebaseInstanceIDService.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        File tokens = new File(state, "private/erin/tokens");
        waitFor(() -> tokens.exists());
        // trim drops any line ending the server writes after the token.
        assertEquals(token, read(tokens).trim());
    }
}
