/*
 * Holds one business order as plain mutable fields with a getter and setter for each, plus three
 * nested holders: Line for each ordered item, Parcel pairing a picking Record with a delivery
 * Record, and Record for a reference, time, operator and count. Nothing is computed or checked
 * here. Every number, coordinate and time is kept as text, so readers parse it themselves and must
 * expect null for anything not set.
 */
package com.alrolix.merchant.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A business order as the server sends it. Java bean: the screens read it both as properties and
 * through its getters (getId()). lines is never null (an order without lines has an empty list).
 */
public class MerchantFreshOrderBean {
    /**
     * The id is text, so compare it as a string rather than parsing it; status and type are
     * likewise free text with no check on their values.
     */
    private String id;
    private String ref;
    private String status;
    private String type;
    /**
     * Starts as an empty list, so getLines() returns a list when no lines were set; setLines can
     * still replace it with null.
     */
    private List<Line> lines = new ArrayList<>();
    /**
     * quantity, shipping and total are strings, so any arithmetic needs parsing first, and a value
     * that was never set stays null.
     */
    private String quantity;
    private String shipping;
    private String total;
    /**
     * Times such as paidTime, pickupTime and orderTime are text in whatever form they were set;
     * nothing here parses them.
     */
    private String paidTime;
    private String payMethodText;
    private String buyerNote;
    private String sellerNote;
    private String estimateDeliveryTime;
    private String consignee;
    private String mobile;
    private String deliveryAddress;
    private String pickupTime;
    private String copyText;
    /**
     * Coordinates are text; convert both before using them as a position, and expect null when
     * none was set.
     */
    private String lat;
    private String lng;
    /**
     * A primitive, so it reads false when never set; the getter is isFirstOrder() and the setter
     * setFirstOrder(), which Kotlin sees as one isFirstOrder property.
     */
    private boolean isFirstOrder;
    private String orderTime;
    private String parcelLabels;
    /**
     * Unlike lines, this has no initial list and stays null until set, so check it before
     * iterating.
     */
    private List<Parcel> parcelInfos;
    /**
     * The order's own delivery record, separate from the delivery record each Parcel carries.
     */
    private Record deliveryOrder;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the held list itself, so changes made through it change this order.
     */
    public List<Line> getLines() {
        return lines;
    }

    /**
     * Replaces the list outright; passing null undoes the empty default.
     */
    public void setLines(List<Line> lines) {
        this.lines = lines;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getShipping() {
        return shipping;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPaidTime() {
        return paidTime;
    }

    public void setPaidTime(String paidTime) {
        this.paidTime = paidTime;
    }

    public String getPayMethodText() {
        return payMethodText;
    }

    public void setPayMethodText(String payMethodText) {
        this.payMethodText = payMethodText;
    }

    public String getBuyerNote() {
        return buyerNote;
    }

    public void setBuyerNote(String buyerNote) {
        this.buyerNote = buyerNote;
    }

    public String getSellerNote() {
        return sellerNote;
    }

    public void setSellerNote(String sellerNote) {
        this.sellerNote = sellerNote;
    }

    public String getEstimateDeliveryTime() {
        return estimateDeliveryTime;
    }

    public void setEstimateDeliveryTime(String estimateDeliveryTime) {
        this.estimateDeliveryTime = estimateDeliveryTime;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public String getCopyText() {
        return copyText;
    }

    public void setCopyText(String copyText) {
        this.copyText = copyText;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public boolean isFirstOrder() {
        return isFirstOrder;
    }

    public void setFirstOrder(boolean isFirstOrder) {
        this.isFirstOrder = isFirstOrder;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getParcelLabels() {
        return parcelLabels;
    }

    public void setParcelLabels(String parcelLabels) {
        this.parcelLabels = parcelLabels;
    }

    /**
     * May return null; see the field.
     */
    public List<Parcel> getParcelInfos() {
        return parcelInfos;
    }

    public void setParcelInfos(List<Parcel> parcelInfos) {
        this.parcelInfos = parcelInfos;
    }

    public Record getDeliveryOrder() {
        return deliveryOrder;
    }

    public void setDeliveryOrder(Record deliveryOrder) {
        this.deliveryOrder = deliveryOrder;
    }

    /**
     * One order line; deliveredQuantity is the picked count, source "seller" marks a line the seller added.
     */
    public static class Line {
        /**
         * Every Line field is text, counts and prices included; deliveredQuantity is kept apart
         * from quantity, so ordered and picked counts can be compared.
         */
        private String id;
        private String cover;
        private String title;
        private String skuContent;
        private String subtotal;
        private String quantity;
        private String deliveredQuantity;
        private String price;
        /**
         * Plain text with no check on its value here.
         */
        private String source;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSkuContent() {
            return skuContent;
        }

        public void setSkuContent(String skuContent) {
            this.skuContent = skuContent;
        }

        public String getSubtotal() {
            return subtotal;
        }

        public void setSubtotal(String subtotal) {
            this.subtotal = subtotal;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getDeliveredQuantity() {
            return deliveredQuantity;
        }

        public void setDeliveredQuantity(String deliveredQuantity) {
            this.deliveredQuantity = deliveredQuantity;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

    }

    /**
     * One parcel of the order: its picking and its delivery.
     */
    public static class Parcel {
        /**
         * Either record may be null; nothing here requires a parcel to have both.
         */
        private Record stockPicking;
        private Record deliveryOrder;

        public Record getStockPicking() {
            return stockPicking;
        }

        public void setStockPicking(Record stockPicking) {
            this.stockPicking = stockPicking;
        }

        public Record getDeliveryOrder() {
            return deliveryOrder;
        }

        public void setDeliveryOrder(Record deliveryOrder) {
            this.deliveryOrder = deliveryOrder;
        }

    }

    /**
     * A picking or delivery record of the order.
     */
    public static class Record {
        /**
         * Record is shared by pickings, parcel deliveries and the order's delivery; productCount
         * is text like the other counts.
         */
        private String ref;
        private String createTime;
        private String operator;
        private String productCount;

        public String getRef() {
            return ref;
        }

        public void setRef(String ref) {
            this.ref = ref;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getProductCount() {
            return productCount;
        }

        public void setProductCount(String productCount) {
            this.productCount = productCount;
        }

    }
}
