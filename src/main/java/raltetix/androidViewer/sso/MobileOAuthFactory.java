package raltetix.androidViewer.sso;

import kotlin.jvm.internal.Intrinsics;
import app.core.NonNull2;

public final class MobileOAuthFactory {
    @NonNull2
    public static final MobileOAuthFactory INSTANCE = new MobileOAuthFactory();

    private MobileOAuthFactory() {
    }

    @NonNull2
    public static MobileOAuth create(@NonNull2 MobileOAuthType mobileOAuthType, @NonNull2 SsoLoginViewModel viewModel) {
        Intrinsics.checkNotNullParameter(mobileOAuthType, "mobileOAuthType");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        return new MobileOAuthResult(mobileOAuthType, viewModel);
    }
}
