/*
 * Configures one home-screen widget, whose id comes from the launching intent's extras. A list
 * lets the user pick a style, an app for each of two panes, or open an about dialog. Each pick
 * returns through onActivityResult, which reloads this widget's saved values, replaces the picked
 * one and writes them all back to the "clock_widget" preferences. The OK button records the
 * controls state, returns the id as the result, broadcasts a refresh and closes. Static readers
 * serve other code with any Context. The static fields are shared by all instances and by
 * getClickIntent, so they are reloaded before each save.
 */
package com.brarovan.dominoes;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.admob.android.ads.AdView;

public class clockActivity extends Activity {

	/**
	 * Prefix for every preference key, joined to the field name and widget id with no separator.
	 */
	public static final String URI = "com.brarovan.dominoes";
    
    /**
     * Launch target for pane 0, stored under the suffix-1 keys; an empty package means no app was
     * chosen. Being static, one copy serves every instance and the static getClickIntent.
     */
    private static String clickClass = "";
    private static String clickPackage = "";
    private static String clickName = "";
    
    /**
     * Same as above for pane 1, stored under the suffix-2 keys.
     */
    private static String clickClass2 = "";
    private static String clickPackage2 = "";
    private static String clickName2 = "";
    
    /**
     * Style chosen in PickActivity, 0 when none has been saved.
     */
    private static int widgetStyle = 0;
    
		/**
		 * Overwritten from the intent in onCreate, onActivityResult and both preference helpers.
		 */
		private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;


    /**
     * With no extras at all this returns 0; with extras lacking the key it returns
     * INVALID_APPWIDGET_ID.
     */
    public int getWidgetId() {
    	int ret_val = 0;
    	Intent intent = getIntent();
    	Bundle extras = intent.getExtras();
    	if (extras != null) {
    			ret_val = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    	} 
    	return ret_val;
    }
    
    /**
     * Loads all seven settings of the current widget into the static fields; with an invalid id
     * the fields keep whatever they already held.
     */
    private void restoreFromPreferences() {
			SharedPreferences prefs = getSharedPreferences(
					"clock_widget", MODE_PRIVATE);
	    
	    appWidgetId = getWidgetId();
			
	    if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
	    	// Keys are URI + field + widget id with no separator, e.g. widget 5 gives
	    	// "com.brarovan.dominoesactionClass15".
	    	clickClass = prefs.getString(URI + "actionClass1" + appWidgetId, "");
	    	clickClass2 = prefs.getString(URI + "actionClass2" + appWidgetId, "");
	    	clickPackage = prefs.getString(URI + "actionPackage1" + appWidgetId, "");
	    	clickPackage2 = prefs.getString(URI + "actionPackage2" + appWidgetId, "");
	    	clickName = prefs.getString(URI + "actionName1" + appWidgetId, "");
	    	clickName2 = prefs.getString(URI + "actionName2" + appWidgetId, "");
	    	widgetStyle = prefs.getInt(URI + "widgetStyle" + appWidgetId, 0);
	    }
    }
    
    /**
     * Writes all seven static fields for the current widget, so a single pick still rewrites every
     * key; nothing is written for an invalid id.
     */
    private void saveToPreferences() {
			SharedPreferences prefs = getSharedPreferences(
					"clock_widget", MODE_PRIVATE);
    	
	    appWidgetId = getWidgetId();
	    
	    if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
      	SharedPreferences.Editor ed = prefs.edit();
      	ed.putString(URI + "actionClass1" + appWidgetId, clickClass);
      	ed.putString(URI + "actionName1" + appWidgetId, clickName);
      	ed.putString(URI + "actionPackage1" + appWidgetId, clickPackage);
      	ed.putString(URI + "actionClass2" + appWidgetId, clickClass2);
      	ed.putString(URI + "actionName2" + appWidgetId, clickName2);
      	ed.putString(URI + "actionPackage2" + appWidgetId, clickPackage2);
      	ed.putInt(URI + "widgetStyle" + appWidgetId, widgetStyle);
      	// commit writes synchronously, so the values are stored before this method returns.
      	ed.commit();
	    }
    }
    
    /**
     * Lets code outside this activity read a widget's style without an instance; defaults to 0
     * when none was saved.
     */
    static public int getStyle(Context context, int appWidgetId) {
    	SharedPreferences prefs = context.getSharedPreferences(
    			"clock_widget", MODE_PRIVATE);
    	return prefs.getInt(URI + "widgetStyle" + appWidgetId, 0);
    }

    
    /**
     * Builds a launcher intent for the app stored for a pane. Pane 0 reads the suffix-1 keys and
     * pane 1 the suffix-2 keys, e.g. pane 1 of widget 7 reads
     * "com.brarovan.dominoesactionPackage27". Returns null when that package is empty or the pane
     * is any other number. It also overwrites the shared static fields with what it reads.
     */
    static public Intent getClickIntent(Context context, int pane, int appWidgetId) {
    	SharedPreferences prefs = context.getSharedPreferences(
    			"clock_widget", MODE_PRIVATE);
        
    	Intent launch = new Intent();
    	launch.setAction(Intent.ACTION_MAIN);
    	launch.addCategory(Intent.CATEGORY_LAUNCHER);
    	// NEW_TASK lets the intent be started from a Context that is not an Activity.
    	launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    	if (pane == 0) {
    		clickPackage = prefs.getString(URI + "actionPackage1" + appWidgetId, "");

    		if (clickPackage.equals("")) {
    			launch = null;
    		}
    		else {
		    	clickClass = prefs.getString(URI + "actionClass1" + appWidgetId, "");
		    	clickName = prefs.getString(URI + "actionName1" + appWidgetId, "");
		    	
		    	// The stored package and class name select the exact activity to open.
		    	launch.setComponent(new ComponentName(clickPackage,clickClass));
    		}
    	}
    	else if (pane == 1) {
    		clickPackage2 = prefs.getString(URI + "actionPackage2" + appWidgetId, "");
    		
    		if (clickPackage2.equals("")) {
    			launch = null;
    		}
    		else {
    		
		    	clickClass2 = prefs.getString(URI + "actionClass2" + appWidgetId, "");
		    	clickName2 = prefs.getString(URI + "actionName2" + appWidgetId, "");
		    	
		    	launch.setComponent(new ComponentName(clickPackage2,clickClass2));
    		}
    	}
    	else {
    		// unknown pane: nothing to launch
    		launch = null;
    	}
   		
    	return launch;
    }
    

    /**
     * Handles the OK button. With extras present, it stores controls state 0 and returns the
     * widget id with RESULT_OK, as an Android widget configuration activity must, and then asks
     * the widget to refresh. The activity closes either way.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	Context context = clockActivity.this;
    			Intent intent = getIntent();
    			Bundle extras = intent.getExtras();
    			if(extras!=null) {
    					int appWidgetId=extras.getInt(
    							AppWidgetManager.EXTRA_APPWIDGET_ID,
    							AppWidgetManager.INVALID_APPWIDGET_ID);
    					
    				    setWidgetState(context, appWidgetId, 0);
    					
    					Intent resultValue = new Intent();
    					resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
    							appWidgetId);
    					setResult(RESULT_OK, resultValue);
    					
    					updateWidget(context, appWidgetId);
    			}
        	
    			finish();    
        }
    };
    
    /**
     * Each value serves both as the PickListType extra and as a request code; the second app pane
     * reuses the APPS list with request code 2.
     */
    static final int PICK_ACTIVITY_STYLE = 0;
    static final int PICK_ACTIVITY_APPS = 1;
    
    /**
     * Stores a per-widget "controls_state" int under the same key scheme; commit persists it
     * before returning.
     */
    public void setWidgetState(Context context, int appWidgetId, 
			int clock_state) {

		SharedPreferences config = context.getSharedPreferences(
				"clock_widget", MODE_PRIVATE);

		SharedPreferences.Editor edit = config.edit();
		edit.putInt(URI + "controls_state" + appWidgetId, clock_state);
		edit.commit();    	
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
       appWidgetId = getWidgetId();
        
    	if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
    		finish();
    	}
        
        setContentView(R.layout.main);
        
        ListView listView = findViewById(R.id.ListView01);
        // The adapter is given the id so its rows show this widget's settings; it is rebuilt after
        // each successful pick.
        listView.setAdapter(new SettingsAdapter(this, appWidgetId));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (position == 0) {
		        	Intent intent = new Intent();
		        	intent.setClass(clockActivity.this, PickActivity.class);
		        	intent.putExtra("com.brarovan.dominoes.PickListType", PICK_ACTIVITY_STYLE);
							startActivityForResult(intent, PICK_ACTIVITY_STYLE);
						}
						else if (position == 1) {
		        	Intent intent = new Intent();
		        	intent.setClass(clockActivity.this, PickActivity.class);
		        	intent.putExtra("com.brarovan.dominoes.PickListType", PICK_ACTIVITY_APPS);
							// The request code is the row position, so row 1 returns as
							// PICK_ACTIVITY_APPS and row 2 as PICK_ACTIVITY_APPS+1, which is how
							// onActivityResult tells the panes apart.
							startActivityForResult(intent, position);
						}
						else if (position == 2) {
		        	Intent intent = new Intent();
		        	intent.setClass(clockActivity.this, PickActivity.class);
		        	intent.putExtra("com.brarovan.dominoes.PickListType", PICK_ACTIVITY_APPS);
							startActivityForResult(intent, position);
						}
						else if (position == 3) {
							AboutDialog();
						}
					}
        });
        
        View okButton = findViewById(R.id.Button01);
        okButton.setOnClickListener(mOnClickListener);
        
        AdView adview = findViewById(R.id.ad);
        adview.requestFreshAd();
        
    }
    
    /**
     * Shows the about layout in a dialog; the OK listener is empty because clicking a dialog
     * button already dismisses it.
     */
    public void AboutDialog() {
    	AlertDialog.Builder ad = new AlertDialog.Builder(this);
    	ad.setIcon(R.drawable.icon);
    	ad.setTitle("About");
    	LayoutInflater inflater = LayoutInflater.from(this);
    	View view = inflater.inflate(R.layout.about, null);
    	
    	ad.setView(view);
    	ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
    	});
    	
    	ad.show();
    }
    
    /**
     * Re-reads the id and reloads this widget's saved values before applying the pick, because the
     * static fields may hold another widget's values or ones overwritten by getClickIntent. Saving
     * without that would write those values under this id. A cancelled pick changes nothing.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    	// restore
    	Intent intent = getIntent();
		Bundle extras = intent.getExtras();
    	if(extras!=null) {
    		appWidgetId=extras.getInt(
    				AppWidgetManager.EXTRA_APPWIDGET_ID,
    				AppWidgetManager.INVALID_APPWIDGET_ID);
    	}
    	
    	restoreFromPreferences();
    	
    	if (resultCode == RESULT_OK) {
    		// update the list here
        ListView listView = findViewById(R.id.ListView01);
    		if (requestCode == PICK_ACTIVITY_STYLE) {
    			// The style picker returns the chosen style as an int extra.
    			widgetStyle = data.getExtras().getInt("com.brarovan.dominoes.STYLE");
    		}
    		 
    		else if (requestCode == PICK_ACTIVITY_APPS) {
    			// The app picker returns the chosen activity as the intent's component, with its
    			// title as an extra. Request 1 fills pane 0's fields and request 2 fills pane 1's.
    			clickClass = data.getComponent().getClassName();
    			clickPackage = data.getComponent().getPackageName();
    			clickName = data.getExtras().getString("com.brarovan.dominoes.APP_TITLE");
    		} else if (requestCode == (PICK_ACTIVITY_APPS+1)) {
    			clickClass2 = data.getComponent().getClassName();
    			clickPackage2 = data.getComponent().getPackageName();
    			clickName2 = data.getExtras().getString("com.brarovan.dominoes.APP_TITLE");
    		}

	    	// Saves every field, then rebuilds the adapter's rows for this id and tells the list
	    	// to redraw.
	    	saveToPreferences();
    		
    		((SettingsAdapter)listView.getAdapter()).updateList(this, appWidgetId);
    		((SettingsAdapter)listView.getAdapter()).notifyDataSetChanged();
    	}
    }
    
    /**
     * Broadcasts the custom refresh action with the widget id, so whatever handles that action
     * knows which widget to redraw.
     */
    public void updateWidget(Context context, int appWidgetId) {
    	Intent intent = new Intent("com.brarovan.dominoes.ACTION_REFRESH");
    	intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    	sendBroadcast(intent);
    	
    }	
}
