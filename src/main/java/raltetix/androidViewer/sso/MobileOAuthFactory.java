/*
 * Builds MobileOAuth objects for SSO login. create() throws NullPointerException when either
 * argument is null, through Kotlin's parameter checks. Otherwise it returns a new
 * MobileOAuthResult for the given type and view model on every call.
 */
package raltetix.androidViewer.sso;

import kotlin.jvm.internal.Intrinsics;
import androidx.annotation.NonNull;

public final class MobileOAuthFactory {
    @NonNull
    public static final MobileOAuthFactory INSTANCE = new MobileOAuthFactory();

    private MobileOAuthFactory() {
    }

    @NonNull
    public static MobileOAuth create(@NonNull MobileOAuthType mobileOAuthType, @NonNull SsoLoginViewModel viewModel) {
        Intrinsics.checkNotNullParameter(mobileOAuthType, "mobileOAuthType");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        return new MobileOAuthResult(mobileOAuthType, viewModel);
    }
}
