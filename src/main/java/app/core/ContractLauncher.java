package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ContractLauncher<I, O> extends ActivityResultLauncher<Unit> {

    @NonNull
    private final ActivityResultContract<I, O> callerContract;
     private final I input;
    @NonNull
    private final ActivityResultLauncher<I> launcher;
    @NonNull
    private final LazyValue contractLazy;

    public ContractLauncher(@NonNull ActivityResultLauncher<I> launcher, @NonNull ActivityResultContract<I, O> callerContract, I i){
        Intrinsics.checkNotNullParameter(launcher, "launcher");
        Intrinsics.checkNotNullParameter(callerContract, "callerContract");

        this.launcher = launcher;
        this.callerContract = callerContract;
        this.input = i;

        this.contractLazy = LazyValues.create(new Function0<ContractIntentFactory>() {
            @NonNull
            public final ContractIntentFactory invoke() {
                return new ContractIntentFactory(ContractLauncher.this);
            }
        });
    }
    @NonNull
    public final ActivityResultContract<I, O> getCallerContract() {
        return this.callerContract;
    }

    public final I getInput() {
        return this.input;
    }

    @NonNull
    public final ActivityResultLauncher<I> getLauncher() {
        return this.launcher;
    }

    @NonNull
    public final ActivityResultContract<Unit, O> getIntentContract() {
        return (ActivityResultContract) this.contractLazy.getValue();
    }

    @Override
    @NonNull
    public ActivityResultContract<Unit, O> getContract() {
        return getIntentContract();
    }

    @Override
    public void launch(@NonNull Unit input, @Nullable ActivityOptionsCompat activityOptionsCompat) {
        Intrinsics.checkNotNullParameter(input, "input");
        this.launcher.launch(this.input, activityOptionsCompat);
    }

    @Override
    public void unregister() {
        this.launcher.unregister();
    }
}
