/*
 * Groups the consult payload into two nested objects, the house and the asking user, each read
 * through its own getter and each null until set. Both nested classes implement Serializable
 * because the outer class stores them in fields and Java serialization writes the whole object
 * graph. Without it, writing a ChatRentBean that holds one would throw NotSerializableException.
 * No class here declares a serialVersionUID, so the derived value changes with any field change.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

/**
 * Payload of the chat "houseConsult" custom message: the house asked about and who asks.
 */
public class ChatRentBean implements Serializable {
    private HouseInfoBean houseInfo;
    private UserInfoBean userInfo;

    public HouseInfoBean getHouseInfo() {
        return houseInfo;
    }

    public void setHouseInfo(HouseInfoBean houseInfo) {
        this.houseInfo = houseInfo;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Shares the field names id, title and cover with ChatCarBean.CarInfoBean but is a separate
     * type, so neither can be used in place of the other.
     */
    public static class HouseInfoBean implements Serializable {
        private String id;
        private String title;
        private String category;
        private String address;
        private String cover;
        /**
         * Price and the room counts below are strings, so sorting or comparing them as numbers
         * needs parsing, and the caller must handle an empty or non-numeric value.
         */
        private String price;
        private String bedrooms;
        private String bathrooms;
        private String carspaces;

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

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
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

        public String getBedrooms() {
            return bedrooms;
        }

        public void setBedrooms(String bedrooms) {
            this.bedrooms = bedrooms;
        }

        public String getBathrooms() {
            return bathrooms;
        }

        public void setBathrooms(String bathrooms) {
            this.bathrooms = bathrooms;
        }

        public String getCarspaces() {
            return carspaces;
        }

        public void setCarspaces(String carspaces) {
            this.carspaces = carspaces;
        }
    }

    /**
     * identity says who the user is to the house (owner, tenant ...).
     */
    public static class UserInfoBean implements Serializable {
        private String id;
        private String name;
        private String avatar;
        /**
         * Kept as a free string; nothing here limits it to a fixed set of values.
         */
        private String identity;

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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }
    }
}
