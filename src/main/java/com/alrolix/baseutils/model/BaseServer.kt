package com.alrolix.baseutils.model

/**
 * A backend the app talks to: the API host (baseHost + "/api/v4.3.9/"), the merchant console
 * (cpHost), the web pages (wapHost) and the websocket host. [tag] is what is stored under
 * ConfigManager "BaseServer" to choose the server (UrlsConfig.getBaseServer).
 * The hosts of DevServer/ProServer are placeholders; a run points them all at one server with the
 * system property mall.server (see [LocalServer]).
 */
interface BaseServer {
    val baseHost: String
    val cpHost: String
    val wapHost: String
    val webSocketHost: String
    val tag: String
}
