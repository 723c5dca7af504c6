/*
 * Keeps one process-wide RecipeManager whose viewFactory is set once and read back later, so every
 * caller reaches the same popup factory.
 */
package com.wm.priberix.waredetailapi.recipe

class RecipeManager {

    companion object {
        @Volatile
        private var instance: RecipeManager? = null

        // Double-checked lazy singleton
        fun getInstance(): RecipeManager {
            return if (instance == null) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                synchronized(RecipeManager::class) {
                    if (instance == null) {
                        instance = RecipeManager()
                    }
                }
                instance!!
            } else {
                instance!!
            }
        }
    }


    private constructor()

    /**
     * Stays null until something assigns it, so readers must handle a missing factory.
     */
    var viewFactory: RecipeViewFactory? = null

}
