package com.alrolix.baseutils.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.alrolix.baseutils.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads an image URL into an ImageView with Glide, bound to the lifecycle of the context, fragment
 * or view passed. Nothing is loaded into a null view, or for an activity that is finishing or
 * destroyed, or a fragment that is not attached (Glide would throw there). Without options the
 * default ones apply: loading and failure placeholders, no animation.
 */
public class GlideLoadUtils {
    private static GlideLoadUtils instance;
    private RequestOptions defaultOptions;

    public static synchronized GlideLoadUtils getInstance() {
        if (instance == null) {
            instance = new GlideLoadUtils();
        }
        return instance;
    }

    public void load(Context context, String url, ImageView imageView) {
        load(context, url, imageView, null);
    }

    public void load(Context context, String url, ImageView imageView, RequestOptions options) {
        if (context == null || imageView == null) {
            return;
        }
        if (context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        into(Glide.with(context), url, imageView, options);
    }

    public void load(Fragment fragment, String url, ImageView imageView) {
        load(fragment, url, imageView, null);
    }

    public void load(Fragment fragment, String url, ImageView imageView, RequestOptions options) {
        if (fragment == null || imageView == null || !fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
        into(Glide.with(fragment), url, imageView, options);
    }

    public void load(View view, String url, ImageView imageView) {
        load(view, url, imageView, null);
    }

    public void load(View view, String url, ImageView imageView, RequestOptions options) {
        if (view == null || imageView == null) {
            return;
        }
        load(view.getContext(), url, imageView, options);
    }

    private void into(RequestManager manager, String url, ImageView imageView, RequestOptions options) {
        manager.load(url).apply(options != null ? options : getDefaultOptions()).into(imageView);
    }

    private RequestOptions getDefaultOptions() {
        if (defaultOptions == null) {
            defaultOptions = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .dontAnimate()
                    .placeholder(R.mipmap.ic_picture_loading)
                    .error(R.mipmap.ic_picture_loadfailed);
        }
        return defaultOptions;
    }
}
