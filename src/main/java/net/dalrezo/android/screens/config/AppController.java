/*
 * Loads key/value settings from the assets file settings.properties and reads them back as ints or
 * strings, with defaults. It also adds a fixed-height banner frame to a given view group. Scene
 * changes run after a fade of the activity's scene frame, on a handler that stop() empties.
 */
package net.dalrezo.android.screens.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import net.dalrezo.android.R;
import net.dalrezo.android.screens.GameBaseActivity;
import net.dalrezo.android.screens.GameSession;

/**
 * The settings of assets/settings.properties, the banner space and the scene transitions.
 */
public class AppController {

	private final GameBaseActivity activity;
	private final Handler handler = new Handler();
	private final Properties settings = new Properties();

	public AppController(GameBaseActivity activity) {
		this.activity = activity;
	}

	/** (Re)loads the settings. */
	public void start() {
		// Clearing first drops keys removed from the file on a reload. If the file cannot be
		// opened, the settings stay empty and only a warning is logged.
		settings.clear();
		try {
			InputStream in = activity.getAssets().open("settings.properties");
			settings.load(in);
			in.close();
		} catch (IOException ex) {
			Log.w(GameBaseActivity.TAG, "settings.properties", ex);
		}
	}

	/** Drops pending transitions. */
	public void stop() {
		handler.removeCallbacksAndMessages(null);
	}

	public int getInt(String key, int def) {
		String value = settings.getProperty(key);
		// Surrounding spaces are trimmed, but a value such as "abc" makes parseInt throw.
		return value == null ? def : Integer.parseInt(value.trim());
	}

	public String getString(String key, String def) {
		return settings.getProperty(key, def);
	}

	public int getBannerHash() {
		return settings.hashCode();
	}

	/** Adds the top banner space, 50 dp high, to space. */
	public void setupBanner(GameSession session, ViewGroup space) {
		FrameLayout banner = new FrameLayout(activity);
		banner.setId(R.id.topBannerSpace);
		space.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				session.dpToPx(50)));
	}

	/** Fades the scenes out over transition × 100 ms, then runs runnable. */
	public void runWithTransition(Runnable runnable, int transition) {
		AlphaAnimation fade = new AlphaAnimation(1, 0);
		// The transition is given in tenths of a second: 5 gives a 500 ms fade. The runnable is
		// posted with the same delay, so it runs as the fade ends.
		fade.setDuration(transition * 100);
		activity.getSceneFrame().startAnimation(fade);
		handler.postDelayed(runnable, transition * 100);
	}
}
