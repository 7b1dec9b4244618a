/*
 * String codes "0" to "6", one per search category, each distinct and rising in declaration order.
 */
package com.alrolix.baseutils.model;

public class SearchHistoryType {
    public static final String HOUSE = "0";
    public static final String AGENT_LIST = "1";
    public static final String AGENT_DETAILS = "2";
    public static final String ESTIMATE = "3";
    public static final String SCHOOL = "4";
    public static final String COMMERCIAL = "5";
    public static final String CAR = "6";
}
