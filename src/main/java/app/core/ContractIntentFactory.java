package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.content.Context;
import android.content.Intent;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ContractIntentFactory extends ActivityResultContract {
    final ContractLauncher contractLauncher;

    ContractIntentFactory(ContractLauncher launcher) {
        super();
        this.contractLauncher = launcher;
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        return createIntent(context, (Unit) input);
    }

    @Override
    public Object parseResult(int resultCode, @Nullable Intent intent) {
        return this.contractLauncher.getCallerContract().parseResult(resultCode, intent);
    }

    @NonNull
    public Intent createIntent(@NonNull Context context, @NonNull Unit input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return this.contractLauncher.getCallerContract().createIntent(context, this.contractLauncher.getInput());
    }
}
