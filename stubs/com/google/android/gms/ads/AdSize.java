// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt here): a banner size.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize FULL_BANNER = new AdSize();

	private AdSize() {
	}
}
