/*
 * Holds a level id until a handler runs it, then passes that id to the activity's onLevelLoaded.
 */
package net.dalrezo.android.screens;

/**
 * Completes the load of a level.
 */
class LoadLevelRunnable implements Runnable {

	private final GameBaseActivity activity;
	private final int levelId;

	LoadLevelRunnable(GameBaseActivity activity, int levelId) {
		this.activity = activity;
		this.levelId = levelId;
	}

	@Override
	public void run() {
		activity.onLevelLoaded(levelId);
	}
}
