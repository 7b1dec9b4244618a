/*
 * Row kinds for the recipe list; RecipeListAdapter uses each ordinal as a view type.
 */
package com.privotia.mall.activity.recipe.adapter

enum class RecipeItemType {
    GOODS,
    RECOMMEND,
    LIST,
    CHOICENESS
}
