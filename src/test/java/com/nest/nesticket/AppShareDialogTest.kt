/*
 * Tests the share dialog's layout, taps, cancel, duplicate shows and restore after recreation on a
 * FragmentActivity. Each show is followed by running the main looper, so the fragment transaction
 * and its views exist before anything is asserted.
 */
package com.nest.nesticket

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.weltavan.android.libthree.share.ShareEnum
import com.weltavan.framework.ui.AppShareDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppShareDialogTest {
    /**
     * Built fresh for each test, since JUnit makes a new instance per test method.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Idling after show lets the committed transaction run, so shareGV exists when returned.
     */
    private fun show(hasPoster: Boolean) = AppShareDialog.newInstance(hasPoster).also {
        it.show(activity.supportFragmentManager)
        idleMainLooper()
    }

    @Test
    fun posterAddsAThirdOptionAndColumn() {
        val withPoster = show(true)
        // With a poster the grid has three columns and three cells, one per option.
        assertEquals(3, withPoster.shareGV.numColumns)
        assertEquals(3, withPoster.shareGV.adapter.count)
        // Dismissed and flushed first, because a second show while one is shown adds nothing.
        withPoster.dismissAllowingStateLoss()
        idleMainLooper()

        val withoutPoster = show(false)
        assertEquals(2, withoutPoster.shareGV.numColumns)
        assertEquals(2, withoutPoster.shareGV.adapter.count)
    }

    @Test
    fun aTapHandsItsShareEnumToTheListenerAndCloses() {
        val dialog = show(true)
        val shared = mutableListOf<ShareEnum>()
        dialog.onShareListener = object : AppShareDialog.OnShareListener {
            override fun onShare(shareEnum: ShareEnum) {
                shared += shareEnum
            }
        }
        // Taps closer together than the click interval count once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // With a poster, position 2 is POSTER; the tap at position 1 comes right after it and is
        // dropped.
        dialog.shareGV.performItemClick(null, 2, 2)
        dialog.shareGV.performItemClick(null, 1, 1)
        idleMainLooper()
        assertEquals(listOf(ShareEnum.POSTER), shared)
        // A tap also removes the dialog.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun cancelSendsTheCancelEventAndCloses() {
        // Tracking is listened to before the dialog exists, so the cancel event is caught.
        listenToTracking()
        val dialog = show(true)
        dialog.rootView.findViewById<android.view.View>(R.id.cancel_btn).performClick()
        idleMainLooper()
        trackedEvent("shareCancel")
        assertFalse(dialog.isAdded)
    }

    @Test
    fun aSecondShowWhileOneIsShownAddsNone() {
        val first = show(true)
        show(true)
        // A repeat show of the same instance must not add it a second time either.
        first.show(activity.supportFragmentManager)
        idleMainLooper()
        // Only one fragment with the shareDialog tag remains, and it is the first.
        assertEquals(1, activity.supportFragmentManager.fragments.count { it.tag == "shareDialog" })
        assertTrue(first.isAdded)
    }

    @Test
    fun aShownDialogComesBackWhenTheActivityIsRecreated() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        AppShareDialog.newInstance(false).show(controller.get().supportFragmentManager)
        idleMainLooper()
        // recreate() destroys and rebuilds the activity, so the fragment manager restores the
        // dialog from saved state.
        controller.recreate()
        idleMainLooper()
        val restored = controller.get().supportFragmentManager.findFragmentByTag("shareDialog") as AppShareDialog
        // The restored dialog keeps its no-poster setting, giving two options.
        assertEquals(2, restored.shareGV.adapter.count)
    }
}
