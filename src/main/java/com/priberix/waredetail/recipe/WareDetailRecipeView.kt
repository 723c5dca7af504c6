/*
 * Shows a horizontal list of recipes for a ware. The layout is inflated in init, and both the
 * recipe block and the "more" entry start hidden. initData fills them from a WareDetailRecipeBean:
 * it builds a RecipeAdapter with a page name and an IngredientsModel, and joins the recipes'
 * cookIds into cookIdList. It also sets the top page's pageFirstOrderNo from whether recipeList
 * exists. The "more" entry appears only when showMore is set and moreRecipeUrl is non-empty, and
 * complete runs as the last step.
 */
package com.priberix.waredetail.recipe

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.priberix.R
import com.priberix.framework.BasePage
import com.priberix.framework.utils.ResUtils
import com.priberix.garouter.navigator.GANavigator
import com.wm.priberix.business.http.param.IngredientsModel
import com.wm.priberix.waredetailapi.recipe.WareDetailRecipeBean
import kotlinx.android.synthetic.main.waredetail_layout_ware_detail_recipe.view.*

class WareDetailRecipeView
@JvmOverloads
constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {

    private var recipeAdapter: RecipeAdapter? = null
    // Comma-joined cookIds of the shown recipes; ids 11, 12 and 13 give "11,12,13". It is reset
    // only when the list is non-empty, so an empty list leaves the earlier value in place.
    var cookIdList: StringBuffer? = null

    init {
        LayoutInflater.from(mContext).inflate(R.layout.waredetail_layout_ware_detail_recipe, this)
        initView()
    }

    private fun initView() {
        recipeLayout.visibility = View.GONE
        moreRecipeList.visibility = View.GONE
        arrowImg.background = ResUtils.getDrawableResById(mContext, R.drawable.common_ic_arrow_img)
        // This listener removes itself on the first global layout and does nothing else.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    fun initData(page: BasePage, sku: String?, data: WareDetailRecipeBean?, actId: String?, stPageName: String?, complete: ((Unit) -> Unit)? = null) {
        // Both parts are hidden first so that a view reused with new data does not keep the old
        // visibility.
        recipeLayout.visibility = View.GONE
        moreRecipeList.visibility = View.GONE
        // A non-null recipeList sets pageFirstOrderNo to "1", even when the list is empty. The
        // elvis branch runs only when data exists but recipeList is null, and sets "0". A null
        // data sets neither value.
        data?.recipeList?.also { list ->
            (GANavigator.getInstance().topPage as BasePage).pageFirstOrderNo = "1"
            if (list.count() > 0) {
                recipeLayout.visibility = View.VISIBLE
                cookIdList = StringBuffer()
            }
            recipeAdapter = RecipeAdapter(mContext, list)
            recipeAdapter?.also { adapter ->
                adapter.pageName = if (stPageName.isNullOrEmpty()) actId else stPageName
                adapter.ingredientsModel = IngredientsModel(page.pageVenderId,page.pageStoreId,sku)
                val linearLayoutManager = LinearLayoutManager(mContext)
                linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                rvRecipe.layoutManager = linearLayoutManager
                rvRecipe.adapter = adapter
                list.forEachIndexed { index, item ->
                    cookIdList?.also {
                        it.append(item.cookId)
                        // This skips the comma after the last item.
                        if (index != list.count() - 1) {
                            it.append(",")
                        }
                    }
                }
            }
        } ?: data?.also {
            (GANavigator.getInstance().topPage as BasePage).pageFirstOrderNo = "0"
        }
        // The entry stays hidden unless the checks below pass.
        moreRecipeList.visibility = View.GONE
        data?.also {
            if (it.showMore) {
                it.moreRecipeUrl?.takeIf { url -> url.isNotEmpty() }?.let { url ->
                    moreRecipeList.visibility = View.VISIBLE
                    moreRecipeList.setOnClickListener {
                        // A tap forwards the url with refSource=7 added as a further "&"
                        // parameter.
                        page.forward("$url&refSource=7")
                    }
                }
            }
        }
        // The callback receives Unit whether or not anything was shown.
        complete?.invoke(Unit)
    }
}
