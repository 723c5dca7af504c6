package com.wm.priberix.waredetailapi.recipe

import com.priberix.android.INoConfuse

class RecipeIngredientsModel : INoConfuse {
    var cookTimeImg: String? = null
    var cookDifficultyImg: String? = null
    var cookTime: String? = null
    var cookDifficulty: String? = null
    var cookName: String? = null
    var cookImg: String? = null
    var cookId: String? = null
    /**
     * Null when never set, which differs from an empty ware list.
     */
    var wareList: List<RecipeItemModel>? = null
    /** The main ingredients' wares, then the auxiliary ones (the ware-detail module's recipe popup lists them in that order). */
    var majorWareList: List<RecipeItemModel>? = null
    var minorWareList: List<RecipeItemModel>? = null
}
