package com.wm.priberix.waredetailapi.recipe

import android.content.Context
import android.view.View
import com.dranevia.dialog.wrapper.DialogWrapper
import com.wm.priberix.business.http.param.IngredientsModel

/**
 * Builds the recipe's ware list popup. A null or empty url loads the wares from the ware-detail
 * recipe endpoint.
 */
interface RecipeViewFactory {
    /**
     *  cookId, the calling page's name, and the url of the ware list
     */
    fun createItemView(
        context: Context,
        ingredientsModel: IngredientsModel,
        cookId: String,
        pagerName: String,
        url: String?
    ): Pair<View, DialogWrapper>
}
