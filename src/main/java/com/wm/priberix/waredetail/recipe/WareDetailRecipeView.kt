/*
 * Compound view for a horizontal recipe strip and an optional "more recipes" link. bindRecipe
 * hides both sections first. When the bean has a recipe list, it builds a RecipeAdapter given a
 * cook id from the category ids plus the page's vender, store and sku ids, and it joins the recipe
 * ids into cookIdList. It also sets the top page's first order number. The link appears only when
 * the bean asks for it and supplies a URL. The caller's callback runs at the end of every bind.
 */
package com.wm.priberix.waredetail.recipe

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priberix.framework.BasePage
import com.wm.priberix.R
import com.wm.priberix.business.http.param.IngredientsModel
import com.wm.priberix.pages.main.Main
import com.wm.priberix.waredetailapi.recipe.WareDetailRecipeBean

class WareDetailRecipeView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {

    private var adapter: RecipeAdapter? = null
    /**
     * A new buffer is created only when the bound list has at least one recipe.
     */
    var cookIdList: StringBuffer? = null

    init {
        LayoutInflater.from(mContext).inflate(R.layout.layout_ware_detail_recipe, this)
        initViews()
    }

    private fun initViews() {

        findViewById<LinearLayout>(R.id.recipeLayout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.moreRecipeList).visibility = View.GONE
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

    }

    fun bindRecipe(basePage: BasePage, skuId: String?, model: WareDetailRecipeBean?, categoryId1: String?, categoryId2: String?, thisResource: ((Unit) -> Unit)?) {
        // Both sections start hidden on every bind, so a reused view drops whatever the previous
        // bind showed.
        findViewById<LinearLayout>(R.id.recipeLayout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.moreRecipeList).visibility = View.GONE

        if (model != null) {
            val list = model.recipeList
            if (list != null) {
                (Main.getInstance().gaNavigator.topPage as BasePage).pageFirstOrderNo = "1"
                val size = list.size
                if (size > 0) {
                    findViewById<LinearLayout>(R.id.recipeLayout).visibility = View.VISIBLE
                    cookIdList = StringBuffer()
                }
                adapter = RecipeAdapter(mContext, list)
                // Takes categoryId2 unless it is null or empty. For example, categoryId2 "" with
                // categoryId1 "12" gives "12".
                val cookId = if (categoryId2.isNullOrEmpty()) categoryId1 else categoryId2
                adapter?.apply {
                    this.cookId = cookId
                    ingredientsModel = IngredientsModel(basePage.pageVenderId, basePage.pageStoreId, skuId)
                    val layoutManager = LinearLayoutManager(mContext)
                    layoutManager.orientation = RecyclerView.HORIZONTAL
                    findViewById<RecyclerView>(R.id.rvRecipe).layoutManager = layoutManager
                    findViewById<RecyclerView>(R.id.rvRecipe).adapter = this
                }

                // Comma-separated ids of all listed recipes
                list.forEachIndexed { index, recipeModel ->
                    cookIdList?.apply {
                        append(recipeModel.cookId)
                        // With three recipes, a comma follows only indices 0 and 1, giving
                        // "a,b,c".
                        if (index != size - 1) append(",")
                    }
                }
            } else {
                (Main.getInstance().gaNavigator.topPage as BasePage).pageFirstOrderNo = "0"
            }

            findViewById<LinearLayout>(R.id.moreRecipeList).visibility = View.GONE
            // The link is shown only when showMore is set and the URL is non-empty. A null URL
            // becomes "" and keeps the link hidden.
            if (model.showMore) {
                val url = model.moreRecipeUrl ?: ""
                if (!TextUtils.isEmpty(url)) {
                    findViewById<LinearLayout>(R.id.moreRecipeList).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.moreRecipeList).setOnClickListener(RecipeClickListener(moreRecipeUrl = url, recipeView = this, primaryName = categoryId2, fallbackName = categoryId1, page = basePage, skuId = skuId))
                }
            }
        }

        // The callback also runs when model is null, so the caller always gets notified.
        thisResource?.invoke(Unit)
    }

    private class RecipeClickListener(val moreRecipeUrl: String, val recipeView: WareDetailRecipeView, val primaryName: String?, val fallbackName: String?, val page: BasePage, val skuId: String?) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The refSource parameter is attached with "&", directly after the stored URL as it
            // stands.
            page.forward("$moreRecipeUrl&refSource=7")
        }
    }

}
