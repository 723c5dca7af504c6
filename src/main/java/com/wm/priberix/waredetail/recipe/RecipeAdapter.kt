package com.wm.priberix.waredetail.recipe

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priberix.framework.BasePage
import com.priberix.framework.databury.BuryPointApi
import com.priberix.framework.network.RequestManager
import com.priberix.framework.network.listener.RequestListener
import com.priberix.framework.utils.ToastUtil
import com.priberix.framework.views.GradientButton
import com.priberix.garouter.navigator.GANavigator
import com.priberix.image.base.ImageCornerType
import com.priberix.image.main.GAImageView
import com.dranevia.dialog.wrapper.DialogWrapper
import com.dranevia.tool.density.DensityConverter
import com.wm.priberix.R
import com.wm.priberix.business.dto.cart.ReqStore
import com.wm.priberix.business.dto.cart.ReqWare
import com.wm.priberix.business.http.api.ApiEndpoints
import com.wm.priberix.business.http.param.IngredientsModel
import com.wm.priberix.business.http.param.IngredientsParams
import com.wm.priberix.pages.main.Main
import com.wm.priberix.pages.shopcart.CartManager
import com.wm.priberix.waredetailapi.recipe.RecipeIngredientsModel
import com.wm.priberix.waredetailapi.recipe.WareDetailRecipeItemBean

/**
 * 商品详情菜谱推荐列表Item Adapter
 */
class RecipeAdapter(val context: Context, private val modelList: List<WareDetailRecipeItemBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Adapter for the ware list inside the popup; a new one replaces it on each successful
     * ingredients load, and the select-all and purchase handlers read its list through their
     * closures.
     */
    private var wareAdapter: RecipeAdapter2? = null
    /**
     * One popup view and one dialog exist per adapter and are shared by every recipe item, so each
     * purchase tap re-finds the same child views and rebinds their listeners before showing it.
     */
    private var popupView: View? = LayoutInflater.from(context).inflate(R.layout.dialog_recipe_pop_layout, null)
    private var popupDialog: DialogWrapper? = DialogWrapper(context, popupView!!)
    /**
     * Supplies vender, store and sku ids for the ingredients request and the store id for the cart
     * request; if it is still null when a purchase button is tapped, null ids are passed on.
     */
    var ingredientsModel: IngredientsModel? = null
    /**
     * Passed unchanged to the add-to-cart call; it is this adapter-level value, not the tapped
     * recipe's cookId, that goes there.
     */
    var cookId: String? = null
    /** Name of the page that shows the recipes. */
    var pageName: String? = null

    /**
     * The cast holds because createRecipeViewHolder is the only place holders come from, and it
     * always returns RecipeViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindRecipeItem(holder as RecipeViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createRecipeViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    fun createRecipeViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_ware_detail_recipe_layout, parent, false)
        return RecipeViewHolder(view)
    }

    /**
     * Holders are recycled, so every view state and listener touched here is reset first and then
     * set from the item; otherwise a previous recipe's image, text, divider or click target would
     * show through.
     */
    fun bindRecipeItem(holder: RecipeViewHolder, position: Int) {
        val item = modelList[position]
        holder.title?.text = item.cookName ?: ""
        // Only the top two corners are rounded, by 8dp converted to pixels.
        holder.icon?.setCornerImageUrl(item.cookImg, 0, 0, DensityConverter.dpToPxRounded(8), ImageCornerType.TOP2RADIUS)
        holder.ingredientsList?.text = "${item.majorsNum}种食材"

        // The feature icon is hidden rather than left with an old image when the item has none.
        holder.descIcon?.visibility = if (item.cookFeatureImg == null) View.GONE else View.VISIBLE
        item.cookFeatureImg?.let {
            holder.descIcon?.setNormalImageUrl(it)
        }

        holder.desc?.text = ""
        item.cookFeature?.let {
            holder.desc?.text = it;
        }

        // Cleared first so an item without a detail url does not keep the navigation listener of a
        // recycled holder.
        holder.itemView.setOnClickListener(null)
        item.recipeDetailUrl?.let { url ->
            holder.itemView.setOnClickListener {
                // The tracking event records the adapter position as first_order_no, captured when
                // the item is bound.
                BuryPointApi.onElementClick(item.recipeDetailUrl, "wdtail_cookrec", "商详_菜谱推荐", mapOf("module" to "recommend", "first_order_no" to position.toString(), "target_type" to "cook", "target_sub_type" to item.cookId))
                GANavigator.getInstance().forward(item.recipeDetailUrl)
            }
        }

        // Both divider lines start hidden; only the first item shows the left one and only the
        // last shows the right one, so a single-item list shows both.
        holder.leftLine?.visibility = View.GONE
        holder.rightLine?.visibility = View.GONE

        if (position == 0) {
            holder.leftLine?.visibility = View.VISIBLE
        }

        if (position == modelList.size - 1) {
            holder.rightLine?.visibility = View.VISIBLE
        }

        // Tapping the purchase button loads the recipe's ingredients, fills the shared popup and
        // shows it from the bottom only after a non-null response arrives.
        holder.purchaseButton?.setOnClickListener {
            // The popup view and dialog are created here only if they are null.
            if(popupView == null) {
                popupView = LayoutInflater.from(context).inflate(R.layout.dialog_recipe_pop_layout, null)
            }

            if(popupDialog == null) {
                popupDialog = DialogWrapper(context, popupView!!)
            }

            val view = popupView
            val recipeGoodList: RecyclerView = view!!.findViewById(R.id.recipeGoodList)
            recipeGoodList.layoutManager = LinearLayoutManager(context)

            val recipeIcon: GAImageView = view.findViewById(R.id.recipeIcon)
            val recipeName: TextView = view.findViewById(R.id.recipeName)
            val tagListLayout: LinearLayout = view.findViewById(R.id.tagListLayout)


            val tagImg1: GAImageView = view.findViewById(R.id.tagImg1)
            val tagDesc1: TextView = view.findViewById(R.id.tagDesc1)
            val tagImg2: GAImageView = view.findViewById(R.id.tagImg2)
            val tagDesc2: TextView = view.findViewById(R.id.tagDesc2)

            val recipeToPurchase = view.findViewById<GradientButton>(R.id.recipeToPurchase)
            recipeToPurchase?.button?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            // Both the top title and the close icon just dismiss the shared dialog.
            view.findViewById<TextView>(R.id.topRecipe).setOnClickListener {
                popupDialog?.dismiss()
            }
            // The purchase button always starts disabled and is only enabled later by selection
            // logic in the response handler.
            recipeToPurchase.setButtonDisableColor(Color.parseColor("#f6c7a3"))
            recipeToPurchase.isEnabled = false
            view.findViewById<ImageView>(R.id.recipeItemClose).setOnClickListener {
                popupDialog?.dismiss()
            }
            // Whatever page is on top of the navigator is cast to BasePage to show the loading
            // dialog; success and error both dismiss it.
            val baseView = Main.getInstance().gaNavigator.topPage as BasePage
            baseView.showLoadingDialog()
            val params = IngredientsParams()
            params.setWareVenderId(ingredientsModel?.venderId)
            params.setWareStoreId(ingredientsModel?.storeId)
            params.sku = ingredientsModel?.skuId
            params.setCookId(item.cookId)

            // Posts the params as a JSON string and parses the reply into RecipeIngredientsModel;
            // rendering happens in the success callback.
            RequestManager.getInstance().post<RecipeIngredientsModel>(ApiEndpoints.WareDetailUrls.recipeWareListUrl, params.toJsonString(), RecipeIngredientsModel::class.java, object : RequestListener<RecipeIngredientsModel> {
                override fun onSuccess(response: RecipeIngredientsModel?) {
                    renderIngredients(response)
                }

                override fun onError(errorCode: String?, errorMsg: String?) {
                    baseView.dismissLoadingDialog()
                }

                override fun onLoading() {}

                fun renderIngredients(response: RecipeIngredientsModel?) {
                    val ingredientsView = Main.getInstance().gaNavigator.topPage as BasePage
                    ingredientsView.dismissLoadingDialog()
                    // A null response ends here after the loading dialog is dismissed, so the
                    // popup is never shown.
                    if(response == null ) {
                        return
                    }

                    popupDialog?.showBottom()

                    response.cookImg?.let {
                        recipeIcon.setCornerImageUrl(it, 0, 0, DensityConverter.dpToPxRounded(8),ImageCornerType.TOP2RADIUS )
                    }

                    response.cookName?.let {
                        recipeName.text = it
                    }
                    // The tag row is hidden and made visible again if any one of the four
                    // difficulty or time fields is present.
                    tagListLayout.visibility = View.GONE
                    response.cookDifficultyImg?.let {
                        tagImg1.setNormalImageUrl(it)
                        tagListLayout.visibility = View.VISIBLE
                    }

                    response.cookDifficulty?.let {
                        tagDesc1.text = it
                        tagListLayout.visibility = View.VISIBLE
                    }

                    response.cookTimeImg?.let {
                        tagImg2.setNormalImageUrl(it);
                        tagListLayout.visibility = View.VISIBLE
                    }

                    response.cookTime?.let {
                        tagDesc2.text = it
                        tagListLayout.visibility = View.VISIBLE
                    }

                    val wareList = response.wareList
                    // The previous recipe's adapter and select-all listener are removed before
                    // rebuilding, so a response without a ware list leaves the popup list empty.
                    recipeGoodList.adapter = null
                    view.findViewById<ImageView>(R.id.recipeCheck).setOnClickListener(null)
                    wareList?.let {
                        wareAdapter = RecipeAdapter2(context, wareList)
                        wareAdapter?.setTag(response.cookId)
                        recipeGoodList.adapter = wareAdapter
                        val recipeCheck: ImageView = view.findViewById(R.id.recipeCheck)
                        recipeCheck.setImageResource(R.drawable.invoice_uncheck_icon)
                        recipeCheck.isEnabled = false
                        // Runs when a ware's selection changes; the list given to the listener is
                        // scanned to recompute the select-all icon and the purchase button state.
                        wareAdapter?.setClickListener { _, _, modelList ->
                            var isSoldOut = true
                            for (wareModel in modelList) {
                                if (!wareModel.isCheck && (wareModel?.stock == null || wareModel.stock != 0)) {
                                    isSoldOut = false
                                }
                            }

                            if (isSoldOut) {
                                recipeCheck.setImageResource(R.drawable.invoice_check_icon)
                            } else {
                                recipeCheck.setImageResource(R.drawable.invoice_uncheck_icon)
                            }

                            // The purchase button is enabled only when at least one checked ware
                            // has stock above 0; a null stock counts as 0 here, although it counts
                            // as selectable for the icon above.
                            var isActive = false
                            for (wareModel in modelList) {
                                if ((wareModel.stock ?: 0) > 0 && wareModel.isCheck)   {
                                    isActive = true
                                }
                            }

                            recipeToPurchase.isEnabled = isActive
                        }

                        // True only if every ware has stock exactly 0, and also for an empty list;
                        // in either case the else branch disables select-all and purchasing.
                        var isSoldOut = true
                        for (wareModel in wareList) {
                            if (wareModel?.stock == null || wareModel.stock != 0) {
                                isSoldOut = false
                            }
                        }

                        if (!isSoldOut) {
                            recipeCheck.isEnabled = true
                            // Select-all toggle: if all selectable wares are already checked it
                            // unchecks every ware and disables purchasing, otherwise it checks
                            // every ware whose stock is not exactly 0 and enables purchasing.
                            recipeCheck.setOnClickListener {
                                var isSoldOut = true
                                for (wareModel in wareList) {
                                    if (!wareModel.isCheck && (wareModel?.stock == null || wareModel.stock != 0)) {
                                        isSoldOut = false
                                    }
                                }

                                if(isSoldOut) {
                                    for (wareModel in wareList) {
                                        wareModel.isCheck = false
                                    }
                                    recipeCheck.setImageResource(R.drawable.invoice_uncheck_icon)
                                    recipeToPurchase.isEnabled = false
                                } else {
                                    for (wareModel in wareList) {
                                        if (wareModel?.stock == null || wareModel.stock != 0) {
                                            wareModel.isCheck = true
                                        }
                                    }
                                    recipeCheck.setImageResource(R.drawable.invoice_check_icon)
                                    recipeToPurchase.isEnabled = true
                                }

                                // Redraws the popup list so the per-ware check states follow the
                                // toggle.
                                wareAdapter?.notifyDataSetChanged()
                            }

                            // Builds one store request holding a ReqWare for each checked ware,
                            // plus comma-joined sku ids and list indexes for tracking.
                            recipeToPurchase.setOnClickListener {
                                val reqStore = ReqStore()
                                reqStore.erpStoreId = ingredientsModel?.storeId
                                reqStore.proId = ""

                                val prodList: MutableList<ReqWare> = ArrayList()
                                val skuIds = StringBuffer()
                                val orderNos = StringBuffer()

                                // With skus s1 and s3 checked at indexes 0 and 2, the loop builds
                                // "s1,s3," and "0,2,", and the trailing commas are then removed.
                                for ((index, wareModel) in wareList.withIndex()) {
                                    if(wareModel.isCheck) {
                                        val reqWare = ReqWare(wareModel?.skuId, "", 1, 1)
                                        skuIds.append(wareModel?.skuId).append(",")
                                        orderNos.append(index).append(",")
                                        prodList.add(reqWare)
                                    }
                                }

                                if (skuIds.isNotEmpty()
                                        ) {
                                    skuIds.deleteCharAt(skuIds.length - 1);
                                }

                                if (orderNos.isNotEmpty()
                                ) {
                                    orderNos.deleteCharAt(orderNos.length - 1);
                                }

                                // The tracking event is sent even when nothing is checked, with
                                // sku_num "0" and empty id strings.
                                BuryPointApi.onElementClick("", "wdtail_cooktc_addcart", "商详_菜谱弹窗_一键加购", mapOf("sku_num" to prodList.size.toString(), "sku_id" to skuIds.toString(), "module" to "recommend", "first_order_no" to orderNos.toString(), "cook_id" to response.cookId))

                                // The cart request is sent only when at least one ware is checked.
                                if (prodList.size > 0) {
                                    reqStore.wares = prodList
                                    CartManager.getInstance(context).sendAddToCartListReq(listOf(reqStore), cookId, "4", "3", object : RequestListener<String?> {
                                        // Loading and error each look up the current top page
                                        // again rather than reusing the one captured for the
                                        // ingredients request.
                                        override fun onLoading() {
                                            val baseView = Main.getInstance().gaNavigator.topPage as BasePage
                                            baseView.showLoadingDialog()
                                        }

                                        override fun onSuccess(response: String?) {
                                            handleAddToCartResult(response)
                                        }

                                        override fun onError(errorCode: String?, errorMsg: String?) {
                                            val baseView = Main.getInstance().gaNavigator.topPage as BasePage
                                            baseView.dismissLoadingDialog()
                                        }

                                        // The toast and dialog dismissal happen only for a
                                        // non-null response; a null one only clears the loading
                                        // dialog.
                                        fun handleAddToCartResult(response: String?) {
                                            val baseView = Main.getInstance().gaNavigator.topPage as BasePage
                                            baseView.dismissLoadingDialog()

                                            if(response != null) {
                                                ToastUtil.showNormalToast(context, "加入购物车成功", 0)
                                                popupDialog?.dismiss()
                                            }
                                        }
                                    })
                                }
                            }
                        } else {
                            // Reached when every ware has stock 0 or the list is empty: select-all
                            // shows a disabled icon with no listener and purchasing stays
                            // disabled.
                            recipeCheck.setImageResource(R.drawable.invoice_type_unable)
                            recipeCheck.setOnClickListener(null)
                            recipeToPurchase.isEnabled = false
                        }
                    }
                }
            })
        }
    }

    /**
     * Each view is looked up once per holder and kept nullable, so bindRecipeItem uses safe calls
     * and skips any id the layout lacks.
     */
    inner class RecipeViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val icon: GAImageView? = itemView.findViewById(R.id.recipeIcon)
        val title: TextView? = itemView.findViewById(R.id.recipeTitle)
        val descIcon: GAImageView? = itemView.findViewById(R.id.recipeDescIcon)
        val desc: TextView? = itemView.findViewById(R.id.recipeDesc)
        val ingredientsList: TextView? = itemView.findViewById(R.id.ingredientsList)
        val purchaseButton: GradientButton? = itemView.findViewById(R.id.purchaseList)
        val leftLine: TextView? = itemView.findViewById(R.id.leftLine)
        val rightLine: TextView? = itemView.findViewById(R.id.rightLine)
    }
}
