package app.core

import com.raltetix.data.response.BaseResponse
import decorder.model.AgentInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import webservice.WebServiceStub
import java.io.StringReader
import testsupport.ALICE_OF_ACME
import testsupport.STAND_IN_AES
import testsupport.loginAs
import testsupport.pointAtWebStandIn

/** The web client as the screens call it (AgentService), against the web-service stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class WebClientTest {
    private lateinit var stub: WebServiceStub
    private var port = 0

    @Before
    fun start() {
        // 12 agents: 10 come on the first page, 2 on the second.
        val agents = (1..12).joinToString(",") {
            """{"guid":"AG-$it","name":"pc-$it","group":"0","status":"${it % 2}","os":"Windows 11","ip":"127.0.0.1","mac":"00-11-22-33-44-$it","expired":"${if (it == 12) 1 else 0}"}"""
        }
        stub = WebServiceStub(StringReader("""{$ALICE_OF_ACME,$STAND_IN_AES,
            "groups":[{"id":"10","parent":"0","name":"Office"},{"id":"11","parent":"10","name":"Servers"}],"agents":[$agents]}"""))
        port = stub.start(0)
        pointAtWebStandIn(port)
        AgentListManager.clear()
    }

    @After
    fun stop() = stub.stop()

    /** What MainViewModel's login does: the app-info request in AES mode. */
    private fun login(password: String): Boolean = loginAs("alice", password)

    @Test
    fun loginGivesUrlsAndTokens() {
        assertTrue(login("secret1"))
        assertTrue(stub.received[0].containsKey("WI") && !stub.received[0].containsKey("WebID"))
        assertEquals("http://127.0.0.1:$port/api/agent/list", AgentService.getUrlInfo().newAgentListUrl)
        assertEquals("UK-ALICE", AppSession.get().appProperty.userKey)
        assertTrue(AppSession.get().appProperty.accessToken.isNotEmpty())
    }

    @Test
    fun wrongPasswordIsRefused() {
        val e = assertThrows(AgentResponseException::class.java) { login("wrong") }
        assertEquals(200, e.resultCode)
    }

    @Test
    fun groupsAndAgentsComeInPages() {
        login("secret1")
        val list = AgentListManager.create("", "")
        assertEquals(listOf("Office"), list.groups.map { it.name })
        assertEquals(12, list.agentCount)
        assertEquals(10, list.agents.size)
        list.loadNextPage()
        assertEquals((1..12).map { "pc-$it" }, list.agents.map { it.agentName })
        assertEquals(1, AgentListManager.findAgent("AG-11")!!.status)
    }

    @Test
    fun agentCheckReportsState() {
        login("secret1")
        val agent = AgentInfo().apply { guid = "AG-12" }
        assertTrue(AgentService.bindAgent(agent, "127.0.0.1", "AG-12", AppSession.get().appProperty.userKey))
        assertEquals(0, agent.status)
        assertEquals("1", agent.expired)
        assertThrows(AgentResponseException::class.java) { AgentService.bindAgent(agent, "", "AG-99", "") }
    }

    @Test
    fun expiredTokenIsRefreshedAndTheCallRetried() {
        login("secret1")
        val before = AppSession.get().appProperty.accessToken
        stub.expireTokens()
        assertTrue((AgentService.fetchGroupList("", "3", "", "") as BaseResponse).isSuccess)
        assertNotEquals(before, AppSession.get().appProperty.accessToken)
    }

    @Test
    fun agentStringIsReadKeyByKey() {
        val agent = AgentService.parseAgentInfo("GUID=AG-1;AgentName=a=b;;junk;status=1;unknown=x;")
        assertEquals("AG-1", agent.guid)
        assertEquals("a=b", agent.agentName)
        assertEquals(1, agent.status)
    }
}
