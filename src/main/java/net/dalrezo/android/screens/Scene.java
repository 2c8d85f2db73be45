/*
 * Gives a screen lifecycle hooks without making it an activity. attach() stores the host and calls
 * onCreate with no saved state, where a subclass sets its content view. SceneActivity.setScene
 * then adds getView() to its frame and calls onShow and onHide. After release(), getContext,
 * getActivity and getMainActivity return null.
 */
package net.dalrezo.android.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A screen of the one activity, shown in its scene frame by SceneActivity.setScene.
 */
public abstract class Scene {

	private GameBaseActivity activity;
	private View view;

	/** Keeps the activity and creates the scene. */
	public void attach(GameBaseActivity activity) {
		this.activity = activity;
		onCreate(null);
	}

	public void release() {
		view = null;
		activity = null;
	}

	protected void onCreate(Bundle savedInstanceState) {}
	protected void onShow() {}
	protected void onHide() {}
	protected void onPause() {}
	protected void onResume() {}
	protected void onStop() {}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	public void setContentView(int layout) {
		// Inflates against the scene frame to get layout parameters but does not attach the view,
		// because the view is added to the frame when the scene is shown.
		setContentView(LayoutInflater.from(activity).inflate(layout, activity.getSceneFrame(), false));
	}

	public void setContentView(View view) {
		this.view = view;
	}

	public View getView() {
		return view;
	}

	public View findViewById(int id) {
		return view.findViewById(id);
	}

	public GameBaseActivity getMainActivity() {
		return activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public Context getContext() {
		return activity;
	}

	public GameSession getSession() {
		return activity.getGameSession();
	}
}
