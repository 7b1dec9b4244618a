/*
 * Fragment tips dialog that shows its layout and closes through cancelAndDismiss when the close
 * button is tapped. newInstance is the factory.
 */
package com.privotia.mall.dialog;

import android.os.Bundle;
import android.view.View;

import com.privotia.mall.R;

public class DialogFeedTips extends BaseDialogFragment {

    public static BaseDialogFragment newInstance() {
        return new DialogFeedTips();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_feed_tips;
    }

    @Override
    protected void initParams(final Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {
    }

    @Override
    protected void initListener(final Bundle savedInstanceState) {
        // getView() is used here, so this wiring needs the fragment's view to exist already.
        getView().findViewById(R.id.feed_tips_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAndDismiss();
            }
        });
    }
}
