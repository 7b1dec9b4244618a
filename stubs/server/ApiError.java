/*
 * Stands in for the failures of the app's own backend (replacement server, see MallServer): a
 * failure is an HTTP error status with a JSON body {"code": status, "message": text}, as the
 * app's network layer turns it into an ApiException (code = status).
 */
package server;

class ApiError extends RuntimeException {
    final int status;

    ApiError(int status, String message) {
        super(message);
        this.status = status;
    }

    /** 400: a required parameter is missing or malformed. */
    static ApiError badRequest(String message) {
        return new ApiError(400, message);
    }

    /** 401: no token, or a token the server does not know (or that has expired). */
    static ApiError unauthorized(String message) {
        return new ApiError(401, message);
    }

    static ApiError forbidden(String message) {
        return new ApiError(403, message);
    }

    static ApiError notFound(String message) {
        return new ApiError(404, message);
    }

    /** 409: the request clashes with the state (taken email/phone, out of stock ...). */
    static ApiError conflict(String message) {
        return new ApiError(409, message);
    }

    /** 422: the input is well formed but wrong (bad password, wrong or expired code ...). */
    static ApiError unprocessable(String message) {
        return new ApiError(422, message);
    }
}
