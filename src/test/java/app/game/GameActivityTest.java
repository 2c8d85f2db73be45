/*
 * Drives GameActivity under Robolectric by running the main looper on a fake clock: most tests
 * start the activity, click menu entries found by their text, let simulated time pass with idle,
 * and read the running ChainGame through reflection to check scores, slots, phases and drawing.
 * The last tests call ChainGame, MathUtil and LevelSelectScreen directly. Every helper needs start
 * to have set controller and activity first.
 */
package app.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import net.dalrezo.android.screens.GameScene;
import net.dalrezo.android.screens.MenuActivity;
import net.dalrezo.engine.core.GameHost;
import net.dalrezo.engine.core.MathUtil;

/** The game played through GameActivity, then the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * Set by start and replaced on each call, so a test that starts twice first tears down the
	 * earlier activity through the old controller.
	 */
	private ActivityController<GameActivity> controller;
	private GameActivity activity;

	/**
	 * A null uri launches with no intent; otherwise an ACTION_VIEW intent carries the uri, which
	 * lets a test open a level directly.
	 */
	private void start(String uri) {
		controller = Robolectric.buildActivity(GameActivity.class,
				uri == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
		activity = controller.get();
		// idle(0) runs only the tasks already due, so the first scene is in place before any find.
		idle(0);
	}

	/**
	 * Runs the main looper's tasks while moving its fake clock forward by ms, so game steps and
	 * scene changes posted with delays happen as if that much time had passed.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Collects every view under the scene frame whose text contains the given string, so "pts."
	 * matches a label such as "70 pts."; an empty list means the text is not shown.
	 */
	private ArrayList<View> find(String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getSceneFrame().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found;
	}

	/**
	 * Clicks the first match, failing with an index error when there is none, then waits 500 ms
	 * for the scene change the click starts.
	 */
	private void click(String text) {
		find(text).get(0).performClick();
		idle(500);
	}

	/**
	 * Reads a private field; type must be the class that declares it, because getDeclaredField
	 * does not search superclasses.
	 */
	private static Object field(Object owner, Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/**
	 * Follows GameHost's gameScene field to its screen field; the result is null when no game is
	 * loaded, as when a VIEW intent names an unknown level.
	 */
	private ChainGame game() throws Exception {
		return (ChainGame) field(field(activity, GameHost.class, "gameScene"), GameScene.class, "screen");
	}

	/** Plays Normal until the ball is lost and the game-over scene shows. */
	private int gameOver() throws Exception {
		start(null);
		click("Level: Normal");
		ChainGame g = game();
		// With no input the ball is lost within 4 s, so the phase is 1; 2 s more lets the
		// game-over scene appear, and the score is returned for the caller to compare with its
		// label.
		idle(4000);
		assertEquals(1, g.getPhase());
		idle(2000);
		return g.getScore();
	}

	@Test
	public void launchShowsLevelsAndWelcomesFirstRunOnly() {
		start(null);
		assertEquals(1, find("Level: Normal").size());
		assertEquals(1, find("Level: Wave").size());
		assertEquals(1, find("Welcome").size());
		// The second activity, built after the first is destroyed in the same test, must not show
		// Welcome, so the first run is recorded in state that outlives the activity.
		controller.pause().stop().destroy();
		start(null);
		assertEquals(0, find("Welcome").size());
	}

	@Test
	public void normalBallLandsScoresChainsAndTilts() throws Exception {
		// Registered before start so the game finds an accelerometer when it sets up.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf((SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
		start(null);
		click("Level: Normal");
		ChainGame g = game();
		idle(1000);
		// One second in, the first ball has landed on slot 16 and scored 10.
		assertEquals(10, g.getScore());
		assertFalse(g.slots[16].isAlive());
		idle(1500);
		assertFalse(g.slots[15].isAlive());
		// The next landing, on slot 15, adds 10, plus 10 more when its type matches slot 16's: 30
		// for a match, 20 otherwise.
		assertEquals(g.slots[15].type == g.slots[16].type ? 30 : 20, g.getScore());
		// TiltSensor reads y 5 and z 8 as an angle of atan2(5, 8), about 32 degrees; within 100 ms
		// this must push the ball past x 300.
		shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE))
				.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
						.setValues(new float[] {0, 5, 8}).build());
		idle(100);
		assertTrue(g.ballX > 300);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void gameDrawsBackgroundSlotsAndBall() throws Exception {
		start(null);
		click("Level: Normal");
		ChainGame g = game();
		idle(400);
		// Child 0 of the scene frame is the game's view; it is drawn into an offscreen bitmap so
		// single pixels can be checked.
		View view = activity.getSceneFrame().getChildAt(0);
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		// Game coordinates span 480 by 320 and are scaled to the view; ball y counts upward, so
		// 296 - ballY gives the row from the top.
		float sx = view.getWidth() / 480f;
		float sy = view.getHeight() / 320f;
		int[] colors = {0xFFFF3030, 0xFF00FF00, 0xFFA050FF};
		// Point (240, 120) must show the background colour and (8, 306) the colour of slot 0's
		// type, looked up in colors.
		assertEquals(0xFF004080, shot.getPixel((int) (240 * sx), (int) (120 * sy)));
		assertEquals(colors[g.slots[0].type], shot.getPixel((int) (8 * sx), (int) (306 * sy)));
		assertEquals(0xFFFFFFFF, shot.getPixel((int) (g.ballX * sx), (int) ((296 - g.ballY) * sy)));
	}

	@Test
	public void waveSlotsMoveAndBallBouncesOnTheirTops() throws Exception {
		start(null);
		click("Level: Wave");
		ChainGame g = game();
		assertEquals(2, g.getLevel());
		int height = g.slots[0].height;
		// Waits in 8 ms steps, at most 500 of them (4 s), until the first landing scores, giving
		// the slot heights time to move.
		for (int i = 0; i < 500 && g.getScore() == 0; ++i)
			idle(8);
		assertNotEquals(height, g.slots[0].height);
		// Each dead slot among the first activeCount must sit exactly at the ball's height, which
		// holds when the ball rests on the top it hit.
		for (Slot slot : g.slots) {
			if (!slot.isAlive() && slot.index < g.activeCount)
				assertEquals(slot.height, g.ballY, 0f);
		}
	}

	@Test
	public void lostBallEndsGameThenRestartAndQuit() throws Exception {
		int score = gameOver();
		assertEquals(score + " pts.", ((TextView) find("pts.").get(0)).getText().toString());
		// Restart begins level 1 again at score 0; after 6 s that game is over too, and Quit
		// brings back the level menu.
		click("Restart");
		assertEquals(1, game().getLevel());
		assertEquals(0, game().getScore());
		idle(6000);
		click("Quit");
		assertEquals(1, find("Level: Wave").size());
	}

	@Test
	public void submitSendsScoreAndNewLevelOpensWave() throws Exception {
		start(null);
		click("Level: Normal");
		// 1500 points unlock Wave, so when this game ends a New level notice names it.
		game().addScore(1500);
		idle(6000);
		ShadowAlertDialog notice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("New level", notice.getTitle());
		assertEquals("Level: Wave", notice.getMessage());
		String score = ((TextView) find("pts.").get(0)).getText().toString();
		click("Submit");
		// Submit starts a chooser; the send intent inside it must carry the score label as its
		// text.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(score, send.getStringExtra(Intent.EXTRA_TEXT));
		click("Next Level");
		assertEquals(2, game().getLevel());
	}

	@Test
	public void backOpensMenuActivityWhoseMainMenuShowsMenu() throws Exception {
		gameOver();
		// Back is consumed and starts MenuActivity for a result, which the test then builds itself
		// from that same intent.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK)));
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, request).setup().get();
		ArrayList<View> found = new ArrayList<View>();
		menu.getWindow().getDecorView().findViewsWithText(found, "Main Menu", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		assertEquals(1, shadowOf(menu).getResultCode());
		assertTrue(menu.isFinishing());
		// Handing result code 1, as Main Menu set it, back to the game activity brings back the
		// level menu.
		shadowOf(activity).receiveResult(request, 1, null);
		assertEquals(1, find("Level: Normal").size());
	}

	@Test
	public void pauseDialogStopsGameUntilItsButton() throws Exception {
		start(null);
		click("Level: Normal");
		ChainGame g = game();
		// Pausing and resuming brings up the Paused dialog; while it shows, 500 ms pass with no
		// step counted.
		controller.pause().resume();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Paused", shadowOf(dialog).getTitle());
		int count = g.getCount();
		idle(500);
		assertEquals(count, g.getCount());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(500);
		// Once its positive button is clicked, 500 ms must add more than 50 steps.
		assertTrue(g.getCount() > count + 50);
	}

	@Test
	public void viewIntentLoadsLevelOrReturnsToMenu() throws Exception {
		// A VIEW uri names a level by number: 2 opens Wave, while 9 loads no game and shows the
		// level menu.
		start("game://level/2");
		idle(500);
		assertEquals(2, game().getLevel());
		controller.pause().stop().destroy();
		start("game://level/9");
		idle(500);
		assertNull(game());
		assertEquals(1, find("Level: Normal").size());
	}

	@Test
	public void phasesStepPendingMessagesAndLimit() throws Exception {
		start(null);
		// Built directly, not from the menu, so it steps only when the test calls advance.
		ChainGame g = new ChainGame(activity, 0);
		float y = g.ballY;
		g.advance();
		assertTrue(g.ballY < y);
		// Phase 2 holds the ball still, yet every advance is counted: after three calls count is
		// 3, and the two taken in phase 2 stay pending.
		g.setPhase(2);
		y = g.ballY;
		g.advance();
		g.advance();
		assertEquals(y, g.ballY, 0f);
		assertEquals(2, g.getPending());
		assertEquals(3, g.getCount());
		// A message lasts from the current count, 3, for its duration, so "Hi" for 10 ends at 13;
		// empty or null text leaves that end unchanged.
		g.showMessage("Hi", 10);
		g.showMessage("", 50);
		g.showMessage(null, 50);
		assertEquals(13, g.getMessageUntil());
		g.addScore(70);
		g.setPhase(1);
		// In phase 1 the score label shows only after 180 steps: 179 show nothing and the 180th
		// shows 70 pts.
		for (int i = 0; i < 179; ++i)
			g.advance();
		idle(200);
		assertEquals(0, find("pts.").size());
		g.advance();
		idle(200);
		assertEquals("70 pts.", ((TextView) find("pts.").get(0)).getText().toString());
	}

	@Test
	public void mathUtil() {
		// scale gives 0, 10 and 20 here, staying at 20 even for 1000; clamp bounds ints and floats
		// alike; testBit(8, 3) holds because 8 has bit 3 set, and random(3) stays in 0 to 2 over
		// 100 draws.
		assertEquals(0, MathUtil.scale(21, 8, 0));
		assertEquals(10, MathUtil.scale(21, 8, 8));
		assertEquals(20, MathUtil.scale(21, 8, 1000));
		assertEquals(-0.0605, MathUtil.accelerationFor(5.5f, 250), 1e-6);
		assertEquals(100f, MathUtil.ease(100, 9, 0), 1e-4f);
		assertEquals(36.788f, MathUtil.ease(100, 9, 9), 1e-3f);
		assertEquals(0, MathUtil.clamp(-5, 0, 31));
		assertEquals(31, MathUtil.clamp(40, 0, 31));
		assertEquals(50f, MathUtil.clamp(10f, 50f, 430f), 0f);
		assertTrue(MathUtil.testBit(8, 3));
		assertFalse(MathUtil.testBit(4, 3));
		for (int i = 0; i < 100; ++i) {
			int r = MathUtil.random(3);
			assertTrue(r >= 0 && r < 3);
		}
	}

	@Test
	public void levelMenuKeepsBestScoresAndNoticesOnce() {
		start(null);
		LevelSelectScreen menu = new LevelSelectScreen(activity);
		// 1499 is below the unlock score, so there is no notice and no next level; 1500 unlocks
		// Wave and yields its notice pair once only, later scores add none, and Wave (id 2) has no
		// next level.
		menu.addScore(1, 1499);
		assertNull(menu.getNotices());
		assertNull(menu.getNextLevel(1));
		menu.addScore(1, 1500);
		assertArrayEquals(new String[] {"New level", "Level: Wave"}, menu.getNotices());
		assertNull(menu.getNotices());
		menu.addScore(1, 100);
		menu.addScore(1, 2000);
		assertNull(menu.getNotices());
		assertEquals(2, menu.getNextLevel(1).getId());
		assertNull(menu.getNextLevel(2));
	}
}
