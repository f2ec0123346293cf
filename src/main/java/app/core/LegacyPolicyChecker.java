/*
 * A subclass of PolicyCheckerBase whose check passes its five arguments unchanged to the inherited
 * checkInternal and returns the result.
 */
package app.core;

@Deprecated
public class LegacyPolicyChecker extends PolicyCheckerBase {
    public LegacyPolicyChecker() {
    }

    public boolean check(RequestInfo requestInfo, ResponseInfo responseInfo, FilterSpec filterSpec, ResultHolder resultHolder, ExecutionContext executionContext) {
        return checkInternal(requestInfo, responseInfo, filterSpec, resultHolder, executionContext);
    }

    public LegacyPolicyChecker(ConnectionHandler connectionHandler) {
        super(connectionHandler);
    }
}
