/*
 * Gives fragments a view model created on attach and added as an observer of the fragment's own
 * lifecycle, so it receives resume and pause callbacks.
 */
package com.weltavan.core.base.impl

import android.content.Context
import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import com.weltavan.core.base.IViewModel

abstract class CoreMvvmFragment<VM: IViewModel> : CoreFragment() {
    private lateinit var viewModel: VM

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must come before observeLifecycle, which reads this lateinit field; reading it unset
        // throws.
        viewModel = createViewModel()
        observeLifecycle(lifecycle)
    }



    @MainThread
    protected fun observeLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(viewModel)
    }

    protected abstract fun createViewModel(): VM
}
