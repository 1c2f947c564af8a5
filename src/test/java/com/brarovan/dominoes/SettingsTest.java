/*
 * Drives clockActivity the way the home screen would: it opens the activity with a configure
 * intent, taps its list rows, feeds it PickActivity results and presses OK. It then checks what
 * landed in the clock_widget preferences and on the view the host shows. Each setting is stored
 * under a key made of the package name, the setting name and the widget id, all joined with no
 * separator. The helpers read rows straight from the list's adapter, so a row can be read without
 * laying out the list.
 */
package com.brarovan.dominoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Robolectric gives each test a fresh application, so these preferences and this widget
	 * manager start empty in every test.
	 */
	final Application app = RuntimeEnvironment.getApplication();
	final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	final SharedPreferences prefs = app.getSharedPreferences("clock_widget", Context.MODE_PRIVATE);

	/** Opens a widget's settings as the host does when the widget is placed. */
	static clockActivity settings(int id) {
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		// setup() takes the activity through create, start and resume, so its list is filled by
		// the time this returns.
		return Robolectric.buildActivity(clockActivity.class, configure).setup().get();
	}

	static View row(Activity activity, int position) {
		ListView list = activity.findViewById(R.id.ListView01);
		// No convertView is passed, so nothing from an earlier call is reused and the row reflects
		// the adapter as it is now.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static Drawable icon(View row) {
		return ((ImageView) row.findViewById(R.id.ImageView01)).getDrawable();
	}

	/** Taps a settings row, picks a row of the PickActivity it opens, and hands the pick back. */
	static void pick(clockActivity settings, int settingsRow, int pickRow) {
		ListView list = settings.findViewById(R.id.ListView01);
		shadowOf(list).performItemClick(settingsRow);
		// The tap is expected to start PickActivity for a result. Its intent is replayed into a
		// real PickActivity so that the pick runs through that activity's own code.
		ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
		Activity picker = Robolectric.buildActivity(PickActivity.class, request.intent).setup().get();
		shadowOf((ListView) picker.findViewById(R.id.ListView01)).performItemClick(pickRow);
		// Picking a row must finish the picker with a result, which is then handed back to the
		// settings screen as an activity result.
		assertTrue(picker.isFinishing());
		shadowOf(settings).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Puts an app with a launcher activity on the phone. */
	static BitmapDrawable install(String packageName, String label) {
		ApplicationInfo appInfo = new ApplicationInfo();
		appInfo.packageName = packageName;
		appInfo.name = label;
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = appInfo;
		// A ResolveInfo registered for the launcher intent is what AppListAdapter's query finds.
		// Its activity name becomes packageName + ".Main", which the quick action test expects
		// back as the stored class.
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = packageName;
		launcher.activityInfo.name = packageName + ".Main";
		launcher.activityInfo.applicationInfo = appInfo;
		// loadLabel returns this label when it is set, and AppListAdapter stores it as the app's
		// title.
		launcher.nonLocalizedLabel = label;
		BitmapDrawable icon = new BitmapDrawable(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).installPackage(info);
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
		// The icon is set by package, and the same object is returned so that callers can check
		// with assertSame that the settings show it unchanged.
		shadowOf(app.getPackageManager()).setApplicationIcon(packageName, icon);
		return icon;
	}

	@Test
	public void settingsShowTheStoredStyleAndQuickActions() {
		BitmapDrawable notesIcon = install("org.example.notes", "Notes");
		// actionName17 is quick action slot 1 of widget 7, and style 2 is AM/PM Switch.
		prefs.edit().putInt("com.brarovan.dominoeswidgetStyle7", 2)
				.putString("com.brarovan.dominoesactionName17", "Notes")
				.putString("com.brarovan.dominoesactionPackage17", "org.example.notes").commit();
		clockActivity settings = settings(7);
		// The four rows are the style, quick action 1, quick action 2 and About.
		assertEquals(4, ((ListView) settings.findViewById(R.id.ListView01)).getAdapter().getCount());
		assertEquals("AM/PM Switch", text(row(settings, 0), R.id.TextView02));
		assertEquals(R.drawable.iconswitch, shadowOf(icon(row(settings, 0))).getCreatedFromResId());
		assertEquals("Notes", text(row(settings, 1), R.id.TextView02));
		assertSame(notesIcon, icon(row(settings, 1)));
		// Slot 2 has nothing stored, so it shows the blank frame.
		assertEquals(R.drawable.blank_frame, shadowOf(icon(row(settings, 2))).getCreatedFromResId());
		assertEquals("About", text(row(settings, 3), R.id.TextView01));

		// Started without a widget id, the settings screen finishes at once instead of showing.
		assertTrue(Robolectric.buildActivity(clockActivity.class).setup().get().isFinishing());
	}

	static void pressOk(Activity settings) {
		settings.findViewById(R.id.Button01).performClick();
		// Running the main looper until idle lets any work the click posted finish before the
		// widget is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pickedStyleIsStoredShownAndDrawnAfterOk() {
		int id = widgets.createWidget(DominoWidget.class, R.layout.imageclock);
		clockActivity settings = settings(id);
		// Row 0 is the style; in the style picker, row 1 is White, stored as style 1 because the
		// position is the style.
		pick(settings, 0, 1);
		assertEquals(1, prefs.getInt("com.brarovan.dominoeswidgetStyle" + id, -1));
		assertEquals("White", text(row(settings, 0), R.id.TextView02));

		// A cancelled pick that carries no data must leave the stored style as it was.
		shadowOf(settings).receiveResult(new Intent(settings, PickActivity.class), Activity.RESULT_CANCELED, null);
		assertEquals(1, prefs.getInt("com.brarovan.dominoeswidgetStyle" + id, -1));

		pressOk(settings);
		// Pixel (50, 50) lies between the plates, so it shows the style's base colour.
		assertEquals(WidgetTest.WHITE_BASE, WidgetTest.face(widgets.getViewFor(id)).getPixel(50, 50));
	}

	@Test
	public void quickActionsStoreTheAppShowItAndLaunchIt() {
		BitmapDrawable mapsIcon = install("org.example.maps", "Maps");
		int id = widgets.createWidget(DominoWidgetMedium.class, R.layout.imageclock);
		clockActivity settings = settings(id);
		// Row 2 is quick action 2, and row 0 of the app list is Maps, the app installed above.
		pick(settings, 2, 0);
		assertEquals("org.example.maps.Main", prefs.getString("com.brarovan.dominoesactionClass2" + id, ""));
		assertEquals("org.example.maps", prefs.getString("com.brarovan.dominoesactionPackage2" + id, ""));
		assertEquals("Maps", prefs.getString("com.brarovan.dominoesactionName2" + id, ""));
		assertEquals("Maps", text(row(settings, 2), R.id.TextView02));
		assertSame(mapsIcon, icon(row(settings, 2)));
		pick(settings, 1, 0);
		assertEquals("Maps", prefs.getString("com.brarovan.dominoesactionName1" + id, ""));
		pressOk(settings);

		View widget = widgets.getViewFor(id);
		for (int action : new int[] {R.id.action1, R.id.action2}) {
			// The action view must hold a bitmap, and its pixels, not the object itself, are
			// compared with the installed icon.
			Bitmap shown = ((BitmapDrawable) ((ImageView) widget.findViewById(action)).getDrawable()).getBitmap();
			assertTrue(mapsIcon.getBitmap().sameAs(shown));
			widget.findViewById(action).performClick();
			Intent launched = shadowOf(app).getNextStartedActivity();
			assertEquals(new ComponentName("org.example.maps", "org.example.maps.Main"), launched.getComponent());
		}

		GradientDrawable blue = new GradientDrawable();
		blue.setColor(Color.BLUE);
		blue.setSize(48, 48);
		// The app's icon is swapped for an adaptive icon filled with blue. After a refresh, both
		// actions must show the new icon drawn into a bitmap, so the widget reads icons afresh on
		// every redraw instead of keeping the old bitmap.
		shadowOf(app.getPackageManager()).setApplicationIcon("org.example.maps", new AdaptiveIconDrawable(blue, blue));
		new DominoWidgetMedium().onReceive(app, new Intent("com.brarovan.dominoes.ACTION_REFRESH").putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		for (int action : new int[] {R.id.action1, R.id.action2}) {
			Bitmap shown = ((BitmapDrawable) ((ImageView) widgets.getViewFor(id).findViewById(action)).getDrawable()).getBitmap();
			assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		}
	}

	@Test
	public void emptyQuickActionShowsBlankFrameAndLaunchesNothing() {
		int id = widgets.createWidget(DominoWidget.class, R.layout.imageclock);
		View action = widgets.getViewFor(id).findViewById(R.id.action1);
		assertEquals(R.drawable.blank_frame, shadowOf(((ImageView) action).getDrawable()).getCreatedFromResId());
		action.performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aboutRowOpensTheAboutDialog() {
		shadowOf((ListView) settings(3).findViewById(R.id.ListView01)).performItemClick(3);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("About", shadowOf(about).getTitle().toString());
		View view = shadowOf(about).getView();
		assertEquals(app.getString(R.string.about_text), text(view, R.id.TextView02));
		assertEquals(app.getString(R.string.copyright), text(view, R.id.TextViewCopyright));
	}

	@Test
	public void okReturnsTheWidgetAndRedrawsItWithControlsHidden() {
		int id = widgets.createWidget(DominoWidgetSmall.class, R.layout.imageclock);
		// Storing controls state 1 and refreshing shows the controls first, so that OK has
		// something to hide.
		prefs.edit().putInt("com.brarovan.dominoescontrols_state" + id, 1).commit();
		new DominoWidgetSmall().onReceive(app, new Intent("com.brarovan.dominoes.ACTION_REFRESH").putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.controls_frame).getVisibility());

		clockActivity settings = settings(id);
		pressOk(settings);
		// The configure request must be answered with RESULT_OK and the widget id for the host to
		// keep the widget; OK also resets the stored controls state to 0 and redraws.
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		assertEquals(id, shadowOf(settings).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertTrue(settings.isFinishing());
		assertEquals(0, prefs.getInt("com.brarovan.dominoescontrols_state" + id, -1));
		assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.controls_frame).getVisibility());
	}
}
