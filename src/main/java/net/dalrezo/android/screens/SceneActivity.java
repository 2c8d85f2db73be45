/*
 * Uses one FrameLayout as its whole content and keeps at most one scene in it. setScene hides and
 * removes the old scene's view before it adds and shows the next. Lifecycle, activity-result and
 * key calls go to the current scene if there is one. A key falls back to the activity's own
 * handling when the scene does not consume it.
 */
package net.dalrezo.android.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

/**
 * An activity whose content is one frame that shows one scene at a time.
 */
public class SceneActivity extends Activity {

	private FrameLayout sceneFrame;
	private Scene scene;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sceneFrame = new FrameLayout(this);
		setContentView(sceneFrame);
	}

	public FrameLayout getSceneFrame() {
		return sceneFrame;
	}

	public void setScene(Scene next) {
		setScene(next, 0);
	}

	/** Hides the current scene and shows next (none when null), animated by animRes unless 0. */
	public void setScene(Scene next, int animRes) {
		if (scene != null) {
			// onHide runs while the old view is still in the frame.
			scene.onHide();
			sceneFrame.removeView(scene.getView());
		}
		scene = next;
		if (next != null) {
			sceneFrame.addView(next.getView());
			// onShow runs after the view is in the frame, and the animation starts after onShow.
			next.onShow();
			if (animRes != 0)
				next.getView().startAnimation(AnimationUtils.loadAnimation(this, animRes));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (scene != null)
			scene.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (scene != null)
			scene.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (scene != null)
			scene.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (scene != null)
			scene.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Because of short-circuiting, super sees the key only when the scene returns false or no
		// scene is set.
		return (scene != null && scene.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return (scene != null && scene.onKeyUp(keyCode, event)) || super.onKeyUp(keyCode, event);
	}

	/** @return whether this is the first run of the app */
	protected boolean isFirstRun() {
		return false;
	}
}
