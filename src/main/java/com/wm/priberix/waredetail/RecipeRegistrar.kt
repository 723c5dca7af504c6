/*
 * Installs RecipePopDialogFactoryImpl as the view factory of the shared RecipeManager instance.
 */
package com.wm.priberix.waredetail

import com.wm.priberix.waredetailapi.recipe.RecipeManager

object RecipeRegistrar {
    fun registerCallback() {
        RecipeManager.getInstance().viewFactory = RecipePopDialogFactoryImpl()
    }
}
