/* Stand-in for the AdMob SDK (an ad service, not rebuilt): only what the game calls. */
package com.google.android.gms.ads;

/** An ad request. */
public final class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static final class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public Builder addKeyword(String keyword) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
