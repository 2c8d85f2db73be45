/*
 * On click, asks the scene's main activity to show the menu with its animation.
 */
package net.dalrezo.android.screens;

import android.view.View;

/**
 * Returns to the main menu.
 */
class QuitClickListener implements View.OnClickListener {

	private final AdBaseActivity scene;

	QuitClickListener(AdBaseActivity scene) {
		this.scene = scene;
	}

	@Override
	public void onClick(View v) {
		scene.getMainActivity().showMenuAnimated();
	}
}
