/*
 * Plain mutable holder for one store's id, name, address and logo, with one getter and one setter
 * per field and no checks on any value.
 */
package com.alrolix.baseutils.bean;

/**
 * A store that takes a coupon.
 */
public class CouponMerchantBean {
    private String id;
    private String name;
    private String address;
    /**
     * Stored exactly as given; nothing here checks its form.
     */
    private String logo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
