/*
 * Login state change, with a coupon flag that is false unless set.
 */
package com.weltavan.framework.user

data class LoginEvent(val isLogin: Boolean, val isNewUserCoupon: Boolean = false)
