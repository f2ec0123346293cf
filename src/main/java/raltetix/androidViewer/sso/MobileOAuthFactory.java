package raltetix.androidViewer.sso;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import app.core.NonNull2;

@Metadata(d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b\u00a8\u0006\t", d2 = {"Lrsupport/androidViewer/sso/MobileOAuthFactory;", "", "()V", "create", "Lrsupport/androidViewer/sso/MobileOAuth;", "mobileOAuthType", "Lrsupport/androidViewer/sso/MobileOAuthType;", "viewModel", "Lrsupport/androidViewer/sso/SsoLoginViewModel;", "app_aspRelease"}, k = 1, mv = {1, 8, 0}, xi = 48)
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
