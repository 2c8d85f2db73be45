package net.dalrezo.android.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import net.dalrezo.engine.core.GameScreen;

/**
 * The scene that steps and draws the game screen of the level.
 */
public class GameScene extends Scene implements DialogInterface.OnClickListener {

	private final Handler handler = new Handler();
	private ScreenView view;
	private GameScreen screen;
	private int level;
	private int score;
	/** ダイアログ (0: ポーズ). */
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = new ScreenView(getContext());
		setContentView(view);
	}

	/** Starts the level. */
	@Override
	protected void onShow() {
		super.onShow();
		getSession().getLevels().getCurrentPack().onLevelSelected(level);
	}

	@Override
	protected void onHide() {
		super.onHide();
		handler.removeCallbacks(view);
		screen = null;
	}

	public void setScreen(GameScreen screen) {
		this.screen = screen;
		resume();
	}

	public void setLevel(int level) {
		this.level = level;
		getSession().setLevel(level);
	}

	public int getLevel() {
		return level;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}

	/** Stops a running game and opens the pause dialog. */
	public void pause() {
		if (screen != null) {
			handler.removeCallbacks(view);
			setDialog(0, false);
		}
	}

	/** Closes the open dialog, opens dialog 0 when asked, and goes on when resume and none is open. */
	public void setDialog(int id, boolean resume) {
		if (dialog != null)
			dialog.dismiss();
		dialog = id != 0 ? null : new AlertDialog.Builder(getContext()).setTitle("Paused")
				.setCancelable(false).setPositiveButton("Resume", this).show();
		if (resume)
			resume();
	}

	/** Steps again when a game runs and no dialog is open. */
	public void resume() {
		handler.removeCallbacks(view);
		if (screen != null && dialog == null) {
			view.next = SystemClock.uptimeMillis();
			handler.post(view);
		}
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		getMainActivity().cancelDialog();
	}

	/** Draws the screen scaled to the view and steps it. */
	private class ScreenView extends View implements Runnable {

		/** 次のステップ時刻. */
		double next;

		ScreenView(Context context) {
			super(context);
		}

		@Override
		public void run() {
			screen.update();
			invalidate();
			next += screen.getStepMillis();
			handler.postAtTime(this, (long) next);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (screen == null)
				return;
			canvas.save();
			canvas.scale(getWidth() / (float) screen.getWidth(), getHeight() / (float) screen.getHeight());
			screen.getGame().getPainter().setCanvas(canvas);
			screen.draw();
			canvas.restore();
		}
	}
}
