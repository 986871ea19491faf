// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad service behind it.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public Builder addTestDevice(String deviceId) {
			// The id is ignored, where the SDK marks that device for test ads.
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
