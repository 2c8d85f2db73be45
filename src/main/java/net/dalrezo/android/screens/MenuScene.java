/*
 * Holds one vertical layout as its content and refills it on each reset(). On a first run a
 * welcome line comes first, then one button per level item, and a click loads that item's id.
 */
package net.dalrezo.android.screens;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dalrezo.engine.core.LevelItem;

/**
 * The main menu: a button per level of the current pack.
 */
public class MenuScene extends Scene {

	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		setContentView(layout);
	}

	/** Rebuilds the menu. */
	public void reset() {
		// Clearing first keeps repeated resets from stacking duplicate buttons.
		layout.removeAllViews();
		if (getMainActivity().isFirstRun()) {
			TextView welcome = new TextView(getContext());
			welcome.setText("Welcome! Pick a level to play.");
			layout.addView(welcome);
		}
		// Buttons appear in the order of the pack's item list.
		for (LevelItem item : getSession().getLevels().getCurrentPack().getItems()) {
			Button button = new Button(getContext());
			button.setText(item.getLabel());
			button.setOnClickListener(new NextLevelClickListener(this, item.getId()));
			layout.addView(button);
		}
	}
}
