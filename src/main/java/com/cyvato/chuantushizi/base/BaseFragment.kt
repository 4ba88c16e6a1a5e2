package com.cyvato.chuantushizi.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/** Base of the older View-based fragments: inflates [setLayout] and calls [initView] once the view exists. */
abstract class BaseFragment : Fragment() {
    @LayoutRes
    abstract fun setLayout(): Int

    abstract fun initView()

    /**
     * attachToRoot is false because the fragment manager adds the view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayout(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs again whenever the view is recreated, for example after returning from the
        // back stack.
        initView()
    }
}
