/*
 * Builds the recipe pop-up and loads its content from the network. It inflates the layout, wraps
 * it in a DialogWrapper and wires both close buttons. It then shows a loading dialog on the
 * current top page and posts an ingredients request. On success, the response fills the header and
 * tag views, and a flattened list of wares goes into a RecipeItemAdapter. The view and dialog pair
 * is returned at once, but the dialog only appears through showBottom after a successful response;
 * on error it is never shown.
 */
package com.priberix.waredetail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.priberix.R
import com.priberix.framework.BasePage
import com.priberix.framework.network.RequestManager
import com.priberix.framework.network.listener.RequestListener
import com.priberix.framework.utils.AndroidUtil
import com.priberix.framework.utils.ResUtils
import com.priberix.garouter.navigator.GANavigator
import com.priberix.image.main.GAImageView
import com.priberix.waredetail.recipe.RecipeItemAdapter
import com.priberix.waredetailapi.WareDetailApi
import com.wm.priberix.business.http.param.IngredientsModel
import com.wm.priberix.business.http.param.IngredientsParams
import com.wm.priberix.waredetailapi.recipe.RecipeViewFactory
import com.wm.priberix.waredetailapi.recipe.RecipeIngredientsModel
import com.wm.priberix.waredetailapi.recipe.RecipeItemModel
import com.dranevia.dialog.wrapper.DialogWrapper

class RecipeChoiceDialogImpl : RecipeViewFactory {
  /**
   * The returned view is still empty when this returns; every field below is filled later from the
   * request callback, which captures these local views.
   */
  override fun createItemView(context: Context, ingredientsModel: IngredientsModel, cookId: String, pageName: String, url: String?): Pair<View, DialogWrapper> {
    // Stays null unless the response yields at least one ware, because it is only created inside
    // onSuccess.
    var recipeItemAdapter: RecipeItemAdapter? = null
    val view = LayoutInflater.from(context).inflate(R.layout.waredetail_layout_dialog_recipe_pop, null)
    val popDialog = DialogWrapper(context, view)
    val recyclerView: RecyclerView = view.findViewById(R.id.recipeGoodList)
    recyclerView.layoutManager = LinearLayoutManager(context)

    val recipeIcon: GAImageView = view.findViewById(R.id.recipeIcon)//图片
    val recipeName: TextView = view.findViewById(R.id.recipeName)//title
    val tagListLayout: LinearLayout = view.findViewById(R.id.tagListLayout)//标签布局
    val tagImg1: GAImageView = view.findViewById(R.id.tagImg1)
    val tagDesc1: TextView = view.findViewById(R.id.tagDesc1)//难度
    val tagImg2: GAImageView = view.findViewById(R.id.tagImg2)
    val tagDesc2: TextView = view.findViewById(R.id.tagDesc2)//耗时
    val topRecipe: TextView = view.findViewById(R.id.topRecipe)
    // Both this text and the close icon only dismiss the dialog; nothing else is done on close.
    topRecipe.setOnClickListener(View.OnClickListener {
      popDialog.dismiss()
    })
    val recipeItemClose: ImageView = view.findViewById(R.id.recipeItemClose)
    recipeItemClose.setImageDrawable(ResUtils.getDrawableResById(context, R.drawable.common_ic_actionbar_codepage_back))
    recipeItemClose.setOnClickListener { popDialog.dismiss() }
    (GANavigator.getInstance().topPage as BasePage).showLoadingDialog()
    val params = IngredientsParams()
    // The request body depends on whether a custom url is given. Without one, ids are sent as ware
    // vender and store ids plus the sku. With one, plain vender and store ids are sent and no sku.
    if (url.isNullOrEmpty()) {
      params.setWareVenderId(ingredientsModel.getVenderId())
      params.setWareStoreId(ingredientsModel.getStoreId())
      params.setSku(ingredientsModel.getSkuId())
      params.setCookId(cookId)
    } else {
      params.setVenderId(ingredientsModel.getVenderId())
      params.setStoreId(ingredientsModel.getStoreId())
      params.setCookId(cookId)
    }
    // The same null-or-empty check picks the endpoint, so the parameter shape always matches the
    // url it is sent to.
    RequestManager.getInstance().post(if (url.isNullOrEmpty()) WareDetailApi.WareDetail.URL_GET_WARE_LIST else url,
      params.toJsonString(), RecipeIngredientsModel::class.java, object : RequestListener<RecipeIngredientsModel> {
      override fun onLoading() {}

      override fun onSuccess(response: RecipeIngredientsModel?) {
        (GANavigator.getInstance().topPage as BasePage).dismissLoadingDialog()
        // The dialog is shown even when the response is null, in which case it keeps the layout's
        // defaults.
        popDialog.showBottom()
        if (response != null) {
          if (response.cookImg != null) {
            recipeIcon.setCornerImageUrl(response.cookImg, AndroidUtil.dp2px(context, 8f))
          }
          if (response.cookName != null) {
            recipeName.text = response.cookName
          }
          // The tag row starts hidden and is made visible if any of the four tag fields is
          // non-null. For example, if only cookTime is present, the row shows and the other tag
          // views keep their layout defaults.
          tagListLayout.visibility = View.GONE
          if (response.cookDifficultyImg != null) {
            tagImg1.setNormalImageUrl(response.cookDifficultyImg)
            tagListLayout.visibility = View.VISIBLE
          }
          if (response.cookDifficulty != null) {
            tagDesc1.text = response.cookDifficulty
            tagListLayout.visibility = View.VISIBLE
          }
          if (response.cookTimeImg != null) {
            tagImg2.setNormalImageUrl(response.cookTimeImg)
            tagListLayout.visibility = View.VISIBLE
          }
          if (response.cookTime != null) {
            tagDesc2.text = response.cookTime
            tagListLayout.visibility = View.VISIBLE
          }
          // Major wares come first, then minor ones. The first item of each group is marked with
          // type "0" or "1" so the adapter can add a heading. For example, 2 major and 1 minor
          // gives three items typed "0", unchanged and "1".
          val list = ArrayList<RecipeItemModel>()
          val majorWareList = response.majorWareList
          if (majorWareList != null && !majorWareList.isEmpty()) {
            majorWareList.forEachIndexed { index, recipeItemModel ->
              if (index == 0) {
                recipeItemModel.type = "0"//需要添加大标题分类
              }
              list.add(recipeItemModel)
            }
          }
          val minorWareList = response.minorWareList
          if (minorWareList != null && !minorWareList.isEmpty()) {
            minorWareList.forEachIndexed { index, recipeItemModel ->
              if (index == 0) {
                recipeItemModel.type = "1"//需要添加小标题分类
              }
              list.add(recipeItemModel)
            }
          }
          // With no wares, no adapter is attached and the list stays blank.
          if (list.size > 0) {
            recipeItemAdapter = RecipeItemAdapter(context, list)
            recipeItemAdapter?.cookId = response.cookId
            recipeItemAdapter?.setOnWareClickListener(object : RecipeItemAdapter.OnWareClickListener {
              // Opening a ware's detail from the list also closes this dialog.
              override fun onClickToWareDetail() {
                popDialog.dismiss()
              }
            })
            recyclerView.adapter = recipeItemAdapter

          }
        }
      }

      // On error, the loading dialog is dismissed and the toast is skipped when the message is
      // null or empty.
      override fun onError(errorCode: String?, errorMsg: String?) {
        (GANavigator.getInstance().topPage as BasePage).dismissLoadingDialog()
        if (!errorMsg.isNullOrEmpty()) {
          Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
        }
      }
    })
    return Pair(view, popDialog)
  }
}
