package net.dalrezo.android.screens.config;

/**
 * The AdMob ad unit and keywords of the app.
 */
public class AdConfig {

	public final String adUnitId;
	public final String keywords;

	public AdConfig(String adUnitId, String keywords) {
		this.adUnitId = adUnitId;
		this.keywords = keywords;
	}
}
