/*
 * Binds MenuModel entries to row_menu_standard rows the same way as the circle menu adapter. It
 * inflates one row per position, sets title and icon, and hides rows whose show flag is not "yes".
 * Unlike the circle adapter, it hands every icon URL to the image loader, including an empty one.
 */
package com.ixdeno.StarMotors.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdeno.StarMotors.R;
import com.ixdeno.StarMotors.model.MenuModel;

import java.util.List;

public class MenuStandardAdapter extends BaseAdapter{
	List<MenuModel> list_data;
	Context context;
	LayoutInflater layoutInflater;
	ImageLoader imageLoader;
	public MenuStandardAdapter(Context context, List<MenuModel> list_data){
		this.context = context;
		this.list_data = list_data;
		this.layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// imageLoader starts null in every new instance, so this always assigns the ImageLoader
		// singleton.
		if (imageLoader==null){
			imageLoader = ImageLoader.getInstance();
		}
	}
	
	@Override
	public int getCount() {
		return list_data.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives back the position rather than the MenuModel; list_data is the only source of the
		// model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on each call regardless of convertView, hence the suppressed
		// ViewHolder lint.
		convertView = layoutInflater.inflate(R.layout.row_menu_standard, parent, false);
		
		ViewHolder holder = new ViewHolder();
				
		holder.lay_main = (LinearLayout)convertView.findViewById(R.id.lay_main);
		holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
		holder.iv_icon = (ImageView)convertView.findViewById(R.id.iv_icon);
		
		convertView.setTag(holder);
		
		final MenuModel model = list_data.get(position);
		// The URL is passed without an empty check, so an empty icon_url still goes to the loader.
		imageLoader.displayImage(model.getIcon_url(), holder.iv_icon);
		holder.tv_title.setText(model.getTitle());
		
		// Only a case-insensitive "yes" keeps the row visible. Anything else hides it with GONE
		// while it stays in getCount.
		if (model.getShow().toLowerCase().equals("yes")){
			holder.lay_main.setVisibility(View.VISIBLE);
		} else {
			holder.lay_main.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	private class ViewHolder{
		LinearLayout lay_main;
		TextView tv_title;
		ImageView iv_icon;
	}
}
