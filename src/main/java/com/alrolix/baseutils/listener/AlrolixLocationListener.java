package com.alrolix.baseutils.listener;

/**
 * One location answer: the coordinates, or fail() when none could be had.
 */
public interface AlrolixLocationListener {
    void succeed(double lat, double lng);

    void fail();
}
