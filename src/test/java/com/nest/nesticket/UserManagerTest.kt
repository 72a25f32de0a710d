/*
 * Tests UserManager's login, profile saves and logout through three outputs. LoginEvent posts on
 * the default EventBus reach this test's subscriber, push client calls are logged under
 * "ClientRegistrar", and the current user's fields hold the saved data. The subscriber is
 * registered before and removed after each test, so only the running test instance collects
 * events.
 */
package com.nest.nesticket

import com.weltavan.framework.entity.UserEn
import com.weltavan.framework.user.LoginEvent
import com.weltavan.framework.user.UserManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class UserManagerTest {
    private val users = UserManager.get()
    private val events = mutableListOf<LoginEvent>()

    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        events += event
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    /**
     * Keeps only each message's first word, the registrar call that was logged.
     */
    private fun pushLog() = ShadowLog.getLogsForTag("ClientRegistrar").map { it.msg.substringBefore(' ') }

    @Test
    fun loginStoresTheUserAndBlankFieldsKeepWhatWasStored() {
        // Logging out first fixes the start state; its LoginEvent(false) and unregisterClient head
        // both expected lists.
        users.logout()
        users.login(UserEn().apply {
            userId = "1001"; cellphone = "13800000000"; accessToken = "token"; refreshToken = "refresh"
            mtcUserId = "m1"; faviconUrl = "icon"; userName = "Ann"; providerNewUserCoupon = true
        })
        // Logs in the same user again with a blank cellphone and a new token and nothing else set.
        users.login(UserEn().apply { userId = "1001"; cellphone = " "; accessToken = "token2" })
        // The first login posts LoginEvent(true, true) and the repeat posts LoginEvent(true,
        // false); each login also registers the push client.
        assertEquals(listOf(LoginEvent(false), LoginEvent(true, true), LoginEvent(true, false)), events)
        assertEquals(listOf("unregisterClient", "registerClient", "registerClient"), pushLog())

        val user = users.currentUser()
        assertTrue(users.isHasLogined)
        // The blank cellphone and the fields left unset keep their stored values, while the token
        // is replaced; the userName given at login reads back as nickname.
        assertEquals(listOf("1001", "13800000000", "token2", "refresh", "m1", "icon", "Ann"),
            listOf(user.userId, user.cellphone, user.accessToken, user.refreshToken, user.mtcUserId, user.faviconUrl, user.nickname))
        assertEquals("token2", users.accessToken)

        users.saveToken("token3")
        users.saveUserIconUrl("icon2")
        users.saveUserNickname("Bea")
        users.saveShowCategory("Concert")
        // An empty nickname is not saved, so "Bea" remains.
        users.saveUserNickname("")
        // The user object fetched before the saves shows the new values, so the save methods
        // change that same object.
        assertEquals(listOf("token3", "icon2", "Bea"), listOf(user.accessToken, user.faviconUrl, user.nickname))
        assertEquals("token3", users.accessToken)
        assertEquals("Concert", users.showCategory)
    }

    @Test
    fun logoutClearsTheUserAndSendsTheLogoutEvent() {
        users.login(UserEn().apply { userId = "1002"; accessToken = "token" })
        listenToTracking()
        users.logout()
        trackedEvent("logout")
        assertEquals(LoginEvent(false), events.last())
        assertEquals("unregisterClient", pushLog().last())
        assertFalse(users.isHasLogined)
        assertNull(users.currentUser().accessToken)
        // After logout the user's token is null, while the manager's accessToken property gives an
        // empty string.
        assertEquals("", users.accessToken)
    }
}
