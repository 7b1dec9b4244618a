/*
 * Shows each recipe material as one read-only row: a bullet, then the name and quantity with no
 * separator, e.g. name "Egg" and quantity "2" give "·Egg2".
 */
package com.privotia.mall.activity.recipe.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.alrolix.baseutils.bean.RecipeMaterialBean
import com.alrolix.baseutils.utils.AlrolixViewHolder

class RecipeMaterialAdapter(list: List<RecipeMaterialBean>)
    : BaseQuickAdapter<RecipeMaterialBean, AlrolixViewHolder>(R.layout.item_recipe_material, list) {


    override fun convert(helper: AlrolixViewHolder, bean: RecipeMaterialBean) {

        helper.setText(R.id.item_tv_content, "·${bean.name}${bean.quantity}")
    }

}
