/*
 * Lets the user finger-paint on a SignaturePad, pick a pen color from a row of swatches, and save
 * or share the drawing. onCreate wires every control. Save and clear stay disabled while the pad
 * is empty. The save and back buttons show the interstitial first when one has loaded and do their
 * work from onInterstitialDismissed; otherwise they act at once. A new interstitial is built after
 * each dismissal so the next tap can show a fresh one. Saving goes through saveBitmap, and Share
 * sends the same pad bitmap through the media store.
 */
package com.nortalia.focusnfilters.fingetipart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.williamww.silkysignature.views.SignaturePad;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class DrawView extends AppCompatActivity {
    TextView titleView;
    ImageView backButton;
    private SignaturePad signaturePad;
    private ImageView clearButton;
    private ImageView saveButton;
    /**
     * Replaced by loadInterstitialAd on create and after each dismissal; the click handlers read
     * whichever instance is current when they run.
     */
    private InterstitialAd interstitialAd;
    /**
     * Hex color strings, each parsed with Color.parseColor into one swatch; some entries repeat,
     * such as "#FD5B03", so the same color can appear twice in the row.
     */
    String[] colorPalette = new String[]{"#E0E4CC", "#D6DAC2", "#7BB0A6", "#92F22A", "#64DDBB", "#7CEECE", "#8F6F40", "#6F532A", "#523D1F", "#A0B58D", "#A19C69", "#FD5B03", "#63393E", "#3C3741", "#8C7E51", "#54573A",
			"#FD5B03", "#FF7416", "#F29B34", "#D33257", "#3D8EB9", "#71BA51", "#FEC606", "#E75926", "#EB6361", "#EBBD63", "#6C8784", "#45362E", "#87766C",
			"#25373D", "#CF000F", "#E3000E", "#E6DCDB", "#D2D7D3", "#E7E7E7", "#282830", "#BADA55", "#1DABB8", "#C82647", "#FF6766", "#60646D",
			"#FFFFF7", "#83D6DE", "#97CE68", "#EB9532", "#EE543A", "#D8335B",
			"#953163", "#422E39", "#FACA9B", "#FDD09F", "#F3D89F", "#E7DF86", "#C0BA78", "#AAB69B", "#9E906E", "#9684A3", "#8870FF", "#888888", "#897FBA"};

    /**
     * Writes the bitmap as a JPEG at quality 90 into Pictures/FocusNfilter on shared storage,
     * returning true on success and false when any step inside the try throws. The result of
     * mkdirs is not checked, so a directory that could not be made only shows up as a failed open
     * below.
     */
    private boolean saveBitmap(Bitmap bitmap) {
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/FocusNfilter");
        storageDir.mkdirs();

        // The name is "Image-" plus 0 to 9999, for example "Image-4821.jpg". With only 10000
        // names, a new save can pick an existing name; the first free "Image-n" is taken instead,
        // so no earlier drawing is replaced.
        String fileName = "Image-" + (new Random().nextInt(10000)) + ".jpg";
        File imageFile = new File(storageDir, fileName);
        // Probes Image-0, Image-1 and so on in order; for example, if Image-4821 and Image-0 exist
        // but Image-1 does not, the drawing is stored as Image-1.jpg.
        for (int n = 0; imageFile.exists(); n++) imageFile = new File(storageDir, "Image-" + n + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageFile);
            bitmap.compress(CompressFormat.JPEG, 90, out);
            // The scan broadcast asks the media scanner to index the new file, so gallery apps
            // list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
            out.flush();
            out.close();

        } catch (Exception e) {
            // Close errors are swallowed here so that the method still reports false to the
            // caller.
            e.printStackTrace();
            try {
                if (out != null) out.close();
            } catch (Exception closing) {
            }
            return false;
        }

        return true;
    }

    /**
     * Builds a new interstitial for the placement id from resources and starts loading it.
     * isAdLoaded stays false until loading completes, so taps made before then skip the ad.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.inst_placement));
        interstitialAd.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_draw);
        loadInterstitialAd();
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        titleView.setText(getResources().getString(R.string.app_name));
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // With an ad ready, navigation waits for the ad to be dismissed; otherwise it goes
                // to the launcher straight away.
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
                            // Reloads first so the next tap has a fresh ad. CLEAR_TOP returns to a
                            // LauncherActivity already in the task and closes the screens above
                            // it, this one included.
                            loadInterstitialAd();
                            Intent intent = new Intent(DrawView.this, LauncherActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad arg0) {

                        }
                    });
                    interstitialAd.show();
                } else {

                    Intent intent = new Intent(DrawView.this, LauncherActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        signaturePad = findViewById(R.id.signature_pad);

        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

            }

            @Override
            public void onSigned() {

                // Save and clear become usable only once a stroke exists; onClear below reverses
                // this.
                DrawView.this.saveButton.setEnabled(true);
                DrawView.this.clearButton.setEnabled(true);
            }

            @Override
            public void onClear() {
                DrawView.this.saveButton.setEnabled(false);
                DrawView.this.clearButton.setEnabled(false);
            }
        });

        clearButton = findViewById(R.id.clear_button);
        saveButton = findViewById(R.id.save_button);
        // The pad starts empty: onClear disables save and clear until the first stroke.
        signaturePad.clear();

        clearButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                signaturePad.clear();
            }
        });

        saveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                // Uses the same ad gating as the back button. The bitmap is taken only after
                // dismissal, so it captures the pad as it is at that moment.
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
                            Bitmap bitmap = signaturePad.getSignatureBitmap();
                            if (saveBitmap(bitmap)) {
                                Toast.makeText(DrawView.this, "Image saved into the Gallery", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(DrawView.this, "Unable to store the Image", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad arg0) {

                        }
                    });
                    interstitialAd.show();
                } else {
                    Bitmap bitmap = signaturePad.getSignatureBitmap();
                    if (saveBitmap(bitmap)) {
                        Toast.makeText(DrawView.this, "Image saved into the Gallery", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DrawView.this, "Unable to store the Image", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });


        LinearLayout adColorView = findViewById(R.id.adColorView);
        // Builds one clickable swatch per palette entry. The loop index is copied into a final
        // local so each listener keeps its own color; for example, the third swatch sets the pen
        // to colorPalette[2].
        for (int i = 0; i < colorPalette.length; i++) {
            final int index = i;
            ImageView imageView = new ImageView(DrawView.this);
            // The size is given in pixels, not dp, so swatches look smaller on denser screens.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
            imageView.setBackgroundColor(Color.parseColor(colorPalette[i]));
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    signaturePad.setPenColor(Color.parseColor(colorPalette[index]));
                }
            });
            adColorView.addView(imageView);
        }

    }

    public void Share(View view) {
        Bitmap bitmap = signaturePad.getSignatureBitmap();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, "Hey view/download this image");
        // The media store answers null when it cannot take the picture, e.g. without storage
        // permission.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "", null);
        if (path == null) {
            Toast.makeText(DrawView.this, "Unable to share the Image", Toast.LENGTH_SHORT).show();
            return;
        }
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        share.setType("image/*");
        // The chooser makes the user pick a target app each time rather than using a saved
        // default.
        startActivity(Intent.createChooser(share, "Share image via..."));
    }

}
