package com.raltetix.data.response;

import com.raltetix.rscommon.parser.data.ParserDataModel;

import java.util.ArrayList;
import java.util.List;

import app.core.ParserKey;

/**
 * One page of the approvers whose names match the search.
 */
public class ApproverSearchResponse extends BaseResponse {

    @ParserKey("users")
    public List<User> users = new ArrayList<>();

    @ParserKey("totalCount")
    public int totalCount;

    @ParserKey("page")
    public int page;

    public static class User extends ParserDataModel {
        @ParserKey("id")
        public String id = "";

        @ParserKey("name")
        public String name = "";

        @ParserKey("department")
        public String department = "";

        @ParserKey("email")
        public String email = "";
    }
}
