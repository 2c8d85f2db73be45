package net.dalrezo.android.screens;

import android.app.AlertDialog;

import net.dalrezo.engine.core.LevelItem;
import net.dalrezo.engine.core.LevelPack;

/**
 * The level pack of a session.
 */
public class LevelManager {

	private final GameSession session;
	private final LevelPack pack;

	public LevelManager(GameSession session, LevelPack pack) {
		this.session = session;
		this.pack = pack;
	}

	public LevelPack getCurrentPack() {
		return pack;
	}

	public void showNotice(String title, String message) {
		new AlertDialog.Builder(session.getCurrentActivity()).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}

	/** @return whether the session's level is not a level of the current pack */
	public boolean shouldReturnToMenu() {
		for (LevelItem item : pack.getItems()) {
			if (item.getId() == session.getLevel())
				return false;
		}
		return true;
	}
}
