/*
 * Wraps the consulted car in a nested CarInfoBean, so the car's id, title and cover are read
 * through getCarInfo(), which is null until set.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

/**
 * Payload of the chat "carConsult" custom message: the car asked about.
 */
public class ChatCarBean implements Serializable {
    private CarInfoBean carInfo;

    public CarInfoBean getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarInfoBean carInfo) {
        this.carInfo = carInfo;
    }

    /**
     * Must stay Serializable because the outer class holds it in a field; a non-serializable value
     * there would throw NotSerializableException when the outer object is written.
     */
    public static class CarInfoBean implements Serializable {
        private String id;
        private String title;
        private String cover;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
