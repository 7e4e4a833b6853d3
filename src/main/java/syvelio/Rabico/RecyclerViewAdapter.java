/*
 * Feeds a RecyclerView from a list of widget maps whose "dataType" has the form "Type:name". Each
 * row is inflated from widget_short. Binding picks an icon, a background and a localized type
 * label from the type, and it handles Line rows and the add-widget row in their own ways. Taps on
 * a row's parts call onClick on SceneDesignActivity.rcont. Taps on the whole item view go to an
 * optional ItemClickListener. The label strings are filled from the default locale by _setLanguage
 * on every bind.
 */
package syvelio.Rabico;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class RecyclerViewAdapter
extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
	
	private String str_newwidget;
	private String str_widgettype_text;
	private String str_widgettype_image;
	private String str_widgettype_video;
	private String str_widgettype_gif;
	private String language;
	
	private LayoutInflater infl;
	private ArrayList<HashMap<String, Object>> widgetInfo;
	private ItemClickListener clickListener;
	
	/**
	 * The list is kept by reference, so getItemCount and binding always read its current contents.
	 */
	RecyclerViewAdapter(Context context, ArrayList data) {
		infl = LayoutInflater.from(context);
		
		widgetInfo = data;
	}
	@Override
	public int getItemCount() {
		return widgetInfo.size();
	}
	
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = infl.inflate(R.layout.widget_short, parent, false);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}
	
	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// Labels are reloaded from the current locale on each bind, so the string fields are set
		// before the branches below use them.
		_setLanguage();
		
		// dataType is split at its first ':', so "Text:Title" gives type "Text" and name "Title";
		// a value without ':' makes indexOf return -1 and substring throw.
		final String type = widgetInfo.get(position).get("dataType").toString().substring((int)(0), (int)(widgetInfo.get(position).get("dataType").toString().indexOf(":")));
		final String name = widgetInfo.get(position).get("dataType").toString().substring((int)(widgetInfo.get(position).get("dataType").toString().indexOf(":")+1), (int)(widgetInfo.get(position).get("dataType").toString().length()));
		holder.nameTV.setText(name);
			// A recycled holder may have been hidden by a Line or add-widget row, so both views
			// are made visible again before the type checks.
			holder.baseLinear.setVisibility(View.VISIBLE);
			holder.typeTV.setVisibility(View.VISIBLE);
			// The checks are separate ifs, but the type can equal only one of the constants, so at
			// most one branch runs.
			if (type.equals("Text")) {
				holder.typeImageLL.setBackgroundResource(R.drawable.ic_text_format_black);
				holder.lineLinear.setVisibility(View.GONE);
				holder.baseLinear.setBackgroundColor(0xffDDDDDD);
				holder.typeTV.setText(str_widgettype_text);
			}if (type.equals("Image")) {
				holder.typeImageLL.setBackgroundResource(R.drawable.ic_image_black);
				holder.lineLinear.setVisibility(View.GONE);
				holder.baseLinear.setBackgroundColor(0xffDDDDDD);
				holder.typeTV.setText(str_widgettype_image);
			}if (type.equals("Video")) {
				holder.typeImageLL.setBackgroundResource(R.drawable.ic_videocam_black);
				holder.lineLinear.setVisibility(View.GONE);
				holder.baseLinear.setBackgroundColor(0xffDDDDDD);
				holder.typeTV.setText(str_widgettype_video);
			}if (type.equals("GIF")) {
				holder.typeImageLL.setBackgroundResource(R.drawable.ic_collections_black);
				holder.lineLinear.setVisibility(View.GONE);
				holder.baseLinear.setBackgroundColor(0xffDDDDDD);
				holder.typeTV.setText(str_widgettype_gif);
			}if (type.equals("Particle")) {
				holder.typeImageLL.setBackgroundResource(R.drawable.ic_blur_on_black);
				holder.lineLinear.setVisibility(View.GONE);
				holder.baseLinear.setBackgroundColor(0xffDDDDDD);
			}if (type.equals("createWidget")) {
				// The add row shows the localized new-widget label in place of the name and hides
				// the type text while keeping its space.
				holder.typeImageLL.setBackgroundResource(R.drawable.ic_add_black);
				holder.typeTV.setVisibility(View.INVISIBLE);
				holder.baseLinear.setBackgroundColor(0xffDDDDDD);
				holder.lineLinear.setVisibility(View.GONE);
				holder.nameTV.setText(str_newwidget);
			}if (type.equals("Line")) {
				// Line rows show only the separator layout and hide the normal row.
				holder.baseLinear.setVisibility(View.GONE);
				holder.lineLinear.setVisibility(View.VISIBLE);
			}
			// The listener uses the position, type and name captured at bind time and casts
			// SceneDesignActivity.rcont to call its onClick.
			View.OnClickListener o = new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					((SceneDesignActivity) SceneDesignActivity.rcont).onClick(position, widgetInfo, type, name);
				}
			};
			
			holder.baseLinear.setOnClickListener(o);
			holder.typeTV.setOnClickListener(o);
			holder.nameTV.setOnClickListener(o);
		
		
	}
	
	
	/*Our viewholder class*/
	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		TextView typeTV;
		TextView nameTV;
		LinearLayout typeImageLL;
		LinearLayout baseLinear;
		LinearLayout lineLinear;
		
		ViewHolder(View itemView) {
			super(itemView);
			typeTV = (TextView) itemView.findViewById(R.id.widget_type);
			nameTV = (TextView) itemView.findViewById(R.id.widget_value);
			typeImageLL = (LinearLayout) itemView.findViewById(R.id.widget_type_bg);
			baseLinear = (LinearLayout) itemView.findViewById(R.id.btn);
			lineLinear = (LinearLayout) itemView.findViewById(R.id.line);
			/*Setting the click listener*/
			itemView.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View view) {
			// getAdapterPosition gives the holder's current position rather than the one it was
			// bound with.
			if (clickListener != null) {
				clickListener.onItemClick(view, getAdapterPosition());
			}}}
	
	
	public HashMap<String, Object> getItem(int index) {
		return widgetInfo.get(index);
	}
	
	
	/*setting our click listener*/
	public void setClickListener(ItemClickListener itemClickListener) {
		this.clickListener = itemClickListener;
	}
	
	/*Here we would be declaring our click listener interface*/
	public interface ItemClickListener {
		void onItemClick(View view, int position);
	}
	/**
	 * Picks one of three label sets by a substring of the default locale's display language; any
	 * other language gets the English labels.
	 */
	private void _setLanguage() {
		language = Locale.getDefault().getDisplayLanguage();
		if (language.contains("한국")) {
			str_newwidget = "새 위젯";
			str_widgettype_text = "텍스트";
			str_widgettype_image = "이미지";
			str_widgettype_video = "비디오";
			str_widgettype_gif = "움짤";
		} else if(language.contains("日本")) {
			str_newwidget = "新ウィジェット";
			str_widgettype_text = "テキスト";
			str_widgettype_image = "イメージ";
			str_widgettype_video = "ビデオ";
			str_widgettype_gif = "GIF画像";
		} else {
			str_newwidget = "New Widget";
			str_widgettype_text = "Text";
			str_widgettype_image = "Image";
			str_widgettype_video = "Video";
			str_widgettype_gif = "GIF";
		}
	}}
