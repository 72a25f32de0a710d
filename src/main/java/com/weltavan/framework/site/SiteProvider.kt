/*
 * Holds the current and located city, and selects and saves a site.
 */
package com.weltavan.framework.site

import com.weltavan.framework.entity.SiteEn

interface SiteProvider {
    var currentSite: SiteEn?
    var locationCityId: String?

    fun selectAndSaveCitySite(site: SiteEn?): Boolean
}
