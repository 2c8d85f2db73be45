/*
 * On click, builds a plain-text SEND intent from the score of the scene's getScreen(), so 120
 * becomes "120 pts.", and opens a chooser with no title.
 */
package net.dalrezo.android.screens;

import android.content.Intent;
import android.view.View;

/**
 * Sends the score to another app.
 */
class SubmitClickListener implements View.OnClickListener {

	private final AdBaseActivity scene;

	SubmitClickListener(AdBaseActivity scene) {
		this.scene = scene;
	}

	@Override
	public void onClick(View v) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, scene.getScreen().getScore() + " pts.");
		scene.getActivity().startActivity(Intent.createChooser(send, null));
	}
}
