/*
 * Adapts a list of Menu items to a ListView, binding each item's icon and title into a
 * menu_list_row that is either recycled or newly inflated.
 */
package org.prinera.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallanex.travels.R;
import com.zallanex.travels.activity.Menu;

import java.util.List;

/**
 * Shows the side-menu items, one menu_list_row each.
 */
public class MenuLazyAdapter extends BaseAdapter {

	private List<Menu> data;
	private LayoutInflater inflater;

	public MenuLazyAdapter(Activity activity, List<Menu> data) {
		this.data = data;
		inflater = activity.getLayoutInflater();
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * The row id is simply the position.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row is kept as is and only rebound; inflating against the parent without
		// attaching it gives the row the parent's layout params.
		if (vi == null) {
			vi = inflater.inflate(R.layout.menu_list_row, parent, false);
		}
		Menu menu = data.get(position);
		((ImageView) vi.findViewById(R.id.menuIcon)).setImageResource(menu.getIcon());
		((TextView) vi.findViewById(R.id.menuTitle)).setText(menu.getTitle());
		return vi;
	}
}
