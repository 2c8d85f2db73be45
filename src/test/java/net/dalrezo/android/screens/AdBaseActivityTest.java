/*
 * Reaches the game-over scene by calling finish(0) on a new GameActivity, then checks its banner:
 * the ad view kept until a refresh interval passes, a plain placeholder when offline, a ScrollView
 * in portrait and the banner space width in landscape. Each test calls gameOver first, since it
 * sets activity and returns the scene.
 */
package net.dalrezo.android.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.android.gms.ads.AdView;

import app.game.GameActivity;
import net.dalrezo.android.R;

/** The game-over scene's banner and layout. */
@RunWith(RobolectricTestRunner.class)
public class AdBaseActivityTest {

	private GameActivity activity;

	/** Shows the game-over scene as a finished game does. */
	private AdBaseActivity gameOver(boolean network) {
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Clearing the active network info makes the device look offline before the scene is
		// built.
		if (!network)
			shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
					.setActiveNetworkInfo(null);
		activity.finish(0);
		idle(200);
		// Read from GameBaseActivity's gameOverScene field once 200 ms of looper time has passed.
		return ((GameBaseActivity) activity).gameOverScene;
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void bannerAdReloadsOnlyAfterRefreshInterval() {
		AdBaseActivity scene = gameOver(true);
		AdView first = scene.adView;
		assertSame(first, scene.getTopBannerSpace().getChildAt(0));
		// A refresh right away keeps the same view; after 60 s a refresh puts in a new AdView and
		// hides the old one.
		scene.refreshAds();
		assertSame(first, scene.adView);
		idle(60000);
		scene.refreshAds();
		assertNotSame(first, scene.adView);
		assertEquals(View.GONE, first.getVisibility());
	}

	@Test
	public void noNetworkGivesEmptyBanner() {
		View banner = gameOver(false).getTopBannerSpace().getChildAt(0);
		// Offline the slot holds exactly a View, not AdView or any other subclass.
		assertEquals(View.class, banner.getClass());
	}

	@Test
	public void portraitWrapsTallContentInScrollView() {
		assertTrue(gameOver(true).findViewById(R.id.topLayout).getParent() instanceof ScrollView);
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeBannerLeavesContent321dp() {
		ViewGroup space = gameOver(true).getAmBannerSpace();
		// In landscape the banner space must be 470 - 321 = 149 wide.
		assertEquals(470 - 321, space.getLayoutParams().width);
	}
}
