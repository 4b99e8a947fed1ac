package com.obdevio.www.banner

import com.obdevio.www.utils.MMkvUtils

object Data {
    /** The theme name of the stored start config. */
    @JvmStatic
    fun getQQ(): String? = MMkvUtils.Builds().loadStartBean("")?.qq
}
