/*
 * Captures an owner and twelve references (seven HtmlTextViews, two LinearLayouts, an avatar, an
 * icon and a map) and on run() passes them unchanged to the owner's
 * _lambda$null$8$OpenServerActivity$13 method. It holds no logic and does not switch threads, so
 * that method runs on the thread that invokes run().
 */
package syvelio.Rabico;

import android.widget.ImageView;
import android.widget.LinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class OpenServerActivity13Null8Runnable implements Runnable {
	public final OpenServerActivity$13 owner;
	public final HtmlTextView htmlText1;
	public final LinearLayout layout1;
	public final HtmlTextView htmlText2;
	/**
	 * Held by reference only, so entries changed before run() executes are what the owner method
	 * reads.
	 */
	public final HashMap map;
	public final HtmlTextView htmlText3;
	public final CircleImageView avatar;
	public final HtmlTextView htmlText4;
	public final HtmlTextView htmlText5;
	public final HtmlTextView htmlText6;
	public final HtmlTextView htmlText7;
	public final ImageView icon;
	public final LinearLayout layout2;

	public OpenServerActivity13Null8Runnable(OpenServerActivity$13 owner, HtmlTextView htmlText1, LinearLayout layout1, HtmlTextView htmlText2, HashMap map, HtmlTextView htmlText3, CircleImageView avatar, HtmlTextView htmlText4, HtmlTextView htmlText5, HtmlTextView htmlText6, HtmlTextView htmlText7, ImageView icon, LinearLayout layout2) {
		this.owner = owner;
		this.htmlText1 = htmlText1;
		this.layout1 = layout1;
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
		// With seven HtmlTextView arguments, a swapped pair still compiles but wires the wrong
		// view; keep this order aligned with the target's parameters.
		owner._lambda$null$8$OpenServerActivity$13(htmlText1, layout1, htmlText2, map, htmlText3, avatar, htmlText4, htmlText5, htmlText6, htmlText7, icon, layout2);
	}
}
