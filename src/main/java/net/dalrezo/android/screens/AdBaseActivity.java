/*
 * The game-over scene shows the score and a next-level, more-levels or disabled button, plus a
 * refreshing ad banner. onCreate picks a layout and wires the buttons. onShow adjusts the layout,
 * shows the pack's notices and posts the refresh task. refreshAds rebuilds the banner space when
 * the banner hash changes and reloads the ad once the refresh interval has passed. clearBanner
 * runs the pending cleanup task once. onHide clears the banner and drops the game screen, so
 * setScreen must be called before each show.
 */
package net.dalrezo.android.screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import net.dalrezo.android.R;
import net.dalrezo.android.screens.config.AdConfig;
import net.dalrezo.android.screens.config.AppController;
import net.dalrezo.engine.core.LevelItem;
import net.dalrezo.engine.core.LevelPack;

/**
 * ゲームオーバー画面のベースクラス.
 * AdMobのバナーを表示します.
 */
public abstract class AdBaseActivity extends Scene {

	public static final String TAG = AdBaseActivity.class.getSimpleName();

	/** 表示するゲーム画面. */
	private GameScene screen;

	/** 前回広告更新時刻. */
	private long lastRefreshTime;
	/** ハンドラ. */
	private Handler handler;

	/** 広告リフレッシュタスク. */
	private Runnable refreshTask;
	/** スクロールビュー. */
	private ScrollView scrollView;

	/** バナーの設定. 違う場合にはバナーを表示するviewをリフレッシュ. */
	private int bannerHash;

	/** AdMobクリーンアップタスク. */
	protected Runnable cleanupTask;

	/** AdMob広告view. */
	AdView adView;

	public AdBaseActivity() {
		lastRefreshTime = 0;
		handler = new Handler();
		refreshTask = new AdRefreshRunnable(this);
		scrollView = null;
		bannerHash = 0;
		adView = null;
		cleanupTask = null;
	}

	public GameScene getScreen() {
		return screen;
	}

	public void setScreen(GameScene screen) {
		this.screen = screen;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// レベルパックに応じてレイアウトを選択.
		LevelPack lm1 = getSession().getLevels().getCurrentPack();
		// The "more" layouts are used when the pack can download more levels or is sequential.
		boolean showMore = lm1.canDownloadMore() || lm1.isSequential();
		if (!getSession().isLandscape()) {
			setContentView(showMore
					? R.layout.my_game_over_activity_portrait_dllevels
					: R.layout.my_game_over_activity_portrait);
		} else {
			setContentView(showMore
					? R.layout.my_game_over_activity_landscape_dllevels
					: R.layout.my_game_over_activity_landscape);
		}

		findViewById(R.id.submitButton).setOnClickListener(new SubmitClickListener(this));
		findViewById(R.id.restartButton).setOnClickListener(new RestartClickListener(this));
		findViewById(R.id.quitButton).setOnClickListener(new QuitClickListener(this));
	}

	@Override
	protected void onShow() {
		super.onShow();
		adjustBannerLayout();
		LevelPack lm = getSession().getLevels().getCurrentPack();

		String[] notices = lm.getNotices();
		if (notices != null) {
			// Notices come as pairs of strings, so an odd trailing element is ignored: a length of
			// 5 shows 2 notices.
			for (int i=0; i<notices.length/2; ++i)
				getSession().getLevels().showNotice(notices[i*2+0], notices[i*2+1]);
		}

		handler.post(refreshTask);

		((TextView) findViewById(R.id.scoreText))
			.setText("" + getScreen().getScore() + " pts.");

		View nextButton = findViewById(R.id.nextButton);
		// Only some layouts have a next button, so it may be null. A sequential pack with a next
		// level gets Next Level. Failing that, a pack that can download more gets More Levels.
		// Otherwise the button is disabled.
		if (nextButton != null) {
			boolean canGoNext = false;
			if (lm.isSequential()) {
				// 次のレベル
				LevelItem lmi = lm.getNextLevel(getScreen().getLevel());
				if (lmi != null) {
					final int newLevel = lmi.getId();
					Button button = (Button) nextButton;
					button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_next , 0, 0);
					button.setText("Next Level");
					nextButton.setEnabled(true);
					nextButton.setOnClickListener(new NextLevelClickListener(this, newLevel));
					canGoNext = true;
				}
			}

			if (!canGoNext) {
				// もっとダウンロード
				if (lm.canDownloadMore()) {
					Button button = (Button) nextButton;
					button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_add , 0, 0);
					button.setText("More Levels");
					nextButton.setEnabled(true);
					nextButton.setOnClickListener(new MoreLevelsClickListener(this));
				} else {
					nextButton.setEnabled(false);
				}
			}
		}

		View defaultButton = findViewById(R.id.submitButton);
		if (defaultButton != null) {
			defaultButton.requestFocus();
			defaultButton.requestFocusFromTouch();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The Back key on press and the Menu key on release both open the menu activity with
			// request code 1. When it returns result 1, onActivityResult shows the main menu with
			// an animation.
			openLevelSelect();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			openLevelSelect();
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	private void openLevelSelect() {
		GameSession pgs = getSession();
		getActivity().startActivityForResult(new Intent(getContext(), pgs.getMenuActivityClass()), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1 /* メニューからの戻り */:
			switch (resultCode) {
			case 1:
				getMainActivity().showMenuAnimated();
				break;
			}
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onHide() {
		super.onHide();
		clearBanner();
		// Dropping the screen here means onShow would fail on getScreen().getScore() unless
		// setScreen was called again.
		screen = null;
	}

	@Override
	protected void onPause() {
		// The ad pauses before the scene and resumes after it.
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
	}

	protected void adjustBannerLayout() {
		GameSession pgs = getSession();
		if (pgs.isLandscape()) {
			// 横画面: 広告欄の幅を調整
			int screenWidth = getSession().getScreenWidth();
			ViewGroup bp = getAmBannerSpace();
			if (bp != null) {
				ViewGroup.LayoutParams lp = bp.getLayoutParams();
				int minContentWidth = pgs.dpToPx(321.0f);
				// The banner space is shrunk so the content keeps at least 321 dp. For example, an
				// 800 px screen at 2 px per dp needs 642 px, so a banner width of 300 becomes 158.
				// The width never goes below 1.
				if (screenWidth - lp.width < minContentWidth) {
					lp.width = Math.max(1, screenWidth - minContentWidth);
					bp.setLayoutParams(lp);
				}
			}
		} else {
			// 縦スクロール
			int refHeight = getSession().getScreenHeight();

			ViewGroup cont = (ViewGroup) findViewById(R.id.topLayout);
			if (cont != null) {
				ViewGroup.LayoutParams layoutParams = cont.getLayoutParams();
				// When topLayout is taller than the screen, it is made wrap-content with the
				// screen as its minimum height and moved into a ScrollView. The scrollView field
				// stops a second wrap. removeAllViews also removes any other children of the
				// parent frame.
				if (layoutParams.height > refHeight) {
					FrameLayout.LayoutParams clp = (FrameLayout.LayoutParams) layoutParams;
					clp.gravity = Gravity.FILL_VERTICAL | Gravity.CENTER_HORIZONTAL;
					clp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					cont.setLayoutParams(clp);
					cont.setMinimumHeight(refHeight);

					if (scrollView == null) {
						scrollView = new ScrollView(getContext());

						// Replace view in parent.
						ViewParent parent = cont.getParent();
						if (parent instanceof FrameLayout) {
							FrameLayout frame = (FrameLayout) parent;
							frame.removeAllViews();

							scrollView.addView(cont);
							frame.addView(scrollView);
						}
					}
				}
			}
		}
	}

	protected void refreshAds() {
		GameSession session = getSession();
		AppController settings = getMainActivity().getEngine();

		// バナー設定のチェック.
		{
			int newHash = settings.getBannerHash();
			// The banner space is rebuilt only when the controller's banner hash differs from the
			// one last applied.
			if (bannerHash != newHash) {
				// バナーの設定が変わっているからリフレッシュ.
				getAmBannerSpace().removeAllViews();
				settings.setupBanner(session, getAmBannerSpace());
				bannerHash = newHash;
			}
		}

		// 前回ロードからリフレッシュ間隔が経過した場合リフレッシュ.
		final long ms = SystemClock.uptimeMillis();
		final long forceRefresh = settings.getInt("admobRefreshInterval", 60) * 1000l;
		// A reload happens on the first call, after the interval (60 s by default, so 60000 ms),
		// or when the clock reads earlier than the stored time.
		if (lastRefreshTime==0 || lastRefreshTime + forceRefresh <= ms
				|| ms < lastRefreshTime) {
			lastRefreshTime = ms;

			// Ads disabled in the session force type 0, an empty banner. Otherwise the admobEnable
			// setting decides, and it defaults to 0.
			int type = !session.isAdEnabled()
					? 0
					: settings.getInt("admobEnable", 0);

			boolean forceOldAdMob =
					settings.getInt("forceOldAdMob", 0) != 0
					|| getSession().isLegacyAdForced();

			switch (type) {
			case 0:
				// 空表示 (値がない場合はこれ).
				showEmptyBanner();
				break;
			default:
				try {
					AdConfig ac = getSession().getAdConfig();
					if (!forceOldAdMob) {
						loadAdMob(settings, ac);
					}
				} catch(Throwable ex) {
					// The refresh time is already stored, so a failed load is not retried until
					// the interval passes again.
					ex.printStackTrace();
				}
				break;
			}
		}
	}

	protected void clearBanner() {
		// バナーをクリア.
		getTopBannerSpace().removeAllViews();
		// The cleanup task runs at most once and is cleared, so repeated calls are harmless.
		if (cleanupTask != null) {
			cleanupTask.run();
			cleanupTask = null;
		}
	}

	protected void showEmptyBanner() {
		// 空表示 (値がない場合はこれ)

		clearBanner();
		View view = new View(getContext());
		getTopBannerSpace().addView(view,
			new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    getSession().dpToPx(48)));

		// 消した場合はすぐリロード.
		lastRefreshTime = 0;
	}

	protected void loadAdMob(AppController settings, AdConfig ac) {
		// AdMob広告をロードします

		if (ac == null) {
			showEmptyBanner();
		} else {
			ViewGroup contain = getTopBannerSpace();
			// Clearing first runs the previous ad's cleanup before cleanupTask is replaced for the
			// new ad.
			clearBanner();

			// 広告キーワードの決定
			String adKeyword = settings.getString("adKeywords", ac.keywords);

			String adUnitId = settings.getString("admobBannerAdPublisherId", ac.adUnitId);

			// AdMob layout.
			AdView ad = new AdView(getActivity());
			ad.setAdUnitId(adUnitId);
			ad.setAdSize(AdSize.BANNER);
			cleanupTask = new AdCleanupRunnable(this, ad);
			contain.addView(ad);

			// Request.
			AdRequest.Builder adBuilder = new AdRequest.Builder();

			// Test.
			if (getSession().isTestMode()) {
				addTestDevices(adBuilder);
			}

			// Optional.
			if (adKeyword != null && !adKeyword.equals("null")
					&& adKeyword.length() != 0) {
				adBuilder.addKeyword(adKeyword);
			}

			ad.loadAd(adBuilder.build());

			// 広告定期タイマー更新用
			adView = ad;
		}
	}

	public static void addTestDevices(AdRequest.Builder adBuilder)
	{
		// Registers the emulator and a fixed list of device ids as test devices. It is called only
		// in test mode.
		adBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);

		adBuilder.addTestDevice("1F2406F6BA3E70CB52B0A13B7BAE98E7");
		adBuilder.addTestDevice("E90730F8FE5A0F4971C9CE1452A923A1");
		adBuilder.addTestDevice("D3BB3CC2157BD0EE0E5FAD17C44A801D");
		adBuilder.addTestDevice("35BD214FC25DABA3938B5B66E89FA563");
		adBuilder.addTestDevice("ECE6D147ADABEB848B8E1BC3CB2E9072");
	}

	protected ViewGroup getTopBannerSpace() {
		return (ViewGroup) findViewById(R.id.topBannerSpace);
	}
	protected ViewGroup getAmBannerSpace() {
		return (ViewGroup) findViewById(R.id.amBannerSpace);
	}
}
