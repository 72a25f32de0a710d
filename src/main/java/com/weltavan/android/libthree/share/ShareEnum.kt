/*
 * Share targets offered by the share dialog; POSTER is the optional third.
 */
package com.weltavan.android.libthree.share

enum class ShareEnum {
    WEIXIN,
    WEIXIN_CYCLE,
    POSTER
}
