/*
 * Display presets: each pairs a title and category code with text and background hex colors.
 */
package com.weltavan.framework.entity

enum class ShowTypeEnum(val title: String, val categoryCode: String, val textColor: String, val bgColor: String) {
    HomeAll("精选", "All", "#ffffff", "#4d000000"),
    SearchAll("全部", "All", "#ffffff", "#4d000000")

}
