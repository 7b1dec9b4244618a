/*
 * Card data for one house listing: id, type, bold price text, teaser, street, suburb, a nested
 * Address and an image list. getAddressList flattens the nested Address into an ordered list for
 * display. The top-level street and suburb_name are separate fields that it never reads, so the
 * two sources may hold different text.
 */
package com.alrolix.baseutils.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A house listing as a card. type_id "-99" is a sold house, titled from its address parts;
 * the others show their teaser.
 */
public class HouseListBean {
    private String id;
    /**
     * Compared as text, so keep the "-99" sold marker a string, not a number.
     */
    private String type_id;
    private String price_bold;
    private String teaser;
    private String street;
    private String suburb_name;
    private Address address;
    private List<String> images;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getPrice_bold() {
        return price_bold;
    }

    public void setPrice_bold(String price_bold) {
        this.price_bold = price_bold;
    }

    public String getTeaser() {
        return teaser;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getSuburb_name() {
        return suburb_name;
    }

    public void setSuburb_name(String suburb_name) {
        this.suburb_name = suburb_name;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * The address parts in display order (street, suburb, city); parts may be null or empty.
     * Empty when there is no address.
     */
    public List<String> getAddressList() {
        // A new list is built on every call, so a caller may change it without touching the bean.
        List<String> list = new ArrayList<>();
        // The result has either zero or exactly three entries, and null parts are added as they
        // are: street "1 Main St", suburb null and city "Town" give ["1 Main St", null, "Town"],
        // so callers skip empty parts when joining.
        if (address != null) {
            list.add(address.getStreet());
            list.add(address.getSuburb());
            list.add(address.getCity());
        }
        return list;
    }

    /**
     * Structured address, read here only by getAddressList.
     */
    public static class Address {
        private String street;
        private String suburb;
        private String city;

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getSuburb() {
            return suburb;
        }

        public void setSuburb(String suburb) {
            this.suburb = suburb;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}
