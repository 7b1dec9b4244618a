/*
 * LitePal record of a cart entry: a uuid, cart id and dealer id, plus the cart content as a
 * string, all set through the constructor or setters.
 */
package com.privotia.mall.activity.fresh.db;

import org.litepal.crud.LitePalSupport;

public class FreshShopCarDb extends LitePalSupport{
    /**
     * The primary key column. The constructor leaves it at 0.
     */
    private long id;
    private String uuid;
    private String cartId;
    private String dealerId;
    /**
     * The cart content is stored as one string. Its JSON shape is decided by whoever builds the
     * record.
     */
    private String cartJson;

    /**
     * The only constructor takes all four content fields. The id is not set here.
     */
    public FreshShopCarDb(String uuid, String cartId, String dealerId, String cartJson) {
        this.uuid = uuid;
        this.cartId = cartId;
        this.dealerId = dealerId;
        this.cartJson = cartJson;
    }

    public String getCartId() {
        return cartId;
    }

    public String getCartJson() {
        return cartJson;
    }

    public String getDealerId() {
        return dealerId;
    }

    public long getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public void setCartJson(String cartJson) {
        this.cartJson = cartJson;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
