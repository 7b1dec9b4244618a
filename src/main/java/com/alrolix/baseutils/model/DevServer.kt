package com.alrolix.baseutils.model

/**
 * The test environment, chosen from the hidden switch in the settings screen.
 */
object DevServer : BaseServer(
    "dev",
    "https://api.dev.shop.example",
    "https://cp.dev.shop.example",
    "https://m.dev.shop.example",
    "wss://ws.dev.shop.example"
)
