/*
 * Shows one remote picture full screen, with its title and path taken from the Name and Image
 * extras, and lets the user share or download it. On create, LoadImageTask fetches the picture
 * through Glide into the bitmap field while a progress dialog is shown; the share button reads
 * that field. The download button fetches the same URL again with DownloadImageTask and stores it
 * through saveBitmap. Both tasks use one progressDialog field, creating it in onPreExecute and
 * dismissing it afterwards. Back shows the interstitial when one has loaded, then returns to
 * MainActivity.
 */
package com.nortalia.focusnfilters.fingetipart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;
import java.util.concurrent.ExecutionException;

public class FullImage extends AppCompatActivity {
	TextView titleView;
	ImageView backButton;
	ImageView imageView;
	RelativeLayout shareButton;
	RelativeLayout downloadButton;
	Bitmap bitmap;
	ProgressDialog progressDialog;
	/**
	 * Filled in onCreate from the Name and Image extras; imageUrl is a path that both tasks append
	 * to the image host address.
	 */
	String imageName = "", imageUrl = "";

	/**
	 * Same as in DrawView: JPEG at quality 90 into Pictures/FocusNfilter, with a random name from
	 * 0 to 9999, or the first free Image-n when that name is taken, and false on any exception,
	 * which leaves no file behind.
	 */
	private boolean saveBitmap(Bitmap bitmap) {
		File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/FocusNfilter");
		storageDir.mkdirs();

		String fileName = "Image-" + (new Random().nextInt(10000)) + ".jpg";
		File imageFile = new File(storageDir, fileName);
		for (int n = 0; imageFile.exists(); n++) imageFile = new File(storageDir, "Image-" + n + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(imageFile);
			bitmap.compress(CompressFormat.JPEG, 90, out);
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
			out.flush();
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (out != null) out.close();
			} catch (Exception closing) {
			}
			imageFile.delete();
			return false;
		}

		return true;
	}

	private InterstitialAd interstitialAd;

	/**
	 * Replaces interstitialAd with a newly loading instance; it is called on create and after each
	 * dismissal.
	 */
	private void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this, getString(R.string.inst_placement));
		interstitialAd.loadAd();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.full_img);
		loadInterstitialAd();
		titleView = findViewById(R.id.title);
		imageView = findViewById(R.id.image);
		shareButton = findViewById(R.id.share);
		downloadButton = findViewById(R.id.download);
		backButton = findViewById(R.id.back);
		imageName += getIntent().getStringExtra("Name");
		imageUrl += getIntent().getStringExtra("Image");

		titleView.setText(imageName);
		// The load starts only for a non-empty path; otherwise the image view keeps whatever the
		// layout gives it.
		if (!imageUrl.equals("")) {
			new LoadImageTask().execute();
		}

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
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
							// Reloads before leaving. CLEAR_TOP returns to a MainActivity already
							// in the task and closes the screens above it.
							loadInterstitialAd();
							Intent intent = new Intent(FullImage.this, MainActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}

						@Override
						public void onInterstitialDisplayed(Ad arg0) {

						}
					});
					interstitialAd.show();
				} else {
					Intent intent = new Intent(FullImage.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});

		// Shares the bitmap kept by LoadImageTask, which is still null until that load has
		// finished; the media store then stores nothing and a toast says so.
		shareButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.putExtra(Intent.EXTRA_TEXT, "Hey view/download this image");
				String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "", null);
				if (path == null) {
					Toast.makeText(FullImage.this, "Unable to share the Image", Toast.LENGTH_SHORT).show();
					return;
				}
				share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
				share.setType("image/*");
				startActivity(Intent.createChooser(share, "Share image via..."));
			}
		});
		downloadButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// Creates a new task on every tap because an AsyncTask instance can run only once,
				// so each tap downloads and saves a separate copy.
				DownloadImageTask downloadImageTask = new DownloadImageTask();
				downloadImageTask.execute("http://images.example/" + imageUrl );

			}
		});
	}

	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * Opens the URL stream and decodes it. Any exception, such as no network or a bad URL, is
		 * printed and yields null; saveBitmap then throws inside its own try on the null bitmap
		 * and returns false, which produces the error toast.
		 */
		protected Bitmap downloadBitmap(String... params) {
			Bitmap bitmap = null;
			String url = params[0];
			try {
				URL imageURL = new URL(url);
				InputStream in = imageURL.openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		/**
		 * Runs on the UI thread after the download, which lets it dismiss the dialog and show a
		 * toast; the file itself is also written here, on that thread.
		 */
		protected void saveDownloadedBitmap(Bitmap bitmap) {
			FullImage.this.progressDialog.dismiss();
			if (saveBitmap(bitmap)) {
				Toast.makeText(FullImage.this, "Image saved into the Gallery", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(FullImage.this, "Unable to store the Image", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			return downloadBitmap(urls);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			saveDownloadedBitmap(bitmap);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(FullImage.this);
			progressDialog.setTitle("Download Image");
			progressDialog.setMessage("Loading...");
			progressDialog.setIndeterminate(false);
			// Not cancelable, so the dialog stays up until onPostExecute dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	private class LoadImageTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Waits on Glide's future until the bitmap arrives, then stores it in the activity's
		 * bitmap field for showImage and the share button. A failed or interrupted load is logged
		 * and leaves the field null.
		 */
		protected Void loadImage(Void... params) {
			// pooled worker threads are reused, so a looper may already exist
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			try {
				String imageUrl = "http://images.example/" + FullImage.this.imageUrl;
				FullImage.this.bitmap = Glide.with(FullImage.this).load(imageUrl).asBitmap().into(-1, -1).get();

			} catch (ExecutionException e) {
				Log.e("1==>", e.getMessage());
			} catch (InterruptedException e) {
				Log.e("2===>", e.getMessage());
			}
			return null;
		}

		protected void showImage(Void v) {
			FullImage.this.progressDialog.dismiss();
			// Without a bitmap, the view is left unchanged; the dialog is dismissed either way.
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				Log.d("3==>", "Image loaded");
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			return loadImage(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			showImage(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(FullImage.this);
			progressDialog.setMessage("Loading...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

}
