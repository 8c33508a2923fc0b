/*
 * Home screen with a banner ad and four actions: buttons that open DrawView, MainActivity or
 * TextinputView, and back, which leads to ExitActivity. Each action shows the loaded interstitial
 * first and navigates from onInterstitialDismissed, loading a new ad there; when no ad is ready,
 * it navigates at once. onCreate also stores the app's signature hash in
 * StringDecryptor.appSignature and starts AppItem loading.
 */
package com.nortalia.focusnfilters.fingetipart;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.security.MessageDigest;

public class LauncherActivity extends AppCompatActivity {

	/**
	 * Created in onCreate and released in onDestroy.
	 */
	private AdView bannerAd;
	private InterstitialAd interstitialAd;


	/**
	 * Each call replaces the field, so the handlers always test and show the most recently created
	 * ad.
	 */
	private void loadInterstitialAd(){
		interstitialAd = new InterstitialAd(this, getString(R.string.inst_placement));
		interstitialAd.loadAd();
	}

	/**
	 * Uses the same scheme as in ExitActivity: an MD5 hash of each signing certificate,
	 * Base64-encoded without the trailing newline, keeping the last signer's value, or the empty
	 * string if the lookup throws first.
	 */
	private String getSignatureHash() {
		String absSignatureHash = "";
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(signature.toByteArray());
				absSignatureHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
			}
			absSignatureHash = absSignatureHash.trim();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return absSignatureHash;
	}

	/**
	 * Opens DrawView without flags, so each tap pushes a new drawing screen onto the task.
	 */
	public void goDraw(View view) {
		if (interstitialAd.isAdLoaded()) {
			interstitialAd.setAdListener(new InterstitialAdListener() {

				@Override
				public void onLoggingImpression(Ad arg0) {

				}

				@Override
				public void onAdClicked(Ad arg0) {

				}

				@Override
				public void onError(Ad arg0, AdError arg1) {

				}

				@Override
				public void onAdLoaded(Ad arg0) {

				}

				@Override
				public void onInterstitialDismissed(Ad arg0) {
					loadInterstitialAd();
					Intent intent = new Intent(LauncherActivity.this, DrawView.class);
					startActivity(intent);
				}

				@Override
				public void onInterstitialDisplayed(Ad arg0) {

				}
			});
			interstitialAd.show();
		} else {
			Intent intent = new Intent(this, DrawView.class);
			startActivity(intent);
		}
	}

	public void goSearch(View view) {
		if (interstitialAd.isAdLoaded()) {
			interstitialAd.setAdListener(new InterstitialAdListener() {

				@Override
				public void onLoggingImpression(Ad arg0) {

				}

				@Override
				public void onAdClicked(Ad arg0) {

				}

				@Override
				public void onError(Ad arg0, AdError arg1) {

				}

				@Override
				public void onAdLoaded(Ad arg0) {

				}

				@Override
				public void onInterstitialDismissed(Ad arg0) {
					loadInterstitialAd();
					Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
					startActivity(intent);
				}

				@Override
				public void onInterstitialDisplayed(Ad arg0) {

				}
			});
			interstitialAd.show();
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Follows the same flow as goDraw, with TextinputView as the target.
	 */
	public void goType(View view) {
		if (interstitialAd.isAdLoaded()) {
			interstitialAd.setAdListener(new InterstitialAdListener() {

				@Override
				public void onLoggingImpression(Ad arg0) {

				}

				@Override
				public void onAdClicked(Ad arg0) {

				}

				@Override
				public void onError(Ad arg0, AdError arg1) {

				}

				@Override
				public void onAdLoaded(Ad arg0) {

				}

				@Override
				public void onInterstitialDismissed(Ad arg0) {
					loadInterstitialAd();
					Intent intent = new Intent(LauncherActivity.this, TextinputView.class);
					startActivity(intent);
				}

				@Override
				public void onInterstitialDisplayed(Ad arg0) {

				}
			});
			interstitialAd.show();
		} else {
			Intent intent = new Intent(this, TextinputView.class);
			startActivity(intent);
		}
	}

	/**
	 * Opens ExitActivity and finishes this screen, so the exit screen takes its place; CLEAR_TOP
	 * also closes any screens above an ExitActivity already in the task.
	 */
	@Override
	public void onBackPressed() {
		if (interstitialAd.isAdLoaded()) {
			interstitialAd.setAdListener(new InterstitialAdListener() {

				@Override
				public void onLoggingImpression(Ad arg0) {

				}

				@Override
				public void onAdClicked(Ad arg0) {

				}

				@Override
				public void onError(Ad arg0, AdError arg1) {

				}

				@Override
				public void onAdLoaded(Ad arg0) {

				}

				@Override
				public void onInterstitialDismissed(Ad arg0) {
					loadInterstitialAd();
					Intent intent = new Intent(LauncherActivity.this, ExitActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}

				@Override
				public void onInterstitialDisplayed(Ad arg0) {

				}
			});
			interstitialAd.show();
		} else {
			Intent intent = new Intent(this, ExitActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_launcher);
		// Set on every create; it holds an empty string if hashing failed before any signer was
		// read.
		StringDecryptor.appSignature = getSignatureHash();
		bannerAd = new AdView(this, getString(R.string.banner_placement), AdSize.BANNER_HEIGHT_50);
		LinearLayout adView = findViewById(R.id.adView);
		adView.addView(bannerAd);
		bannerAd.loadAd();
		loadInterstitialAd();
		// The exit screen's list of apps is read off the UI thread from here on.
		AppItem.loadApps();
	}

	@Override
	protected void onDestroy() {
		// Destroys the banner before the activity goes away, because the AdView was created with
		// this activity as its context.
		bannerAd.destroy();
		super.onDestroy();
	}
}
