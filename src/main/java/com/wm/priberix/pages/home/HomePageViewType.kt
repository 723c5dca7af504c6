/*
 * Maps a home page item type code to a view type number and returns 0 for any code not listed.
 * Several codes share one view type, and only code 35 also depends on the list source and
 * position.
 */
package com.wm.priberix.pages.home

import kotlin.jvm.JvmStatic

object HomePageViewType {

    enum class TypeSource {
        NEW_HOME, NONE_NEW_HOME;
    }

    @JvmStatic
    fun getViewType(itemType: Int): Int {
        return getViewType(itemType, 0, TypeSource.NONE_NEW_HOME)
    }

    @JvmStatic
    fun getViewType(itemType: Int, index: Int = 0, typeSource: TypeSource= TypeSource.NONE_NEW_HOME): Int {
        return when (itemType) {
            17 -> 1
            19, 80, 24 -> 2
            20, 75 -> 3
            21, 34 -> 4
            22 -> 5
            23 -> 6
            25 -> 7
            26 -> 8
            28 -> 9
            29 -> 10
            30 -> 11
            31 -> 12
            32 -> 13
            33 -> 14
            // Example: code 35 at index 0 with NEW_HOME gives 61; at index 1, or with
            // NONE_NEW_HOME, it gives 15.
            35 -> if (typeSource == TypeSource.NEW_HOME && index == 0) 61 else 15
            36 -> 17
            37 -> 18
            38 -> 19
            39 -> 20
            40 -> 21
            41 -> 22
            42, 45 -> 23
            46 -> 24
            47 -> 25
            48 -> 26
            49 -> 35
            50 -> 27
            51 -> 28
            52 -> 29
            53 -> 30
            54 -> 31
            55 -> 32
            56 -> 33
            57 -> 34
            58 -> 36
            59 -> 37
            60 -> 38
            61 -> 39
            62 -> 40
            63 -> 41
            64 -> 42
            65 -> 43
            66 -> 44
            67 -> 45
            68 -> 46
            69 -> 47
            70 -> 48
            71 -> 49
            72 -> 50
            73 -> 51
            74 -> 52
            76 -> 53
            77 -> 54
            78, 79 -> 55
            81 -> 56
            82 -> 58
            83 -> 57
            84 -> 59
            85 -> 60
            else -> 0
        }
    }
}
