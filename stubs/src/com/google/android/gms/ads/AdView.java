/* Stand-in for the AdMob SDK (an ad service, not rebuilt): a loaded ad shows as a plain grey box. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner view. */
public class AdView extends View {

	private AdSize adSize;
	private AdRequest request;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void loadAd(AdRequest request) {
		this.request = request;
		setBackgroundColor(0xFF808080);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		boolean shown = request != null;
		setMeasuredDimension(shown ? (int) (adSize.width * density) : 0,
				shown ? (int) (adSize.height * density) : 0);
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		request = null;
		setVisibility(GONE);
	}
}
