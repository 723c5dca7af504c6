/*
 * Builds the bottom recipe dialog for a ware. It inflates the layout, wraps it in a DialogWrapper
 * and returns both at once, while a post request fills the header and the ingredient list once it
 * answers. The dialog is shown only from the request's success callback, and a loading dialog on
 * the navigator's top page covers the wait. The list's check flags live in the ware models and are
 * read and changed by RecipeAdapter2, the select-all button and the purchase button;
 * isAllCheckForSearch carries the select-all state between them. The purchase button gathers the
 * checked wares, records a click event whose fields depend on url, and sends them to CartManager.
 */
package com.wm.priberix.waredetail

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priberix.framework.BasePage
import com.priberix.framework.databury.BuryPointApi
import com.priberix.framework.network.RequestManager
import com.priberix.framework.network.listener.RequestListener
import com.priberix.framework.utils.AndroidUtil
import com.priberix.framework.utils.ToastUtil
import com.priberix.framework.views.GradientButton
import com.priberix.image.main.GAImageView
import com.dranevia.dialog.wrapper.DialogWrapper
import com.dranevia.tool.string.StringUtil2
import com.wm.priberix.R
import com.wm.priberix.business.dto.cart.ReqStore
import com.wm.priberix.business.dto.cart.ReqWare
import com.wm.priberix.business.http.api.ApiEndpoints
import com.wm.priberix.business.http.param.IngredientsModel
import com.wm.priberix.business.http.param.IngredientsParams
import com.wm.priberix.pages.main.Main
import com.wm.priberix.pages.shopcart.CartManager
import com.wm.priberix.waredetail.recipe.RecipeAdapter2
import com.wm.priberix.waredetailapi.recipe.RecipeIngredientsModel
import com.wm.priberix.waredetailapi.recipe.RecipeViewFactory

// 下方弹窗 （点击商品详情的菜谱后出现的弹窗）
class RecipePopDialogFactoryImpl: RecipeViewFactory {

    /**
     * Returns the view and its dialog before any data arrives. The url argument chooses both the
     * endpoint and which request fields are filled, so a null or empty url and a non-empty url
     * produce different requests and different click events later.
     */
    override fun createItemView(
        context: Context,
        detailModel: IngredientsModel,
        cookId: String,
        pagerName: String,
        url: String?
    ): Pair<View, DialogWrapper> {
        // Stays null until onSuccess builds the adapter, which is why every listener that uses it
        // is attached inside onSuccess.
        var adapterForSearch: RecipeAdapter2? = null
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_recipe_pop_layout,null)

        val dialog = DialogWrapper(context,view)

        val goodList = view.findViewById<RecyclerView>(R.id.recipeGoodList)
        val layoutManager = LinearLayoutManager(context)
        goodList.layoutManager = layoutManager

        val icon = view.findViewById<GAImageView>(R.id.recipeIcon)
        val name = view.findViewById<TextView>(R.id.recipeName)
        val tagListLayout = view.findViewById<LinearLayout>(R.id.tagListLayout)
        val tagImg1 = view.findViewById<GAImageView>(R.id.tagImg1)
        val desc1 = view.findViewById<TextView>(R.id.tagDesc1)
        val tagImg2 = view.findViewById<GAImageView>(R.id.tagImg2)
        val desc2 = view.findViewById<TextView>(R.id.tagDesc2)
        // The purchase button starts disabled, with its own disabled color. Only the item click
        // listener or the select-all button turns it on, once at least one ware with stock is
        // checked.
        val toPay = view.findViewById<GradientButton>(R.id.recipeToPurchase)
        toPay?.button?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        view.findViewById<TextView>(R.id.topRecipe).setOnClickListener {
            dialog.dismiss()
        }

        toPay.setButtonDisableColor(Color.parseColor("#f6c7a3"))
        toPay.setEnabled(false)
        view.findViewById<ImageView>(R.id.recipeItemClose).setOnClickListener {
            dialog.dismiss()
        }
        (Main.getInstance().gaNavigator.topPage as BasePage).showLoadingDialog()

        val request = IngredientsParams()
        // With no url, the ids go into the ware-prefixed fields and the sku is added. With a url,
        // only venderId, storeId and cookId are set, and sku is left unset.
        if (url.isNullOrEmpty()) {
            request.wareVenderId = detailModel.venderId
            request.wareStoreId =  detailModel.storeId
            request.sku =  detailModel.skuId
            request.cookId =  cookId
        }
        else {
            request.venderId = detailModel.venderId
            request.storeId =  detailModel.storeId
            request.cookId =  cookId
        }

        // The model's field names are used only in this request, so a new endpoint passed as url
        // must accept venderId and storeId rather than the ware-prefixed pair.
        RequestManager.getInstance().post(if(url.isNullOrEmpty()) ApiEndpoints.WareDetailUrls.recipeWareListUrl else url,request.toJsonString(),
            RecipeIngredientsModel::class.java,object : RequestListener<RecipeIngredientsModel>{
                override fun onLoading() {

                }

                // On failure the dialog is never shown. The caller still holds the returned pair,
                // and a toast appears only when the server sent a message.
                override fun onError(errorCode: String?, errorMsg: String?) {
                    (Main.getInstance().gaNavigator.topPage as BasePage).dismissLoadingDialog()
                    if (!errorMsg.isNullOrEmpty()) {
                        ToastUtil.showNormalToast(context, errorMsg, 0)
                    }
                }

                override fun onSuccess(ingredientsModel: RecipeIngredientsModel?) {
                    (Main.getInstance().gaNavigator.topPage as BasePage).dismissLoadingDialog()
                    // The dialog opens before the null check, so a null body still shows the
                    // dialog with the layout's default content and a disabled purchase button.
                    dialog.showBottom()
                    if (ingredientsModel == null) return
                    ingredientsModel?.cookImg?.let {
                        icon.setCornerImageUrl(it, AndroidUtil.dp2px(context,8f))
                    }
                    ingredientsModel?.cookName?.let {
                        name.text = it
                    }
                    // The tag row is hidden first and made visible again if any of the two images
                    // or two texts is present. A response with none of them leaves the row hidden.
                    tagListLayout.visibility = View.GONE
                    ingredientsModel?.cookDifficultyImg?.let {
                        tagImg1.setNormalImageUrl(it)
                        tagListLayout.visibility = View.VISIBLE
                    }
                    ingredientsModel?.cookDifficulty?.let {
                        desc1.text = it
                        tagListLayout.visibility = View.VISIBLE
                    }
                    ingredientsModel?.cookTimeImg?.let {
                        tagImg2.setNormalImageUrl(it)
                        tagListLayout.visibility = View.VISIBLE
                    }
                    ingredientsModel?.cookTime?.let {
                        desc2.text = it
                        tagListLayout.visibility = View.VISIBLE
                    }
                    // When wareList is null, no adapter is set. The list stays empty, and both
                    // select-all and purchase keep their disabled state from earlier.
                    ingredientsModel?.wareList?.let {
                        adapterForSearch = RecipeAdapter2(context,it)
                        adapterForSearch?.setTag(ingredientsModel.cookId)
                        goodList.adapter = adapterForSearch
                        val selectAllBtn = view.findViewById<ImageView>(R.id.recipeCheck)
                        // Select-all starts unchecked and disabled. It is enabled below only when
                        // some ware has a stock other than 0.
                        selectAllBtn.setImageResource(R.drawable.invoice_uncheck_icon)
                        selectAllBtn.setEnabled(false)
                        var isAllCheckForSearch = true
                        // Runs after each item change and recomputes both buttons from the whole
                        // list. For example, with stocks 2, 0, 5 and only the third checked, the
                        // first item blocks "all checked", so the icon shows unchecked. The
                        // purchase button is still enabled, because the third ware has stock and
                        // is checked.
                        adapterForSearch?.setClickListener { int, wareIngredientsModel, list ->
                            var allCheckNew = false
                            allCheckNew = list.all {it -> it.isCheck || it.stock == 0 }
                            if (allCheckNew) {
                                selectAllBtn.setImageResource(R.drawable.invoice_check_icon)
                                isAllCheckForSearch = true
                            } else {
                                selectAllBtn.setImageResource(R.drawable.invoice_uncheck_icon)
                                isAllCheckForSearch = false
                            }
                            // A null stock counts as 0 here, so such a ware never enables
                            // purchase, even when it is checked.
                            var toPayEnableTemp = false
                            list.forEach { it ->
                                if ((it.stock ?: 0) > 0){
                                    if (it.isCheck) {
                                        toPayEnableTemp = true
                                    }

                                }
                            }
                            toPay.setEnabled(toPayEnableTemp)
                        }

                        // 全部商品都无库存时，全选按钮置为不可用
                        val hasEnableItem = it.all{it -> it.stock == 0}
                        // This branch is taken only when every ware has stock exactly 0.
                        // Select-all then gets the unable icon and no click listener, and purchase
                        // is forced off.
                        if (hasEnableItem) {
                            selectAllBtn.setImageResource(R.drawable.invoice_type_unable)
                            selectAllBtn.setOnClickListener(null)
                            toPay.setEnabled(false)
                        } else {
                            selectAllBtn.setEnabled(true)
                            // Toggles the whole list. If every ware is already checked or out of
                            // stock, all flags are cleared, including those of stock-0 wares.
                            // Otherwise every ware whose stock is not 0 is checked. For example,
                            // with stocks 2, 0, 5 and only the third checked, a press checks the
                            // first and third and enables purchase.
                            selectAllBtn.setOnClickListener { _ ->
                                val isAll = it.all{it -> it.isCheck || it.stock == 0}
                                if (isAll) {
                                    it.forEach{it -> it.isCheck = false}
                                    isAllCheckForSearch = false

                                    selectAllBtn.setImageResource(R.drawable.invoice_uncheck_icon)
                                    toPay.setEnabled(false)
                                }else {
                                    it.forEach{if (it.stock != 0) it.isCheck = true}
                                    isAllCheckForSearch = true
                                    selectAllBtn.setImageResource(R.drawable.invoice_check_icon)
                                    toPay.setEnabled(true)
                                }
                                // The flags are changed directly on the shared models, so the
                                // adapter must be told to redraw them.
                                adapterForSearch?.notifyDataSetChanged()
                            }

                            //一键购买
                            toPay.setOnClickListener { _ ->
                                // 访问另一个接口
                                val store = ReqStore()
                                store.erpStoreId = detailModel.storeId
                                store.proId = ""
                                val list = arrayListOf<ReqWare>()
                                val allSku = StringBuffer()
                                val selectedSku = StringBuffer()
                                val orderIndex = StringBuffer()
                                // index is the position in the full list, not among the checked
                                // wares. For example, with skus A, B, C and B and C checked, the
                                // result is allSku "A,B,C", selectedSku "B,C", orderIndex "1,2"
                                // and two ReqWare entries. Each ReqWare is built with the same
                                // fixed arguments.
                                it.forEachIndexed { index, model ->
                                    if (model != null && StringUtil2.isNotEmpty(model.skuId)) {
                                        allSku.append(model.skuId).append(",")
                                    }
                                    if (model.isCheck) {
                                        val wareTem = ReqWare(model.skuId,"",1,1)
                                        selectedSku.append(model.skuId).append(",")
                                        orderIndex.append(index).append(",")
                                        list.add(wareTem)
                                    }
                                }
                                // Each loop pass appends a trailing comma, so the last character
                                // is removed only when something was appended.
                                if (selectedSku.isNotEmpty()) {
                                    selectedSku.deleteCharAt(selectedSku.length -1)
                                }
                                if (orderIndex.isNotEmpty()) {
                                    orderIndex.deleteCharAt(orderIndex.length -1)
                                }
                                if (allSku.isNotEmpty()) {
                                    allSku.deleteCharAt(allSku.length -1)
                                }

                                // The no-url path reports the checked skus, their positions and
                                // the cook id. The url path reports all skus, the checked skus and
                                // the select-all state.
                                if (url.isNullOrEmpty()) {
                                    val map = hashMapOf(
                                        "sku_num" to list.size.toString(),
                                        "sku_id" to selectedSku.toString(),
                                        "module" to "recommend",
                                        "first_order_no" to orderIndex.toString(),
                                        "cook_id" to ingredientsModel.cookId
                                    )
                                    BuryPointApi.onElementClick("","wdtail_cooktc_addcart","商详_菜谱弹窗_一键加购",map)
                                } else {
                                    try {
                                        // add_cart follows isAllCheckForSearch, which starts true
                                        // and changes through the item click listener and the
                                        // select-all button.
                                        val map = hashMapOf(
                                            "sku_list" to allSku.toString(),
                                            "add_cart" to if(isAllCheckForSearch) "1" else "0",
                                            "add_list" to selectedSku.toString(),
                                            "num" to list.size.toString(),
                                        )
                                        BuryPointApi.onElementClick("","menu_addcart","菜谱_一键加购",map)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                // The click event is recorded even when nothing is checked, but
                                // the cart request is sent only when at least one ware was
                                // selected.
                                if( list.isNotEmpty()) {
                                    store.wares = list
                                    // The two fixed string arguments are passed through to
                                    // CartManager unchanged.
                                    CartManager.getInstance(context).sendAddToCartListReq(arrayListOf(store),
                                        pagerName,"4","3",object : RequestListener<String>{
                                            override fun onLoading() {
                                                (Main.getInstance().gaNavigator.topPage as BasePage).showLoadingDialog()
                                            }

                                            // On failure the loading dialog is closed, the recipe
                                            // dialog stays open and no message is shown.
                                            override fun onError(errorCode: String?, errorMsg: String?) {
                                                (Main.getInstance().gaNavigator.topPage as BasePage).dismissLoadingDialog()

                                            }

                                            // Only a non-null body counts as success. It shows the
                                            // toast and closes the recipe dialog; a null body just
                                            // removes the loading dialog.
                                            override fun onSuccess(json: String?) {
                                                (Main.getInstance().gaNavigator.topPage as BasePage).dismissLoadingDialog()
                                                if (json != null) {
                                                    ToastUtil.showNormalToast(context, "加入购物车成功", 0)
                                                    dialog.dismiss()
                                                }
                                            }
                                        })
                                }

                            }
                        }
                    }


                }
            })
        // The pair is returned while the request may still be pending. Its dialog is shown by
        // showBottom in onSuccess, so the caller does not need to show it.
        return Pair(view,dialog)
    }
}
