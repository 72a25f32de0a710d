/*
 * Plain holder of a user's ids, tokens, profile fields and coupon flag; all but userName may be
 * null.
 */
package com.weltavan.framework.entity

class UserEn {
    var userId: String? = null
    var cellphone: String? = null
    var accessToken: String? = null
    var refreshToken: String? = null
    var mtcUserId: String? = null
    var faviconUrl: String? = null
    var nickname: String? = null
    var userName: String = ""
    var providerNewUserCoupon: Boolean? = null
}
