/*
 * Declares a lifecycle observer whose onResume and onPause run when an observed Lifecycle reaches
 * ON_RESUME and ON_PAUSE, each receiving that lifecycle's owner.
 */
package com.weltavan.core.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

interface ILifecycleProvider : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner)

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(owner: LifecycleOwner)

}
