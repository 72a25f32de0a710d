package com.weltavan.framework.ui.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

open class BaseDialogFragment : DialogFragment() {
    open fun show(manager: FragmentManager) {
        // Tagged with the runtime class name, so each subclass gets its own tag.
        showAllowingStateLoss(manager, javaClass.simpleName)
    }

    /**
     * Shows the dialog even after the host has saved its state.
     */
    fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }
}
