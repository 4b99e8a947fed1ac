package com.obdevio.www.utils

object StringUtils {
    /** Every whole match of [regex] in [text], in order. */
    @JvmStatic
    fun getSubUtil(text: String, regex: String): List<String> = Regex(regex).findAll(text).map { it.value }.toList()
}
