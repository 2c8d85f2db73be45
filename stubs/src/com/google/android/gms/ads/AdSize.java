/* Stand-in for the AdMob SDK (an ad service, not rebuilt): only what the game calls. */
package com.google.android.gms.ads;

/** The size of a banner in dp. */
public final class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
