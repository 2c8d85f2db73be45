package net.dalrezo.engine.core;

/**
 * A game screen stepped and drawn by the game scene.
 */
public abstract class GameScreen {

	/** ホスト. */
	private final GameHost game;

	public GameScreen(GameHost game) {
		this.game = game;
	}

	public GameHost getGame() {
		return game;
	}

	/** Runs one step. */
	public abstract void update();

	/** Draws the screen through the host's painter. */
	public abstract void draw();

	/** @return milliseconds per step */
	public abstract float getStepMillis();

	public abstract int getWidth();

	public abstract int getHeight();
}
