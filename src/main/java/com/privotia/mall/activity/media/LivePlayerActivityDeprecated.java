/*
 * Deprecated activity with empty view, data and click hooks. It gives BaseActivity a layout id of
 * 0 and a null toolbar config, and has no behavior of its own.
 */
package com.privotia.mall.activity.media;

import android.view.View;

import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.model.ToolBarConfig;

@Deprecated
public class LivePlayerActivityDeprecated extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {

    }
}
