package com.brarovan.dominoes;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fixed four-row settings list: style, quick action 1, quick action 2 and About. labels, summary
 * and icons share this row order.
 */
public class SettingsAdapter extends BaseAdapter {
	
	private static final String[] labels = {"Style","Quick Action 1","Quick Action 2","About"};
	/**
	 * summary and icons are static, so every adapter shows whatever the latest updateList wrote,
	 * whichever widget that was for.
	 */
	private static String[] summary = {"","","",""};
	private static Drawable[] icons = new Drawable[4];
	
	private LayoutInflater mInflater;
	
	
	
	private class ViewHolder {
		TextView text;
	    TextView text2;
	    ImageView icon;
	}
	
	/**
	 * Any style other than 0 or 1 is shown as AM/PM Switch.
	 */
	private void updateStyle(Context context, int style){

		int res;
		if (style == 0){
			summary[0] = "Black";
			res = R.drawable.iconblack;
		} else if (style == 1){
			summary[0] = "White";
			res = R.drawable.iconwhite;
		} else {
			summary[0] = "AM/PM Switch";
			res = R.drawable.iconswitch;
		}
		icons[0] = context.getResources().getDrawable(res);
	}
	
	public void updateList(Context context,int appWidgetId){
		SharedPreferences prefs = context.getSharedPreferences("clock_widget"
			                , Context.MODE_PRIVATE);
       
		// These keys match the ones ClockWidgetReceiver.deletePreferences removes. A missing style
		// reads as 0.
		int style = prefs.getInt("com.brarovan.dominoeswidgetStyle" + appWidgetId, 0);
		updateStyle(context,style);
		
		String text = prefs.getString("com.brarovan.dominoesactionName1" + appWidgetId,"");
		PackageManager pm = context.getPackageManager(); 
		Drawable icon = null;
		// If the stored package cannot be found, getApplicationIcon throws and the row shows
		// blank_frame.
		try {
			icon = pm.getApplicationIcon(prefs.getString("com.brarovan.dominoesactionPackage1" + appWidgetId,""));
		} catch (Exception e) {
			icon = context.getResources().getDrawable(R.drawable.blank_frame);
		}
		updateItem(1,text,icon);
		text = prefs.getString("com.brarovan.dominoesactionName2" + appWidgetId,"");
		try {
			icon = pm.getApplicationIcon(prefs.getString("com.brarovan.dominoesactionPackage2" + appWidgetId,""));
		} catch (Exception e) {
			icon = context.getResources().getDrawable(R.drawable.blank_frame);
		}
		updateItem(2,text,icon);

		icon = context.getResources().getDrawable(R.drawable.about);
		updateItem(3,"About",icon);
	}
	
	public SettingsAdapter(Context context, int appWidgetId) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = LayoutInflater.from(context);
		updateList(context,appWidgetId);

	}
	
	/** the number of items in the list is determined by the number of labels
     * in our array.
     *
     * @see android.widget.ListAdapter#getCount()
     */
    public int getCount() {
        return labels.length;
    }
    
    
    /**
     * Since the data comes from an array, just returning the index is
     * sufficent to get at the data. If we were using a more complex data
     * structure, we would return whatever object represents one row in the
     * list.
     *
     * @see android.widget.ListAdapter#getItem(int)
     */
    public Object getItem(int position) {
        // Each item is its row index, boxed as an Integer.
        return position;
    }

    /**
     * Use the array index as a unique id.
     *
     * @see android.widget.ListAdapter#getItemId(int)
     */
    public long getItemId(int position) {
        return position;
    }
	
    /**
     * position must be 0..3 to fit summary and icons.
     */
    public void updateItem(int position, String text, Drawable icon){
    	summary[position] = text;
    	icons[position] = icon;
    }
    
    /**
     * Make a view to hold each row.
     *
     * @see android.widget.ListAdapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to reinflate it. We only inflate a new View when the widget is first begin
        // viewed
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listview, null);

            // Creates a ViewHolder and store references to the children views
            // we want to bind data to.
            holder = new ViewHolder();
            holder.text = convertView.findViewById(R.id.TextView01);
            holder.text2 = convertView.findViewById(R.id.TextView02);
            holder.icon = convertView.findViewById(R.id.ImageView01);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews
            // and the ImageView.
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Bind the data efficiently with the holder.
        holder.text.setText(labels[position]);
        holder.text2.setText(summary[position]);
        holder.icon.setImageDrawable(icons[position]);
        return convertView;
    }
	
	
}
