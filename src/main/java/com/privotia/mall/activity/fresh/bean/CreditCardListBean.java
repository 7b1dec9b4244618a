package com.privotia.mall.activity.fresh.bean;

/**
 * 已保存的信用卡
 * <p>
 * Java, because the selection flag is used both as the Kotlin property isSelect and as the call
 * isSelect(); image is a drawable resource id.
 */
public class CreditCardListBean {
    private String id;
    /**卡号后四位*/
    private String last4;
    private int image;
    /**选中，本地填写*/
    private transient boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLast4() {
        return last4;
    }

    public void setLast4(String last4) {
        this.last4 = last4;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
