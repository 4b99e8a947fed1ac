package com.obdevio.www

object ApiConfig {
    /** The app server; the system property mogai.base.url points it elsewhere (the stand-in in runs and tests). */
    @JvmField
    var MOGAI_BASE_URL: String = System.getProperty("mogai.base.url", "http://localhost:8080")
}
