/*
 * A chain of int constants where each is the previous one plus one, starting from Sort at 1 and
 * ending with PUSH at 32, so every name gets a distinct value. All are compile-time constants, so
 * they can be used as switch case labels.
 */
package com.alrolix.baseutils.model;

public class HouseResultCode {
    /**
     * Sort is deprecated but anchors the chain; deleting it means re-basing OpenHome and
     * renumbering everything after it.
     */
    @Deprecated
    public static final int Sort = 1;
    public static final int OpenHome = Sort + 1;
    public static final int Filters = OpenHome + 1;
    public static final int FiltersToSuburb = Filters + 1;
    public static final int AddNote = FiltersToSuburb + 1;
    public static final int AddAppointment = AddNote + 1;
    public static final int JourneyDate = AddAppointment + 1;
    public static final int NeighborhoodInfoBusinessesMarkerList = JourneyDate + 1;
    public static final int NeighborhoodInfoBusinessesMarkerDetails = NeighborhoodInfoBusinessesMarkerList + 1;
    public static final int NeighborhoodInfoSchoolMarkerDetails = NeighborhoodInfoBusinessesMarkerDetails + 1;
    /**
     * FilterNew is deprecated, yet AgentStatsOpen is built from it, so it still holds slot 11 and
     * keeps later values unchanged.
     */
    @Deprecated
    public static final int FilterNew = NeighborhoodInfoSchoolMarkerDetails + 1;
    public static final int AgentStatsOpen = FilterNew + 1;
    public static final int AgentStatsConfirm = AgentStatsOpen + 1;
    public static final int WechatLogin = AgentStatsConfirm + 1;
    public static final int GoogleLogin = WechatLogin + 1;
    public static final int FeedUserAT = GoogleLogin + 1;
    public static final int FeedDetails = FeedUserAT + 1;
    public static final int FeedRepost = FeedDetails + 1;
    public static final int FeedComment = FeedRepost + 1;
    public static final int RoomieSelectSuburb = FeedComment + 1;
    public static final int RoomieSelectAddress = RoomieSelectSuburb + 1;
    public static final int RoomieSearchSuburbAndSchool = RoomieSelectAddress + 1;
    public static final int RentPublishAddress = RoomieSearchSuburbAndSchool + 1;
    public static final int RentPublishPhoto = RentPublishAddress + 1;
    public static final int HouseTrack = RentPublishPhoto + 1;
    public static final int NewsMenusEdit = HouseTrack + 1;
    public static final int RoomieSelectSchool = NewsMenusEdit + 1;
    public static final int RefreshWebSocketHost = RoomieSelectSchool + 1;
    public static final int EventSignUpSucceed = RefreshWebSocketHost + 1;
    public static final int FEED_EDIT_SUCCEED = EventSignUpSucceed + 1;
    public static final int NeighborhoodInfoSchoolList = FEED_EDIT_SUCCEED + 1;
    /**
     * PUSH is last at 32; a new code chained from it stays unique, while inserting one mid-chain
     * shifts every value after the insertion point.
     */
    public static final int PUSH = NeighborhoodInfoSchoolList + 1;
}
