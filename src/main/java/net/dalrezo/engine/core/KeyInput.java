package net.dalrezo.engine.core;

import android.view.KeyEvent;

/**
 * The held D-pad keys.
 */
public class KeyInput {

	/** bit 0 up, 1 down, 2 left, 3 right. */
	private int keys;

	public void setKey(int keyCode, boolean down) {
		int bit = keyCode - KeyEvent.KEYCODE_DPAD_UP;
		if (bit < 0 || bit > 3)
			return;
		if (down)
			keys |= 1 << bit;
		else
			keys &= ~(1 << bit);
	}

	public int getKeys() {
		return keys;
	}
}
