/*
 * Bottom sheet that lists KnowledgeCategoryBean items vertically, where each tap toggles that
 * item's selected flag. The ok button hands the whole list, selected and unselected items alike,
 * back through OnEventTypeListener, and both buttons close the dialog.
 */
package com.privotia.mall.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.privotia.mall.R;
import com.privotia.mall.adapter.EventTypeAdapter;
import com.privotia.mall.pulltorefresh.MyRecyclerView;
import com.alrolix.baseutils.bean.KnowledgeCategoryBean;
import com.alrolix.baseutils.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class DialogEventType extends BaseDialog implements View.OnClickListener {


    private MyRecyclerView recyclerView;

    private List<KnowledgeCategoryBean> list = new ArrayList<>();
    private OnEventTypeListener listener;

    public DialogEventType(Context context, List<KnowledgeCategoryBean> list, OnEventTypeListener listener) {
        super(context);

        this.list.clear();
        // Only references are copied into the dialog's own list, so toggling select also changes
        // the caller's bean objects. The list argument must not be null, or addAll throws.
        this.list.addAll(list);

        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_event_type;
    }

    @Override
    protected void initParams(final Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        // Returns without styling if the dialog has no window.
        Window window = getWindow();
        if (window == null) {
            return;
        }

        window.setWindowAnimations(R.style.popupAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(null);

        int width = ScreenUtil.getScreenWidth();
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {
        // initListener uses recyclerView, so it relies on this lookup having run first.
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initListener(final Bundle savedInstanceState) {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        EventTypeAdapter adapter = new EventTypeAdapter(list);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A position outside the list is ignored.
                if (list != null && position < list.size()) {
                    list.get(position).setSelect(!list.get(position).isSelect());
                    // Only the tapped row is rebound, so its selected state redraws.
                    adapter.notifyItemChanged(position);
                }
            }
        });

        findViewById(R.id.dialog_wheel_btn_ok).setOnClickListener(this);
        findViewById(R.id.dialog_wheel_btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_wheel_btn_ok:
                if (listener != null) {
                    // The listener gets the full list, and callers tell the choice apart by each
                    // bean's select flag.
                    listener.onBack(list);
                }
            // With no break above, the ok case falls into this one, so both buttons end by closing
            // the dialog, with the listener called first on ok.
            case R.id.dialog_wheel_btn_cancel:
                cancelAndDismiss();
                break;
        }
    }

    public interface OnEventTypeListener {
        void onBack(List<KnowledgeCategoryBean> value);
    }
}
