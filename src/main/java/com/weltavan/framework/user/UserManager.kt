/*
 * Keeps the signed-in user's profile and tokens in a private SharedPreferences file and mirrors
 * them in one lazily loaded in-memory UserEn, held by a single process-wide instance from get().
 * Readers such as currentUser, cellphone and isHasLogined go through loadUser, which builds the
 * cache from preferences on first use, while accessToken, refreshToken and showCategory read
 * preferences directly on every access. login merges fields into both stores, then posts a
 * LoginEvent and registers the client. logout removes the keys, drops the cache so the next read
 * reloads blanks, posts the opposite event, unregisters the client and records tracking.
 */
package com.weltavan.framework.user

import android.content.Context
import android.content.SharedPreferences
import client.ClientRegistrar
import com.weltavan.android.trackdata.NMWTrackDataApi
import com.weltavan.framework.App
import com.weltavan.framework.entity.UserEn
import log.LogUtil
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import textutil.StringUtil

class UserManager private constructor() : UserService {
    private var cachedUser: UserEn? = null
    private val preferences: SharedPreferences =
        App.application.getSharedPreferences("qiuqiu", Context.MODE_PRIVATE)

    val showCategory: String
        get() = preferences.getString("lastShowCategory", "") ?: ""

    /**
     * Read from preferences on each access, so it reflects saveToken and login at once; returns ""
     * when the key is absent.
     */
    override val accessToken: String
        get() = preferences.getString("accessToken", "") ?: ""

    override val cellphone: String?
        get() = currentUser().cellphone

    /**
     * True only when a user id is stored: after logout the login_uid key is gone, so the reloaded
     * cache holds "" and this returns false.
     */
    override val isHasLogined: Boolean
        get() = StringUtil.isNotEmpty(currentUser().userId)

    override val refreshToken: String
        get() = preferences.getString("refreshToken", "") ?: ""

    override fun currentUser(): UserEn {
        return loadUser()
    }

    override fun login(user: UserEn) {
        // The cache is filled from preferences and updated in place rather than replaced, so an
        // existing UserEn instance sees the new values and blank fields keep the stored ones.
        loadUser()
        val editor = preferences.edit()
        if (!user.userId.isNullOrBlank()) {
            editor.putString("login_uid", user.userId)
            cachedUser?.userId = user.userId
        }
        if (!user.cellphone.isNullOrBlank()) {
            editor.putString("cellphone", user.cellphone)
            cachedUser?.cellphone = user.cellphone
        }
        if (!user.accessToken.isNullOrBlank()) {
            editor.putString("accessToken", user.accessToken)
            cachedUser?.accessToken = user.accessToken
        }
        if (!user.refreshToken.isNullOrBlank()) {
            editor.putString("refreshToken", user.refreshToken)
            cachedUser?.refreshToken = user.refreshToken
        }
        if (!user.mtcUserId.isNullOrBlank())
        {
            editor.putString("mtc_user_id",user.mtcUserId)
            cachedUser?.mtcUserId = user.mtcUserId
        }
        if (!user.faviconUrl.isNullOrBlank()) {
            editor.putString("userIconUrl", user.faviconUrl)
            cachedUser?.faviconUrl = user.faviconUrl
        }
        // userName is non-nullable here and is stored under the nickname key, the same key
        // saveUserNickname writes.
        if (!user.userName.isBlank()) {
            editor.putString("nickname", user.userName)
            cachedUser?.nickname = user.userName
        }
        editor.apply()
        // The coupon flag is true only when providerNewUserCoupon is exactly true; null counts as
        // false.
        EventBus.getDefault().post(LoginEvent(true, user.providerNewUserCoupon == true))
        ClientRegistrar.registerClient(App.application)
        notifyUserChanged(cachedUser)
    }

    override fun logout() {
        // Removes the seven keys login can write; lastShowCategory is kept across logins.
        preferences.edit().remove("login_uid").remove("mtc_user_id").remove("cellphone").remove("nickname")
            .remove("accessToken").remove("refreshToken").remove("userIconUrl").apply()
        // Clearing the cache makes the next loadUser rebuild it from the now-missing keys.
        cachedUser = null
        EventBus.getDefault().post(LoginEvent(false))
        ClientRegistrar.unregisterClient(App.application)
        trackLogout()
    }

    fun saveShowCategory(str: String?) {
        if (!str.isNullOrEmpty()) {
            preferences.edit().putString("lastShowCategory", str).apply()
        }
    }

    override fun saveToken(str: String?) {
        preferences.edit().putString("accessToken", str).apply()
        cachedUser!!.accessToken = str
    }

    fun saveUserIconUrl(str: String?) {
        if (!str.isNullOrEmpty()) {
            preferences.edit().putString("userIconUrl", str).apply()
            cachedUser!!.faviconUrl = str
        }
    }

    fun saveUserNickname(str: String?) {
        if (!str.isNullOrEmpty()) {
            preferences.edit().putString("nickname", str).apply()
            cachedUser!!.nickname = str
        }
    }

    private fun loadUser(): UserEn {
        if (cachedUser == null) {
            cachedUser = UserEn()
            // An absent nickname, icon or token loads as null, while an absent cellphone, mtc id
            // or user id loads as "".
            cachedUser?.nickname = preferences.getString("nickname", null)
            cachedUser?.faviconUrl = preferences.getString("userIconUrl", null)
            cachedUser?.cellphone = preferences.getString("cellphone", "")
            cachedUser?.mtcUserId = preferences.getString("mtc_user_id","")
            cachedUser?.userId = preferences.getString("login_uid", "")
            cachedUser?.accessToken = preferences.getString("accessToken", null)
            cachedUser?.refreshToken = preferences.getString("refreshToken", null)
        }
        return cachedUser ?: UserEn()
    }

    private fun notifyUserChanged(user: UserEn?) {
    }

    private fun trackLogout() {
        // Tracking failures are logged at debug level and swallowed, so they cannot abort logout
        // after the stored state has already been cleared.
        try {
            NMWTrackDataApi.track(App.application, "logout", JSONObject())
            NMWTrackDataApi.onLogout(App.application)
        } catch (e: Exception) {
            LogUtil.d("UserManager", "logout", e)
        }
    }

    companion object {
        /**
         * Synchronized lazy creation yields one instance even when several threads call get() for
         * the first time together.
         */
        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserManager() }

        @JvmStatic
        fun get(): UserManager {
            return instance
        }
    }
}
