/*
 * The host activity owns three scenes (menu, game and game over) and an AppController engine.
 * onCreate initializes the session, creates and attaches the scenes, builds the engine, shows the
 * menu and then handles the launch intent. Lifecycle calls pass pause and resume to the game
 * scene, and start and stop to the engine. loadLevel runs a load through the engine with a
 * transition, and onLevelLoaded then shows the game or returns to the menu. Subclasses supply the
 * session and the three scenes.
 */
package net.dalrezo.android.screens;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import net.dalrezo.android.R;
import net.dalrezo.android.screens.config.AppController;

/**
 * 各ゲームのベースActivity.
 */
public abstract class GameBaseActivity extends SceneActivity {

	public static final String TAG = GameBaseActivity.class.getSimpleName();

    /** エンジン. */
    private AppController engine;

    /** メインメニュー画面. */
    private MenuScene menuScene;

    /** ゲームメイン画面. */
    private GameScene gameScene;

    /** ゲームオーバー画面 (AdBaseActivity). */
    AdBaseActivity gameOverScene;

    /** レベルをロードしたかどうか. */
    private boolean levelLoaded;

    public GameBaseActivity() {
        levelLoaded = false;
    }

    /**
     * エンジンの取得.
     * @return エンジン
     */
    public final AppController getEngine() {
        return engine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GameSession pgs = getGameSession();

        // The session is initialized and bound to this activity before any scene is attached.
        pgs.initialize();
        pgs.setActivity(this);

        // Set media voice control.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        menuScene = createMenuScene();
        menuScene.attach(this);

        gameScene = createGameScene();
        gameScene.attach(this);

        gameOverScene = createGameOverScene();
        gameOverScene.attach(this);

        // The engine is created after the scenes, so getEngine() returns null until this point.
        engine = new AppController(this);

        // メニュー画面へ.
        showMenu();
        // The menu is shown first, so a URI from the launch intent is opened with the menu already
        // in place.
        handleIntent(getIntent(), false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        engine.start();

        GameSession pgs = getGameSession();

        // The warning is shown on every start while the data directory is read-only.
        if (pgs.isDataDirectoryReadOnly()) {
            new AlertDialog.Builder(pgs.getCurrentActivity())
                    .setTitle("Warning")
                    .setMessage("Sorry, the app can't write to the"
                            + " data directory.\nUNINSTALL this app and"
                            + " DOWNLOAD it AGAIN from Market. ")
                    .setPositiveButton("OK", null)
                    .show();
        }
    }

    @Override
    protected void onResume() {
        // The game scene is resumed before super.onResume and paused before super.onPause.
        if (gameScene != null) {
        	gameScene.resume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (gameScene != null) {
        	gameScene.pause();
        }
        super.onPause();
    }

    public void cancelDialog() {
        if (gameScene != null) {
        	gameScene.setDialog(-1, true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stop engine.
        engine.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The current scene is cleared before the scenes are released.
        setScene(null);
        menuScene.release();
        gameScene.release();
        gameOverScene.release();

        GameSession pgs = getGameSession();
        pgs.shutdown();
    }

    protected void handleIntent(Intent intent, boolean newIntent) {
        try {
            if (intent!=null) {
                // Only VIEW intents that were not relaunched from history open their URI. Any
                // exception is printed and swallowed.
                if (intent.getAction() != null
                        && intent.getAction().equals(Intent.ACTION_VIEW)
                        && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        GameSession pgs = getGameSession();
                        pgs.openUri(this, uri);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
    	getGameSession().log(TAG, "OnNewIntent: " + intent.toString());
        handleIntent(intent, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void resetScenes() {
        // Resetting the menu and closing the game dialog without its true flag is done before
        // every menu display.
        menuScene.reset();
        if (gameScene != null) {
        	gameScene.setDialog(-1, false);
        }
    }

    public void showMenu() {
        resetScenes();
        setScene(menuScene);
    }

    public void showMenuAnimated() {
        resetScenes();
    	setScene(menuScene, R.anim.push_right);
    }

    public void loadLevel(int levelId) {
        GameSession pgs = getGameSession();
        // Transition 4 is used only for the first play before any level has loaded, otherwise 2.
        int transition =
                (
                        (pgs.getPlayCount() == 0
                        && ! levelLoaded)

                        )
        ? 4
        : 2;

        engine.runWithTransition(new LoadLevelRunnable(this, levelId),
                transition);
    }

    public void onLevelLoaded(int levelId) {
        // Setting the flag makes every later loadLevel use transition 2.
        levelLoaded = true;
        gameScene.setLevel(levelId);

        // The level is still given to the game scene when the session asks to return to the menu.
        if (getGameSession().getLevels().shouldReturnToMenu()) {
            showMenu();
        } else {
            setScene(gameScene);
        }
    }

    public void showScene(GameScene scene) {
        engine.runWithTransition(new ShowSceneRunnable(this, scene),
                1);
    }

    @Override
    protected boolean isFirstRun() {
        // It counts as the first run when the session's launch count is 0.
        return getGameSession().getLaunchCount() == 0;
    }

    // サブクラスにて実装

    /** セッションクラスを取得します.  */
    public abstract GameSession getGameSession();

    /** メインメニュー画面クラスを作成します. (MenuSceneのサブクラスを作成). */
    public abstract MenuScene createMenuScene();

    /** ゲームメイン画面クラスを作成します.  (GameSceneのサブクラスを作成). */
    public abstract GameScene createGameScene();

    /** ゲームオーバー画面クラスを作成します.  （AdBaseActivity のサブクラスを作成). */
    public abstract AdBaseActivity createGameOverScene();

}
