package com.alrolix.baseutils.model

/**
 * The production environment (the default choice).
 */
object ProServer : BaseServer(
    "pro",
    "https://api.shop.example",
    "https://cp.shop.example",
    "https://m.shop.example",
    "wss://ws.shop.example"
)
