/*
 * Holds twelve references fixed at construction (six HtmlTextViews, three layouts, a
 * CircleImageView, a HashMap and an ImageView). On run() it hands them in declared order to the
 * owner's _lambda$null$2$OpenServerActivity$gameListAdapter$1 method. The runnable has no logic or
 * threading of its own, so all behaviour comes from that method on the calling thread.
 */
package syvelio.Rabico;

import android.widget.ImageView;
import android.widget.LinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class OpenServerActivityGameListAdapter1Null2Runnable implements Runnable {
	public final OpenServerActivity$gameListAdapter$1 owner;
	public final HtmlTextView htmlText1;
	public final LinearLayout layout1;
	public final LinearLayout layout2;
	public final LinearLayout layout3;
	public final HtmlTextView htmlText2;
	/**
	 * Placed between htmlText2 and htmlText3 to match the target method, and read by that method
	 * as it stands when run() executes.
	 */
	public final HashMap map;
	public final HtmlTextView htmlText3;
	public final CircleImageView avatar;
	public final HtmlTextView htmlText4;
	public final HtmlTextView htmlText5;
	public final HtmlTextView htmlText6;
	public final ImageView icon;

	public OpenServerActivityGameListAdapter1Null2Runnable(OpenServerActivity$gameListAdapter$1 owner, HtmlTextView htmlText1, LinearLayout layout1, LinearLayout layout2, LinearLayout layout3, HtmlTextView htmlText2, HashMap map, HtmlTextView htmlText3, CircleImageView avatar, HtmlTextView htmlText4, HtmlTextView htmlText5, HtmlTextView htmlText6, ImageView icon) {
		this.owner = owner;
		this.htmlText1 = htmlText1;
		this.layout1 = layout1;
		this.layout2 = layout2;
		this.layout3 = layout3;
		this.htmlText2 = htmlText2;
		this.map = map;
		this.htmlText3 = htmlText3;
		this.avatar = avatar;
		this.htmlText4 = htmlText4;
		this.htmlText5 = htmlText5;
		this.htmlText6 = htmlText6;
		this.icon = icon;
	}

	@Override
	public final void run() {
		// Nine of these arguments share two view types, so a reordering would compile and silently
		// mis-wire the row; keep the order identical to the owner's parameters.
		owner._lambda$null$2$OpenServerActivity$gameListAdapter$1(htmlText1, layout1, layout2, layout3, htmlText2, map, htmlText3, avatar, htmlText4, htmlText5, htmlText6, icon);
	}
}
