/*
 * Opens the large-picture viewer on the second of two server images and checks that the pager
 * shows that one. It then saves the picture: storage permissions are granted, Robolectric's
 * content resolver is given an output stream for the first image row, and the test waits for a new
 * toast. Finally it checks that an insert went to the external images table and that bytes were
 * written. The host is built and closed around each test.
 */
package com.privotia.mall.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.http.exception.ApiException;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.privotia.mall.AppHost;
import com.privotia.mall.R;
import com.privotia.mall.activity.account.PersonalData;
import com.privotia.mall.activity.utils.LookBigImage;
import com.privotia.mall.activity.utils.PhotoSelectorActivity;
import com.privotia.mall.photo.ViewPagerScalePhoto;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.Headers;
import okio.Okio;

/** A photo is chosen and cropped for the avatar; pictures are shown large and saved. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.launchAgreed();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void bigPicturesShowAndTheCurrentOneIsSaved() {
        ArrayList<String> images = new ArrayList<>(Arrays.asList(host.server.url() + "/images/goods-g1.png",
                host.server.url() + "/images/goods-g1-b.png"));
        // as a goods gallery opens it (FreshImagesView)
        LookBigImage.start(host.top(), images, 1);
        host.run(500);
        assertTrue(host.describe(), host.top() instanceof LookBigImage);
        ViewPagerScalePhoto pager = host.top().findViewById(R.id.lookBigImage_photoView);
        // Start index 1 means the pager must open on the second URL.
        assertEquals(images.get(1), pager.getCurrentImage());

        // Both storage permissions are granted before the save button is tapped.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the gallery's store takes the picture
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Robolectric numbers inserted rows from 1, so the first image insert gets this URI and
        // the written picture lands in saved.
        shadowOf(AppHost.app().getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved);
        // The toast count is taken before the tap, so the loop below waits for a new toast, not an
        // earlier one.
        int toasts = ShadowToast.shownToastCount();
        assertTrue(host.click("lookBigImage_btn_saved"));
        // the picture downloads in the background
        for (int i = 0; i < 50 && ShadowToast.shownToastCount() == toasts; i++) host.run(200);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The first recorded insert must target the external images table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(AppHost.app().getContentResolver()).getInsertStatements().get(0).getUri());
        // A non-empty stream shows the picture's bytes were written, not just the row inserted.
        assertTrue(saved.size() > 0);
    }
}
