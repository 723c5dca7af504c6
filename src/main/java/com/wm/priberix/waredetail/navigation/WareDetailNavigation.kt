/*
 * A tab bar where showNavigation builds one equal-width tab for each entry of a key-to-View map
 * and setCheck moves the highlight between tabs by index. A highlighted tab shows its title in
 * selectColor with a visible underline. navigationList must be assigned before showNavigation, or
 * that call only clears the old tabs. A tab click passes the tab view, its key and that key's
 * location array to onItemClickListener. setCheck and setUnCheck expect each tab root to be a
 * RelativeLayout with the title as child 0 and the underline as child 1.
 */
package com.wm.priberix.waredetail.navigation

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.wm.priberix.R
import com.wm.priberix.waredetailapi.WareDetailNavigationItem

class WareDetailNavigation @JvmOverloads constructor(
        private val mContext: Context,
        attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(mContext, attrs, defStyleAttr) {

    val selectColor: Int     // #FF680A
    val unSelectColor: Int   // #666666

    /**
     * Holds the navigationList items for the tabs currently built, in tab order. Each
     * showNavigation call rebuilds it.
     */
    var impressNavigationList: MutableList<WareDetailNavigationItem>
    /**
     * This is the view map from the latest showNavigation call, after any trimming.
     */
    var targetViewMap: Map<String, View>

    init {
        LayoutInflater.from(mContext).inflate(R.layout.ware_detail_navigation_layout, this)
        initViews()

        selectColor = Color.parseColor("#FF680A")
        unSelectColor = Color.parseColor("#666666")

        impressNavigationList = mutableListOf()
        targetViewMap = mutableMapOf()
    }

    fun getNavigationFatherLayout() = findViewById<RelativeLayout>(R.id.navigationFatherLayout)

    fun getNavigationFather() = findViewById<LinearLayout>(R.id.navigationFather)

    private fun initViews(){
        getNavigationFatherLayout().visibility = View.GONE
        getNavigationFather().visibility = View.GONE
    }

    var onItemClickListener: ((View, String, IntArray?)->Unit)? = null

    public fun showNavigation(viewMap: Map<String, View>, locationMap: Map<String, IntArray>){
        val list = navigationList
        // When navigationList and both maps each hold exactly 5 entries, the item with priority 5
        // is removed from both maps in place, leaving four tabs. The callers' maps must therefore
        // be mutable.
        if(list != null && list.size == 5 && viewMap.size == 5 && locationMap.size == 5){
            val item = list.find { item -> item.priority == 5 }
            if(item != null){
                (viewMap as MutableMap<String, View>).remove(item.key)
                (locationMap as MutableMap<String, IntArray>).remove(item.key)
            }
        }
        this.targetViewMap = viewMap
        // The bar is left fully transparent at the end of every call, even when tabs are built.
        alpha = 0.0f
        getNavigationFather().removeAllViews()
        impressNavigationList.clear()
        // With fewer than two targets no tabs are built, and the old tabs are already gone. The
        // layouts keep whatever visibility they had before.
        if(viewMap.size < 2){
            return
        }
        navigationList?.let { list ->
            getNavigationFatherLayout().visibility = View.VISIBLE
            getNavigationFather().visibility = View.VISIBLE
            // weightSum equals the tab count and each tab has weight 1, so 4 tabs get a quarter of
            // the width each.
            getNavigationFather().weightSum = viewMap.size.toFloat()
            var index = -1
            // Tab order follows the map's iteration order.
            for (entry in viewMap){
                val key = entry.key
                val value = entry.value

                val item = LayoutInflater.from(mContext).inflate(R.layout.ware_detail_navigation_item_layout, null)
                val param = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                param.weight = 1.0f
                item.layoutParams = param
                val title = item.findViewById<TextView>(R.id.navigationTitle)
                // If no navigationList item has this key, the title is empty and nothing is added
                // to impressNavigationList. That list can then be shorter than the tab count.
                val desc = list.find { item -> item.key == key }?.name ?: ""
                title.text = desc
                val line = item.findViewById<TextView>(R.id.navigationLine)
                // The underline's background must be a GradientDrawable, or this cast throws.
                val lineDrawable = line.background as GradientDrawable
                val impressItem = list.find { item -> item.key == key }
                if(impressItem != null) {
                    impressNavigationList.add(impressItem)
                }

                // The pre-increment gives the first tab index 0, which starts selected.
                if(++index == 0){
                    title.setTextColor(selectColor)
                    lineDrawable.setColor(selectColor)
                    line.visibility = View.VISIBLE
                } else {
                    title.setTextColor(unSelectColor)
                    lineDrawable.setColor(unSelectColor)
                    line.visibility = View.GONE
                }

                // The tag stores the tab's 0-based index, so whoever receives the clicked view can
                // read its position.
                item.setTag(index)
                item.setOnClickListener {
                    // The location is null when locationMap has no entry for this key.
                    onItemClickListener?.invoke(item, key, locationMap.get(key))
                }
                getNavigationFather().addView(item)
            }
        }

    }

    fun setCheck(targetPosition: Int?){
        if(getNavigationFather() == null || targetPosition == null){
            return
        }
        var current = targetPosition
        var total = getNavigationFather().childCount
        // Every tab is unselected first, so exactly one tab stays highlighted, or none.
        for (index in 0 until total){
            setUnCheck(index)
        }
        // A negative position falls back to the first tab. A position past the last tab finds no
        // child, so all tabs stay unselected: with 4 tabs, setCheck(7) highlights nothing.
        val currentView = getNavigationFather().getChildAt(if(current > 0) current else 0)
        if(currentView != null){
            val layout = (currentView as RelativeLayout)
            val title = layout.getChildAt(0) as TextView
            title.setTextColor(selectColor)
            val line = layout.getChildAt(1) as TextView
            line.visibility = View.VISIBLE
            val lineDrawable = (layout.getChildAt(1) as TextView).background as GradientDrawable
            lineDrawable.setColor(selectColor)
        }
    }

    private fun setUnCheck(position: Int){
        val child = getNavigationFather().getChildAt(position)
        // An index outside the tab range is ignored.
        if(child == null){
            return
        }
        val parent = child as RelativeLayout
        val title = parent.getChildAt(0) as TextView
        title.setTextColor(unSelectColor)
        val line = parent.getChildAt(1) as TextView
        line.visibility = View.GONE
        val lineDrawable = (parent.getChildAt(1) as TextView).background as GradientDrawable
        lineDrawable.setColor(unSelectColor)
    }

    /**
     * This supplies the titles and the items for impressNavigationList. While it is null,
     * showNavigation builds no tabs.
     */
    var navigationList: List<WareDetailNavigationItem>? = null

}
