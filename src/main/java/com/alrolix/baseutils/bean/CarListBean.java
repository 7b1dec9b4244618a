/*
 * Carries one listing card's data as plain mutable properties, with price, mileage and specs kept
 * as strings as received rather than as numbers. It implements Serializable without declaring a
 * serialVersionUID, so the JVM derives one from the class shape. Adding or removing a field
 * changes that value, and copies serialized before the change then fail to read back.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

/**
 * A car listing as a card: price (with the earlier price when reduced), whether the price is
 * "on road costs" (orc), and the main specs.
 */
public class CarListBean implements Serializable {
    private String id;
    private String cover;
    private String price;
    /**
     * Meaningful only alongside downPrice, but the class does not tie the two together, so
     * oldPrice can be set while downPrice stays false.
     */
    private String oldPrice;
    /**
     * Primitive flags default to false, so a card built without setting them reads as not orc and
     * not reduced.
     */
    private boolean orc;
    private boolean downPrice;
    private String mileage;
    private String engineSize;
    private String fuelType;
    private String transmission;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public boolean isOrc() {
        return orc;
    }

    public void setOrc(boolean orc) {
        this.orc = orc;
    }

    public boolean isDownPrice() {
        return downPrice;
    }

    public void setDownPrice(boolean downPrice) {
        this.downPrice = downPrice;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getEngineSize() {
        return engineSize;
    }

    public void setEngineSize(String engineSize) {
        this.engineSize = engineSize;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }
}
