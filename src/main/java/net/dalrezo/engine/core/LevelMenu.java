/*
 * The constructor has the subclass fill in the level items and unlock settings. Each setting opens
 * its next level once the best score at its level reaches its threshold. addScore keeps a best
 * score per level and queues a title and label pair for each threshold newly crossed. getNotices
 * hands out that queue once and empties it. getNextLevel finds the level opened from a given one.
 */
package net.dalrezo.engine.core;

import java.util.ArrayList;
import java.util.List;

import android.util.SparseIntArray;

/**
 * The built-in levels of a game, opened one after another by their settings.
 */
public abstract class LevelMenu implements LevelPack {

	private final GameHost host;
	private final ArrayList<LevelItem> items = new ArrayList<LevelItem>();
	private final ArrayList<LevelSetting> settings = new ArrayList<LevelSetting>();
	/** ベストスコア (レベル毎). */
	private final SparseIntArray bestScores = new SparseIntArray();
	/** 通知待ちのタイトルとメッセージ. */
	private final ArrayList<String> notices = new ArrayList<String>();

	public LevelMenu(GameHost host) {
		this.host = host;
		addLevels(items);
		addLevelSettings(settings);
	}

	protected abstract void addLevels(ArrayList children);

	protected abstract void addLevelSettings(ArrayList settings);

	protected LevelItem createLevelItem(int id) {
		return new LevelItem(id);
	}

	public GameHost getHost() {
		return host;
	}

	@Override
	public List<LevelItem> getItems() {
		return items;
	}

	@Override
	public boolean isSequential() {
		return !settings.isEmpty();
	}

	@Override
	public boolean canDownloadMore() {
		return false;
	}

	/** Keeps the best score of level and queues a notice for each level it opens. */
	public void addScore(int level, int score) {
		int best = bestScores.get(level);
		for (LevelSetting s : settings) {
			// A notice is queued only on the crossing. With threshold 100 and best 80, a score of
			// 120 queues one, but a later 150 does not, since best is then 120.
			if (s.level == level && best < s.score && score >= s.score) {
				notices.add("New level");
				notices.add(findItem(s.nextLevel).getLabel());
			}
		}
		if (score > best)
			bestScores.put(level, score);
	}

	@Override
	public String[] getNotices() {
		if (notices.isEmpty())
			return null;
		String[] result = notices.toArray(new String[notices.size()]);
		notices.clear();
		return result;
	}

	@Override
	public LevelItem getNextLevel(int level) {
		for (LevelSetting s : settings) {
			// A level with no score reads as best 0, so a threshold of 0 opens its next level at
			// once.
			if (s.level == level && bestScores.get(level) >= s.score)
				return findItem(s.nextLevel);
		}
		return null;
	}

	private LevelItem findItem(int id) {
		for (LevelItem item : items) {
			if (item.getId() == id)
				return item;
		}
		return null;
	}
}
