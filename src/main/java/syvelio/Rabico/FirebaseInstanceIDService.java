/*
 * When Firebase issues a new messaging token, the service reads the saved account JSON from the
 * app's files directory and sends the token with the account's id to the server's
 * addnotificationtoken endpoint on a background thread. If no account file exists, nothing is
 * sent. Read and network failures are only printed.
 */
package syvelio.Rabico;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.zeroturnaround.zip.commons.IOUtils;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The refreshed token is passed straight on, with no caching, so each refresh triggers its
        // own upload attempt.
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(final String token) {
        final String pathfile = getFilesDir() + "/a.a"; // the account file OpenServerClient saves
        if (FileUtil.isExistFile(pathfile)) {
            // File reading and the HTTP request run on a new plain thread, so the callback returns
            // without waiting for them.
            new Thread() {
                @Override
                public void run() {
                    try {
                        String accountFile;
                        try (FileInputStream accountStream = new FileInputStream(pathfile)) {
                            accountFile = IOUtils.toString(accountStream, "UTF-8");
                        }
                        // Gson reads the JSON object into a generic map, and only its "id" entry
                        // is used below.
                        HashMap<String, Object> _hashmap = new Gson().fromJson(accountFile, new TypeToken<HashMap<String, Object>>() {}.getType());
                        // Both values are URL-encoded as UTF-8, so characters such as & or + in
                        // the token cannot split the query string. The request is a GET, and the
                        // returned document is not inspected.
                        org.jsoup.nodes.Document jDocument = Jsoup.connect(OpenServerClient.server() + "/ros/api/addnotificationtoken.php?token=" + URLEncoder.encode(token, StandardCharsets.UTF_8.toString()) + "&id=" + URLEncoder.encode(_hashmap.get("id").toString(), StandardCharsets.UTF_8.toString())).get();
                        System.out.println("registered new token with OpenServer ID");
                    }
                    catch (final IOException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }


}
