package com.alrolix.baseutils.model

/** The test backend (placeholder hosts), chosen in SettingActivity. */
object DevServer : BaseServer {
    override val baseHost = "https://api.dev.shop.example"
    override val cpHost = "https://cp.dev.shop.example"
    override val wapHost = "https://dev.shop.example"
    override val webSocketHost = "wss://ws.dev.shop.example"
    override val tag = "dev"
}
