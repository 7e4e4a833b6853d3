/*
 * Captures fourteen values (a string, an AlertDialog, two layouts, seven HtmlTextViews, an avatar,
 * an icon and a map). On run() it forwards them in capture order to the owner's
 * _lambda$run$11$OpenServerActivity$13 method. It adds no behaviour and no thread change, so the
 * dialog and views are handled on whichever thread executes run().
 */
package syvelio.Rabico;

import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class OpenServerActivity13Run11Runnable implements Runnable {
	public final OpenServerActivity$13 owner;
	public final String text;
	public final LinearLayout layout1;
	/**
	 * This exact AlertDialog instance, captured at construction, is what the owner method
	 * receives, regardless of any dialog shown afterwards.
	 */
	public final AlertDialog dialog;
	public final HtmlTextView htmlText1;
	public final HtmlTextView htmlText2;
	public final HashMap map;
	public final HtmlTextView htmlText3;
	public final CircleImageView avatar;
	public final HtmlTextView htmlText4;
	public final HtmlTextView htmlText5;
	public final HtmlTextView htmlText6;
	public final HtmlTextView htmlText7;
	public final ImageView icon;
	public final LinearLayout layout2;

	public OpenServerActivity13Run11Runnable(OpenServerActivity$13 owner, String text, LinearLayout layout1, AlertDialog dialog, HtmlTextView htmlText1, HtmlTextView htmlText2, HashMap map, HtmlTextView htmlText3, CircleImageView avatar, HtmlTextView htmlText4, HtmlTextView htmlText5, HtmlTextView htmlText6, HtmlTextView htmlText7, ImageView icon, LinearLayout layout2) {
		this.owner = owner;
		this.text = text;
		this.layout1 = layout1;
		this.dialog = dialog;
		this.htmlText1 = htmlText1;
		this.htmlText2 = htmlText2;
		this.map = map;
		this.htmlText3 = htmlText3;
		this.avatar = avatar;
		this.htmlText4 = htmlText4;
		this.htmlText5 = htmlText5;
		this.htmlText6 = htmlText6;
		this.htmlText7 = htmlText7;
		this.icon = icon;
		this.layout2 = layout2;
	}

	@Override
	public final void run() {
		// The string comes first and the dialog third; the seven HtmlTextViews are
		// indistinguishable to the compiler, so this order must be kept matched to the owner
		// method by hand.
		owner._lambda$run$11$OpenServerActivity$13(text, layout1, dialog, htmlText1, htmlText2, map, htmlText3, avatar, htmlText4, htmlText5, htmlText6, htmlText7, icon, layout2);
	}
}
