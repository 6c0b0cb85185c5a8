package com.gallarix.user.common

/**
 * 后台接口地址
 *
 * The backend's base URL: the system property "gallarix.baseUrl" when it is set (the start and the
 * tests point it at the replacement server, e.g. -Dgallarix.baseUrl=http://127.0.0.1:8080), else the
 * app's own host. It is a host without a path; callers append paths that start with '/', so a
 * trailing '/' is dropped.
 */
object ApiServices {

    @JvmField
    val baseUrl: String = System.getProperty("gallarix.baseUrl", "https://api.clinic-app.example").trimEnd('/')

    fun getBaseUrl(): String = baseUrl
}
