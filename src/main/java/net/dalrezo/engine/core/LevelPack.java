package net.dalrezo.engine.core;

import java.util.List;

/**
 * A pack of levels.
 */
public interface LevelPack {

	List<LevelItem> getItems();

	/** Starts the level. */
	void onLevelSelected(int level);

	boolean canDownloadMore();

	/** @return whether levels open one after another */
	boolean isSequential();

	/** @return queued title/message pairs, once; null when none */
	String[] getNotices();

	/** @return the level opened from level, or null while not opened */
	LevelItem getNextLevel(int level);
}
