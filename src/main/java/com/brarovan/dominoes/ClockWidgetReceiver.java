/*
 * Base home-screen clock widget that draws the time through an overridable renderTime, wires up
 * the click targets, and keeps a repeating refresh alarm for each widget. A system update
 * broadcast sets an alarm for each listed id. The alarm's intent carries this class's scheme in
 * its data URI, so later alarm deliveries skip re-arming and are handed to onUpdate, which redraws
 * each widget. A per-widget controls toggle lives in the "clock_widget" preferences and is flipped
 * by ACTION_CLICK broadcasts. Deleting a widget cancels its alarm and removes its keys.
 */
package com.brarovan.dominoes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Date;

public class ClockWidgetReceiver extends AppWidgetProvider{
	

	/**
	 * The scheme is part of every data URI built here, and intent matching compares data.
	 * Subclasses that return their own scheme therefore get their own alarms and PendingIntents,
	 * even though every request code is 0.
	 */
	public String getURIScheme(){
		return "images_widget";
	}

	protected void cancelAlarm(Context context, int appWidgetId) {
		
		Intent appWidgetUpdate = new Intent(context,this.getClass());
		appWidgetUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		appWidgetUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		appWidgetUpdate.setData(Uri.withAppendedPath(Uri.parse(getURIScheme()+"://widget/id/"), String.valueOf(appWidgetId)));
		// here we say that our pending alarm must update one particular widget with id appWidgetId
		PendingIntent newPending = PendingIntent.getBroadcast(context, 0, 
				appWidgetUpdate, PendingIntent.FLAG_UPDATE_CURRENT);
	    AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	    
	    // cancel the alarm registered for this particular Id
	    alarms.cancel(newPending);
	}

	/**
	 * The ids go in the int[] EXTRA_APPWIDGET_IDS extra because AppWidgetProvider only passes that
	 * array on to onUpdate. refreshInterval is in seconds, and a negative value sets no alarm.
	 */
	protected void setAlarm(Context context, int appWidgetId, int refreshInterval, boolean is_sync) {
		if(refreshInterval > -1){
			Intent appWidgetUpdate = new Intent(context,this.getClass());
			appWidgetUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			int[] appWidgetIds = {appWidgetId};
			appWidgetUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
			appWidgetUpdate.setData(Uri.withAppendedPath(Uri.parse(getURIScheme()+"://widget/id/"), String.valueOf(appWidgetId)));
			// FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras instead
			// of creating a second one.
			PendingIntent newPending = PendingIntent.getBroadcast(context, 0, 
					appWidgetUpdate,PendingIntent.FLAG_UPDATE_CURRENT);
		    AlarmManager am =(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		    
		    // At 10:15:42 the start is 42000 ms earlier, at 10:15:00. That time is already past,
		    // so the alarm fires at once and then every refreshInterval seconds counted from
		    // 10:15:00.
		    Date date = new Date();
		    
		    // sync to the top of the minute before starting the timer
		    am.setRepeating(AlarmManager.RTC, System.currentTimeMillis()-(date.getSeconds() * 1000), refreshInterval * 1000,
		                                     newPending);
		}
	}
	
	// override this
	protected RemoteViews renderTime(Context context, int style, int hours, int minutes) {
		// updateAppWidget calls setters on the returned views, so a subclass must return a layout
		// containing config, action1, action2, widget_frame and controls_frame.
		return null;
	}
	
	public int getStyle(Context context, int appWidgetId){
		return clockActivity.getStyle(context, appWidgetId);
	}
	
	private int getState(Context context, int appWidgetId){
        SharedPreferences prefs = context.getSharedPreferences(
                "clock_widget", Context.MODE_PRIVATE);
		// The key is the prefix plus the widget id, for example ...controls_state5. The default of
		// 0 keeps the controls hidden until the first click.
		return prefs.getInt("com.brarovan.dominoescontrols_state" + appWidgetId, 0);
	}
	
	private void saveState(Context context, int appWidgetId, int state){
        SharedPreferences prefs = context.getSharedPreferences(
                "clock_widget", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("com.brarovan.dominoescontrols_state" + appWidgetId, state);
        ed.commit();
	}

    @Override
    public void onEnabled(Context context) {
		super.onEnabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, 
    		int[] appWidgetIds) {
        // Each id is redrawn independently, and an empty array does nothing.
        final int N = appWidgetIds.length;

        // Perform this loop procedure for each App Widget that belongs to this provider
        for (int i=0; i<N; i++) {
            int appWidgetId = appWidgetIds[i];

            updateAppWidget(context, appWidgetManager, appWidgetId);
           
        }
    }

	public void updateAppWidget(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId) {
		
		// The time is read once, so hours and minutes come from the same instant.
		Date date = new Date();
		Intent intent;

		int style = getStyle(context,appWidgetId);
		

		
		RemoteViews remoteView = renderTime(context,style,date.getHours(),date.getMinutes());
        

        
		
		// launch the settings window
	    intent = new Intent(context,clockActivity.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Without a per-widget data URI, every widget would share one activity PendingIntent, and
        // FLAG_UPDATE_CURRENT would overwrite its widget id with the last one set.
        intent.setData(Uri.withAppendedPath(Uri.parse(getURIScheme()+"://widget/id/"), String.valueOf(appWidgetId)));
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
    
		remoteView.setOnClickPendingIntent(R.id.config, pendingIntent); 
		
		
		// Slot 0 feeds action1. A null intent leaves that button without a click target and shows
		// the blank frame.
		intent = clockActivity.getClickIntent(context,0,appWidgetId);
	    PackageManager pm = context.getPackageManager(); 
		Drawable icon = null;
		if(intent != null){
			pendingIntent = PendingIntent.getActivity(context, 0,
	                intent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteView.setOnClickPendingIntent(R.id.action1, pendingIntent); 
			try {
				// Any failure here, such as an unknown package, leaves icon null, and the blank
				// frame is used instead.
				icon = pm.getApplicationIcon(intent.getComponent().getPackageName());
			} catch (Exception e) {
			}
		} 

		if (icon != null){
			// Icons are often adaptive or vector drawables, so draw the icon instead of casting it.
			Bitmap bm = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			icon.setBounds(0, 0, bm.getWidth(), bm.getHeight());
			icon.draw(new Canvas(bm));
			remoteView.setImageViewBitmap(R.id.action1,bm); 
		} else {
			remoteView.setImageViewResource(R.id.action1,R.drawable.blank_frame); 
		}
		
		// Slot 1 repeats the same steps for action2.
		intent = clockActivity.getClickIntent(context,1,appWidgetId);
		icon = null;
		if(intent != null){
			pendingIntent = PendingIntent.getActivity(context, 0,
	                intent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteView.setOnClickPendingIntent(R.id.action2, pendingIntent); 
			try {
				icon = pm.getApplicationIcon(intent.getComponent().getPackageName());
			} catch (Exception e) {
			}
		} 

		if (icon != null){
			Bitmap bm = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			icon.setBounds(0, 0, bm.getWidth(), bm.getHeight());
			icon.draw(new Canvas(bm));
			remoteView.setImageViewBitmap(R.id.action2,bm); 
		} else {
			remoteView.setImageViewResource(R.id.action2,R.drawable.blank_frame); 
		}
	    
	    
		// toggle the controls when the widget is clicked
		Intent defineIntent = new Intent("com.brarovan.dominoes.ACTION_CLICK");
		defineIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// The per-widget URI keeps each widget's click broadcast distinct, so it arrives carrying
		// its own id.
		defineIntent.setData(Uri.withAppendedPath(Uri.parse(getURIScheme()+"://widget/id/"), String.valueOf(appWidgetId)));
		pendingIntent = PendingIntent.getBroadcast(context, 0, defineIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteView.setOnClickPendingIntent(R.id.widget_frame, pendingIntent);
		
		// Only state 1 shows the controls; 0 or any other value hides them.
		if(getState(context, appWidgetId) == 1){
			remoteView.setViewVisibility(R.id.controls_frame, View.VISIBLE);
		} else {
			remoteView.setViewVisibility(R.id.controls_frame, View.GONE);
		}
		
		// Nothing is shown until this call pushes the fully built views.
		appWidgetManager.updateAppWidget(appWidgetId, remoteView);
	}
	
	/**
	 * Removes every key with this widget's id suffix: the toggle state, the style, and the class,
	 * name and package of both action slots.
	 */
	protected void deletePreferences(Context context, int appWidgetId){
        SharedPreferences prefs = context.getSharedPreferences("clock_widget"
                , Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.remove("com.brarovan.dominoescontrols_state" + appWidgetId);
        ed.remove("com.brarovan.dominoeswidgetStyle" + appWidgetId);	

        ed.remove("com.brarovan.dominoesactionClass1" + appWidgetId);
        ed.remove("com.brarovan.dominoesactionClass2" + appWidgetId);
        
        ed.remove("com.brarovan.dominoesactionName1" + appWidgetId);
        ed.remove("com.brarovan.dominoesactionName2" + appWidgetId);
        
        ed.remove("com.brarovan.dominoesactionPackage1" + appWidgetId);
        ed.remove("com.brarovan.dominoesactionPackage2" + appWidgetId);
        
        ed.commit();
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int appWidgetId: appWidgetIds){
			// The alarm must be cancelled here, or it keeps firing for an id that no longer
			// exists.
			cancelAlarm(context, appWidgetId);
        	deletePreferences(context, appWidgetId);
		}
		super.onDeleted(context, appWidgetIds);
	}
	
	private void onWidgetClick(Context context, Intent intent){
        // If the extra is missing, id 0 is used.
        int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        int state = getState(context, appWidgetId);
        // Flips 0 to 1 and any other value to 0.
        state = (state == 0) ? 1 : 0;
        saveState(context, appWidgetId, state);
        // The widget is redrawn right away, so the controls appear or disappear as soon as it is
        // clicked.
        updateAppWidget(context, AppWidgetManager.getInstance(context), appWidgetId);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.brarovan.dominoes.ACTION_REFRESH".equals(action)){
			// refresh
			if (intent.getExtras() != null){
				int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		    	updateAppWidget(context, AppWidgetManager.getInstance(context), appWidgetId);
			}
		} else if ("com.brarovan.dominoes.ACTION_CLICK".equals(action)){
			if (intent.getExtras() != null){
				onWidgetClick(context, intent);
			}
		} else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)){
			int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			// Only a real id is deleted; a missing extra yields INVALID_APPWIDGET_ID and is
			// ignored.
			if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID ) {
				onDeleted(context, new int[] { appWidgetId });
			}
		} else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)){
			// A system update intent has no scheme, while this class's alarm intents carry its
			// scheme. Only the former re-arms the alarms, so an alarm firing does not reset its
			// own schedule.
			if(!this.getURIScheme().equals(intent.getScheme())){
				// set the timer
				Bundle extras = intent.getExtras();
				if (extras != null) { 
					int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS); 
					for (int widgetId: appWidgetIds){
						// A 60-second interval, aligned to the minute by setAlarm, refreshes the
						// clock once a minute.
						setAlarm(context, widgetId, 60, true);
					}
				}
			}
			// Both kinds of update broadcast still go to the base class, which reads
			// EXTRA_APPWIDGET_IDS and calls onUpdate.
			super.onReceive(context, intent);
		} else {
			// Enable, disable and other broadcasts keep the standard AppWidgetProvider handling.
			super.onReceive(context, intent);
		}
	}


}
