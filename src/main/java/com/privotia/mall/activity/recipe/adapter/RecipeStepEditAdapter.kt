/*
 * Reuses the step binding with the edit-row layout and registers the edit and remove buttons as
 * child clicks, so the host receives them through the adapter's child click listener.
 */
package com.privotia.mall.activity.recipe.adapter

import com.privotia.mall.R
import com.alrolix.baseutils.bean.RecipeBean
import com.alrolix.baseutils.utils.AlrolixViewHolder

class RecipeStepEditAdapter(list: List<RecipeBean.Step>)
    : RecipeStepAdapter(R.layout.item_recipe_step_edit, list) {


    override fun convert(helper: AlrolixViewHolder, bean: RecipeBean.Step) {
        super.convert(helper, bean)
        helper.addOnClickListener(R.id.item_btn_edit)
        helper.addOnClickListener(R.id.item_btn_remove)
    }

}
