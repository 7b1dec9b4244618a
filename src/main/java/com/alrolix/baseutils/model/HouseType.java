/*
 * String codes for house types, all 19 distinct; the positive codes use "1" to "6" once each and
 * the rest are negative. Since they are strings, compare them with equals rather than ==.
 */
package com.alrolix.baseutils.model;

public class HouseType {
    public static final String BUY = "1";// 买
    public static final String RENT = "5";// 租房
    public static final String BUSINESS = "4";// 商业地产
    public static final String FARM = "3";// 农场
    public static final String BUSINESS_RENT = "6";//租写字楼
    public static final String BUSINESS_BUY = "2";// 买写字楼
    public static final String SOLD = "-99";// house售房
    public static final String RENT_PERSONAGE = "-1";// 租房
    public static final String PROPERTY = "-100";
    public static final String PROJECT_CHILD_LOCAL = "-666"; // 项目子盘
    public static final String ROOMIE_LOCAL = "-667"; // FFY
    /**
     * The _LOCAL codes from PROPERTY_LOCAL down take the eight consecutive values "-99999" to
     * "-99992", though not in declaration order.
     */
    public static final String PROPERTY_LOCAL = "-99998";//新房
    public static final String SUBURB_ANALYZE_LOCAL = "-99997";
    public static final String DEVELOPMENT_LOCAL = "-99996";
    public static final String HOUSES_AGENT_LOCAL = "-99995";//Houses_Agent
    public static final String AGENT_LOCAL = "-99999";
    public static final String HOUSE_ALL_LOCAL = "-99994";
    public static final String SCHOOL_LOCAL = "-99993"; // school
    public static final String STATE_HOUSE_LOCAL = "-99992"; // StateHouse
}
