/*
 * A bouncing-ball chain game. Each step moves the ball sideways by tilt or keys and vertically
 * under gravity. Landing on a live slot kills it, bounces the ball and scores 10 times the chain,
 * which grows while consecutive slots share a type. When every active slot is gone, the next round
 * starts once the CLEAR message expires. When the ball drops below -100, phase 1 begins, and it
 * ends the game after limit steps. update() drives everything through advance(), which calls
 * onStep() only in phase 0.
 */
package app.game;

import net.dalrezo.engine.core.GameHost;
import net.dalrezo.engine.core.IntValue;
import net.dalrezo.engine.core.MathUtil;
import net.dalrezo.engine.core.Painter;
import net.dalrezo.engine.core.TextSprite;

public final class ChainGame extends BaseGameScreen {

	protected TextSprite board;
	float chainX;
	float chainY;
	int activeCount;
	float ballX;
	float ballY;
	float ballVelocity;

	float gravity;
	float bounceSpeed;

	int round;
	int remaining;
	int lastType;
	int boardTimer;

	Slot[] slots;

	/** モード. */
	int mode;

	private IntValue chainCount;

	float ballDrift;

	public ChainGame(GameHost pact, int mode) {
		super(pact);
		chainCount = new IntValue();
		boardTimer = 0;
		slots = new Slot[32];
		ballDrift = 0f;
		this.mode = mode;
		createScoreSprite(12+12, -1, 0xFF000000, 2);
		createHud(12+12, 0xFFFFFF00, 0xFF000000, 2);
		// With 8.333333 ms steps, 1500 ms gives (int) 180.0000072 = 180 steps for the phase 1
		// countdown.
		computeLimit(25*60);
		initialize();
	}

	@Override
	public void update() {
		advance();
	}

	@Override
	public void draw() {
		drawScene();
		drawScore(12, 12);
		drawMessage(getHeight()/2);
		drawCountdown(200);
	}

	@Override
	public float getStepMillis() {
		// About 120 steps per second, so step counts such as message periods and boardTimer are in
		// 1/120 s units.
		return 8.333333f;
	}

	@Override
	protected void initialize() {
		super.initialize();
		board = getGame().createTextSprite(getPainter());
		board.setStyle(0xFFFFFF00, 20, 1, 128, 64);
		board.setShadow(0xFF000000, 2, 2);

		for (int i=0; i<slots.length; ++i) {
			Slot slot = new Slot(this, i);
			slots[i] = slot;
		}

		round = 0;
		startRound();

		getGame().configure(-27, 25);
		// The phase is set last, so onStep() first runs with slots spawned and round 0 already set
		// up.
		setPhase(0);
	}

	private void startRound() {

		if (round == 0) {
			switch (mode) {
			case 0:
				showMessage("Tilt to Move!", 360);
				break;
			case 1:
				showMessage("LEFT/RIGHT keys to Move!", 360);
				break;
			}
		} else {
			showMessage("Round "+(round+1), 240);
		}

		boolean useMove = mode == 1;

		activeCount = slots.length - MathUtil.scale(21, 8, round);
		// Key mode uses fewer slots, for example 11 active becomes 33/4 + 1 = 9.
		if (useMove)
			activeCount = (activeCount * 3) / 4 + 1;

		for (int i=0; i<activeCount; ++i) {
			slots[i].spawn();
		}
		remaining = activeCount;
		ballX = 240;
		// ballY is measured upward from the floor and starts at the top of the screen, here 320.
		ballY = getHeight();
		ballVelocity = 0;
		// For example, round 2 gives 8.5. Level 2 and key mode each scale it by 0.8, so both
		// together give 5.44.
		bounceSpeed = 5.5f + round * 1.5f;
		if (getLevel() == 2)
			bounceSpeed *= 0.8f;
		if (useMove)
			bounceSpeed *= 0.8f;

		gravity = (float) MathUtil.accelerationFor(bounceSpeed,
				getLevel() == 2 ? 170 : 250);

		setChainCount(0);
		lastType = -1;
		getSoundPlayer().play(4);
		boardTimer = 0;
		ballDrift = 0;
	}

	@Override
	protected void onStep() {
		// クリア後、メッセージの表示が終わったら次のラウンドへ
		if (isCleared()) {
			// After a clear, the next round waits until the 300-step CLEAR message has expired.
			if (getMessageUntil() < getCount()) {
				// 次へ
				++round;
				startRound();
			}
		}

		switch (mode) {
		case 0: {
			ballDrift = getGame().getTiltSensor().getTilt() * bounceSpeed * 1.5f;
			break;
		}
		case 1: {
			// Move
			int input = getGame().getKeyInput().getKeys();
			float deltaMove = bounceSpeed * 0.015f;
			if (MathUtil.testBit(input, 2))
				ballDrift -= deltaMove;
			if (MathUtil.testBit(input, 3))
				ballDrift += deltaMove;
			break;
			}
		}
		ballX += ballDrift;
		// Hitting an edge also zeroes the drift, so drift held against a wall does not build up.
		if (ballX < 10) {
			ballX = 10;
			ballDrift = 0;
		}
		if (ballX > getWidth()-10) {
			ballX = getWidth()-10;
			ballDrift = 0;
		}

		// Once cleared, gravity stops and the ball keeps rising at the doubled speed set in landOn
		// until the next round.
		if (!isCleared()) {
			ballVelocity += gravity;
		}
		float yPrev = ballY;
		ballY += ballVelocity;

		switch (getLevel()) {
		case 2:
			// バウンド
			for (int i=0; i<activeCount; ++i) {
				Slot slot = slots[i];
				if (slot.isAlive())
					slot.update();
			}

			// In wave mode, a landing is tested only while falling: the ball must cross below a
			// slot's top from no lower than 20 px beneath it. The slot under the ball's center is
			// tried first, then the ones 10 px to the left and right.
			if (ballVelocity <= 0) {
				Slot s1 = slots[slotIndexAt(ballX)];
				Slot s2 = slots[slotIndexAt(ballX - 10)];
				Slot s3 = slots[slotIndexAt(ballX + 10)];
				if (yPrev >= s1.height-20 && ballY < s1.height && s1.isAlive())
					landOn(s1);
				else if (s2 != s1 && yPrev >= s2.height-20 && ballY < s2.height && s2.isAlive())
					landOn(s2);
				else if (s3 != s1 && yPrev >= s3.height-20 && ballY < s3.height && s3.isAlive())
					landOn(s3);
			}
			break;

		default:
			// 普通
			if (yPrev >= 0 && ballY < 0) {
				Slot s1 = slots[slotIndexAt(ballX)];
				if (s1.isAlive())
					landOn(s1);
				else {
					Slot s2 = slots[slotIndexAt(ballX - 10)];
					Slot s3 = slots[slotIndexAt(ballX + 10)];
					if (s2 != s1 && s2.isAlive())
						landOn(s2);
					else if (s3 != s1 && s3.isAlive())
						landOn(s3);
				}
			}
			break;
		}

		// Falling below -100 means the ball was missed. Phase 1 then counts down limit steps before
		// finishing.
		if (ballY < -100) {
			// 消滅
			getSoundPlayer().play(0);
			// In phase 1 onStep() no longer runs, so this phase change happens once.
			setPhase(1);
		} else if (boardTimer > 0)
			--boardTimer;
	}

	private boolean isCleared() {
		return remaining <= 0;
	}

	private int slotIndexAt(float x) {
		// For example, 16 slots and x = 100 give (int) 3.33 = 3. Clamping keeps x ± 10 near the
		// edges inside 0..activeCount-1.
		return MathUtil.clamp((int) (activeCount * x / getWidth()), 0, activeCount-1);
	}

	public int slotX(int index) {
		// Left edge of a slot. slotX(activeCount) is the full width, so index+1 gives every slot's
		// right edge.
		return (index * getWidth()) / this.activeCount;
	}

	private void landOn(Slot slot) {
		switch (getLevel()) {
		case 2:
			// バウンド反射
			ballY = slot.height;
			break;

		default:
			// 床
			ballY = 0;
			break;
		}
		ballVelocity = bounceSpeed;

		// For example, three landings in a row on one type give chains 1, 2 and 3, for 10, 20 and
		// 30 points.
		if (lastType == slot.type)
			setChainCount(getChainCount() + 1);
		else
			setChainCount(1);
		lastType = slot.type;

		int score = getChainCount() * 10;
		addScore(score);
		boardTimer = 120;
		chainX = (slotX(slot.index) + slotX(slot.index+1))/2;
		chainY = getHeight() - 50 - 24;

		board.setText(
				(getChainCount() >= 2 ? getChainCount() + " chains!" : "")
				+ "\n+" + score + " pts.");

		// The last slot doubles the bounce and plays sound 5 instead of the slot's own type sound.
		--remaining;
		if (isCleared()) {
			// 通過
			ballVelocity = bounceSpeed * 2;
			showMessage("CLEAR!", 300);
			getSoundPlayer().play(5);
		} else
			getSoundPlayer().play(slot.type+1);

		slot.kill();
	}

	private void drawScene() {
		Painter painter = getPainter();
		painter.clear(0xFF004080);

		// 生存しているスロットを描画
		for (int i=0; i<activeCount; ++i) {
			Slot slot = slots[i];
			if (slot.isAlive())
				slot.draw();
		}

		// The y axis is flipped for drawing, so ballY 0 sits 24 px above the bottom of the screen.
		painter.drawImage(1, ballX, getHeight() - 24 - ballY, 0.5f, 0.5f);
		if (boardTimer > 0)
			board.draw(MathUtil.clamp(chainX, 50, getWidth()-50), chainY, 0.5f, 0);
	}

	int getChainCount() {
		return chainCount.get();
	}
	void setChainCount(int value) {
		chainCount.set(value);
	}
}
