package com.alrolix.baseutils.bean;

import java.io.Serializable;

/**
 * A named item of a flatmate profile (a place lived at, a kind of flatmate).
 */
public class RoomieBusinessBean implements Serializable {
    private String id;
    private String name;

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
}
