/*
 * Adds resume and pause callbacks, annotated for Lifecycle ON_RESUME and ON_PAUSE, to IViewModel,
 * and requires each implementer to expose a CompositeDisposable for its Rx subscriptions.
 */
package com.weltavan.framework.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.weltavan.core.base.IViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

interface IBaseViewModel : IViewModel {
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume(source: LifecycleOwner)

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause(source: LifecycleOwner)
    fun getCompositeDisposable(): CompositeDisposable
}
