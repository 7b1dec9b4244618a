/*
 * Builds a horizontal row of three equal-width filter buttons, one per TAG in the order circle,
 * sort, more, each a HouseFilterChildView with a fixed label and a right-hand indicator icon. The
 * constructor runs init before setData because the buttons built by setData read the padding and
 * layout params that init prepares. Tapping a button resets every button to the gray idle look,
 * paints the tapped one green with the open indicator, and passes its TAG to the registered
 * OnFilterListener. clearAllCheck and clearCheck let callers put buttons back to the idle look.
 */
package com.privotia.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.privotia.mall.R;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseListFilterBean;
import com.alrolix.baseutils.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class FreshDealerFilterView extends LinearLayout {
    public enum TAG {
        SORT, CIRCLE, MORE
    }

    private final int selectDrawableNo = R.mipmap.icon_filter_custom_indicator_bottom_no;
    private final int selectDrawableYes = R.mipmap.icon_filter_fresh_indicator_bottom_yes;
    private final int openDrawableYes = R.mipmap.icon_filter_fresh_indicator_top;
    private int maxItem = 4;
    private int padding_10;
    /**
     * One LayoutParams instance shared by every button, with MATCH_PARENT width and weight 1, so
     * the three buttons split the row's width evenly; changing it changes all of them.
     */
    private LinearLayout.LayoutParams params;
    private OnFilterListener listener;

    public FreshDealerFilterView(Context context) {
        this(context, null);
    }

    public FreshDealerFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreshDealerFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        setData();
    }

    private void init() {
        padding_10 = ScreenUtil.getPxByDp(10);
        setOrientation(LinearLayout.HORIZONTAL);
        params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.weight = 1;
    }

    private void setData() {
        List<TAG> list = new ArrayList<>();
        list.add(TAG.CIRCLE);
        list.add(TAG.SORT);
        list.add(TAG.MORE);

        if (list.isEmpty()) {
            this.setVisibility(GONE);
            return;
        } else {
            this.setVisibility(VISIBLE);
        }

        // Hides existing children before the loop re-shows the ones it reuses, so a child past the
        // list's end stays hidden instead of showing a stale label.
        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).setVisibility(INVISIBLE);
        }

        for (int i = 0; i < list.size(); ++i) {

            if (i == maxItem - 1) {
                getChildAt(i).setVisibility(VISIBLE);
            }

            TAG info = list.get(i);

            // Reuses and relabels the child at index i when there is one, otherwise appends a new
            // button; in the constructor the layout has no children yet, so each tag goes through
            // addButton.
            if (getChildCount() >= (i + 1)) {
                HouseFilterChildView item = (HouseFilterChildView) getChildAt(i);
                item.setVisibility(VISIBLE);
                updateLabel(item, info);
            } else {
                addButton(info);
            }
        }
    }

    private void addButton(final TAG tag) {
        HouseFilterChildView item2 = new HouseFilterChildView(getContext());
        item2.setLayoutParams(params);
        // Vertical padding is padding_10 and horizontal padding one fifth of it by integer
        // division, e.g. 30 px gives 6 px at each side.
        item2.setPadding(padding_10 / 5, padding_10, padding_10 / 5, padding_10);
        // The dimension is read in pixels and converted because TextView.setTextSize(float), which
        // HouseFilterChildView forwards to, takes sp.
        item2.setTextSize(ScreenUtil.pxToSp(BaseApplication.getResDimension(R.dimen.textsize_l)));
        item2.setOnClickListener(v -> {
            // Resetting first means only the tapped button stays highlighted once the lines below
            // repaint it.
            clearAllCheck();
            if (v == null) {
                return;
            }
            if (v instanceof HouseFilterChildView) {
                HouseFilterChildView me = (HouseFilterChildView) v;
                me.setTextColor(BaseApplication.getResColor(R.color.colorGreenFresh));
                me.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, openDrawableYes, 0);
            }
            if (listener != null) {
                // updateLabel stored a TAG as the view tag before the view was added, so the cast
                // holds; the listener runs after the highlight is shown.
                listener.onListener((TAG) v.getTag());
            }
        });
        updateLabel(item2, tag);
        addView(item2);
    }

    /**
     * Puts a button in its idle state and stores the TAG as its view tag, which the click handler
     * and clearCheck read back; a null TAG leaves the view untouched.
     */
    private void updateLabel(HouseFilterChildView view, TAG info) {
        if (info == null) {
            return;
        }
        view.setText(getLabel(info));
        view.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, selectDrawableNo, 0);
        view.setTag(info);
    }

    private String getLabel(TAG info) {
        if (info == TAG.CIRCLE) {
            return "全部商圈";
        } else if (info == TAG.SORT) {
            return "默认排序";
        } else if (info == TAG.MORE) {
            return "更多筛选";
        }
        return null;
    }

    private boolean isSelect(HouseListFilterBean bean) {
        return false;
    }

    public void clearAllCheck() {
        for (int i = 0; i < getChildCount(); ++i) {
            View v = getChildAt(i);
            if (v == null || v.getTag() == null) {
                continue;
            }

            if (!(v instanceof HouseFilterChildView)) {
                continue;
            }

            if (v.getTag() instanceof HouseListFilterBean && isSelect((HouseListFilterBean) v.getTag())) {
                ((HouseFilterChildView) v).setTextColor(BaseApplication.getResColor(R.color.colorGreenFresh));
                ((HouseFilterChildView) v).setCompoundDrawablesWithIntrinsicBounds(0,
                        0, selectDrawableYes, 0);
                continue;
            }

            ((HouseFilterChildView) v).setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
            ((HouseFilterChildView) v).setCompoundDrawablesWithIntrinsicBounds(0,
                    0, selectDrawableNo, 0);
        }
    }

    /**
     * Same reset as clearAllCheck, limited to the child whose tag is the given TAG; enum constants
     * compare exactly by identity.
     */
    public void clearCheck(TAG tag) {
        for (int i = 0; i < getChildCount(); ++i) {
            View v = getChildAt(i);
            if (v == null || v.getTag() == null) {
                continue;
            }

            if (!(v instanceof HouseFilterChildView)) {
                continue;
            }

            if (v.getTag() != tag) {
                continue;
            }

            if (v.getTag() instanceof HouseListFilterBean && isSelect((HouseListFilterBean) v.getTag())) {
                ((HouseFilterChildView) v).setTextColor(BaseApplication.getResColor(R.color.colorGreenFresh));
                ((HouseFilterChildView) v).setCompoundDrawablesWithIntrinsicBounds(0,
                        0, selectDrawableYes, 0);
                continue;
            }

            ((HouseFilterChildView) v).setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
            ((HouseFilterChildView) v).setCompoundDrawablesWithIntrinsicBounds(0,
                    0, selectDrawableNo, 0);
        }
    }

    public void setListener(OnFilterListener listener) {
        this.listener = listener;
    }

    public interface OnFilterListener {
        void onListener(TAG tag);
    }

}
