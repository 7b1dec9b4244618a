/*
 * Binds feed video beans into a recipe list with several row layouts. The delegate picks each
 * row's layout from the bean's recipeItemType, which has to equal one of the RecipeItemType
 * ordinals registered in init. Every row gets the title and a cover image formatted at width 720.
 * The same view type then chooses how the ingredient and time text is written.
 */
package com.privotia.mall.activity.recipe.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.privotia.mall.R
import com.privotia.mall.activity.feed.bean.FeedVideoBean
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class RecipeListAdapter(list: List<FeedVideoBean>)
    : BaseQuickAdapter<FeedVideoBean, AlrolixViewHolder>(list) {

    init {

        // The row type is read straight from the bean as an Int, so reordering the enum changes
        // which layout stored values map to.
        multiTypeDelegate = object : MultiTypeDelegate<FeedVideoBean>() {
            override fun getItemType(bean: FeedVideoBean): Int {
                return bean.recipeItemType
            }
        }
        multiTypeDelegate
            .registerItemType(RecipeItemType.LIST.ordinal, R.layout.item_recipe_list)
            .registerItemType(RecipeItemType.GOODS.ordinal, R.layout.item_fresh_recipe)
            .registerItemType(RecipeItemType.RECOMMEND.ordinal, R.layout.item_recipe_recommend)
            .registerItemType(RecipeItemType.CHOICENESS.ordinal, R.layout.item_recipe_choiceness)
    }

    override fun convert(helper: AlrolixViewHolder, bean: FeedVideoBean) {

        helper.setText(R.id.item_tv_title, bean.title)

        helper.getView<ImageView>(R.id.item_pic)?.also {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.cover, 720), it)
        }

        when (helper.itemViewType) {
            RecipeItemType.GOODS.ordinal -> {
                val list: MutableList<String?> = mutableListOf()
                bean.recipe?.materials?.forEach {
                    list.add(it.name)
                }
                // Ingredient names are joined with a full-width comma. A missing recipe or
                // material list leaves the list empty, so only the label is shown.
                helper.setText(R.id.item_tv_content, "食材: ${TextUtils.join("，", list)}")
                helper.setText(R.id.item_tv_time, "时间: ${bean.recipe?.duration ?: "0"}min")
            }
            // Recommend rows show only the shared title and cover.
            RecipeItemType.RECOMMEND.ordinal -> {

            }
            RecipeItemType.LIST.ordinal -> {
                helper.setText(R.id.item_tv_time, "${bean.recipe?.duration}分钟搞定")
                // setGone here takes a "visible" flag, so the time row shows only when a duration
                // is present.
                helper.setGone(R.id.item_tv_time, !TextUtils.isEmpty(bean.recipe?.duration))
            }
            RecipeItemType.CHOICENESS.ordinal -> {
                helper.setText(R.id.item_tv_time, bean.recipe?.duration ?: "0")
            }
        }

    }

}
