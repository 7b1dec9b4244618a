package com.alrolix.baseutils.tagview;

/**
 * One tag on a TagImageView. x and y place the tag's anchor as fractions (0..1) of width and
 * height, the size of the image the tag was placed on; picWidth/picHeight keep that size.
 * extension carries free data for the owner (here the linked listing as JSON, or "").
 */
public class TagInfoBean {
    public String name;
    public String extension;
    public boolean canMove;
    public Float width = 0f;
    public Float height = 0f;
    public Float picWidth = 0f;
    public Float picHeight = 0f;
    public Double x = 0.0;
    public Double y = 0.0;
}
