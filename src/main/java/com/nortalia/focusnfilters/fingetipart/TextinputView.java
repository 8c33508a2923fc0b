/*
 * Entry screen for the text. DrawActivity copies the EditText into SharedText.text and opens
 * TextView, and the back button returns to LauncherActivity with CLEAR_TOP. Both actions first
 * check for a loaded interstitial. If one is ready, the action runs only from
 * onInterstitialDismissed, after loadAd has replaced the ad; otherwise it runs at once.
 */
package com.nortalia.focusnfilters.fingetipart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class TextinputView extends AppCompatActivity {

    ImageView backButton;
    android.widget.TextView titleView;
    /**
     * Set by loadAd at the end of onCreate, before any click can reach the handlers that call
     * isAdLoaded on it.
     */
    private InterstitialAd interstitialAd;

    /**
     * Each call makes a new InterstitialAd for the inst_placement string and starts loading it;
     * until loading finishes isAdLoaded is false, so an early tap takes the path without an ad.
     */
    private void loadAd()
    {
        interstitialAd = new InterstitialAd(this, getString(R.string.inst_placement));
        interstitialAd.loadAd();
    }

    /**
     * When isAdLoaded() is true the work waits for onInterstitialDismissed; otherwise it runs at
     * once. The EditText is read at that moment, and empty text shows a toast instead of opening
     * the editor.
     */
    public void DrawActivity(View v) {
        if (interstitialAd.isAdLoaded())
        {
            // The listener is set just before show, so this ad's dismissal runs the action; the
            // other five callbacks are empty.
            interstitialAd.setAdListener(new InterstitialAdListener()
            {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    loadAd();
                    SharedText.text = ((EditText)findViewById(R.id.user_name)).getText().toString();
                    // matches("") is true only for the empty string, so text made only of spaces
                    // still opens TextView.
                    if(!SharedText.text.matches("")) {
                        Intent textIntent = new Intent(TextinputView.this, TextView.class);
                        startActivity(textIntent);
                    }else{
                        Toast.makeText(TextinputView.this,"Enter Text..  !",Toast.LENGTH_LONG).show();
                    }
                }
            });
            interstitialAd.show();
        } else {
            SharedText.text = ((EditText)findViewById(R.id.user_name)).getText().toString();

            if(!SharedText.text.matches("")) {
                Intent textIntent = new Intent(this,TextView.class);
                startActivity(textIntent);
            }else {
                Toast.makeText(TextinputView.this,"Enter Text..  !",Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textinput);

        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        titleView.setText(getResources().getString(R.string.app_name));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (interstitialAd.isAdLoaded())
                {
                    // Same pattern as DrawActivity: navigation waits for the dismissal of the ad
                    // shown just below.
                    interstitialAd.setAdListener(new InterstitialAdListener()
                    {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            loadAd();
                            Intent backIntent = new Intent(TextinputView.this,LauncherActivity.class);
                            // CLEAR_TOP finishes the activities above an existing LauncherActivity
                            // in the task rather than stacking another copy on top.
                            backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(backIntent);
                        }
                    });
                    interstitialAd.show();
                } else {
                    Intent backIntent = new Intent(TextinputView.this,LauncherActivity.class);
                    backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(backIntent);
                }
            }
        });

        loadAd();
    }
}
