/*
 * Checks how the base activity and fragment pass their lifecycle steps to a presenter, and how the
 * MVVM fragment passes resume and pause to its view model. recordingPresenter builds a dynamic
 * proxy of Presenter that appends each called method's name to the list it is given. The
 * activity's own initView and initData write to that same list, so one ordered list shows both.
 * Fragments are added to a FragmentActivity host that each test instance sets up.
 */
package com.nest.nesticket

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.weltavan.android.baseapp.view.BaseActivity
import com.weltavan.android.baseapp.view.BaseFragment
import com.weltavan.core.base.IViewModel
import com.weltavan.core.base.impl.CoreMvvmFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import permission.PermissionHelper
import presenter.Presenter
import java.lang.reflect.Proxy

/**
 * Every proxied call returns null and only records its method name, so the recorded order is the
 * proxy's only effect.
 */
fun recordingPresenter(calls: MutableList<String>) =
    Proxy.newProxyInstance(Presenter::class.java.classLoader, arrayOf(Presenter::class.java)) { _, method, _ ->
        calls += method.name
        null
    } as Presenter

@RunWith(RobolectricTestRunner::class)
class BaseViewsTest {
    /**
     * The presenter shares this activity's calls list, so presenter steps and initView/initData
     * interleave in the order they ran.
     */
    class RecordingActivity : BaseActivity<Presenter>() {
        val calls = mutableListOf<String>()

        override fun createPresenter() = recordingPresenter(calls)

        /**
         * Registers CLOSE as the action the base activity listens for, which the broadcast test
         * relies on.
         */
        override fun getReceiverActions() = listOf(CLOSE)

        override fun initView() {
            calls += "initView"
        }

        override fun initData() {
            calls += "initData"
        }
    }

    class RecordingFragment : BaseFragment<Presenter>() {
        val calls = mutableListOf<String>()
        /**
         * Counts createView calls; the reattach test expects 1, which shows the base fragment
         * keeps its first root view.
         */
        var created = 0

        override fun createPresenter() = recordingPresenter(calls)

        override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            created++
            return FrameLayout(inflater.context)
        }
    }

    class RecordingViewModel : IViewModel {
        val calls = mutableListOf<String>()

        override fun onResume(owner: LifecycleOwner) {
            calls += "onResume"
        }

        override fun onPause(owner: LifecycleOwner) {
            calls += "onPause"
        }
    }

    class MvvmFragment : CoreMvvmFragment<RecordingViewModel>() {
        /**
         * The view model is created with the fragment, so the test can read its calls list
         * directly.
         */
        val viewModel = RecordingViewModel()

        override fun createViewModel() = viewModel
    }

    /**
     * setup() takes the host through create, start and resume, so an added fragment reaches
     * onResume inside commitNow.
     */
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()

    /**
     * commitNow runs the transaction at once, so the fragment's view and lifecycle steps are done
     * when add returns.
     */
    private fun add(fragment: Fragment) = host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

    @Test
    fun activityHandsItsLifecycleToThePresenterAndRunsInitViewThenInitData() {
        // The "id" extra of 5 should come back through the base activity's bundle, which is
        // checked below.
        val controller = Robolectric.buildActivity(RecordingActivity::class.java, Intent().putExtra("id", 5)).setup()
        val activity = controller.get()
        activity.setContentView(View(activity))
        controller.pause().stop().destroy()
        // The names are the presenter's method names as the proxy recorded them, spelling
        // included; initView and initData follow onResume.
        assertEquals(
            listOf("init", "onCreate", "onAttach", "onCreateView", "onViewCreated", "onActivityCreate", "onResume",
                "initView", "initData", "onPause", "onStop", "onDestory"),
            activity.calls
        )
        assertEquals(5, activity.bundle.getInt("id"))
        // Even with a null intent and no setup, the bundle is present and empty.
        assertTrue(Robolectric.buildActivity(RecordingActivity::class.java, null).get().bundle.isEmpty)
    }

    @Test
    fun closeBroadcastWithTheDefaultPermissionFinishesTheActivity() {
        val activity = Robolectric.buildActivity(RecordingActivity::class.java).setup().get()
        assertFalse(activity.isFinishing)
        // The broadcast carries PermissionHelper's default permission, and idling the looper
        // delivers it to the receiver registered for CLOSE.
        activity.sendBroadcast(Intent(CLOSE), PermissionHelper.getDefaultPermission(activity))
        idleMainLooper()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fragmentHandsItsLifecycleToThePresenterAndReusesItsRootView() {
        val fragment = RecordingFragment()
        add(fragment)
        val root = fragment.view
        // Detaching destroys the fragment's view but not the fragment; attaching then builds the
        // view again.
        host.get().supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        host.get().supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        assertEquals(1, fragment.created)
        assertSame(root, fragment.view)
        // After reattaching, the presenter sees onCreateView through onResume again, while
        // createView ran only once.
        assertEquals(
            listOf("onAttach", "onCreate", "onCreateView", "onViewCreated", "init", "onActivityCreate", "onResume",
                "onPause", "onDestoryView", "onCreateView", "onViewCreated", "init", "onActivityCreate", "onResume"),
            fragment.calls
        )
        assertTrue(fragment.bundle.isEmpty)
    }

    @Test
    fun mvvmViewModelFollowsTheFragmentsResumeAndPause() {
        val fragment = MvvmFragment()
        add(fragment)
        // Pausing the host pauses the fragment, which adds onPause after the onResume from adding
        // it.
        host.pause()
        assertEquals(listOf("onResume", "onPause"), fragment.viewModel.calls)
    }

    companion object {
        const val CLOSE = "com.nest.nesticket.CLOSE"
    }
}
