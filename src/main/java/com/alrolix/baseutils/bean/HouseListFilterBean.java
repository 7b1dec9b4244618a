package com.alrolix.baseutils.bean;

/**
 * A filter choice of a list filter bar (set as a button's tag).
 */
public class HouseListFilterBean {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
