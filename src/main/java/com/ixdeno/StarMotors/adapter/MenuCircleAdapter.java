/*
 * Binds a list of MenuModel entries to the rows of an AdapterView, inflating a fresh
 * row_menu_cirlce row for each position. getCount takes the size from the model list. getView
 * fills each row's title and, when a URL is present, its icon through the Universal Image Loader
 * singleton. It collapses the whole row unless the model's show flag reads "yes".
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

public class MenuCircleAdapter extends BaseAdapter{
	List<MenuModel> list_data;
	Context context;
	LayoutInflater layoutInflater;
	ImageLoader imageLoader;
	public MenuCircleAdapter(Context context, List<MenuModel> list_data){
		this.context = context;
		this.list_data = list_data;
		this.layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The field is always null in a new adapter, so this check always passes and fetches the
		// library's shared ImageLoader instance.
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
		// Returns the Integer position, not the MenuModel, so callers that need the model must
		// index list_data themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and ignores any recycled convertView, which is why the
		// ViewHolder lint warning is suppressed.
		convertView = layoutInflater.inflate(R.layout.row_menu_cirlce, parent, false);
		
		ViewHolder holder = new ViewHolder();
				
		holder.lay_main = (LinearLayout)convertView.findViewById(R.id.lay_main);
		holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
		holder.iv_icon = (ImageView)convertView.findViewById(R.id.iv_icon);
		
		convertView.setTag(holder);
		
		final MenuModel model = list_data.get(position);
		
		// An empty icon URL skips loading, and the ImageView keeps whatever the layout gives it.
		// getIcon_url must not be null, or equals would throw.
		if (!model.getIcon_url().equals("")){
			imageLoader.displayImage(model.getIcon_url(), holder.iv_icon);
		}
		holder.tv_title.setText(model.getTitle());
		
		// Case-insensitive, so "Yes" and "YES" also show the row. Any other value, including the
		// "" that setShow stores for null, sets the row to GONE, but getCount still counts it.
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
