// Stand-in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which this build does not run:
// the view properties of layout R.layout.waredetail_layout_ware_detail_recipe that com/priberix/waredetail/recipe/WareDetailRecipeView.kt uses, each looked up by its id.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.waredetail_layout_ware_detail_recipe.view

import android.view.View
import com.wm.priberix.R

val View.recipeLayout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.recipeLayout)!!
val View.rvRecipe: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvRecipe)!!
val View.moreRecipeList: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.moreRecipeList)!!
val View.arrowImg: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.arrowImg)!!
