/*
 * Keeps a scene and a level id, and on click asks the scene's main activity to load that level.
 */
package net.dalrezo.android.screens;

import android.view.View;

/**
 * Loads a level.
 */
class NextLevelClickListener implements View.OnClickListener {

	private final Scene scene;
	private final int level;

	NextLevelClickListener(Scene scene, int level) {
		this.scene = scene;
		this.level = level;
	}

	@Override
	public void onClick(View v) {
		scene.getMainActivity().loadLevel(level);
	}
}
