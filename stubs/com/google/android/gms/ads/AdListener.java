// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad service behind it.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
