/*
 * Links one task ID to its assigned users, each with an ID and a nullable nickname.
 */
package com.alrolix.merchant.bean

data class Assignee(
    var taskId: Int,
    var users: List<User>
) {
    data class User(
        var id: Int,
        var nickname: String?
    )

}
