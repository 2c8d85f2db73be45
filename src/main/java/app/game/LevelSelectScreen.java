/*
 * A level menu with two items, ids 1 and 2. Selecting either item opens a ChainGame in mode 0.
 */
package app.game;

import java.util.ArrayList;

import net.dalrezo.engine.core.GameHost;
import net.dalrezo.engine.core.LevelItem;
import net.dalrezo.engine.core.LevelMenu;
import net.dalrezo.engine.core.LevelSetting;

/**
 * 難易度選択画面.
 */
public class LevelSelectScreen extends LevelMenu {

	public LevelSelectScreen(GameHost pact) {
		super(pact);
	}

	@Override
	protected void addLevels(ArrayList children) {
		LevelItem m1 = createLevelItem(1);
		m1.setLabel("Level: Normal");
		children.add(m1);

		LevelItem m2 = createLevelItem(2);
		m2.setLabel("Level: Wave");
		children.add(m2);
	}

	@Override
	public void onLevelSelected(int selection) {
		GameHost pact = getHost();
		pact.setScreen(new ChainGame(pact,
				isWaveMode() ? 1 : 0));
	}

	private boolean isWaveMode() {
		return false;
	}

	@Override
	public void addLevelSettings(ArrayList settings) {
		// The single setting passes 1, 1500 and 2 to LevelSetting.
		settings.add(new LevelSetting(1, 1500, 2));
	}
}
