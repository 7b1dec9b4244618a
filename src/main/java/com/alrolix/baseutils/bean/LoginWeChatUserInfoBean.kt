package com.alrolix.baseutils.bean

/**
 * WeChat's user info answer. sex is 1 for male, 2 for female, 0 unknown.
 */
data class LoginWeChatUserInfoBean(
    var openid: String? = null,
    var unionid: String? = null,
    var nickname: String? = null,
    var headimgurl: String? = null,
    var sex: String? = null
)
