/*
 * On click, has the main activity load the level that the scene's getScreen() reports, so the same
 * level starts again.
 */
package net.dalrezo.android.screens;

import android.view.View;

/**
 * Plays the level again.
 */
class RestartClickListener implements View.OnClickListener {

	private final AdBaseActivity scene;

	RestartClickListener(AdBaseActivity scene) {
		this.scene = scene;
	}

	@Override
	public void onClick(View v) {
		scene.getMainActivity().loadLevel(scene.getScreen().getLevel());
	}
}
