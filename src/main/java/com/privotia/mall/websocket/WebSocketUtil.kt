package com.privotia.mall.websocket

import com.alrolix.baseutils.utils.LogUtils

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The app's one websocket (OkHttp). connect() opens it at a URL and reports to one listener
 * (MessageService); send() writes a text frame, opening the socket at that URL first when it is
 * not open there (frames wait until it opens). close() ends it on purpose: the listener then gets
 * onClosed(true) and should not reconnect. Callbacks come on OkHttp's threads.
 */
class WebSocketUtil private constructor() {

    /**
     * What the owner of the socket is told.
     */
    interface SocketListener {
        fun onOpen()

        fun onMessage(text: String)

        /**
         * @param byUser true when close() ended the socket, false when the server closed it
         */
        fun onClosed(byUser: Boolean)

        fun onFailure(throwable: Throwable)
    }

    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(12, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .pingInterval(30, TimeUnit.SECONDS)
        .build()

    private var socket: WebSocket? = null
    private var url: String? = null
    private var listener: SocketListener? = null

    /** True between onOpen and the end of the socket. */
    @Volatile
    var isOpen = false
        private set

    /** Frames sent while the socket was still opening; written once it is open. */
    private val pending = mutableListOf<String>()

    /**
     * Opens the socket at url, unless it is already open or opening there; a socket at another
     * URL is closed first.
     */
    @Synchronized
    fun connect(url: String, listener: SocketListener?) {
        if (listener != null) {
            this.listener = listener
        }
        if (socket != null && url == this.url) {
            return
        }
        socket?.close(NORMAL_CLOSURE, "change url")
        if (url != this.url) {
            pending.clear()
        }
        this.url = url
        isOpen = false
        LogUtils.logChat("createSocket connect:$url")
        val request = Request.Builder().url(toHttpUrl(url)).build()
        socket = client.newWebSocket(request, SocketCallback())
    }

    /**
     * Writes json as a text frame to the socket at url. Returns false when the frame could not be
     * written or queued.
     */
    @Synchronized
    fun send(url: String, json: String): Boolean {
        if (socket == null || url != this.url) {
            connect(url, null)
        }
        if (!isOpen) {
            pending.add(json)
            return true
        }
        return socket?.send(json) ?: false
    }

    /**
     * Ends the socket on purpose; queued frames are dropped.
     */
    @Synchronized
    fun close() {
        val current = socket ?: return
        socket = null
        url = null
        isOpen = false
        pending.clear()
        current.close(NORMAL_CLOSURE, "close")
        listener?.onClosed(true)
    }

    @Synchronized
    private fun opened(webSocket: WebSocket): Boolean {
        if (webSocket !== socket) return false
        isOpen = true
        pending.forEach { webSocket.send(it) }
        pending.clear()
        return true
    }

    /**
     * Drops the socket after a failure or a close by the server; true when it was the current
     * socket (so the listener is told).
     */
    @Synchronized
    private fun ended(webSocket: WebSocket): Boolean {
        if (webSocket !== socket) return false
        socket = null
        isOpen = false
        return true
    }

    private inner class SocketCallback : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (opened(webSocket)) {
                listener?.onOpen()
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (webSocket === socket) {
                listener?.onMessage(text)
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(NORMAL_CLOSURE, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            if (ended(webSocket)) {
                listener?.onClosed(false)
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            if (ended(webSocket)) {
                listener?.onFailure(t)
            }
        }
    }

    companion object {
        private const val NORMAL_CLOSURE = 1000

        private val singleton: WebSocketUtil by lazy { WebSocketUtil() }

        @JvmStatic
        fun getInstance(): WebSocketUtil = singleton

        /**
         * OkHttp takes ws:// and wss:// URLs as http:// and https:// ones.
         */
        private fun toHttpUrl(url: String): String = when {
            url.startsWith("ws://", true) -> "http://" + url.substring(5)
            url.startsWith("wss://", true) -> "https://" + url.substring(6)
            else -> url
        }
    }
}
