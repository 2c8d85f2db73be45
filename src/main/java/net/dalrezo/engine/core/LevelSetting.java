package net.dalrezo.engine.core;

/**
 * A score of score or more at level opens nextLevel.
 */
public class LevelSetting {

	final int level;
	final int score;
	final int nextLevel;

	public LevelSetting(int level, int score, int nextLevel) {
		this.level = level;
		this.score = score;
		this.nextLevel = nextLevel;
	}
}
