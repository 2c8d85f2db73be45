/*
 * Keeps the counters and level that survive restarts in the private "session" preferences, along
 * with the level manager built from the pack and the activity now in front. initialize() reads the
 * stored values and builds the ad config from string resources. shutdown() writes them back with
 * launchCount raised by one, so a launch is counted when the app shuts down. The other methods
 * read device facts fresh from the context's resources, connectivity service and application flags
 * on each call.
 */
package net.dalrezo.android.screens;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import net.dalrezo.android.R;
import net.dalrezo.android.screens.config.AdConfig;
import net.dalrezo.engine.core.LevelPack;

/**
 * The state of the app kept across runs (launch and play counts, level) and its device facts.
 */
public class GameSession {

	public static final String TAG = GameSession.class.getSimpleName();

	private final Context context;
	private final LevelManager levels;
	private Activity currentActivity;
	private int launchCount;
	private int playCount;
	private int level;
	private AdConfig adConfig;

	public GameSession(Context context, LevelPack pack) {
		this.context = context;
		levels = new LevelManager(this, pack);
	}

	private SharedPreferences getPreferences() {
		return context.getSharedPreferences("session", Context.MODE_PRIVATE);
	}

	public void initialize() {
		SharedPreferences prefs = getPreferences();
		launchCount = prefs.getInt("launchCount", 0);
		playCount = prefs.getInt("playCount", 0);
		// A fresh install starts at level 1, with both counters at 0.
		level = prefs.getInt("level", 1);
		adConfig = new AdConfig(context.getString(R.string.ad_unit_id),
				context.getString(R.string.ad_keywords));
	}

	public void shutdown() {
		// apply() writes asynchronously. playCount and level are saved as they stand and
		// launchCount one higher, so 4 read at start is saved as 5.
		getPreferences().edit().putInt("launchCount", launchCount + 1)
				.putInt("playCount", playCount).putInt("level", level).apply();
	}

	public void setActivity(Activity activity) {
		currentActivity = activity;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLaunchCount() {
		return launchCount;
	}

	public int getPlayCount() {
		return playCount;
	}

	/** Counts a play. */
	public void addPlay() {
		++playCount;
	}

	public LevelManager getLevels() {
		return levels;
	}

	public boolean isDataDirectoryReadOnly() {
		return !context.getFilesDir().canWrite();
	}

	/** Loads level N for game://level/N and logs any other URI. */
	public void openUri(GameBaseActivity activity, Uri uri) {
		if ("game".equals(uri.getScheme()) && "level".equals(uri.getHost()))
			activity.loadLevel(Integer.parseInt(uri.getLastPathSegment()));
		else
			log(TAG, "Unknown URI: " + uri);
	}

	public void log(String tag, String msg) {
		Log.i(tag, msg);
	}

	public boolean isLandscape() {
		return context.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE;
	}

	public int getScreenWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public int dpToPx(float dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5.0, so 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** @return whether a network is connected */
	public boolean isAdEnabled() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network the info is null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/** @return whether the SDK is below 9, where the current AdMob SDK does not run */
	public boolean isLegacyAdForced() {
		return Build.VERSION.SDK_INT < 9;
	}

	public AdConfig getAdConfig() {
		return adConfig;
	}

	/** @return whether the app is debuggable */
	public boolean isTestMode() {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public Class<?> getMenuActivityClass() {
		return MenuActivity.class;
	}
}
