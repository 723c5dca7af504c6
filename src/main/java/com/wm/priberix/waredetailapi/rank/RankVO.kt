/*
 * Holds one rank entry: its name, position number and link, all nullable.
 */
package com.wm.priberix.waredetailapi.rank

import com.priberix.android.INoConfuse

class RankVO : INoConfuse {
    var rankName: String? = null
    var rank: Int? = null
    var rankUrl: String? = null
}
