package com.alrolix.baseutils.model;

/**
 * Item types of a specials card list. Only EVENT items open a live event when tapped.
 */
public class SpecialEventType {
    public static final String EVENT = "event";
}
