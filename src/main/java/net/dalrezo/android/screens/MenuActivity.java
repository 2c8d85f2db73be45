/*
 * Builds two buttons in a vertical layout in code and listens to both itself. Either button
 * finishes the activity, but only the first sets result code 1 first, so the caller can tell them
 * apart.
 */
package net.dalrezo.android.screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The menu opened from the game-over scene: "Main Menu" answers result 1, "Back" returns.
 */
public class MenuActivity extends Activity implements View.OnClickListener {

	private Button mainMenuButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		mainMenuButton = new Button(this);
		mainMenuButton.setText("Main Menu");
		mainMenuButton.setOnClickListener(this);
		layout.addView(mainMenuButton);
		Button back = new Button(this);
		back.setText("Back");
		back.setOnClickListener(this);
		layout.addView(back);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		// The check compares identity with the kept field, because the back button is held only by
		// the layout.
		if (v == mainMenuButton)
			setResult(1);
		finish();
	}
}
