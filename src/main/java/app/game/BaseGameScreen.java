package app.game;

import net.dalrezo.engine.core.GameHost;
import net.dalrezo.engine.core.GameScreen;
import net.dalrezo.engine.core.IntValue;
import net.dalrezo.engine.core.MathUtil;
import net.dalrezo.engine.core.Painter;
import net.dalrezo.engine.core.SoundPlayer;
import net.dalrezo.engine.core.StringUtil;
import net.dalrezo.engine.core.TextSprite;

/**
 * 基本ゲーム画面クラス.
 */
public abstract class BaseGameScreen extends GameScreen {

	/** スコア表示. */
	private TextSprite scoreSprite;
	/** HUD. */
	private TextSprite message;

	/** 現在のフェーズ. */
	private int phase;
	/** フェーズ変更時のカウンタ値. */
	private int base;
	/** ステップ数. */
	private int count;
	/** 終了までのステップ数. */
	private int limit;

	private IntValue score;
	/** スコアが変化した場合に立つフラグ. */
	private boolean scoreDirty;

	/** HUDのメッセージを表示する時間. */
	private int messageUntil;

	/** 現在難易度. */
	private int level;

	/** ペインター. */
	private Painter painter;

	/**
	 * コンストラクタ。難易度を取得します.
	 * @param pact ホスト
	 */
	public BaseGameScreen(GameHost pact) {
		super(pact);
		phase = -1;
		count = 0;
		base = 0;
		score = new IntValue(0);
		scoreDirty = true;
		messageUntil = 0;
		painter = getGame().getPainter();
		level = pact.getPreferences().getLevel();
	}

	/**
	 * ペインター の取得.
	 * @return ペインター
	 */
	public final Painter getPainter() {
		return painter;
	}

	/**
	 * 現在の難易度の取得.
	 * @return 難易度
	 */
	public final int getLevel() {
		return level;
	}

	/**
	 * サウンドプレイヤーの取得.
	 * @return サウンドプレイヤー
	 */
	public final SoundPlayer getSoundPlayer() {
		return getGame().getSoundPlayer();
	}

	public final int getPhase() {
		return phase;
	}

	/**
	 * カウンタの取得.
	 * @return カウンタ
	 */
	public final int getCount() {
		return count;
	}

	/**
	 * 最後のフェーズ変更以後のカウンタ数の取得.
	 * @return カウンタ
	 */
	public final int getPending() {
		// Steps taken since the last setPhase. For example, count 500 with base 480 gives
		// 20.
		return count - base;
	}

	/**
	 * 現在のフェーズの変更.
	 * @param phase フェーズ
	 */
	public void setPhase(int phase) {
		// The exit hook runs while the old phase is still current, before the step base is reset. A
		// phase of -1 means no phase, so neither hook runs for it.
		if (this.phase != -1)
			onPhaseExited(this.phase);
		this.phase = phase;
		// Resets the step base so that getPending() counts from zero in the new phase.
		base = count;
		if (this.phase != -1)
			onPhaseEntered(this.phase);
	}

	/**
	 * The count goes up before dispatch, so the first step in a new phase already sees getPending()
	 * == 1.
	 */
	protected final void advance() {
		++count;
		onPhaseStep(phase);
	}

	protected void onPhaseEntered(int phase) {}
	protected void onPhaseExited(int phase) {}

	/**
	 * ステップごとの処理. フェーズに応じて処理を振り分けます.
	 * @param phase フェーズ
	 */
	protected void onPhaseStep(int phase) {
		// Only phases 0 and 1 do any work. Any other phase, including -1, just counts steps.
		switch (phase) {
		case 0:
			onStep();
			break;
		case 1:
			finishIfDone();
			break;
		}
	}

	/**
	 * ゲームの1コマを処理します.
	 */
	protected abstract void onStep();

	/**
	 * スコアの取得.
	 * @return スコア
	 */
	public final int getScore() {
		return score.get();
	}

	/**
	 * スコアを足します.
	 * @param scoreModifier 値
	 */
	public final void addScore(int scoreModifier) {
		score.set(score.get() + scoreModifier);
		scoreDirty = true;
	}

	/**
	 * create a score sprite.
	 * @param height height
	 * @param mainColor text color
	 * @param shadowColor shadow color
	 * @param shadowSize shadow size. 0 to none
	 */
	protected final void createScoreSprite(int height, int mainColor,
			int shadowColor, int shadowSize) {
		scoreSprite = getGame().createTextSprite(getPainter());
		scoreSprite.setStyle(mainColor, height, 0, 256, 32);
		if (shadowSize != 0)
			scoreSprite.setShadow(shadowColor, shadowSize, shadowSize);
	}

	/**
	 * draw score.
	 * @param x draw point x
	 * @param y draw point y
	 */
	protected final void drawScore(int x, int y) {
		// The text is rebuilt only after the score changes. scoreDirty starts true, so the first
		// draw builds it.
		if (scoreDirty) {
			StringBuilder sb = scoreSprite.beginText(true);
			sb.append("Score: ");
			StringUtil.appendInt(sb, getScore());
			scoreSprite.commitText(sb);
			scoreDirty = false;
		}
		scoreSprite.draw(x, y, 0, 0);
	}

	protected final void createHud(int height, int mainColor,
			int shadowColor, int shadowSize) {
		messageUntil = 0;
		message = getGame().createTextSprite(getPainter());
		message.setStyle(mainColor, height, 1, getWidth(), 32);
		if (shadowSize != 0)
			message.setShadow(shadowColor, shadowSize, shadowSize);
	}

	protected final void drawMessage(float y) {
		// The message shows while the count is below messageUntil. A messageUntil of 0 keeps it
		// hidden.
		if (messageUntil > getCount())
			message.draw(getWidth()/2, y, 0.5f, 0.5f);
	}

	/**
	 * show message on HUD.
	 * @param msg message
	 * @param period 表示期間
	 */
	public final void showMessage(String msg, int period) {
		// An empty or null message, or a call before createHud, leaves the current message and its
		// timer unchanged.
		if (msg == null || msg.length() == 0 || message == null)
			return;
		message.setText(msg);
		messageUntil = getCount() + period;
	}

	/**
	 * メッセージの表示期間の取得.
	 * @return 期間
	 */
	public final int getMessageUntil() {
		return messageUntil;
	}

	@Override
	public int getWidth() {
		return 480;
	}

	@Override
	public int getHeight() {
		return 320;
	}

	/**
	 * 残り時間分のコマ数を計算します.
	 * @param time 時間
	 */
	protected void computeLimit(int time) {
		// The result is truncated and kept at 1 or more, so finishIfDone can still fire. For
		// example, 1500 ms at 8.333333 ms per step gives 180 steps.
		limit = Math.max(1, (int) (time / getStepMillis()));
	}

	/**
	 * 終了を処理します.
	 */
	protected void finishIfDone() {
		// Pending grows by exactly one per step, so this equality holds on a single step and
		// finish is called once.
		if (getPending() == limit)
			getGame().finish(getScore());
	}

	protected void drawCountdown(int y) {
		if (getPhase() == 1)
			getPainter().drawImage(0, getWidth()/2,
					y - MathUtil.ease(y, limit/20f, Math.min(limit/2f, getPending())),
					0.5f, 0.5f);
	}

	protected void initialize() {
		getPainter().setEnabled(false);
	}
}
