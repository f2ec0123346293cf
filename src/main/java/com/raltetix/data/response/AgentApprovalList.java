package com.raltetix.data.response;

import com.raltetix.rscommon.parser.data.ParserDataModel;

import java.util.ArrayList;
import java.util.List;

import app.core.ParserKey;

/**
 * The remote-control requests made for an agent or group (managed mode), newest as the server
 * orders them.
 */
public class AgentApprovalList extends BaseResponse {

    @ParserKey("count")
    public int count;

    @ParserKey("approvals")
    public List<Approval> approvals = new ArrayList<>();

    public static class Approval extends ParserDataModel {
        /** Times are epoch milliseconds; approveTime is 0 until the request is decided. */
        @ParserKey("startTime")
        public long startTime;

        @ParserKey("endTime")
        public long endTime;

        @ParserKey("approveTime")
        public long approveTime;

        @ParserKey("approver")
        public String approver = "";

        @ParserKey("applicant")
        public String applicant = "";

        @ParserKey("purpose")
        public String purpose = "";

        /** NOTIFY, WAIT, ACCEPT or DENY. */
        @ParserKey("status")
        public String status = "";
    }
}
