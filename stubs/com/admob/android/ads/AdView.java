// Stand-in for the ad service's view, which is not rebuilt here: it takes its place in main.xml
// and serves no ad.
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// with no ad to show, it takes no room from the settings list
		setVisibility(GONE);
	}

	// no ad service here: nothing is fetched and the view stays empty
	public void requestFreshAd() {
	}
}
