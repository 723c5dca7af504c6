package com.priberix.waredetail

import com.priberix.waredetailapi.recipe.RecipeApi

/**
 * 安装单品详情模块服务
 */

object InstallWareDetailApi {
  /**
   * Registers this module's implementation with RecipeApi so callers can build the recipe dialog.
   */
  fun installRecipe() {
    RecipeApi.getInstance().recipeChoiceDialog = RecipeChoiceDialogImpl()
  }
}
