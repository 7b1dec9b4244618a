package com.privotia.mall.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.privotia.mall.utils.ImageUrlUtils;

/**
 * One cell of NineGridlayout: shows the picture at its URL (a 320 px copy) and remembers the URL
 * so a tap can open the full image.
 */
public class NineGridImageView extends AppCompatImageView {
    private String imageUrl;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        GlideLoadUtils.getInstance().load(getContext(), ImageUrlUtils.ImageUrlFormat(imageUrl, 320), this);
    }
}
