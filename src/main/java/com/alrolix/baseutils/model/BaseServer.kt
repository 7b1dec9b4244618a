package com.alrolix.baseutils.model

/**
 * A backend environment: the hosts the app talks to, and the tag under which the choice is
 * stored (ConfigManager key "BaseServer").
 *
 * No host is fixed in code. Each host is read from the system property "<tag>.<name>" (for
 * example "pro.baseHost", "dev.webSocketHost"), falling back to the placeholder given by the
 * environment. Hosts carry their scheme and no trailing slash.
 */
abstract class BaseServer(
    val tag: String,
    private val defaultBaseHost: String,
    private val defaultCpHost: String,
    private val defaultWapHost: String,
    private val defaultWebSocketHost: String
) {
    /** API host; requests go to "<baseHost>/api/v<version>/". */
    val baseHost: String
        get() = setting("baseHost", defaultBaseHost)

    /** Merchant control-panel web host. */
    val cpHost: String
        get() = setting("cpHost", defaultCpHost)

    /** Mobile web host (share links, landing pages, protocol pages). */
    val wapHost: String
        get() = setting("wapHost", defaultWapHost)

    /** WebSocket host; sockets connect to "<webSocketHost>/ws/<token>". */
    val webSocketHost: String
        get() = setting("webSocketHost", defaultWebSocketHost)

    private fun setting(name: String, default: String): String {
        val value = System.getProperty("$tag.$name")
        return if (value.isNullOrBlank()) default else value.trimEnd('/')
    }
}
