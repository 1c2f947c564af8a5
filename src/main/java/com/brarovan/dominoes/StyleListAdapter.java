/*
 * Shows the names from the styleentries array, each beside the icon at the same index, and getItem
 * hands back the position itself as the item. bindRow is shared with AppListAdapter. It inflates
 * R.layout.listview only for a new row and keeps that row's text and image views in a ViewHolder
 * tag, so a recycled row is refilled without looking its views up again.
 */
package com.brarovan.dominoes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The styles in the order that the widget numbers them, 0 Black, 1 White and 2 AM/PM Switch, so
 * the position of the picked row is the style.
 */
public class StyleListAdapter extends BaseAdapter {

	/**
	 * Indexed by list position, but getCount follows the string array, so an array with more than
	 * these three entries makes getView index past the end.
	 */
	private static final int[] icons = {R.drawable.iconblack, R.drawable.iconwhite, R.drawable.iconswitch};

	private String[] labels;
	private Context mContext;
	private LayoutInflater mInflater;

	static class ViewHolder {
		TextView text;
		ImageView icon;
	}

	public StyleListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		labels = context.getResources().getStringArray(R.array.styleentries);
	}

	public int getCount() {
		return labels.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return bindRow(mInflater, convertView, labels[position],
				mContext.getResources().getDrawable(icons[position]));
	}

	/**
	 * Fills a row of R.layout.listview with a name and an icon, reusing convertView when there is
	 * one. AppListAdapter's rows are made here too.
	 */
	static View bindRow(LayoutInflater inflater, View convertView, String text, Drawable icon) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview, null);
			holder = new ViewHolder();
			holder.text = convertView.findViewById(R.id.TextView01);
			holder.icon = convertView.findViewById(R.id.ImageView01);
			convertView.setTag(holder);
		} else {
			// The cast holds because every row this method builds gets its holder as its tag in
			// the branch above.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(text);
		holder.icon.setImageDrawable(icon);
		return convertView;
	}
}
