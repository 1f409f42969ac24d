/*
 * Shows a Google Mobile Ads banner inside a LinearLayout of the given activity, and forwards
 * pause, resume and destroy to it. ponerBanner must run first: until it sets adView, the other
 * methods fail on a null view and their catch discards the error.
 */
package com.dorraria.pangworld.gestores;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Publicidad {
	
	private AdView adView;
	private final String BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
			
	public Publicidad(){
		
	}
		
	public void ponerBanner(Context context,int idcontenedor){
		
		try{			
			 				
			// Create the adView
			adView = new AdView(context);
			adView.setAdUnitId(BANNER_ID);
			adView.setAdSize(AdSize.FULL_BANNER);
			
			// Add the AdView to the view hierarchy.
			Activity activity = (Activity)context;
			LinearLayout layout = (LinearLayout)activity.findViewById(idcontenedor);
			layout.addView(adView);

			// Create an ad request.
			AdRequest adRequest = new AdRequest.Builder()
			.build();

			// Start loading the ad.
			adView.loadAd(adRequest);
			
			
		} catch (Exception e){
			
			e.getMessage();
			
		}
		
	}
	
	public void pausarBanner(){
		
		try{
			adView.pause();			
		} catch (Exception e){ }
		
	}
	
	public void eliminarBanner(){
		
		try{
			adView.destroy();			
		} catch (Exception e){ }
		
	}
	
	public void resumeBanner(){
		
		try{
			adView.resume();
		} catch (Exception e){ }
		
	}
	
	
}
