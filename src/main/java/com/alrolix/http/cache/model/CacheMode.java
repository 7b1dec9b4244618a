package com.alrolix.http.cache.model;

/**
 * NO_CACHE: every request goes to the network only. FIRSTREMOTE: the network first; a 2xx answer
 * is stored under the request's cache key, and when the network cannot be reached the stored
 * answer is returned instead.
 */
public enum CacheMode {
    NO_CACHE,
    FIRSTREMOTE
}
