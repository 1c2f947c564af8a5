/*
 * Places a large, a medium and a small widget through Robolectric's widget manager and saves each
 * widget's rendered face as a PNG under target/. For each one it prints the stored style and
 * whether the controls frame is visible. It borrows WidgetTest.face to pull the bitmap out of the
 * view, and clockActivity.getStyle to read the style number that indexes the styleentries names.
 */
package com.brarovan.dominoes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.view.View;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The start, not a test: Robolectric plays Android, and this class the home screen that places one
 * widget of each size. Each face goes to target/ as a PNG. Run it with mvn test -Dtest=HomeScreen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen {

	@Test
	public void placeOneWidgetOfEachSize() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
		String[] styles = app.getResources().getStringArray(R.array.styleentries);
		for (Class<? extends ClockWidgetReceiver> size : List.of(DominoWidget.class, DominoWidgetMedium.class, DominoWidgetSmall.class)) {
			int id = host.createWidget(size, R.layout.imageclock);
			View widget = host.getViewFor(id);
			// The widget id goes into the file name, so the three faces never overwrite each
			// other; the path is relative, so target/ must exist in the working directory or the
			// stream fails to open.
			String png = "target/widget" + id + "-" + size.getSimpleName() + ".png";
			try (FileOutputStream out = new FileOutputStream(png)) {
				WidgetTest.face(widget).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			boolean controls = widget.findViewById(R.id.controls_frame).getVisibility() == View.VISIBLE;
			System.out.println("widget " + id + ": " + size.getSimpleName() + ", style " + styles[clockActivity.getStyle(app, id)]
					+ ", controls " + (controls ? "shown" : "hidden") + ", face " + png);
		}
	}
}
