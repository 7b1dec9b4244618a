/*
 * Serializable holder of a house's id and address text, with plain getters and setters and no
 * checks.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

/**
 * The house a chat is opened about.
 */
public class HouseDetailsBean implements Serializable {
    private String id;
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
