/*
 * Each screen supplies its layout; onCreate sets mActivity, sets that layout, then calls initView
 * and initListener, so both can find the inflated views.
 */
package com.obdevio.www.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {
    lateinit var mActivity: BaseActivity

    abstract fun getLayoutResID(): Int

    open fun initView() {}

    open fun initListener() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
        setContentView(getLayoutResID())
        initView()
        initListener()
    }
}
