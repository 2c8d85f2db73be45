/*
 * Builds its painter, sound, tilt and key helpers, then reads a class name from the activity's
 * levelMenu meta-data and creates that class by reflection with this host as argument. The session
 * is built on that menu before super.onCreate, so getGameSession() already returns it during the
 * base setup. The accelerometer feeds the tilt sensor only between onResume and onPause. Key
 * presses are recorded before the scene and activity see them. finish() stores the score, counts a
 * play and passes the game scene to showScene.
 */
package net.dalrezo.engine.core;

import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;

import net.dalrezo.android.screens.AdBaseActivity;
import net.dalrezo.android.screens.GameBaseActivity;
import net.dalrezo.android.screens.GameScene;
import net.dalrezo.android.screens.GameSession;
import net.dalrezo.android.screens.MenuScene;

/**
 * The activity that hosts a game: its level menu (manifest meta-data levelMenu), session, scenes
 * and the painter, sound, tilt and key input of its screens.
 */
public class GameHost extends GameBaseActivity {

	private LevelMenu levelMenu;
	private GameSession session;
	private GameScene gameScene;
	private Painter painter;
	private SoundPlayer soundPlayer;
	private TiltSensor tiltSensor;
	private KeyInput keyInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		painter = new Painter(this);
		soundPlayer = new SoundPlayer();
		tiltSensor = new TiltSensor();
		keyInput = new KeyInput();
		try {
			String name = getPackageManager().getActivityInfo(getComponentName(),
					PackageManager.GET_META_DATA).metaData.getString("levelMenu");
			// The named class needs a public constructor taking a GameHost. Any failure in lookup
			// or creation, including missing meta-data, ends in IllegalStateException.
			levelMenu = (LevelMenu) Class.forName(name).getConstructor(GameHost.class).newInstance(this);
		} catch (Exception ex) {
			throw new IllegalStateException("levelMenu", ex);
		}
		session = new GameSession(this, levelMenu);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		sm.registerListener(tiltSensor, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onPause() {
		((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(tiltSensor);
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		keyInput.setKey(keyCode, true);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		keyInput.setKey(keyCode, false);
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public GameSession getGameSession() {
		return session;
	}

	/** @return the session, which carries the level */
	public GameSession getPreferences() {
		return session;
	}

	@Override
	public MenuScene createMenuScene() {
		return new MenuScene();
	}

	@Override
	public GameScene createGameScene() {
		// The game scene is kept so that setScreen and finish reach the latest one created.
		gameScene = new GameScene();
		return gameScene;
	}

	@Override
	public AdBaseActivity createGameOverScene() {
		return new AdBaseActivity() {};
	}

	/** Hands the screen to the game scene. */
	public void setScreen(GameScreen screen) {
		gameScene.setScreen(screen);
	}

	public Painter getPainter() {
		return painter;
	}

	public SoundPlayer getSoundPlayer() {
		return soundPlayer;
	}

	public TiltSensor getTiltSensor() {
		return tiltSensor;
	}

	public KeyInput getKeyInput() {
		return keyInput;
	}

	public TextSprite createTextSprite(Painter painter) {
		return new TextSprite(painter);
	}

	/** Sets the tilt range in degrees. */
	public void configure(int min, int max) {
		tiltSensor.setRange(min, max);
	}

	/** Ends the game with score and shows the game-over scene. */
	public void finish(int score) {
		gameScene.setScore(score);
		// The menu keeps the best score and may queue unlock notices for this level.
		levelMenu.addScore(gameScene.getLevel(), score);
		session.addPlay();
		showScene(gameScene);
	}
}
