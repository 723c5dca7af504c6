/*
 * Binds a list of recipe beans into horizontal recipe cards and opens a shared bottom dialog
 * listing each recipe's ingredients. Each card shows the image, name, ingredient count, optional
 * feature icon and text, and, when a detail URL exists, a click that records a tracking event and
 * then navigates. The purchase button shows the top page's loading dialog and posts
 * ingredientsModel's ids plus the card's cookId. On success it fills one dialog view, created with
 * the adapter and reused by every card, with header, tags and a major-then-minor ingredient list.
 * ingredientsModel must be set from outside before a purchase tap, or its three ids go out as
 * null.
 */
package com.priberix.waredetail.recipe

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priberix.R
import com.priberix.framework.BasePage
import com.priberix.framework.databury.BuryPointApi
import com.priberix.framework.network.RequestManager
import com.priberix.framework.network.listener.RequestListener
import com.priberix.framework.utils.ResUtils
import com.priberix.framework.views.GradientButton
import com.priberix.garouter.navigator.GANavigator
import com.priberix.image.base.ImageCornerType
import com.priberix.image.main.GAImageView
import com.priberix.waredetailapi.WareDetailApi
import com.wm.priberix.business.http.param.IngredientsModel
import com.wm.priberix.business.http.param.IngredientsParams
import com.wm.priberix.waredetailapi.recipe.RecipeIngredientsModel
import com.wm.priberix.waredetailapi.recipe.RecipeItemModel
import com.wm.priberix.waredetailapi.recipe.WareDetailRecipeItemBean
import com.dranevia.dialog.wrapper.DialogWrapper
import com.dranevia.tool.density.DensityConverter
import java.util.ArrayList

/**
 * 菜谱
 */
class RecipeAdapter(val context: Context, val modelList: List<WareDetailRecipeItemBean>) : RecyclerView.Adapter<RecipeAdapter.RecipeViewHolder>() {


    var pageName: String? = null
    /**
     * Source of the vender, store and sku ids for the ingredient request; it is read at tap time,
     * not at bind time, so a later assignment still takes effect.
     */
    var ingredientsModel: IngredientsModel? = null

    /**
     * Inflated once with no parent and shared by all cards, so each purchase tap looks its child
     * views up again and overwrites whatever the previous recipe left there.
     */
    internal var dialogView: View? = LayoutInflater.from(context).inflate(R.layout.waredetail_layout_dialog_recipe_pop, null)

    /**
     * Wraps dialogView; it is closed by the top text, the close icon and picking a ware in the
     * ingredient list.
     */
    internal var popDialog: DialogWrapper? = DialogWrapper(context, dialogView!!)

    /**
     * Replaced by a fresh adapter after every successful request that returns ingredients, so it
     * only ever holds the latest recipe's list.
     */
    internal var recipeItemAdapter: RecipeItemAdapter? = null


    /**
     * Inflated against the parent without attaching, so the RecyclerView's layout params apply to
     * the card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecipeViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.waredetail_layout_item_ware_detail_recipe, parent, false)
        return RecipeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * Holders are recycled, so every conditionally set view is reset first (description text,
     * click listener, edge lines); otherwise a previous item's values would leak into this card.
     */
    override fun onBindViewHolder(holder: RecipeViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val bean = modelList[position]
        holder.recipeTitle?.let { it.text = bean.cookName ?: "" }
        // Only the top corners are rounded, using radius DensityConverter.dpToPxRounded(8).
        holder.recipeIcon?.let { it.setCornerImageUrl(bean.cookImg, 0, 0, DensityConverter.dpToPxRounded(8), ImageCornerType.TOP2RADIUS) }
        // For example majorsNum 3 renders as "3种食材".
        holder.ingredientsList?.let { it.text = "${bean.majorsNum}种食材" }

        // The feature icon is hidden whenever the bean has no feature image URL.
        holder.recipeDescIcon?.visibility = if (bean.cookFeatureImg == null) View.GONE else View.VISIBLE
        bean.cookFeatureImg?.let { holder.recipeDescIcon?.run { setNormalImageUrl(it) } }
        holder.recipeDesc?.text = ""
        bean.cookFeature?.let { holder.recipeDesc?.let { it1 -> it1.text = it } }


        // Cleared first so a holder reused from an item with a detail URL does not keep navigating
        // to that old URL.
        holder.itemView.setOnClickListener(null)
        bean.recipeDetailUrl?.let {
            holder.itemView.setOnClickListener {
                // Tracking runs before navigation; the adapter position is sent as a string rank
                // and cookId as the target sub-type.
                BuryPointApi.onElementClick(bean.recipeDetailUrl, "wdtail_cookrec", "商详_菜谱推荐", mapOf(
                        "module" to "recommend",
                        "first_order_no" to "$position",
                        "target_type" to "cook",
                        "target_sub_type" to bean.cookId))
                GANavigator.getInstance().forward(bean.recipeDetailUrl)
            }
        }

        // 只在首项显示左侧线，末项显示右侧线
        holder.leftLine?.visibility = View.GONE
        holder.rightLine?.visibility = View.GONE
        // With a single item both lines show, since position 0 is also the last position.
        if (position == 0) holder.leftLine?.visibility = View.VISIBLE
        if (position == (modelList.size - 1)) holder.rightLine?.visibility = View.VISIBLE

        // The listener captures this bind's bean, so it is set again on every bind to follow
        // recycling.
        holder.purchaseList?.setOnClickListener {

            // Both fields are created at construction, so these branches only rebuild them if they
            // were cleared to null elsewhere.
            if (dialogView == null)
                dialogView = LayoutInflater.from(context).inflate(R.layout.waredetail_layout_dialog_recipe_pop, null)

            if (popDialog == null)
                popDialog = DialogWrapper(context, dialogView!!)


            val recipeRoot = dialogView!!.findViewById<RecyclerView>(R.id.recipeGoodList)
            // A new layout manager is assigned on every tap because the same RecyclerView is
            // reused.
            recipeRoot.layoutManager = LinearLayoutManager(context)
            val recipeIcon = dialogView!!.findViewById<GAImageView>(R.id.recipeIcon)
            val recipeName = dialogView!!.findViewById<TextView>(R.id.recipeName)
            val tagListLayout = dialogView!!.findViewById<LinearLayout>(R.id.tagListLayout)
            val tagImg1 = dialogView!!.findViewById<GAImageView>(R.id.tagImg1)
            val tagDesc1 = dialogView!!.findViewById<TextView>(R.id.tagDesc1)
            val tagImg2 = dialogView!!.findViewById<GAImageView>(R.id.tagImg2)
            val tagDesc2 = dialogView!!.findViewById<TextView>(R.id.tagDesc2)
            dialogView!!.findViewById<TextView>(R.id.topRecipe).setOnClickListener { popDialog?.dismiss() }

            val recipeItemClose = dialogView!!.findViewById<ImageView>(R.id.recipeItemClose)


            recipeItemClose.setImageDrawable(ResUtils.getDrawableResById(context, R.drawable.common_ic_actionbar_codepage_back))
            recipeItemClose.setOnClickListener { popDialog?.dismiss() }

            // 参数请求
            (GANavigator.getInstance().getTopPage() as BasePage).showLoadingDialog()
            val ingredientsParams = IngredientsParams()
            ingredientsParams.setWareVenderId(ingredientsModel?.venderId)
            ingredientsParams.setWareStoreId(ingredientsModel?.storeId)
            ingredientsParams.setSku(ingredientsModel?.skuId)
            ingredientsParams.setCookId(bean.cookId)
            // 参数请求☝

            RequestManager.getInstance().post<RecipeIngredientsModel>(
                    WareDetailApi.WareDetail.URL_GET_WARE_LIST,
                    ingredientsParams.toJsonString(), RecipeIngredientsModel::class.java,
                    object : RequestListener<RecipeIngredientsModel> {
                        // Runs once per tap; a null response just ends the loading state without
                        // showing anything.
                        override fun onSuccess(response: RecipeIngredientsModel?) {
                            (GANavigator.getInstance().getTopPage() as BasePage).dismissLoadingDialog()
                            // The dialog is shown only on a non-null response, after the loading
                            // dialog is dismissed.
                            response?.let {
                                popDialog?.showBottom()
                                it.cookImg?.let { recipeIcon.setCornerImageUrl(it, 0, 0, DensityConverter.dpToPxRounded(8), ImageCornerType.TOP2RADIUS) }
                                it.cookName?.let { recipeName.let { it1 -> it1.text = it } }
                                // The tag row is hidden first and shown if any of the four tag
                                // fields is non-null; for example only cookTime present shows the
                                // row with just tagDesc2 filled.
                                tagListLayout.visibility = View.GONE
                                it.cookDifficultyImg?.let { tagImg1.run { setNormalImageUrl(it) }; tagListLayout.run { visibility = View.VISIBLE } }
                                it.cookDifficulty?.let { tagDesc1.let { it1 -> it1.text = it }; tagListLayout.run { visibility = View.VISIBLE }  }
                                it.cookTimeImg?.let { tagImg2.run { setNormalImageUrl(it) }; tagListLayout.run { visibility = View.VISIBLE } }
                                it.cookTime?.let { tagDesc2.let { it1 -> it1.text = it }; tagListLayout.run { visibility = View.VISIBLE }  }

                                // Collects major ingredients first, then minor ones, into one list
                                // for RecipeItemAdapter.
                                val mList = ArrayList<RecipeItemModel>()
                                // 主食材
                                val majorWareList = it.majorWareList
                                if (majorWareList != null && majorWareList.isNotEmpty()) {
                                    for ((listIndex, i) in majorWareList.withIndex()) {
                                        // Only the first major item gets type "0"; the rest keep
                                        // whatever type the response gave them.
                                        if (listIndex == 0)
                                            i.type = "0"
                                        mList.add(i)
                                    }
                                }

                                // 辅食材
                                val minorWareList = it.minorWareList
                                if (minorWareList != null && minorWareList.isNotEmpty()) {
                                    for ((listIndex, i) in minorWareList.withIndex()) {
                                        // Only the first minor item gets type "1", so a major list
                                        // of 2 and a minor list of 3 yields types at indexes 0 and
                                        // 2 of the merged list.
                                        if (listIndex == 0)
                                            i.type = "1"
                                        mList.add(i)
                                    }
                                }

                                // A new item adapter is attached only when at least one ingredient
                                // came back. With none, the list is cleared.
                                recipeRoot.adapter = null
                                if (mList.size > 0) {
                                    recipeItemAdapter = RecipeItemAdapter(context, mList)
                                    // The response's cookId is passed on, not the bean's, though
                                    // the request was made with the bean's cookId.
                                    recipeItemAdapter?.cookId = it.cookId
                                    recipeItemAdapter?.setOnWareClickListener(object : RecipeItemAdapter.OnWareClickListener {
                                        override fun onClickToWareDetail() {
                                            // Choosing a ware in the list closes the dialog before
                                            // the item adapter moves on.
                                            popDialog?.dismiss()
                                        }
                                    })
                                    recipeRoot.adapter = recipeItemAdapter
                                }
                            }
                        }


                        // Loading progress is already covered by the loading dialog shown before
                        // the post.
                        override fun onLoading() {}
                        // On failure only the loading dialog is dismissed; the bottom dialog stays
                        // closed and no message is shown.
                        override fun onError(errorCode: String?, errorMsg: String?) {
                            (GANavigator.getInstance().getTopPage() as BasePage).dismissLoadingDialog()
                        }
                    })


        }


    }


    // viewHolder
    inner class RecipeViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var recipeIcon: GAImageView? = null
        var recipeTitle: TextView? = null
        var recipeDescIcon: GAImageView? = null
        var recipeDesc: TextView? = null
        var ingredientsList: TextView? = null
        var purchaseList: GradientButton? = null
        var leftLine: TextView? = null
        var rightLine: TextView? = null

        /**
         * Views are looked up once per holder here instead of on every bind; the fields are
         * nullable, and onBindViewHolder touches them only through safe calls.
         */
        init {
            recipeIcon = item.findViewById(R.id.recipeIcon)
            recipeTitle = item.findViewById(R.id.recipeTitle)
            recipeDescIcon = item.findViewById(R.id.recipeDescIcon)
            recipeDesc = item.findViewById(R.id.recipeDesc)
            ingredientsList = item.findViewById(R.id.ingredientsList)
            purchaseList = item.findViewById(R.id.purchaseList)

            leftLine = item.findViewById(R.id.leftLine)
            rightLine = item.findViewById(R.id.rightLine)
        }
    }

}
