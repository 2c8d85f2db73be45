package net.dalrezo.engine.core;

/**
 * An object of a game that lives from spawn() to kill().
 */
public class GameObject {

	/** 生存フラグ. */
	private boolean alive;

	public void spawn() {
		alive = true;
	}

	public void kill() {
		alive = false;
	}

	public boolean isAlive() {
		return alive;
	}

	/** Step hook. */
	public void update() {}

	/** Draw hook. */
	public void draw() {}
}
