package app.core;

import javax.inject.Inject;

/**
 * Searches approvers by name.
 */
public final class ApproverSearchRequest extends RequestBuilder<ApproverSearchRequest> {
    private String searchName;
    private String limit;

    @Inject
    public ApproverSearchRequest(AesCrypto crypto) {
    }

    @Override
    public void fillParams() {
        getParams().put("searchName", searchName);
        getParams().put("limit", limit);
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }
}
