/*
 * Fills in a user's name and avatar for getProfile. The thread shows "Loading..." in username,
 * fetches the name for parent.profile.id from the server's name endpoint and shows it. It then, on
 * the UI thread, starts getOnlineImage with picasso on the user's p.png under the server's user
 * folder.
 */
package syvelio.Rabico;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.sufficientlysecure.htmltextview.HtmlTextView;

 class OpenServerActivity$getProfile$1$1 extends Thread {
     final OpenServerActivity$getProfile$1 parent;
     final HtmlTextView username;
     final CircleImageView profile_img;

     OpenServerActivity$getProfile$1$1(OpenServerActivity$getProfile$1 parent, HtmlTextView username, CircleImageView profile_img) {
         this.parent = parent;
         this.username = username;
         this.profile_img = profile_img;
     }

     public void run() {
         this.parent.profile.activity.runOnUiThread(new Runnable() {
             public void run() {
                 username.setText("Loading...");
             }
         });
         String name;
         try {
             name = Jsoup.connect(OpenServerClient.server() + "/ros/api/getname.php?id=".concat(this.parent.profile.id)).get().body().text();
         } catch (IOException e) {
             e.printStackTrace();
             // On failure the name becomes "", so the placeholder is replaced by empty text rather
             // than kept.
             name = "";
         }
         final String finalName = name;
         this.parent.profile.activity.runOnUiThread(new Runnable() {
             public void run() {
                 username.setText(finalName);
             }
         });
         // The image load does not depend on the name fetch and starts even when that fetch
         // failed.
         this.parent.profile.activity.runOnUiThread(new Runnable() {
             public void run() {
                 parent.profile.activity.new getOnlineImage(parent.profile.activity.picasso, profile_img).execute(OpenServerClient.server() + "/ros/u/".concat(parent.profile.id).concat("/p.png"));
             }
         });
     }

}
