package com.weltavan.framework.network

/**
 * Mutable so the URL can be set before HttpClient is built.
 */
object NetworkConfig {
    /**
     * The API server; a setting read when HttpClient is first built.
     */
    var API_BASE_SERVER_URL = "http://localhost:8080/"
}
