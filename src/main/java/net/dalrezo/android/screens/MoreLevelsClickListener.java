/*
 * On click, starts a VIEW intent for a market: URI built from the scene context's package name, so
 * the store page shown is this app's own.
 */
package net.dalrezo.android.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the app's market page.
 */
class MoreLevelsClickListener implements View.OnClickListener {

	private final AdBaseActivity scene;

	MoreLevelsClickListener(AdBaseActivity scene) {
		this.scene = scene;
	}

	@Override
	public void onClick(View v) {
		scene.getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + scene.getContext().getPackageName())));
	}
}
