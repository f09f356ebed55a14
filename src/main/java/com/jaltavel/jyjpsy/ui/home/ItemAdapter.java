/*
 * Adapts a raw list of items to a list view with one ItemView per row, reusing recycled rows and
 * binding each row's item with setData.
 */
package com.jaltavel.jyjpsy.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaltavel.jyjpsy.ui.view.ItemView;

import java.util.List;

public class ItemAdapter extends BaseAdapter {
	private List items;
	private Context context;
	
	public ItemAdapter(Context context) {
		this.context = context;
	}
	
	public void setItems(List items) {
		this.items = items;
	}
	  
	@Override
	public int getCount() {
		// No list set yet reads as zero rows, so the view asks for no items.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
		// The cast below holds because every row this adapter creates is an ItemView.
		if (convertView == null) {
			itemView = new ItemView(context);
		} else {
			itemView = convertView;
		}

		((ItemView) itemView).setData(items.get(position));

		return itemView;
	}
}
