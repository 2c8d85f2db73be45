package net.dalrezo.android.screens;

/**
 * Refreshes the banner of the game-over scene.
 */
class AdRefreshRunnable implements Runnable {

	private final AdBaseActivity scene;

	AdRefreshRunnable(AdBaseActivity scene) {
		this.scene = scene;
	}

	@Override
	public void run() {
		scene.refreshAds();
	}
}
