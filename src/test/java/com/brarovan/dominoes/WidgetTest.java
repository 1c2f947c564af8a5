/*
 * Checks what the widget providers draw and how they answer host, alarm and click broadcasts,
 * using Robolectric's widget manager, alarm manager and shared preferences. A face is read back as
 * the bitmap in ImageView01. columnDots turns that bitmap into a count of dots per column, which
 * is how the drawn time is compared with the hours, tens of minutes and minute units. render draws
 * a chosen time in a chosen style without placing a widget. The other tests place widgets and hand
 * broadcasts to a provider by calling onReceive themselves.
 */
package com.brarovan.dominoes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	/**
	 * The two base colours a face can have, black or white style.
	 */
	static final int BLACK_BASE = 0xFF262626, WHITE_BASE = 0xFFEDEDED;

	final Application app = RuntimeEnvironment.getApplication();
	final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	final SharedPreferences prefs = app.getSharedPreferences("clock_widget", Context.MODE_PRIVATE);

	/** The widget's face: the bitmap in ImageView01 of the view that the host shows. */
	static Bitmap face(View widget) {
		return ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.ImageView01)).getDrawable()).getBitmap();
	}

	/** The dots of each column, over its two plates, read at the nine dot centres of a plate. */
	static int[] columnDots(Bitmap face) {
		int[] count = new int[3];
		int base = face.getPixel(50, 50); // between the plates, where no dot reaches
		int[] centres = {10, 25, 40};
		// Each plate is a 51-pixel step, so column c, row r is offset by (51c, 51r), with up to 9
		// dots a plate and 18 a column; for example, centre (25, 40) of the lower plate of column
		// 2 is read at (127, 91).
		for (int column = 0; column < 3; column++)
			for (int row = 0; row < 2; row++)
				for (int x : centres)
					for (int y : centres)
						if (face.getPixel(x + 51 * column, y + 51 * row) != base) count[column]++;
		return count;
	}

	static Bitmap render(int style, int hours, int minutes) {
		Application app = RuntimeEnvironment.getApplication();
		// The RemoteViews that renderTime returns are applied with no parent to get a real view
		// whose face can be read.
		RemoteViews views = new DominoWidget().renderTime(app, style, hours, minutes);
		return face(views.apply(app, null));
	}

	@Test
	public void placedWidgetsShowTheTime() {
		for (Class<? extends ClockWidgetReceiver> size : List.of(DominoWidget.class, DominoWidgetMedium.class, DominoWidgetSmall.class)) {
			Calendar now = Calendar.getInstance();
			int id = widgets.createWidget(size, R.layout.imageclock);
			int[] dots = columnDots(face(widgets.getViewFor(id)));
			// Calendar.HOUR runs from 0 to 11, and the face shows 12 where it reads 0, as
			// render(2, 0, 5) confirms below.
			int hours = (now.get(Calendar.HOUR) == 0) ? 12 : now.get(Calendar.HOUR);
			int minutes = now.get(Calendar.MINUTE);
			// If the minute turned between reading the time and drawing the widget, the check is
			// skipped instead of failing on a stale time.
			if (Calendar.getInstance().get(Calendar.MINUTE) == minutes) {
				assertArrayEquals(size.getSimpleName(), new int[] {hours, minutes / 10, minutes % 10}, dots);
			}
		}
	}

	@Test
	public void eachStyleDrawsItsPlatesAndDots() {
		Bitmap black = render(0, 13, 47);
		// 13:47 gives 1 hour dot, then 4 and 7, so the hour is shown on a 12-hour face.
		assertArrayEquals(new int[] {1, 4, 7}, columnDots(black));
		assertEquals(BLACK_BASE, black.getPixel(50, 50));
		assertEquals(WHITE_BASE, render(1, 13, 47).getPixel(50, 50));
		assertEquals(BLACK_BASE, render(2, 13, 47).getPixel(50, 50));
		// At 0:05 the switch style shows 12 on the white base, while at 13:47 it used the black
		// one.
		Bitmap switchMorning = render(2, 0, 5);
		assertArrayEquals(new int[] {12, 0, 5}, columnDots(switchMorning));
		assertEquals(WHITE_BASE, switchMorning.getPixel(50, 50));
	}

	/** The host's update broadcast to a placed widget's provider. */
	static Intent hostUpdate(int id) {
		// The id goes in EXTRA_APPWIDGET_IDS, an array, as the platform's update broadcast carries
		// it.
		return new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id});
	}

	@Test
	public void hostUpdateSetsOneMinuteAlarmWhoseTickRedrawsWithoutAnother() {
		int id = widgets.createWidget(DominoWidgetMedium.class, R.layout.imageclock);
		new DominoWidgetMedium().onReceive(app, hostUpdate(id));
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		assertEquals(AlarmManager.RTC, scheduled.get(0).getType());
		assertEquals(60000, scheduled.get(0).getIntervalMs());
		Intent tick = shadowOf(scheduled.get(0).operation).getSavedIntent();
		// The scheme names the provider's size, so each size's alarm intent differs from the
		// others.
		assertEquals("images_widget_medium", tick.getScheme());

		((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(scheduled.get(0).operation);
		// With the first alarm cancelled, an empty list after the tick shows that the tick sets no
		// new alarm; storing controls as 1 makes the tick's redraw visible.
		prefs.edit().putInt("com.brarovan.dominoescontrols_state" + id, 1).commit();
		new DominoWidgetMedium().onReceive(app, tick);
		assertEquals(0, alarms.getScheduledAlarms().size());
		assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.controls_frame).getVisibility());
	}

	@Test
	public void tappingTheClockTogglesItsControls() {
		int id = widgets.createWidget(DominoWidget.class, R.layout.imageclock);
		for (int state : new int[] {1, 0}) {
			widgets.getViewFor(id).findViewById(R.id.widget_frame).performClick();
			List<Intent> sent = shadowOf(app).getBroadcastIntents();
			// The last broadcast sent is the click; it is passed to onReceive by hand.
			Intent click = sent.get(sent.size() - 1);
			assertEquals("com.brarovan.dominoes.ACTION_CLICK", click.getAction());
			// Android's filter hands it to the receiver whose scheme it carries
			assertEquals("images_widget_large", click.getScheme());
			new DominoWidget().onReceive(app, click);
			// The first tap stores 1 and shows the controls; the second stores 0 and hides them.
			assertEquals(state, prefs.getInt("com.brarovan.dominoescontrols_state" + id, -1));
			assertEquals(state == 1 ? View.VISIBLE : View.GONE,
					widgets.getViewFor(id).findViewById(R.id.controls_frame).getVisibility());
		}
	}

	@Test
	public void configButtonOpensThatWidgetsSettings() {
		int id = widgets.createWidget(DominoWidgetSmall.class, R.layout.imageclock);
		widgets.getViewFor(id).findViewById(R.id.config).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(clockActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(id, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
	}

	@Test
	public void removingAWidgetDropsItsAlarmAndKeysOnly() {
		int gone = widgets.createWidget(DominoWidget.class, R.layout.imageclock);
		int kept = widgets.createWidget(DominoWidget.class, R.layout.imageclock);
		String[] keys = {"controls_state", "widgetStyle", "actionClass1", "actionClass2", "actionName1", "actionName2", "actionPackage1", "actionPackage2"};
		for (int id : new int[] {gone, kept}) {
			new DominoWidget().onReceive(app, hostUpdate(id));
			// Every key is set to the string "x"; only whether a key exists is checked, so its
			// type does not matter.
			for (String key : keys) prefs.edit().putString("com.brarovan.dominoes" + key + id, "x").commit();
		}
		new DominoWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, gone));
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		// The surviving alarm's data ends with the kept widget's id, which is how one widget's
		// alarm is told apart from another's.
		assertTrue(shadowOf(scheduled.get(0).operation).getSavedIntent().getDataString().endsWith("/" + kept));
		for (String key : keys) {
			assertTrue(key, !prefs.contains("com.brarovan.dominoes" + key + gone));
			assertTrue(key, prefs.contains("com.brarovan.dominoes" + key + kept));
		}
	}
}
