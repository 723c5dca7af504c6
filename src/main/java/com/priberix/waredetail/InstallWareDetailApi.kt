package com.priberix.waredetail

import com.wm.priberix.waredetailapi.recipe.RecipeManager

/**
 * 安装单品详情模块服务
 */

object InstallWareDetailApi {
  /**
   * Registers this module's implementation with RecipeManager so callers can build the recipe dialog.
   */
  fun installRecipe() {
    RecipeManager.getInstance().viewFactory = RecipeChoiceDialogImpl()
  }
}
