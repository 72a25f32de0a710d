/*
 * Callback told of the new site, which may be null.
 */
package com.weltavan.framework.site

import com.weltavan.framework.entity.SiteEn

interface SiteChangeListener {
    fun onSiteChange(site: SiteEn?)
}
