package app.core;

import raltetix.androidViewer.agent.SelectApproverActivity;

/**
 * Maps an approver to its name for joining. A null name becomes "", so joining gets an empty entry
 * instead of null.
 */
final class ApproverNameFunction extends LambdaBase<CharSequence> implements SingleArgFunction<SelectApproverActivity.Approver, CharSequence> {
    public static final ApproverNameFunction INSTANCE = new ApproverNameFunction();

    ApproverNameFunction() {
        super(1);
    }

    @Override
    @NotNullValue
    public final CharSequence invoke(@NotNullValue SelectApproverActivity.Approver approver) {
        NullChecks.checkParameter(approver, "it");
        String name = approver.getName();
        return name != null ? name : "";
    }
}
