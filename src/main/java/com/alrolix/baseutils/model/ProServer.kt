/*
 * Fixed production backend settings; "pro" is the tag stored to choose this server.
 */
package com.alrolix.baseutils.model

/** The production backend (placeholder hosts). */
object ProServer : BaseServer {
    override val baseHost = "https://api.shop.example"
    override val cpHost = "https://cp.shop.example"
    override val wapHost = "https://shop.example"
    override val webSocketHost = "wss://ws.shop.example"
    override val tag = "pro"
}
