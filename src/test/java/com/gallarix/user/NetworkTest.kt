/*
 * Calls httpRequest directly against the replacement server, with no screen, and checks how the
 * reply's code becomes a RequestResult: a success with the envelope's data, -2 that logs the user
 * out, or -1 with a toast. Before each test the shared server is started, which sets the base URL,
 * and MyApp's UUID and the utilcode Utils are initialised with the app. The last test checks that
 * a ParamsBuilder chain filled on another thread leaves the values of one being filled on this
 * thread alone.
 */
package com.gallarix.user

import com.alibaba.fastjson.JSON
import com.gallarix.user.http.RequestResult
import com.gallarix.user.http.httpRequest
import com.gallarix.user.http.retrofit.ParamsBuilder
import com.gallarix.user.util.UserUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** httpRequest against the replacement backend: the envelope's code rules. */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    @Before
    fun start() {
        LaunchApp.startServer()
        MyApp.myApp.initUUID()
        com.blankj.utilcode.util.Utils.init(MyApp.myApp)
    }

    @Test
    fun successReturnsTheEnvelopeData() {
        val result = runBlocking { httpRequest(methodUrl = "/api/q1/promotion/newuser", requestMode = 1) }
        assertTrue(result is RequestResult.Success)
        val data = JSON.parseArray((result as RequestResult.Success).data.data)
        // data.data is the envelope's data as JSON text; the server's answer for this path holds
        // two entries.
        assertEquals(2, data.size)
    }

    @Test
    fun codeMinus2LogsTheUserOut() {
        UserUtil.login()
        UserUtil.saveToken("no-such-token")
        // The server knows no such token and answers code -2, on which httpRequest clears the
        // login.
        val result = runBlocking { httpRequest(methodUrl = "/chat/isReadInfo?H5ORDOC=0", requestMode = 1) }
        assertEquals(-2, (result as RequestResult.Failure).code)
        assertFalse(UserUtil.isLogin())
    }

    @Test
    fun aFailedCallToastsItsMessage() {
        val result = runBlocking { httpRequest(methodUrl = "/no/such/endpoint", requestMode = 1) }
        assertEquals(-1, (result as RequestResult.Failure).code)
        // The toast is posted to the main looper, so it must be idled before counting.
        ShadowLooper.idleMainLooper()
        assertTrue(ShadowToast.shownToastCount() > 0)
    }

    @Test
    fun paramsBuiltAtOnceOnTwoThreadsKeepTheirOwnValues() { // the search screen's 全部 and 医生 tabs
        val all = ParamsBuilder.clearParams().addParams("value", "敏感").addParams("type", "")
        val doctors = Thread { ParamsBuilder.clearParams().addParams("value", "敏感").addParams("type", "doctor").build() }
        doctors.start()
        doctors.join()
        // While all was half built, the other thread cleared the builder and set type to "doctor";
        // all must still carry its own empty type.
        assertEquals("", all.addParams("pageNo", 1).build()["type"])
    }
}
