package com.alrolix.http.exception;

import android.util.Base64;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

import javax.net.ssl.SSLException;

/**
 * A failed request. code is the HTTP status for an answer outside 2xx, else one of the codes
 * below. realMessage is what the caller reads back: for an HTTP error the response body as
 * Base64 text (a JSON with "message", see VoucherOrderVerify), else the cause's message.
 */
public class ApiException extends Exception {
    /** Unknown failure. */
    public static final int UNKNOWN = 1000;
    /** The body could not be read as the expected data. */
    public static final int PARSE_ERROR = 1001;
    /** No connection to the server. */
    public static final int NETWORK_ERROR = 1002;
    /** The certificate or TLS handshake failed. */
    public static final int SSL_ERROR = 1005;
    /** Connect or read timed out. */
    public static final int TIMEOUT_ERROR = 1006;
    /** The answer was not of the expected kind (WXapi). */
    public static final int CAST_ERROR = 1007;

    private final int code;
    private String realMessage;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        this.realMessage = throwable != null && throwable.getMessage() != null ? throwable.getMessage() : "";
    }

    public int getCode() {
        return code;
    }

    public String getRealMessage() {
        return realMessage;
    }

    /**
     * An answer outside 2xx: code is the status, realMessage the body as Base64 (NO_WRAP).
     */
    public static ApiException http(int status, String body) {
        ApiException e = new ApiException(new IOException("HTTP " + status), status);
        byte[] bytes = (body == null ? "" : body).getBytes(Charset.forName("UTF-8"));
        e.realMessage = Base64.encodeToString(bytes, Base64.NO_WRAP);
        return e;
    }

    /** True for an answer of the server (HTTP status), false for a local or network failure. */
    public boolean isHttpError() {
        return code >= 100 && code < 1000;
    }

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof SocketTimeoutException) {
            return new ApiException(e, TIMEOUT_ERROR);
        }
        if (e instanceof SSLException) {
            return new ApiException(e, SSL_ERROR);
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException || e instanceof IOException) {
            return new ApiException(e, NETWORK_ERROR);
        }
        if (e instanceof ClassCastException || e instanceof com.google.gson.JsonParseException
                || e instanceof org.json.JSONException) {
            return new ApiException(e, PARSE_ERROR);
        }
        return new ApiException(e, UNKNOWN);
    }
}
