/*
 * Gives fragments a data-binding layout: subclasses supply layoutResId, and onCreateView inflates
 * it into binding for later use.
 */
package com.netease.cc.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BaseBindingFragment<T : ViewDataBinding> : BaseFragment() {

    protected abstract val layoutResId: Int

    /**
     * Set only in onCreateView, so reading it before the view is created throws.
     */
    protected lateinit var binding: T

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the view to container to the fragment manager.
        binding = DataBindingUtil.inflate(inflater, layoutResId, container, false)
        return binding.root
    }


}
