/*
 * Callback contract for an add/remove control: a click callback for each action, then success or
 * failure per item id, where failure gives the limit that was hit.
 */
package com.privotia.mall.activity.fresh.anim;

public interface IOnAddDelListener {

    /**
     * Why an add or remove was refused: the count was at its upper or lower limit.
     */
    enum FailType{
        COUNT_MAX,
        COUNT_MIN
    }

    /**
     * 点击增加的回调
     */
    void onAddClick();
    /**
     * 增加成功的回调
     */
    void onAddSuccess(int id);

    /**
     * 增加失败
     */
    void onAddFailed(int id,FailType type);

    /**
     * 点击缩减的回调
     */
    void onDelClick();
    /**
     * 缩减成功的回调
     */
    void onDelSuccess(int id);

    /**
     * 缩减失败
     */
    void onDelFaild(int id,FailType type);
}
