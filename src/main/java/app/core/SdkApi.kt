package app.core

import com.raltetix.data.response.AgentList5xResponse

/**
 * Web client of 5.x servers: their agent list (agentListUrl of the login reply) with the groups,
 * agents and virtual agents in one reply.
 */
class SdkApi : ApiClient() {
    /** The encryption switch given to the forms, as on WebApi. */
    var sessionOpen: Boolean = false

    @Throws(CodedException::class)
    fun fetchAgentList5x(
        webId: String, webPass: String?, userKey: String?, idType: String?, bizId: String?,
        searchText: String?, xml: Boolean
    ): AgentList5xResponse {
        val helper: FormBuilderHelper = this.helper.create(AgentListParams::class.java)
        helper.setSessionOpen(sessionOpen)
        val params = helper.build() as AgentListParams
        params.setWebId(webId)
        params.setWebPass(webPass)
        params.setUserKey(userKey)
        params.setIdType(idType)
        params.setBizId(bizId)
        params.setSearchText(searchText)
        params.setXml(if (xml) "1" else "0")
        params.populateParams()
        return postRequest(urlInfo.agentListUrl, AgentList5xResponse::class.java, helper.getParams()) as AgentList5xResponse
    }
}
