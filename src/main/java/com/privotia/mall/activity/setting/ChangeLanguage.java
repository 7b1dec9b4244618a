/*
 * Lists three language choices, marks the one whose param equals the stored "language" value, and
 * lets the user pick one row and save it. Tapping a row clears every flag in the shared list and
 * sets only the tapped one. Save writes that entry's param and label to ConfigManager and opens
 * FreshMain with CLEAR_TOP. The list, the adapter and the Save button are all wired in initView;
 * initData and loadData do nothing.
 */
package com.privotia.mall.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.privotia.mall.R;
import com.privotia.mall.activity.fresh.FreshMain;
import com.privotia.mall.adapter.ChangeLanguageAdapter;
import com.privotia.mall.pulltorefresh.MyRecyclerView;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.LanguageBean;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 语言
 */
public class ChangeLanguage extends BaseActivity {

    private MyRecyclerView recyclerView;
    private ChangeLanguageAdapter adapter;
    private List<LanguageBean> list = new ArrayList<>();
    private TextView btn_right;

    /**
     * Does nothing for a null context; the open animation runs only when the caller is a
     * BaseActivity.
     */
    public static void start(Context activity) {
        if (activity == null) return;
        Intent intent = new Intent(activity, ChangeLanguage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);

        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).openActivityAnim();
        }
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_changelanguage;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleResId = R.string.language;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorGray_bg;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;

        return config;
    }

    @Override
    protected void initView() {

        btn_right = (TextView) findViewById(R.id.toolbar_common_tv_right);
        recyclerView = (MyRecyclerView) findViewById(R.id.change_language_recyclerView);

        btn_right.setText(getResources().getString(R.string.Save));
        recyclerView.setVertical();

        LanguageBean english = new LanguageBean();
        english.setLabel(getResources().getString(R.string.languageName));
        // The first row takes its label from the app's own language-name string and saves "auto"
        // rather than a fixed code.
        english.setParam("auto");

        LanguageBean chinse = new LanguageBean();
        chinse.setLabel("中文简体");
        chinse.setParam("zh");

        LanguageBean english1 = new LanguageBean();
        english1.setLabel("English");
        english1.setParam("en");

        // Cleared before filling so that a second initView call still yields exactly three rows.
        list.clear();
        list.add(english);
        list.add(chinse);
        list.add(english1);

        // The params are distinct, so at most one row starts selected. A stored value matching
        // none of "auto", "zh" or "en" leaves every row unselected, and Save then stores nothing
        // until a row is tapped.
        if (ConfigManager.getInstance().loadString("language") != null) {
            for (LanguageBean mList : list) {
                if (mList.getParam().equals(ConfigManager.getInstance().loadString("language"))) {
                    mList.setSelect(true);
                }
            }

        } else {
            // With no stored value, the "auto" row is selected.
            list.get(0).setSelect(true);
        }


        // This guard keeps a single adapter and click listener across repeated initView calls.
        if (adapter == null) {
            adapter = new ChangeLanguageAdapter(list, R.layout.item_change_region);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter, view, position) -> {

                for (LanguageBean mList : list) {
                    mList.setSelect(false);
                }
                // Position indexes the same list the adapter shows. For example, tapping position
                // 2 selects "en" after the loop has unset "auto" and "zh".
                list.get(position).setSelect(true);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            });
        }

        btn_right.setOnClickListener(v -> {

            // Only the selected row is saved, and its label is kept under "languageName" next to
            // the param.
            for (LanguageBean mList : list) {
                if (mList.isSelect()) {
                    ConfigManager.getInstance().putString("language", mList.getParam());
                    ConfigManager.getInstance().putString("languageName", mList.getLabel());
                    startActivity(new Intent(ChangeLanguage.this, FreshMain.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    ChangeLanguage.this.openActivityAnim();
                }
            }

        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {
    }
}
