/*
 * A one-argument Kotlin function, shared through INSTANCE, that maps an approver to its name, or
 * to an empty string when the name is null. updateApproverViews uses it to join a single approver.
 */
package app.core;

import raltetix.androidViewer.agent.SelectApproverActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ApproverNameFunction extends Lambda<CharSequence> implements Function1<SelectApproverActivity.Approver, CharSequence> {
    public static final ApproverNameFunction INSTANCE = new ApproverNameFunction();

    ApproverNameFunction() {
        super(1);
    }

    @Override
    @NotNullValue
    public final CharSequence invoke(@NotNullValue SelectApproverActivity.Approver approver) {
        Intrinsics.checkNotNullParameter(approver, "it");
        String name = approver.getName();
        return name != null ? name : "";
    }
}
