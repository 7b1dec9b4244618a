/*
 * String constants for ad placement ids, grouped by screen under the comment headers. Every value
 * is distinct, but they are not in numeric order, so nothing may rely on their ordering or on
 * ranges.
 */
package com.alrolix.baseutils.ad;

public class AlrolixAdConfig {
    /**
     * launch App
     */
    public static final String SPLASH = "1";

    /**
     * Residential Page
     */
    public static final String App_Residential_Top_Carousel = "1014";
    public static final String App_Residential_Banner_screen1 = "1015";

    /**
     * Rental Page
     */
    public static final String App_Rental_Top_Carousel = "1017";
    public static final String App_Rental_Banner_screen1 = "1018";


    /**
     * Commercial Page
     */
    public static final String App_Commercial_Top_Carousel = "1020";
    public static final String App_Commercial_Banner_screen1 = "1021";


    /**
     * News Page
     */
    public static final String App_News_List_Top_Carousel = "1040";
    public static final String App_Topics_Home_Top_Carousel = "1041";


    /**
     * Events Page
     */
    public static final String App_Event_List_Top_Carousel = "1043";
    public static final String App_Event_List_Center_Carousel = "1044";


    /**
     * These two sit under no group header; numerically they fall between the Commercial and News
     * values, though listed after Events.
     */
    public static final String App_Know_Ledge_Top_Carousel = "1028";
    public static final String App_Property_Top_Carousel = "1029";

    /**
     * Property Details
     */
    public static final String App_Residential_Details_Agent = "1061";

    /**
     * Map
     */
    public static final String App_Map_Pipe="1060";

    /**
     * Fresh
     */
    public static final String App_FRESH_HOME_BANNER = "1045";
    /**
     * The Fresh values are not contiguous: App_Vote_List_Banner's 1054 lies between 1053 and 1055.
     */
    public static final String App_FRESH_SPECIAL_BANNER = "1052";
    public static final String App_FRESH_HOME_NEW_PEOPLE = "1055";
    public static final String App_FRESH_SPECIAL = "1053";
    public static final String App_FRESH_GROUP = "1064";
    public static final String App_FRESH_VOUCHER = "1065";
    public static final String App_FRESH_LANDING_PAGE = "1068";
    public static final String App_FRESH_SOCIAL_CAMPAIGN="1070";

    public static final String App_Vote_List_Banner = "1054";

    /**
     * PANDA REMIT
     */
    public static final String App_PANDA_REMIT = "1069";

}
