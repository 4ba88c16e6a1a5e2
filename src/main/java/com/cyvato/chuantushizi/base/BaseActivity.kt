package com.cyvato.chuantushizi.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.cyvato.chuantushizi.app.AppManager

/**
 * Base of the older View-based screens: shows the layout of [setLayout], then calls [initView].
 * Every screen is kept in [AppManager]'s stack while it exists, so the app can close them all on exit.
 */
abstract class BaseActivity : AppCompatActivity() {
    @LayoutRes
    abstract fun setLayout(): Int

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added before the layout is set. onDestroy removes it again, so the stack holds only live
        // screens.
        AppManager.addActivity(this)
        setContentView(setLayout())
        // The up arrow goes back (the screens handle it in onSupportNavigateUp); the main screen
        // replaces it by its drawer icon.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // initView runs after setContentView, so views can be looked up there.
        initView()
    }

    override fun onDestroy() {
        AppManager.removeActivity(this)
        super.onDestroy()
    }
}
