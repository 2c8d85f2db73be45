/*
 * One slot column of a ChainGame. spawn() gives it a random type, which sets its colour and chain
 * matching, and update() sets its height. The height stays 0 except on level 2, where it follows a
 * sine wave over index and step count.
 */
package app.game;

import net.dalrezo.engine.core.GameObject;
import net.dalrezo.engine.core.MathUtil;
import net.dalrezo.engine.core.Painter;

/**
 * ガーダー.
 */
public class Slot extends GameObject {

	/** タイプ (0-2). */
	int type;
	/** ガーダーの床から見た高さ. */
	int height;

	private ChainGame owner;
	/** ガーダー中の自分のインデックス. */
	int index;

	public Slot(ChainGame owner, int idx) {
		this.owner = owner;
		this.index = idx;
	}

	@Override
	public void spawn() {
		super.spawn();
		// 属性を決定
		type = MathUtil.random(3);
		height = 0;
		update();
	}

	@Override
	public void update() {
		super.update();
		switch (owner.getLevel()) {
		case 2:
			// Range 0..100, for example 50 for index 0 at count 0. The shift of 0.02 per step
			// moves the wave across the slots.
			height = (int) ((1.0f + (float) Math.sin(index * 1.0 + owner.getCount() * 0.02)) * 50.0f);
		}
	}

	@Override
	public void draw() {
		Painter g = owner.getPainter();

		switch (type) {
		case 0:
			g.setColor(0xFFFF3030);
			break;
		case 1:
			g.setColor(0xFF00FF00);
			break;
		case 2:
			g.setColor(0xFFA050FF);
			break;
		default:
			g.setColor(0);
			break;
		}

		// The width is x2 - x1 - 4, and the rectangle is always 20 px tall.
		int x1 = owner.slotX(index);
		int x2 = owner.slotX(index+1);
		// Leaves a 2 px gap on each side. The top uses the same getHeight() - 24 offset as the ball.
		g.fillRect(
				x1 + 2,
				owner.getHeight() - 24 - height,
				(x2 - 2) - (x1 + 2),
				20
				);
		g.flush();
	}

}
