/*
 * Holds a 2xx response's status, body text and headers in a Serializable form, so DiskCache can
 * store it and hand it back on a later network failure.
 */
package com.alrolix.http.model;

import java.io.Serializable;

import okhttp3.Headers;

/**
 * A 2xx answer: the body text as received and the response headers (X-Total-Count etc.).
 */
public class ApiResponseResult implements Serializable {
    private final String json;
    /**
     * Flattened to name, value, name, value, because okhttp3.Headers is not Serializable;
     * getHeaders builds a new Headers from this array on each call.
     */
    private final String[] headers;
    private final int code;

    public ApiResponseResult(int code, String json, Headers headers) {
        this.code = code;
        this.json = json == null ? "" : json;
        // Two slots per header, so 3 headers give 6 elements; null headers give an empty array.
        String[] namesAndValues = new String[headers == null ? 0 : headers.size() * 2];
        for (int i = 0; i < namesAndValues.length / 2; i++) {
            namesAndValues[i * 2] = headers.name(i);
            namesAndValues[i * 2 + 1] = headers.value(i);
        }
        this.headers = namesAndValues;
    }

    public String getJson() {
        return json;
    }

    public Headers getHeaders() {
        return Headers.of(headers);
    }

    public int getCode() {
        return code;
    }
}
