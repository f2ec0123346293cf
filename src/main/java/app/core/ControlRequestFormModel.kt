/*
 * Holds the time window, targets, approvers and substitution flag of a control request, and turns
 * them into a map for AgentService.submitFormData. Before an edit is applied, isValidDate and
 * isValidTime build the candidate value on a clone of one endpoint and compare it against the
 * other endpoint through isStartBeforeEnd.
 */
package app.core

import raltetix.androidViewer.agent.SelectApproverActivity
import java.util.ArrayList
import java.util.Calendar
import java.util.Calendar.DATE
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MINUTE
import java.util.Calendar.MONTH
import java.util.Calendar.SECOND
import java.util.Calendar.YEAR
import java.util.HashMap

class ControlRequestFormModel {
	var targetAgentIds: Array<String?>? = null
	var targetCompanyIds: Array<String?>? = null
	var targetAgentGroupIds: Array<String?>? = null
	var extraTargetIds: Array<String>? = null
	var isUseSubstitution: Boolean = false
	
	val startTime = Calendar.getInstance().apply { set(SECOND, 0) }
	/**
	 * Cloned so the two endpoints change independently; the default lenient Calendar rolls DATE +
	 * 1 over a month end, so 31 Jan becomes 1 Feb.
	 */
	val endTime: Calendar = (startTime.clone() as Calendar).apply { set(DATE, startTime[DATE] + 1) }
	var purpose: String = ""
	var approvers: ArrayList<SelectApproverActivity.Approver> = ArrayList()

	var hasControlPermission = AppSession.getInstance().appProperty.hasControlPermission()
	
	/**
	 * True when the window, truncated to whole seconds, is shorter than minDuration; a 90 minute
	 * window is 5400 s, so a minDuration of 7200 gives true.
	 */
	fun isWithinDuration(minDuration: Long) = ((endTime.timeInMillis - startTime.timeInMillis) / 1000 < minDuration)
	
	@Throws(CodedException::class)
	fun refreshPurpose() {
		val agreement = AgentService.fetchSecurityAgreement()
		purpose = agreement.purpose
	}
	
	@Throws(CodedException::class)
	fun submitRequest(purpose: String, signature: String): Boolean {
		val data: MutableMap<String, Any?> = HashMap()
		data["startTimestamp"] = startTime.timeInMillis
		data["endTimestamp"] = endTime.timeInMillis
		data["purpose"] = purpose
		
		val agentIdList: List<String?>
		// Agent ids take priority over group ids, and only the first element of the chosen array
		// is sent; with agents [a1, a2] and groups [g1], the map gets targetAgentIds [a1] and
		// targetAgentGroupIds [].
		if ((targetAgentIds != null) && targetAgentIds!!.isNotEmpty()) {
			data["targetAgentIds"] = arrayListOf(targetAgentIds?.first())
			agentIdList = ArrayList()
		} else if ((targetAgentGroupIds != null) && targetAgentGroupIds!!.isNotEmpty()){
			data["targetAgentIds"] = ArrayList<Any?>()
			agentIdList = arrayListOf(if (targetAgentGroupIds != null) targetAgentGroupIds!!.first() else null)
		} else {
			// With neither target, both lists go out empty and the request is still submitted.
			Logger2.log("No target agent or agent groups!!!!")
			data["targetAgentIds"] = ArrayList<Any?>()
			agentIdList = ArrayList()
		}
		data["targetAgentGroupIds"] = agentIdList
		data["approverIds"] = approvers.map { it.id }
		data["signature"] = signature
		data["useSubstitution"] = isUseSubstitution
		return AgentService.submitFormData(data)
	}
	
	// returns if range is valid or not
	val isRangeValid get() = isStartBeforeEnd(startTime, endTime)
	
	fun isValidDate(c: Calendar, year: Int, month: Int, dayOfMonth: Int): Boolean {
		val newCal = c.clone() as Calendar
		newCal.set(YEAR, year)
		newCal.set(MONTH, month)
		newCal.set(DATE, dayOfMonth)
		
		// Identity, not equality, picks the endpoint, so an equal copy of startTime falls into the
		// else branch and returns false.
		return when {
			c === startTime -> isStartBeforeEnd(newCal, endTime)
			c === endTime -> isStartBeforeEnd(startTime, newCal)
			else -> {
				Logger2.log("Input date is not start/end time")
				false
			}
		}
	}
	
	fun isValidTime(c: Calendar, hourOfDay: Int, minute: Int): Boolean {
		val newCal = c.clone() as Calendar
		newCal.set(HOUR_OF_DAY, hourOfDay)
		newCal.set(MINUTE, minute)
		newCal.set(SECOND, 0)
		
		return when {
			c === startTime -> isStartBeforeEnd(newCal, endTime)
			c === endTime -> isStartBeforeEnd(startTime, newCal)
			else -> {
				Logger2.log("Input date is not start/end time")
				false
			}
		}
	}
	
	fun isStartBeforeEnd(start: Calendar, end: Calendar): Boolean {
		val diff = end.timeInMillis - start.timeInMillis
		// Strictly positive, so equal start and end instants count as invalid.
		return diff > 0
	}
	
}
