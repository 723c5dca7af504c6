/*
 * Custom view showing a row of equal-width tabs, one per entry of the view map given to
 * initNavigationData, with titles taken from navigationList by matching key. The constructor
 * inflates the layout and hides both containers. initNavigationData must then be called after
 * navigationList is set; it rebuilds the tabs, selects the first and wires clicks to
 * onItemClickListener. setCheck later moves the highlight by position, recoloring the title and
 * showing the underline of one tab while setUnCheck resets the rest.
 */
package com.priberix.waredetail.navigation

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.priberix.R
import com.wm.priberix.waredetailapi.WareDetailNavigationItem

class WareDetailNavigation : FrameLayout {

    private val mContext: Context get() = context
    val selectColor: Int
    val unSelectColor: Int

    /**
     * Source of tab titles and of the items recorded as shown; it is read only by key, so its
     * order does not set tab order.
     */
    var navigationList: List<WareDetailNavigationItem>? = null
    /**
     * Receives the clicked tab view, its key and that key's location array, or null if locationMap
     * lacks the key.
     */
    var onItemClickListener: ((View, String, IntArray?) -> Unit)? = null

    /**
     * Items that actually received a tab, in display order; each initNavigationData call clears
     * and refills it.
     */
    var impressNavigationList = mutableListOf<WareDetailNavigationItem>()

    var targetViewMap: Map<String, View> = mutableMapOf()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(
        context,
        attributeSet,
        0
    )

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        mContext = context

        LayoutInflater.from(mContext).inflate(R.layout.waredetail_layout_navigation, this)

        initView()

        selectColor = Color.parseColor("#FF680A")
        unSelectColor = Color.parseColor("#666666")
    }

    private fun initView() {
        findViewById<RelativeLayout>(R.id.navigationFatherLayout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.navigationFather).visibility = View.GONE
    }

    val navigationFatherLayout: RelativeLayout
        get() = findViewById(R.id.navigationFatherLayout)

    val navigationFather: LinearLayout
        get() = findViewById(R.id.navigationFather)

    fun initNavigationData(viewMap: Map<String, View>, locationMap: Map<String, IntArray>) {
        // 数据为5条时，去掉优先级为5的那一项（直接修改传入的集合）
        if (navigationList?.size == 5
            && viewMap.size == 5
            && locationMap.size == 5
        ) {
            navigationList?.firstOrNull { it.priority == 5 }?.let {
                // 找到需要删除的key
                (viewMap as MutableMap<String, View>).remove(it.key)
                (locationMap as MutableMap<String, IntArray>).remove(it.key)
            }
        }

        targetViewMap = viewMap

        // The view is made fully transparent, and this method leaves alpha at 0.
        alpha = 0f

        findViewById<LinearLayout>(R.id.navigationFather).removeAllViews()
        impressNavigationList.clear()

        // With fewer than two entries or no list, the method returns after the row and
        // impressNavigationList have been emptied.
        if (viewMap.size < 2 || navigationList == null) { // 只有一个tag或者没有所以不显示
            return
        }

        // 显示
        findViewById<RelativeLayout>(R.id.navigationFatherLayout).visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.navigationFather).visibility = View.VISIBLE

        // weightSum equals the entry count and each tab has weight 1, so four tabs each get a
        // quarter of the width.
        findViewById<LinearLayout>(R.id.navigationFather).weightSum = viewMap.size.toFloat()

        viewMap.entries.forEachIndexed { index, entry ->
            val key = entry.key
            val childView = entry.value

            val layout = LayoutInflater.from(mContext).inflate(R.layout.waredetail_layout_navigation_item, null)
            //必须有下面这句代码才能实现 子节点自动适配
            layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                weight = 1f
            }

            val textTitle = layout.findViewById<TextView>(R.id.navigationTitle)
            // A key with no matching item still gets a tab, but with an empty title, and it is not
            // added to impressNavigationList.
            val name = navigationList?.firstOrNull { it.key == key }?.name ?: ""

            textTitle.text = name
            val lineView = layout.findViewById<TextView>(R.id.navigationLine)
            val sd = lineView.background as GradientDrawable;
            val item = navigationList?.firstOrNull { it.key == key }
            item?.let {
                impressNavigationList.add(it)
            }
            if (0 == index) {
                textTitle.setTextColor(selectColor)
                sd.setColor(selectColor)
                lineView.visibility = View.VISIBLE
            } else {
                textTitle.setTextColor(unSelectColor)
                sd.setColor(unSelectColor)
                lineView.visibility = View.GONE
            }

            layout.tag = index
            layout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onItemClickListener?.invoke(v!!, key, locationMap[key])
                }
            })
            findViewById<LinearLayout>(R.id.navigationFather).addView(layout)
        }
    }

    fun setCheck(targetPosition: Int?) {
        if (findViewById<LinearLayout>(R.id.navigationFather) == null || null == targetPosition) {
            return
        }

        var position: Int = targetPosition
        // 先全部取消选中，位置不大于0时选中第一个
        for (i in 0 until findViewById<LinearLayout>(R.id.navigationFather).childCount) {
            setUnCheck(i)
        }
        // A null position changes nothing, and a negative one selects the first tab; a position
        // past the last tab finds no child, leaving none selected.
        if (position <= 0) {
            position = 0
        }
        val childAt = findViewById<LinearLayout>(R.id.navigationFather).getChildAt(position)
        if (childAt != null) {
            // These casts assume each tab root is a RelativeLayout with the title at child 0 and
            // the underline TextView at child 1.
            val textTitle = (childAt as RelativeLayout).getChildAt(0) as TextView
            textTitle.setTextColor(selectColor)
            (childAt.getChildAt(1) as TextView).visibility = View.VISIBLE
            val sd = (childAt.getChildAt(1) as TextView).background as GradientDrawable
            sd.setColor(selectColor)
        }
    }

    private fun setUnCheck(position: Int) {
        val childAt = findViewById<LinearLayout>(R.id.navigationFather).getChildAt(position)
        if (childAt != null) {
            val textTitle = (childAt as RelativeLayout).getChildAt(0) as TextView
            textTitle.setTextColor(unSelectColor)
            (childAt.getChildAt(1) as TextView).visibility = View.GONE
            val sd = (childAt.getChildAt(1) as TextView).background as GradientDrawable
            sd.setColor(unSelectColor)
        }
    }
}
