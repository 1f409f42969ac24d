// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt here): it keeps the id it
// is given and serves no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	private static String appId;

	public static void initialize(Context context, String applicationId) {
		appId = applicationId;
	}
}
