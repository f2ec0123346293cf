package com.raltetix.data.response;

/**
 * The reply of the recent-approver call.
 */
public class RecentApproverResponse extends BaseResponse {
}
