/*
 * Lists recipe materials in edit mode, numbering the rows from one and registering the edit and
 * remove buttons as child clicks for the host to handle.
 */
package com.privotia.mall.activity.recipe.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.alrolix.baseutils.bean.RecipeMaterialBean
import com.alrolix.baseutils.utils.AlrolixViewHolder

class RecipeMaterialEditAdapter(list: List<RecipeMaterialBean>)
    : BaseQuickAdapter<RecipeMaterialBean, AlrolixViewHolder>(R.layout.item_recipe_material_edit, list) {


    override fun convert(helper: AlrolixViewHolder, bean: RecipeMaterialBean) {

        helper.setText(R.id.item_tv_content, "${bean.name}${bean.quantity}")
        // The number is the raw adapter position plus one, e.g. position 0 shows "1"; header rows
        // are not subtracted.
        helper.setText(R.id.item_tv_index, "${helper.adapterPosition + 1}")
        helper.addOnClickListener(R.id.item_btn_edit)
        helper.addOnClickListener(R.id.item_btn_remove)
    }

}
