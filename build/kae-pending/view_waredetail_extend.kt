// Stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which this build does not run:
// the view properties of layout R.layout.view_waredetail_extend that com/wm/priberix/waredetail/extendinfo/WareDetailExtendView.kt uses, each looked up by its id.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.view_waredetail_extend.view

import android.view.View
import com.wm.priberix.R

/**
 * The comment layout packages declare a rootLayout of the same name and type; the import alone
 * decides which package's getter a caller uses, though both resolve R.id.rootLayout.
 */
val View.rootLayout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.rootLayout)!!
/**
 * topSpace, like space at the end, is typed as a plain View, so callers get only View members such
 * as visibility and layout params.
 */
val View.topSpace: android.view.View get() = findViewById<android.view.View>(R.id.topSpace)!!
val View.couponRootLayout: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.couponRootLayout)!!
val View.tvCouponTitle: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvCouponTitle)!!
/**
 * rlCouponLayout, packageChooseLayout and specChooseContentLayout are FrameLayouts, while the
 * roots and title rows around them are RelativeLayouts.
 */
val View.rlCouponLayout: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.rlCouponLayout)!!
val View.packageRootLayout: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.packageRootLayout)!!
val View.packageLayout: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.packageLayout)!!
val View.tvPackageTitle: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvPackageTitle)!!
val View.packageChooseLayout: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.packageChooseLayout)!!
val View.specChooseRootLayout: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.specChooseRootLayout)!!
/**
 * Unlike its neighbours, this id is in snake case; the property keeps the id's exact spelling,
 * since the getter looks up R.id.spec_choose_name.
 */
val View.spec_choose_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.spec_choose_name)!!
val View.chooseDesc: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.chooseDesc)!!
val View.specChooseContentLayout: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.specChooseContentLayout)!!
val View.rlPrepaidLayout: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rlPrepaidLayout)!!
val View.tvPrepaidTitle: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvPrepaidTitle)!!
val View.tvPrepaidLabel: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvPrepaidLabel)!!
val View.tvPrepaidContent: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvPrepaidContent)!!
val View.extraRootLayout: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.extraRootLayout)!!
val View.tvExtra: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvExtra)!!
val View.layoutServiceList: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.layoutServiceList)!!
val View.llBrand: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.llBrand)!!
val View.ivBrandLogo: com.priberix.image.main.GAImageView get() = findViewById<com.priberix.image.main.GAImageView>(R.id.ivBrandLogo)!!
val View.tvBrandName: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvBrandName)!!
val View.tvBrandFans: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvBrandFans)!!
/**
 * btFollow resolves to BrandFollowButtonView; if the view under that id is of another class, the
 * access fails with a ClassCastException.
 */
val View.btFollow: com.wm.priberix.views.categorypage.waredetail.BrandFollowButtonView get() = findViewById<com.wm.priberix.views.categorypage.waredetail.BrandFollowButtonView>(R.id.btFollow)!!
/**
 * The next four ids hold the extendinfo package's own views. Each getter searches the whole
 * subtree of the receiver again, so a caller that reads one of them often repeats the lookup each
 * time.
 */
val View.mPromotionView: com.wm.priberix.waredetail.extendinfo.WareDetailPromotionView get() = findViewById<com.wm.priberix.waredetail.extendinfo.WareDetailPromotionView>(R.id.mPromotionView)!!
val View.mBizView: com.wm.priberix.waredetail.extendinfo.WareDetailBizView get() = findViewById<com.wm.priberix.waredetail.extendinfo.WareDetailBizView>(R.id.mBizView)!!
val View.mBizNewView: com.wm.priberix.waredetail.extendinfo.WareDetailBizNewView get() = findViewById<com.wm.priberix.waredetail.extendinfo.WareDetailBizNewView>(R.id.mBizNewView)!!
val View.mBizPopView: com.wm.priberix.waredetail.extendinfo.WareDetailBizPopView get() = findViewById<com.wm.priberix.waredetail.extendinfo.WareDetailBizPopView>(R.id.mBizPopView)!!
/**
 * A lookup that finds no view throws here as for every other property, so a caller must only read
 * ids present in the inflated layout.
 */
val View.space: android.view.View get() = findViewById<android.view.View>(R.id.space)!!
