// Hands on to Glide 3.7.0: the image loader under the short names that the app calls.
// a(activity) and b(context) are Glide.with, a(url) is load, a(imageView) is into, h() is
// asBitmap and c(width, height) is into(width, height).
package com.b.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

public class g_2 {
    private final RequestManager manager;
    private DrawableTypeRequest<String> request;
    private BitmapTypeRequest<String> bitmapRequest;

    private g_2(RequestManager manager) {
        this.manager = manager;
    }

    public static g_2 a(Activity activity) {
        return new g_2(Glide.with(activity));
    }

    public static g_2 b(Context context) {
        return new g_2(Glide.with(context));
    }

    public g_2 a(String url) {
        request = manager.load(url);
        return this;
    }

    public Target<GlideDrawable> a(ImageView imageView) {
        return request.into(imageView);
    }

    public g_2 h() {
        bitmapRequest = request.asBitmap();
        return this;
    }

    public FutureTarget<Bitmap> c(int width, int height) {
        return bitmapRequest.into(width, height);
    }
}
