/*
 * Opens the PictureSelector gallery with options taken from the launching intent and returns the
 * picked paths to the caller. start stores isMoreSelect, isEnableVideo and maxNum as extras and
 * launches this screen for a result with request code 0. loadData reads the extras back, builds
 * the selection model, and receives the picks in forResult. On success the paths go back in a
 * "list" string-array extra with result code PhotoSelectorCallBack. On cancel the activity only
 * closes and sets no result of its own.
 */
package com.privotia.mall.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.appcompat.app.AppCompatActivity;

import com.privotia.mall.R;
import com.privotia.mall.activity.setting.GlideEngine;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectorActivity extends BaseActivity {

    /**
     * Shorthand for the four-argument start with video disabled, so only images can be picked.
     */
    public static void start(Context context, boolean isMoreSelect, int maxNum){
        start(context, isMoreSelect, maxNum, false);
    }

    public static void start(Context context, boolean isMoreSelect, int maxNum, boolean isEnableVideo){
        if (context == null){
            return;
        }
        Intent intent = new Intent(context, PhotoSelectorActivity.class);
        intent.putExtra("isMoreSelect", isMoreSelect);
        intent.putExtra("isEnableVideo", isEnableVideo);
        intent.putExtra("maxNum", maxNum);
        // Both branches pass request code 0, and the value that marks a returned pick is the
        // result code PhotoSelectorCallBack set in onResult. When the context is not a
        // BaseActivity, it must be an AppCompatActivity, because the else branch casts to that
        // type.
        if (context instanceof BaseActivity){
            BaseActivity activity = (BaseActivity) context;
            activity.startActivityForResult(intent, 0);
            activity.openActivityAnim();
        }else{
            AppCompatActivity activity = (AppCompatActivity) context;
            activity.startActivityForResult(intent, 0);
        }
    }

    /**
     * Result code, not request code, passed to setResult when paths are returned.
     */
    public static final int PhotoSelectorCallBack = 6;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_selector_new;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.backgroundDrawableResource = R.color.colorWhite;
        return config;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {
        // maxNum defaults to 0, which the check below treats as single-select.
        int maxNum = getIntent().getIntExtra("maxNum", 0);
        boolean isMoreSelect = getIntent().getBooleanExtra("isMoreSelect", false);
        boolean isEnableVideo = getIntent().getBooleanExtra("isEnableVideo", false);

        // With video enabled the gallery lists all media types, otherwise only images. GlideEngine
        // loads the thumbnails.
        PictureSelectionModel selectionModel = PictureSelector.create(this)
                .openGallery(isEnableVideo ? PictureMimeType.ofAll() : PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_alrolix_style);

        // Multi-select needs both the flag and a limit above 1. For example, isMoreSelect true
        // with maxNum 1 still gets single mode, while maxNum 9 allows up to nine picks.
        if (isMoreSelect && maxNum > 1){
            selectionModel.maxSelectNum(maxNum)
                    .isMaxSelectEnabledMask(true);
        }else{
            // 单选
            selectionModel.selectionMode(1);
        }

        // Video picks are capped at 240 seconds for both choosing and recording, and at one video
        // per selection.
        if (isEnableVideo){
            selectionModel.videoMaxSecond(240)
                    .recordVideoSecond(240)
                    .maxVideoSelectNum(1);
        }
        // The picker is locked to portrait, with GIFs and compression turned off and slide in/out
        // animations for its window.
        selectionModel.isAutomaticTitleRecyclerTop(true)
                .isZoomAnim(false)
                .isOpenClickSound(false)
                .isGif(false)
                .isCompress(false)
                .isReturnEmpty(false)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_right, R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_right))
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onCancel() {
                        // No result is set on this path, so the caller gets the activity's default
                        // cancelled result.
                        closeActivity();
                    }

                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Each LocalMedia adds its getPath value in the order the picker returned
                        // them. A null result still sends an empty list, so the extra is present.
                        Intent intent = new Intent ();
                        ArrayList<String> list = new ArrayList<>();
                        if (result != null){
                            for (LocalMedia entity : result) {
                                list.add(entity.getPath());
                            }
                        }
                        intent.putStringArrayListExtra("list", list);
                        setResult(PhotoSelectorCallBack, intent);
                        closeActivity();
                    }
                });
    }

}
