/*
 * Narrows the observer contract to view models, redeclaring both callbacks with the same event
 * annotations so they stay bound to resume and pause.
 */
package com.weltavan.core.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

 interface IViewModel : ILifecycleProvider {
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume(owner: LifecycleOwner)

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause(owner: LifecycleOwner)
}
