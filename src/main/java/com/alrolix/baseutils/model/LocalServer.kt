package com.alrolix.baseutils.model

/**
 * Every host at one address, e.g. "http://127.0.0.1:8123" (the system property mall.server; http:// when no scheme is given):
 * API, console and web pages at the address itself, the websocket at ws:// (wss:// for https).
 */
class LocalServer(val address: String) : BaseServer {
    override val baseHost = address.trim().trimEnd('/').let { if (it.contains("://")) it else "http://$it" }
    override val cpHost = baseHost
    override val wapHost = baseHost
    override val webSocketHost = when {
        baseHost.startsWith("https://") -> "wss://" + baseHost.removePrefix("https://")
        baseHost.startsWith("http://") -> "ws://" + baseHost.removePrefix("http://")
        else -> baseHost
    }
    override val tag = "local"
}
