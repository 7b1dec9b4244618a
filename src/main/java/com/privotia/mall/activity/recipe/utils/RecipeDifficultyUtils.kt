package com.privotia.mall.activity.recipe.utils

/**
 * A recipe's difficulty: the server keeps a level ("1" easiest to "3" hardest), the screens show a
 * label. Unknown values map to "".
 */
object RecipeDifficultyUtils {

    val levels = listOf("1", "2", "3")
    val labels = listOf("简单", "中等", "困难")

    fun fromLevel(level: String?): String {
        val index = levels.indexOf(level?.trim())
        return if (index < 0) "" else labels[index]
    }

    fun toLevel(label: String?): String {
        val index = labels.indexOf(label?.trim())
        return if (index < 0) "" else levels[index]
    }
}
