/*
 * Profile screen that shows the signed-in user's data and sends each row to an edit action. Every
 * onResume fetches the user info, and setUserData renders it, keeping the result in bean and the
 * gender code in userSex. Nickname and gender edits change bean or userSex and then go through
 * saveUserData, which posts avatar, nickname and gender together and renders the reply. The avatar
 * goes from the photo selector through onActivityResult to a square crop, then setPicToView shows
 * the bitmap, uploads it as Base64 and fetches again. The other rows open email, phone, password,
 * address and social screens, picked from bean's flags.
 */
package com.privotia.mall.activity.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.privotia.mall.MyApplication;
import com.privotia.mall.R;
import com.privotia.mall.activity.fresh.FreshAddressList;
import com.privotia.mall.activity.utils.PhotoSelectorActivity;
import com.privotia.mall.dialog.DialogWheel;
import com.privotia.mall.utils.ImageUtil;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.cache.FileUtils;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.http.exception.ApiException;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public class PersonalData extends BaseActivity implements View.OnClickListener {
    /**
     * Last user info from the server. It is null until the first fetch succeeds, and onClick
     * ignores every click while it is null.
     */
    private UserInfoBean bean;
    /**
     * Request code for the crop screen. onActivityResult also compares it with the result code to
     * recognise a reply that carries a list of picked photos.
     */
    private static final int PHOTO_REQUEST_CUT = 6;
    /**
     * Gender code sent on save: '1' for male, '2' for female, and '3' for anything else. '3' is
     * also the value before any data loads.
     */
    private String userSex = "3";
    private CircleImageView icon;


    public static void start(Context context) {
        if (context == null)
            return;
        Intent intent = new Intent(context, PersonalData.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity)
            ((BaseActivity) context).openActivityAnim();
    }

    /**
     * Both outcomes dismiss the loading shown by loadData or by an earlier save; on success the
     * whole screen is rendered again.
     */
    private void getUserInfo() {
        UserApi.getInstance().getUserInfo(new HttpNewListener<UserInfoBean>() {
            @Override
            public void HttpFail(ApiException e) {
                dismissLoading();
                error();
            }

            @Override
            public void HttpSucceed(String response, Headers headers, UserInfoBean result) {
                dismissLoading();
                setUserData(result);
            }
        });
    }

    /**
     * Sends bean's current avatar and nickname together with userSex, so callers must update those
     * first. The reply replaces bean through setUserData.
     */
    private void saveUserData() {
        showLoading();
        UserApi.getInstance().saveUserInfo(bean.getAvatar(), bean.getNickname(), userSex, new HttpNewListener<UserInfoBean>() {
            @Override
            public void HttpFail(ApiException e) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(@NotNull String response, Headers headers, UserInfoBean result) {
                dismissLoading();
                setUserData(result);
            }
        });
    }

    /**
     * bean is assigned before the null check, so a null reply clears the stored data and leaves
     * the rows unresponsive until a later fetch succeeds.
     */
    private void setUserData(UserInfoBean bean) {
        this.bean = bean;
        if (bean == null) {
            return;
        }
        setText(R.id.personalData_tv_name, bean.getNickname());
        Glide.with(MyApplication.getInstance()).load(bean.getAvatar()).into(icon);
        // Maps the server gender string to the sexList labels at indices 0, 1 and 2 and to the
        // matching userSex code. Any value other than 'Male' or 'Female', including null, falls to
        // index 2 and '3'.
        if ("Male".equals(bean.getGender())) {
            setText(R.id.personalData_tv_sex, BaseApplication.getResArrayString(R.array.sexList)[0]);
            userSex = "1";
        } else if ("Female".equals(bean.getGender())) {
            setText(R.id.personalData_tv_sex, BaseApplication.getResArrayString(R.array.sexList)[1]);
            userSex = "2";
        } else {
            setText(R.id.personalData_tv_sex, BaseApplication.getResArrayString(R.array.sexList)[2]);
            userSex = "3";
        }
        if (bean.is_email_verified())
            setText(R.id.personalData_tv_email, bean.getEmail());
        else
            setText(R.id.personalData_tv_email, BaseApplication.getResString(R.string.notBinding));
        if (bean.is_mobile_verified())
            setText(R.id.personalData_tv_phone, bean.getMobile_number());
        else
            setText(R.id.personalData_tv_phone, BaseApplication.getResString(R.string.notBinding));
        if (bean.is_set_password())
            setText(R.id.personalData_btn_pass, BaseApplication.getResString(R.string.changePass));
        else
            setText(R.id.personalData_btn_pass, BaseApplication.getResString(R.string.setPass));

        // The social label reads 'not bound' only when all three accounts are empty. Otherwise the
        // label is cleared, and an icon is shown for each linked account below.
        if (TextUtils.isEmpty(bean.getGoogle())
                && TextUtils.isEmpty(bean.getWechat())
                && TextUtils.isEmpty(bean.getQq())) {
            setText(R.id.personalData_tv_social, BaseApplication.getResString(R.string.notBinding));
        } else {
            setText(R.id.personalData_tv_social, null);
        }
        if (TextUtils.isEmpty(bean.getGoogle())) {
            findViewById(R.id.personalData_tag_social_google).setVisibility(View.GONE);
        } else {
            findViewById(R.id.personalData_tag_social_google).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(bean.getWechat())) {
            findViewById(R.id.personalData_tag_social_wechat).setVisibility(View.GONE);
        } else {
            findViewById(R.id.personalData_tag_social_wechat).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(bean.getQq())) {
            findViewById(R.id.personalData_tag_social_qq).setVisibility(View.GONE);
        } else {
            findViewById(R.id.personalData_tag_social_qq).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected void initView() {
        icon = findViewById(R.id.personalData_icon);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.personalData_title;
        toolBarConfig.navigateId = R.mipmap.icon_back_gray;
        toolBarConfig.titleColorResId = R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected void initData() {
        findViewById(R.id.personalData_btn_icon).setOnClickListener(this);
        findViewById(R.id.personalData_btn_name).setOnClickListener(this);
        findViewById(R.id.personalData_btn_sex).setOnClickListener(this);
        findViewById(R.id.personalData_btn_email).setOnClickListener(this);
        findViewById(R.id.personalData_btn_phone).setOnClickListener(this);
        findViewById(R.id.personalData_btn_pass).setOnClickListener(this);
        findViewById(R.id.personalData_btn_address).setOnClickListener(this);
        findViewById(R.id.personalData_btn_social).setOnClickListener(this);
    }

    /**
     * Only shows loading here. The data is fetched in onResume, so it is loaded again each time
     * the user comes back from an edit screen.
     */
    @Override
    protected void loadData() {
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();
    }

    /**
     * Writes the crop to a new file in the avatar directory, named by the current time in
     * milliseconds, so each crop gets its own file. withAspect(size, size) with asSquare makes the
     * crop square; the caller passes 140.
     */
    private void startPhotoZoom(Uri uri, int size) {
        File file = new File(String.format("%s/%s.jpg", FileUtils.getAlrolixFile("avatar").getAbsolutePath(), System.currentTimeMillis()));
        Uri output = Uri.fromFile(file);
        startActivityForResult(Crop.of(uri, output).withAspect(size, size).asSquare().getIntent(this), PHOTO_REQUEST_CUT);
    }

    /**
     * Only RESULT_OK with data decodes the cropped image. A null bitmap stops here with no
     * message, a cancel does nothing, and Crop.RESULT_ERROR shows an error toast.
     */
    private void setPicToView(int resultCode, Intent picdata) {

        if (resultCode == RESULT_OK) {
            if (picdata != null) {
                Bitmap bitmap = ImageUtil.getBitmapFromUri(Crop.getOutput(picdata));
                if (bitmap != null) {
                    // The bitmap is shown at once, before the upload ends. On success getUserInfo
                    // reloads the profile, so the avatar is then loaded from the server's copy.
                    icon.setImageBitmap(bitmap);
                    // The compressed bytes of the cropped file are sent as Base64.DEFAULT text,
                    // which wraps lines with newline characters.
                    UserApi.getInstance().uploadingIcon(
                            Base64.encodeToString(ImageUtil.BitmapToByte(Crop.getOutput(picdata).getPath(), 150), Base64.DEFAULT),
                            new HttpNewListener<Object>() {
                                @Override
                                public void HttpFail(ApiException e) {
                                    dismissLoading();
                                }

                                @Override
                                public void HttpSucceed(@NotNull String response, Headers headers, Object result) {
                                    getUserInfo();
                                }
                            });
                }
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            ToastUtil.show(R.string.tips_Error);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result whose code equals PHOTO_REQUEST_CUT and whose data has a non-empty 'list' extra
        // is treated as the photo picker's reply; its first path starts a square crop of size 140.
        if (resultCode == PHOTO_REQUEST_CUT && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("list");
            if (list != null && list.size() > 0) {
                startPhotoZoom(Uri.fromFile(new File(ImageUtil.getPath(list.get(0)))), 140);
            }
        }
        // The crop screen's reply comes back with PHOTO_REQUEST_CUT as its request code and is
        // passed on together with its result code.
        if (requestCode == PHOTO_REQUEST_CUT) {
            setPicToView(resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (bean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.personalData_btn_icon:
                PhotoSelectorActivity.start(getContext(), false, 0);
                break;
            case R.id.personalData_btn_name:
                // The nickname dialog is filled in with the current name. An empty entry is
                // ignored; otherwise bean's nickname is changed here and then saved.
                View view = LayoutInflater.from(this).inflate(R.layout.view_editview, null);
                EditText editText = view.findViewById(R.id.editView_et);
                editText.setSingleLine();
                editText.setHint(BaseApplication.getResString(R.string.tips_import_name));
                if (bean != null)
                    editText.setText(bean.getNickname());
                new AlertDialog.Builder(this)
                        .setTitle(BaseApplication.getResString(R.string.Name))
                        .setView(view)
                        .setPositiveButton(BaseApplication.getResString(R.string.Confirm), (dialog, which) -> {
                            if (editText.getText().toString().length() != 0) {
                                bean.setNickname(editText.getText().toString());
                                saveUserData();
                            }
                        })
                        .setNegativeButton(BaseApplication.getResString(R.string.Cancel), null)
                        .show();
                break;
            case R.id.personalData_btn_sex:
                // The wheel returns the chosen label. It is compared with the sexList entries to
                // set userSex before saving, and a label matching neither of the first two becomes
                // '3'.
                new DialogWheel(this, BaseApplication.getResArrayString(R.array.sexList), str -> {
                    if (str.equals(BaseApplication.getResArrayString(R.array.sexList)[0]))
                        userSex = "1";
                    else if (str.equals(BaseApplication.getResArrayString(R.array.sexList)[1]))
                        userSex = "2";
                    else
                        userSex = "3";
                    saveUserData();
                }).show();
                break;
            // Both binding screens get two 0/1 flags: the first is 1 when that address is already
            // verified, and the second is 1 when no password has been set yet.
            case R.id.personalData_btn_email: {
                boolean isBinding = bean.is_email_verified();
                boolean isSetPass = !bean.is_set_password();
                BindingMail.start(getContext(), isBinding ? 1 : 0, isSetPass ? 1 : 0);
            }
            break;
            case R.id.personalData_btn_phone: {
                boolean isBinding = bean.is_mobile_verified();
                boolean isSetPass = !bean.is_set_password();
                BindingPhone.start(getContext(), isBinding ? 1 : 0, isSetPass ? 1 : 0);
            }
            break;
            case R.id.personalData_btn_pass: {
                // If a password is set, ChangePass opens. Without one, setting a password needs a
                // verified email or phone; if neither is verified, a toast asks the user to bind
                // one first, and otherwise SetPassActivity opens.
                if (bean.is_set_password()) {
                    ChangePass.start(getContext());
                    return;
                } else if (!bean.is_email_verified() && !bean.is_mobile_verified()) {
                    ToastUtil.show(R.string.tips_please_binding);
                    return;
                }
                SetPassActivity.start(getContext());
            }
            break;
            case R.id.personalData_btn_address: {
                FreshAddressList.Companion.start(getContext(), null, false);
            }
            break;
            case R.id.personalData_btn_social: {
                // Passes the stored bean to the social binding screen; changes made there appear
                // here through the fetch in onResume.
                BindingSocial.start(this, bean);
            }
            break;
            default:
                break;
        }
    }
}
