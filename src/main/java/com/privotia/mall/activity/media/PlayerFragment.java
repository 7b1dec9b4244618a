/*
 * Deprecated fragment with empty setup, listener and click hooks. It returns layout id 0 to
 * BaseFragment and does nothing itself.
 */
package com.privotia.mall.activity.media;

import android.view.View;

import com.privotia.mall.fragment.BaseFragment;

@Deprecated
public class PlayerFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
    }
}
