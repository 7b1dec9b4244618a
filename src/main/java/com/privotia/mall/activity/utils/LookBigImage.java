/*
 * Full-screen viewer for one or more image URLs that can save the image currently shown to the
 * gallery. The static start methods put the URLs in a "list" extra, and the list variant also adds
 * "position". loadData reads these extras back and hands them to the ViewPagerScalePhoto, or shows
 * an error toast and closes when the list is missing or empty. Tapping any image closes the screen
 * with the same vertical animation start opens with. The save button first asks for storage
 * permission through MPermission. Only the granted handler, which MPermission reaches from
 * onRequestPermissionsResult, calls savedImage, which loads the current image as a bitmap with
 * Glide and writes it out.
 */
package com.privotia.mall.activity.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.privotia.mall.MyApplication;
import com.privotia.mall.R;
import com.privotia.mall.photo.ViewPagerScalePhoto;
import com.privotia.mall.utils.ImageUtil;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.permission.MPermission;
import com.alrolix.baseutils.permission.annotation.OnMPermissionDenied;
import com.alrolix.baseutils.permission.annotation.OnMPermissionGranted;
import com.alrolix.baseutils.permission.annotation.OnMPermissionNeverAskAgain;
import com.alrolix.baseutils.utils.ToastUtil;

import java.util.ArrayList;

public class LookBigImage extends BaseActivity {

    /**
     * Pager that shows the URL list; savedImage asks it for the URL of the current page.
     */
    private ViewPagerScalePhoto photoView;
    /**
     * Index of the page to open first; it is 0 when the intent has no "position" extra.
     */
    private int position = 0;
    private ArrayList<String> list;

    /**
     * Wraps the single url in a one-element list so loadData handles both entry points the same
     * way. No position is sent, so the viewer opens at index 0. A null context or an empty url
     * starts nothing.
     */
    public static void start(Context context, String url){
        if(context == null || TextUtils.isEmpty(url)){//上下文或地址为空 不跳转
            return;
        }
        Intent intent = new Intent(context, LookBigImage.class);
        if (!TextUtils.isEmpty(url)){
            Bundle bundle = new Bundle();
            ArrayList<String> list = new ArrayList<>();
            list.add(url);
            bundle.putStringArrayList("list", list);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        // The vertical open animation pairs with closeActivityAnimVertical in runCloseAnim, and it
        // runs only when the caller is a BaseActivity.
        if (context instanceof BaseActivity){
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }

    /**
     * A null list still starts the screen, but without a "list" extra, so loadData shows the error
     * toast and closes. position is not range-checked here.
     */
    public static void start(Context context, ArrayList<String> list, int position){
        if(context == null){//上下文为空 不跳转
            return;
        }
        Intent intent = new Intent(context, LookBigImage.class);
        if (list != null){
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("list", list);
            intent.putExtras(bundle);
        }
        intent.putExtra("position", position);
        // If this viewer is already in the task, the activities above it are cleared instead of a
        // second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity){
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }

    /**
     * Overridden so that every close from this screen plays the vertical animation that matches
     * how start opened it.
     */
    @Override
    protected void runCloseAnim(){
        closeActivityAnimVertical();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lookbigimage;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.backgroundDrawableResource = R.color.colorGrayBlack;
        config.isHiddenStatusBar = true;
        return config;
    }

    @Override
    protected void initView() {
        photoView = findViewById(R.id.lookBigImage_photoView);
        // A tap on any page closes the viewer; the tapped position is not used.
        photoView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismissLoadingAndFinish();
                runCloseAnim();
            }
        });
        findViewById(R.id.lookBigImage_btn_saved).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving does not start here. The answer comes back through
                // onRequestPermissionsResult, and MPermission then calls the method annotated for
                // BASIC_PERMISSION_REQUEST_CODE.
                MPermission.with(LookBigImage.this)
                        .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                        .permissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {
        position = getIntent().getIntExtra("position", 0);
        list = getIntent().getStringArrayListExtra("list");
        // A missing extra (null) and an empty list both end the screen at once, because the pager
        // would have nothing to show.
        if (list == null || list.isEmpty()) {
            ToastUtil.show(R.string.tips_Error);
            dismissLoadingAndFinish();
            runCloseAnim();
            return;
        }
        photoView.setList(list);
        photoView.show(position);
    }

    /**
     * Runs only after storage permission is granted. Glide fetches the current URL as a Bitmap
     * using the application context rather than this activity, and the toast reports whether
     * ImageUtil wrote the image out.
     */
    private void savedImage() {
        if (photoView == null || TextUtils.isEmpty(photoView.getCurrentImage())) {
            ToastUtil.show(R.string.tips_Error);
            return;
        }
        Glide.with(MyApplication.getInstance()).asBitmap()
                .load(photoView.getCurrentImage()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (ImageUtil.saveImageToGallery(getContext(), resource)) {
                    ToastUtil.show("保存成功");
                } else {
                    ToastUtil.show("保存失败");
                }
            }
        });
    }

    /**
     * The request call and all three annotations use this one code, so MPermission can route the
     * result to this class's handlers.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 666;

    /**
     * A plain denial and a never-ask-again answer both end in the same toast, and the viewer stays
     * open.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        ToastUtil.show("获取权限失败了");
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        savedImage();
    }

    /**
     * Without this forwarding, MPermission never learns the outcome and neither annotated handler
     * runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
