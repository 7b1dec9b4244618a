package com.privotia.mall.basecore.model

/**
 * State of a loaded value: Loading, then Success with the data or Error with a message.
 *
 * Not sealed: observers handle only the states they care about in plain when statements.
 */
abstract class Resource<T> {

    /**The error message; null for every state but Error.*/
    open val message: String?
        get() = null

    /**The data; null for every state but Success.*/
    open val data: T?
        get() = null

    /**
     * The data may be null (an empty response), so the constructor takes T?; data is read as T,
     * whatever nullability the caller's T has.
     */
    class Success<T>(data: T?) : Resource<T>() {
        @Suppress("UNCHECKED_CAST")
        override val data: T = data as T
    }

    /**
     * message is shown to the user; error carries the server code when there is one.
     */
    class Error<T>(override val message: String?, val error: ResultError? = null) : Resource<T>()

    class Loading<T> : Resource<T>()
}
