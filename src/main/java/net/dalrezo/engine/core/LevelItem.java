/*
 * Pairs a fixed level id with a label that can change and stays null until set.
 */
package net.dalrezo.engine.core;

/**
 * A level of a pack.
 */
public class LevelItem {

	private final int id;
	private String label;

	public LevelItem(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
