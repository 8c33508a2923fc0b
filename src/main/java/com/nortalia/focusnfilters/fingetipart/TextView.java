/*
 * Text-styling screen that shows SharedText.text in a TextView_v preview. The user can give every
 * character one palette color or random colors, pick one of 31 asset fonts, size the text with a
 * SeekBar, and save the mainLay view as a JPEG. Colors are applied by rebuilding the preview as
 * HTML with one font tag per character, so each recolor replaces the earlier spans. The back
 * button and onSave both check for a loaded interstitial ad; if one is loaded the action waits for
 * its dismissal, and there loadAd replaces the ad for the next action.
 */
package com.nortalia.focusnfilters.fingetipart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class TextView extends AppCompatActivity {
    TextView_v previewText;
    android.widget.TextView titleView;
    ImageView backButton;
    /**
     * Sixty palette colors in #RRGGBB form. Each one is parsed by Color.parseColor for its swatch
     * and inserted verbatim into the font tags, and the array order fixes each swatch's index.
     */
    String colorHexes[] = {
            "#E0E4CC",
            "#D6DAC2",
            "#7BB0A6",
            "#92F22A",
            "#64DDBB",
            "#7CEECE",
            "#8F6F40",
            "#6F532A",
            "#523D1F",
            "#A0B58D",
            "#A19C69",
            "#FD5B03",
            "#63393E",
            "#3C3741",
            "#8C7E51",
            "#54573A",
            "#FD5B03",
            "#FF7416",
            "#F29B34",
            "#D33257",
            "#3D8EB9",
            "#71BA51",
            "#FEC606",
            "#E75926",
            "#EB6361",
            "#EBBD63",
            "#6C8784",
            "#45362E",
            "#87766C",
            "#25373D",
            "#CF000F",
            "#E3000E",
            "#E6DCDB",
            "#D2D7D3",
            "#E7E7E7",
            "#282830",
            "#BADA55",
            "#1DABB8",
            "#C82647",
            "#FF6766",
            "#60646D",
            "#FFFFF7",
            "#83D6DE",
            "#97CE68",
            "#EB9532",
            "#EE543A",
            "#D8335B",
            "#953163",
            "#422E39",
            "#FACA9B",
            "#FDD09F",
            "#F3D89F",
            "#E7DF86",
            "#C0BA78",
            "#AAB69B",
            "#9E906E",
            "#9684A3",
            "#8870FF",
            "#888888",
            "#897FBA"
    };
    /**
     * Asset paths indexed by indexOfThumb, so entry k belongs to the view mThoumbText(k+1). The
     * array must keep 31 entries to cover indices 0 through 30, and the .ttf, .otf and .TTF
     * extensions are part of each asset name.
     */
    String fontPaths[] = {"fonts/font_1.ttf",
            "fonts/font_2.ttf",
            "fonts/font_3.ttf",
            "fonts/font_4.ttf",
            "fonts/font_5.ttf",
            "fonts/font_6.ttf",
            "fonts/font_7.otf",
            "fonts/font_8.ttf",
            "fonts/font_9.ttf",
            "fonts/font_10.ttf",
            "fonts/font_11.ttf",
            "fonts/font_12.ttf",
            "fonts/font_13.ttf",
            "fonts/font_14.ttf",
            "fonts/font_15.ttf",
            "fonts/font_16.ttf",
            "fonts/font_17.ttf",
            "fonts/font_18.ttf",
            "fonts/font_19.ttf",
            "fonts/font_20.ttf",
            "fonts/font_21.otf",
            "fonts/font_22.ttf",
            "fonts/font_23.ttf",
            "fonts/font_24.TTF",
            "fonts/font_25.ttf",
            "fonts/font_26.ttf",
            "fonts/font_27.ttf",
            "fonts/font_28.ttf",
            "fonts/font_29.ttf",
            "fonts/font_30.ttf",
            "fonts/font_31.ttf",
    };
    /**
     * Replaced by loadAd on creation and after each dismissal, so every show uses a newly created
     * ad object.
     */
    private InterstitialAd interstitialAd;

    /**
     * Renders the view at its current laid-out size into an ARGB_8888 bitmap, so the view needs
     * nonzero width and height because createBitmap rejects zero. Its background drawable is
     * painted first, or plain white when it has none, so the capture has an opaque backing before
     * saveBitmap encodes it as JPEG.
     */
    public static Bitmap captureView(View v)
    {
        Bitmap screen;
        screen = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas c = new android.graphics.Canvas(screen);
        android.graphics.drawable.Drawable bgDrawable = v.getBackground();
        if (bgDrawable!=null)
            bgDrawable.draw(c);
        else
            c.drawColor(android.graphics.Color.WHITE);
        v.draw(c);
        return screen;
    }

    /**
     * Writes a quality-90 JPEG into Pictures/FocusNfilter and returns false if any step throws.
     * The name is Image- plus a random 0..9999, or the first free Image-n when that name is
     * taken, so no earlier image is replaced.
     */
    private boolean saveBitmap(Bitmap bm){
        File myDir = null;
        boolean check = true;

        String baseLocation = android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        myDir = new File(baseLocation + "/FocusNfilter");
        // mkdirs returns false when the folder already exists, and its result is not checked. If
        // the folder could not be made, the FileOutputStream constructor throws and the method
        // returns false.
        myDir.mkdirs();
        Random generator = new Random();
        int n = 10000;
        n = generator.nextInt(n);
        String fname = "Image-" + n + ".jpg";

        File file = new File(myDir, fname);
        // On a clash the search restarts at Image-0 and counts up, e.g. if Image-42 is drawn but
        // exists and Image-0 to Image-2 also exist, the file becomes Image-3.
        for (int i = 0; file.exists(); i++) file = new File(myDir, "Image-" + i + ".jpg");
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Asks the media scanner to index the new file so that gallery apps list it.
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            out.flush();
            out.close();

        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            // Closes a stream left open by a failed compress, broadcast or flush; an error while
            // closing is ignored because false is already the result.
            try {
                if (out != null) out.close();
            } catch (Exception closing) {
            }
            check = false;
        }
        return check;
    }
    /**
     * Each call creates a new ad object; the onInterstitialDismissed callbacks below call this
     * before navigating or saving, so the used instance is replaced.
     */
    private void loadAd()
    {
        interstitialAd = new InterstitialAd(this, getString(R.string.inst_placement));
        interstitialAd.loadAd();
    }
    /**
     * Maps the 31 thumb view ids to fontPaths indices 0 through 30, e.g. mThoumbText7 gives 6; an
     * id outside the switch also yields 0, the same as mThoumbText1.
     */
    public int indexOfThumb(View v){
        int index = 0;

        switch (v.getId())
        {
            case R.id.mThoumbText1:
                break;
            case R.id.mThoumbText2:
                index = 1;
                break;
            case R.id.mThoumbText3:
                index = 2;
                break;
            case R.id.mThoumbText4:
                index = 3;
                break;
            case R.id.mThoumbText5:
                index = 4;
                break;
            case R.id.mThoumbText6:
                index = 5;
                break;
            case R.id.mThoumbText7:
                index = 6;
                break;
            case R.id.mThoumbText8:
                index = 7;
                break;
            case R.id.mThoumbText9:
                index = 8;
                break;
            case R.id.mThoumbText10:
                index = 9;
                break;
            case R.id.mThoumbText11:
                index = 10;
                break;
            case R.id.mThoumbText12:
                index = 11;
                break;
            case R.id.mThoumbText13:
                index = 12;
                break;
            case R.id.mThoumbText14:
                index = 13;
                break;
            case R.id.mThoumbText15:
                index = 14;
                break;
            case R.id.mThoumbText16:
                index = 15;
                break;
            case R.id.mThoumbText17:
                index = 16;
                break;
            case R.id.mThoumbText18:
                index = 17;
                break;
            case R.id.mThoumbText19:
                index = 18;
                break;
            case R.id.mThoumbText20:
                index = 19;
                break;
            case R.id.mThoumbText21:
                index = 20;
                break;
            case R.id.mThoumbText22:
                index = 21;
                break;
            case R.id.mThoumbText23:
                index = 22;
                break;
            case R.id.mThoumbText24:
                index = 23;
                break;
            case R.id.mThoumbText25:
                index = 24;
                break;
            case R.id.mThoumbText26:
                index = 25;
                break;
            case R.id.mThoumbText27:
                index = 26;
                break;
            case R.id.mThoumbText28:
                index = 27;
                break;
            case R.id.mThoumbText29:
                index = 28;
                break;
            case R.id.mThoumbText30:
                index = 29;
                break;
            case R.id.mThoumbText31:
                index = 30;
                break;

        }

        return index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_draw_activity);
        // Runs before any listener is attached, because the back and save handlers call isAdLoaded
        // on interstitialAd.
        loadAd();
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        // The string concatenation turns a null into the text "null" instead of failing; the
        // preview below is set the same way.
        titleView.setText(""+SharedText.text);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back happens either right here or later from onInterstitialDismissed,
                // never both; both paths close the activities above TextinputView.
                if (interstitialAd.isAdLoaded())
                {
                    // Only onInterstitialDismissed acts; the other five callbacks are empty bodies
                    // required by the interface.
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
                            Intent backIntent = new Intent(TextView.this,TextinputView.class);
                            backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(backIntent);
                        }
                    });
                    interstitialAd.show();
                } else {
                    Intent backIntent = new Intent(TextView.this,TextinputView.class);
                    backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(backIntent);
                }


            }
        });

        previewText = findViewById(R.id.mMainText);
        previewText.setText(""+SharedText.text);

        LinearLayout l = findViewById(R.id.adColorView);
        for (int i =0 ;i< colorHexes.length; i++){
            // Copied into a final local so each swatch's listener keeps its own palette index.
            final int colorIndex = i;
            ImageView v = new ImageView(TextView.this);
            // LayoutParams sizes are in pixels, so each swatch is 100 by 100 pixels, filled with
            // the color at its index.
            v.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
            v.setBackgroundColor(Color.parseColor(colorHexes[i]));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the first palette color as the view's base text color; the font tags
                    // built below then color every character over it.
                    previewText.setTextColor(Color.parseColor(colorHexes[0]));
                    String coloredHtml = "";
                    // The text is read back without its spans, so a new choice replaces all
                    // earlier colors instead of layering on them.
                    String letts = previewText.getText().toString();

                    // Html drops a lone space, so the preview can be empty here.
                    if (letts.isEmpty()) return;
                    // Wraps each character in its own font tag, e.g. "Hi" with #FD5B03 becomes
                    // <font color=#FD5B03>H</font><font color=#FD5B03>i</font>, and escapes
                    // markup characters such as < and &.
                    for (int i =0; i< previewText.getText().toString().length(); i++){

                        coloredHtml = coloredHtml+"<font color="+colorHexes[colorIndex]+">"+TextUtils.htmlEncode(""+letts.charAt(i))+"</font>";
                    }
                    previewText.setText(Html.fromHtml(coloredHtml));

                }
            });
            l.addView(v);
        }

        SeekBar seekBar = findViewById(R.id.TextSizeSeek);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as the size in scaled pixels, so progress 0 sets size
                // 0. fromUser is ignored, so changes made in code resize the text too.
                previewText.setTextSize(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Saves at once when isAdLoaded() is false, otherwise only after onInterstitialDismissed
     * fires; both paths show the same toasts.
     */
    public void onSave(View v) {
        if (interstitialAd.isAdLoaded())
        {
            // The listener is set just before show, so the save runs from the dismissal callback
            // of this ad.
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
                    // loadAd has already replaced the ad, and the layout is captured only now,
                    // after the ad has closed.
                    Bitmap bitmap = captureView(findViewById(R.id.mainLay));

                    if(saveBitmap(bitmap)){
                        Toast.makeText(TextView.this,"Image saved into the Gallery",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(TextView.this,"Unable to store the Image",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            interstitialAd.show();
        } else {
            Bitmap bitmap = captureView(findViewById(R.id.mainLay));

            if(saveBitmap(bitmap)){
                Toast.makeText(TextView.this,"Image saved into the Gallery",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(TextView.this,"Unable to store the Image",Toast.LENGTH_SHORT).show();
            }
        }
    }


    public void setFont(View v){
        // Applies the font of the tapped thumb, e.g. the view with id mThoumbText24 maps to index
        // 23 and selects fonts/font_24.TTF.
        previewText.setFont(fontPaths[indexOfThumb(v)]);
    }

    /**
     * Gives each character its own uniformly drawn palette color, so neighboring characters can
     * share one. On empty text charAt(0) throws; the empty catch swallows that and leaves the
     * preview as it was.
     */
    public void setrendom(View v){
        String coloredHtml = "";
        String letts = previewText.getText().toString();
        try {

            char firstLet = letts.charAt(0);
            for (int i =0; i< previewText.getText().toString().length(); i++){
                // nextInt(colorHexes.length) gives 0 to 59, always a valid palette index, and a
                // new Random is made for each character.
                int colorIndex = new Random().nextInt(colorHexes.length);
                coloredHtml = coloredHtml+"<font color="+colorHexes[colorIndex]+">"+TextUtils.htmlEncode(""+letts.charAt(i))+"</font>";
            }
            previewText.setText(Html.fromHtml(coloredHtml));
        }catch (Exception e){
        }
    }

}
