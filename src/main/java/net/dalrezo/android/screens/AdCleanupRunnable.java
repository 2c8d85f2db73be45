/*
 * Destroys the given AdView when run, then clears the scene's adView only if it still refers to
 * that view, so a newer one stays set.
 */
package net.dalrezo.android.screens;

import com.google.android.gms.ads.AdView;

/**
 * Destroys an ad of the game-over scene.
 */
class AdCleanupRunnable implements Runnable {

	private final AdBaseActivity scene;
	private final AdView ad;

	AdCleanupRunnable(AdBaseActivity scene, AdView ad) {
		this.scene = scene;
		this.ad = ad;
	}

	@Override
	public void run() {
		ad.destroy();
		if (scene.adView == ad)
			scene.adView = null;
	}
}
