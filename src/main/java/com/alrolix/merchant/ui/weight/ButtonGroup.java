package com.alrolix.merchant.ui.weight;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * LinearLayout that keeps at most one direct Button child checked, tracked by view id. Other child
 * types take no part in the selection.
 */
public class ButtonGroup extends LinearLayout {

    // holds the checked id; the selection is empty by default
    @IdRes private int checkedId = View.NO_ID;
    // tracks children radio buttons checked state
    private final CheckedStateTracker checkedStateTracker = new CheckedStateTracker();
    // when true, checkedStateTracker discards events
    private boolean protectFromCheckedChange = false;
    @Nullable
    private OnCheckedChangeListener onCheckedChangeListener;
    @NonNull
    private PassThroughHierarchyChangeListener passThroughListener = new PassThroughHierarchyChangeListener();

    public ButtonGroup(Context context) {
        this(context, null);
    }

    public ButtonGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registers the pass-through directly. The override below would only store a user listener
        // inside it.
        super.setOnHierarchyChangeListener(passThroughListener);
    }

    /**
     * <p>Sets the selection to the radio button whose identifier is passed in
     * parameter. Using -1 as the selection identifier clears the selection;
     * such an operation is equivalent to invoking {@link #clearCheck()}.</p>
     *
     * 设置将选择标识符传递给参数的Button ID。
     *
     * 使用-1作为选择标识符可清除选择;
     * 这样的操作相当于调用{@link #clearCheck()}。
     *
     * @param id the unique id of the checkbox to select in this group
     *
     * @see #clearCheck()
     */
    public void check(@IdRes int id) {
        // don't even bother
        if (id == checkedId) {
            return;
        }

        // The old button is unchecked with the tracker muted, so the listener fires once, from
        // setCheckedId.
        if (checkedId != -1) {
            setCheckedStateForView(checkedId, false);
        }

        if (id != -1) {
            setCheckedStateForView(id, true);
        }

        // checkedId is stored and reported even when id matches no Button in the group.
        setCheckedId(id);
    }

    private void setCheckedId(@IdRes int id) {
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    private void setCheckedStateForView(@IdRes int viewId, boolean checked) {
        // findViewById searches this view and all descendants. A view that is not a Button is left
        // untouched.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof Button) {
            // Mutes CheckedStateTracker for this programmatic change. Without this it would call
            // setCheckedId again and fire the listener twice.
            protectFromCheckedChange = true;
            ((Button) checkedView).setChecked(checked);
            protectFromCheckedChange = false;
        }
    }

    /**
     * <p>Returns the identifier of the selected checkbox in this group.
     * Upon empty selection, the returned value is -1.</p>
     *
     * 返回此组中所选复选框的标识符。
     * 如果为空，则返回值为-1。
     *
     * @return the unique id of the selected checkbox in this group
     *
     * @see #check(int)
     * @see #clearCheck()
     *
     */
    @IdRes
    public int getCheckedCheckBoxId() {
        return checkedId;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // checks radio button as being pressed
        if (child instanceof Button) {
            // Runs before super.addView, so the tracker is not yet attached to this child. A child
            // added already checked takes the selection, and the last checked child added wins.
            final Button button = (Button) child;
            if (button.isChecked()) {
                if (checkedId != -1) {
                    setCheckedStateForView(checkedId, false);
                }
                setCheckedId(button.getId());
            }
        }

        super.addView(child, index, params);
    }

    /**
     * Interface definition for a callback to be invoked when the checked
     * radio button changed in this group.
     *
     * 定义当此组中选中的单选按钮更改时要调用的回调的接口。
     *
     */
    public interface OnCheckedChangeListener {
        /**
         * Called when the checked radio button has changed. When the
         * selection is cleared, checkedId is {@link Button#NO_ID}.
         *
         * 更改选中的单选按钮时调用。清除选择后，checkedId为{@link Button#NO_ID}。
         *
         * @param group the group in which the checked radio button has changed
         * @param checkedId the unique identifier of the newly checked radio button
         */
        void onCheckedChanged(ButtonGroup group, @IdRes int checkedId);
    }

    /**
     * <p>Sets the listener to be called when the selected radio button has changed.</p>
     *
     * 设置选定的单选按钮更改时要调用的侦听器。
     *
     * onCheckedChangeListener the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(
        OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * The user listener is stored in the pass-through and does not replace it, because the
     * pass-through must stay registered to wire up newly added Buttons.
     */
    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // the user listener is delegated to our pass-through listener
        passThroughListener.onHierarchyChangeListener = listener;
    }

    /**
     * When the hierarchy change happens, we have to track the newly added
     * radio buttons to make sure there's only one selected at any time.
     */
    private class PassThroughHierarchyChangeListener implements
        ViewGroup.OnHierarchyChangeListener {
        private ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener;

        public void onChildViewAdded(View parent, View child) {
            // checks view id
            if (parent == ButtonGroup.this && child instanceof Button) {
                int id = child.getId();

                if (id == View.NO_ID) {
                    // Views added programmatically to the group could always have NO_ID.
                    // Change its id to avoid mis-behavior.
                    id = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        ? View.generateViewId() : child.hashCode();
                    child.setId(id);
                }

                final Button button = (Button) child;
                // Replaces any OnCheckedChangeListener the caller set on this Button. The tracker
                // must own it to keep a single selection.
                button.setOnCheckedChangeListener(checkedStateTracker);
            }

            if (onHierarchyChangeListener != null) {
                onHierarchyChangeListener.onChildViewAdded(parent, child);
            }
        }

        public void onChildViewRemoved(View parent, View child) {
            //若是父视移除了子视的引用对象
            if (parent == ButtonGroup.this && child instanceof Button) {
                ((Button) child).setOnCheckedChangeListener(null);
            }

            if (onHierarchyChangeListener != null) {
                onHierarchyChangeListener.onChildViewRemoved(parent, child);
            }
        }
    }

    /**
     * <p>This set of listeners ensures that only one radio button in the group
     * can be checked by users or programmatically at any time.</p>
     *
     * 此组侦听器可确保组中只有一个单选按钮可以由用户或程序在任何时候检查。
     *
     * <p>It must listen to two distinct events: either a checkbox is checked
     * or a checkbox was previously checked and needs to be unchecked.</p>
     *
     * 它必须侦听两个不同的事件：选中复选按钮或先前选中复选按钮并需要取消选中该。
     *
     */
    private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(@NonNull CompoundButton buttonView, boolean isChecked) {
            // Set during programmatic changes made by the group itself, which already update
            // checkedId.
            if (protectFromCheckedChange) {
                return;
            }

            final int buttonId = buttonView.getId();

            if (isChecked) {  // the radio button is now checked
                // Checking a new button unchecks the previous one silently. For example, with 5
                // checked, checking 7 unchecks 5 and reports 7 once.
                if ((checkedId != -1) && (checkedId != buttonId)) {
                    setCheckedStateForView(checkedId, false);
                }
                setCheckedId(buttonId);
            } else {  // the radio button is now unchecked
                // Unchecking a button that is not the current selection leaves checkedId
                // unchanged.
                if (checkedId == buttonId) {
                    // when unchecking the checked checkbox.
                    setCheckedId(-1);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // checks the appropriate radio button as requested in the XML file 如要在XML文件中选择相应的单选按钮
        if (checkedId != -1) {
            setCheckedStateForView(checkedId, true);
            setCheckedId(checkedId);
        }
    }

    /**
     * <p>Clears the selection. When the selection is cleared, no radio button
     * in this group is selected and {@link #getCheckedCheckBoxId()} returns
     * -1.</p>
     *
     * 清除选择。清除选择后，未选择此组中的单选按钮，并且{@link #getCheckedCheckBoxId()}返回-1。
     *
     * @see #check(int)
     * @see #getCheckedCheckBoxId()
     */
    public void clearCheck() {
        // All Button children are unchecked with the tracker muted. The listener then fires
        // exactly once with -1, even if nothing was checked.
        protectFromCheckedChange = true;
        final int count = getChildCount();
        for(int i=0; i < count; i++) {
           final View view = getChildAt(i);
           if (view instanceof Button) {
               ((Button)view).setChecked(false);
           }
        }
        protectFromCheckedChange = false;

        setCheckedId(-1);
    }
}
