package com.wm.priberix.waredetailapi.recipe

import android.content.Context
import android.view.View
import com.dranevia.dialog.wrapper.DialogWrapper
import com.wm.priberix.business.http.param.IngredientsModel

/**
 * The three id strings are non-null, so callers must resolve them before calling.
 */
interface RecipeViewFactory {
    /**
     *  storeId,venderId,skuid
     */
    fun createItemView(
        context: Context,
        ingredientsModel: IngredientsModel,
        storeId: String,
        venderId: String,
        skuId: String
    ): Pair<View, DialogWrapper>
}
