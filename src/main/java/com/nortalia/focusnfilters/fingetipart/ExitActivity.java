/*
 * Exit screen that shows a grid of other apps, a native ad, and buttons to quit the app or return
 * to the launcher. onCreate first asks for write access to shared storage if it is missing. When a
 * network is connected, it then takes the app list from AppItem and binds it to the grid through
 * ThumbAdapter; when offline, it shows a notice instead. Tapping a grid cell opens that app's
 * store listing, through the market scheme first and the web page as a fallback.
 */
package com.nortalia.focusnfilters.fingetipart;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import java.security.MessageDigest;
import java.util.ArrayList;

public class ExitActivity extends AppCompatActivity {
    private static final String TAG = ExitActivity.class.getSimpleName();
    GridView adGrid;
    Context context;
    private DisplayMetrics _displayMetrics;
    private NativeAd nativeAd;
    private LayoutInflater inflater;
    boolean loaded = false;
    ArrayList<AppItem> apps = new ArrayList<>();
    String signatureHash = "";
    boolean clickBusy = false;
    private final Runnable clearBusyRunnable = new Runnable() {
        @Override
        public void run() {
            clickBusy = false;
        }
    };

    /**
     * Hashes each signing certificate with MD5 and Base64-encodes the digest; with several
     * signers, the last one's value is kept. trim removes the newline that Base64.DEFAULT appends.
     * Any exception is printed and leaves whatever was built so far, at first the empty string.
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
     * Quits by killing this process rather than finishing the activity, so every screen of the app
     * goes at once.
     */
    public void goExit(View view) {
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public void goNext(View view) {
        startActivity(new Intent(ExitActivity.this, LauncherActivity.class));
    }

    /**
     * True only when an active network exists and reports that it is connected; a null answer, as
     * in flight mode, counts as offline.
     */
    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null) && (activeNetworkInfo.isConnected());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_exit);
        context = this;
        signatureHash = getSignatureHash();
        _displayMetrics = new DisplayMetrics();
        // Only the denied branch acts. It prompts with request code 112, and the answer arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
        }

        getWindowManager().getDefaultDisplay().getMetrics(_displayMetrics);
        if (isNetworkAvailable()) {
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            apps = AppItem.getApps();
        } else {
            findViewById(R.id.nointernet).setVisibility(View.VISIBLE);
        }

        // When offline, apps is still the empty list from its initializer, so no grid adapter is
        // set.
        if (apps.size() > 0) {
            ThumbAdapter adapter = new ThumbAdapter(ExitActivity.this, apps, 6);
            adGrid = findViewById(R.id.adGrid);
            adGrid.setAdapter(adapter);
            adGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Grid position p opens entry p + 6 of apps, the same 6 that was passed to
                    // ThumbAdapter; for example, the first cell opens apps.get(6).
                    if (apps.size() > 1) {
                        try {

                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + apps.get(position + 6).getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            // Reached when no installed app handles the market scheme; it opens
                            // the same listing in a browser.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("https://play.google.com/store/apps/details?id=" + apps.get(position + 6).getPackageName())));
                        }
                    }
                }
            });
        }

        // Registers a device hash with the ad SDK as a test device, so that device is served test
        // ads.
        AdSettings.addTestDevice("25a4df0f0ab74d4bda13938eedf3cf80");
        nativeAd = new NativeAd(this, getString(R.string.native_placement));
        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded(Ad arg0) {
                // The ad is rendered only after it loads, as a HEIGHT_100 template added to the
                // container; on error, nothing is added.
                View adView = NativeAdView.render(ExitActivity.this, nativeAd, NativeAdView.Type.HEIGHT_100);
                // Add the ad view to your activity layout
                LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(adView);
            }

            @Override
            public void onLoggingImpression(Ad arg0) {

            }

            @Override

            public void onError(Ad arg0, AdError arg1) {
            }

            @Override
            public void onAdClicked(Ad arg0) {

            }

        });
        nativeAd.loadAd();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 112:
                // Checks the permission itself rather than grantResults, and asks again whenever
                // it is still missing, so a denial brings the prompt back.
                boolean writePermiChk = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

                if (!writePermiChk) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            112);
                }
                break;
        }
    }

}
