/*
 * Lists every activity that answers a MAIN intent in the LAUNCHER category. Each one becomes an
 * Intent aimed at that exact activity, with its label kept in the APP_TITLE extra, and the icons
 * go in a separate list. The package manager is queried only once, in the constructor, so an app
 * installed later appears only in a new adapter. Rows are drawn by StyleListAdapter.bindRow, which
 * reads the label back out of the extra.
 */
package com.brarovan.dominoes;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps that the launcher shows. Each item is an Intent naming the app's launcher activity,
 * with the app's name under "com.brarovan.dominoes.APP_TITLE": PickActivity returns it as it is.
 */
public class AppListAdapter extends BaseAdapter {

	/**
	 * These two lists are filled side by side, so index i of apps and index i of icons are the
	 * same activity; getView relies on that pairing.
	 */
	private List<Intent> apps = new ArrayList<Intent>();
	private List<Drawable> icons = new ArrayList<Drawable>();
	private LayoutInflater mInflater;

	public AppListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		PackageManager pm = context.getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
			Intent app = new Intent();
			app.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
			app.putExtra("com.brarovan.dominoes.APP_TITLE", info.loadLabel(pm).toString());
			apps.add(app);
			icons.add(info.loadIcon(pm));
		}
	}

	public int getCount() {
		return apps.size();
	}

	public Object getItem(int position) {
		return apps.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return StyleListAdapter.bindRow(mInflater, convertView,
				apps.get(position).getStringExtra("com.brarovan.dominoes.APP_TITLE"), icons.get(position));
	}
}
