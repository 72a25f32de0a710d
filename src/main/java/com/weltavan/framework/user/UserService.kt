/*
 * Access to the current user, their tokens and login state, plus login, logout and token saving.
 */
package com.weltavan.framework.user

import com.weltavan.framework.entity.UserEn

interface UserService {
    val accessToken: String
    val cellphone: String?
    val isHasLogined: Boolean
    val refreshToken: String

    fun currentUser(): UserEn

    fun login(user: UserEn)

    fun logout()

    fun saveToken(str: String?)
}
