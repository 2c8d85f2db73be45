/*
 * When run, hands the game scene to the activity's game-over scene and then makes that scene
 * current, so it holds the game scene before its onShow runs.
 */
package net.dalrezo.android.screens;

/**
 * Shows the game-over scene of a game scene.
 */
class ShowSceneRunnable implements Runnable {

	private final GameBaseActivity activity;
	private final GameScene scene;

	ShowSceneRunnable(GameBaseActivity activity, GameScene scene) {
		this.activity = activity;
		this.scene = scene;
	}

	@Override
	public void run() {
		activity.gameOverScene.setScreen(scene);
		activity.setScene(activity.gameOverScene);
	}
}
