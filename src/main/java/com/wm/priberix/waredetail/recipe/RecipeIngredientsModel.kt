/*
 * Holds one recipe's id, name, image, time, difficulty and the icons for those two, plus its
 * wares. wareList uses the waredetailapi RecipeItemModel, not the class of that name in this
 * package.
 */
package com.wm.priberix.waredetail.recipe

import com.priberix.android.INoConfuse

class RecipeIngredientsModel : INoConfuse {
    var cookId // 食谱id
            : String? = null
    var cookName // 食谱名称
            : String? = null
    var cookImg // 食谱图片
            : String? = null
    var cookTime // 时间
            : String? = null
    var cookDifficulty // 难度
            : String? = null
    var cookTimeImg //时间图标
            : String? = null
    var cookDifficultyImg // 难度图标
            : String? = null
    var wareList: List<com.wm.priberix.waredetailapi.recipe.RecipeItemModel>? = null
}
