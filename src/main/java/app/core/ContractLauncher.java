package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ContractLauncher<I, O> extends ActivityResultLauncher<Unit> {

    @NonNull2
    private final ActivityResultContract<I, O> callerContract;
     private final I input;
    @NonNull2
    private final ActivityResultLauncher<I> launcher;
    @NonNull2
    private final LazyValue contractLazy;

    public ContractLauncher(@NonNull2 ActivityResultLauncher<I> launcher, @NonNull2 ActivityResultContract<I, O> callerContract, I i){
        Intrinsics.checkNotNullParameter(launcher, "launcher");
        Intrinsics.checkNotNullParameter(callerContract, "callerContract");

        this.launcher = launcher;
        this.callerContract = callerContract;
        this.input = i;

        this.contractLazy = LazyValues.create(new Function0<ContractIntentFactory>() {
            @NonNull2
            public final ContractIntentFactory invoke() {
                return new ContractIntentFactory(ContractLauncher.this);
            }
        });
    }
    @NonNull2
    public final ActivityResultContract<I, O> getCallerContract() {
        return this.callerContract;
    }

    public final I getInput() {
        return this.input;
    }

    @NonNull2
    public final ActivityResultLauncher<I> getLauncher() {
        return this.launcher;
    }

    @NonNull2
    public final ActivityResultContract<Unit, O> getIntentContract() {
        return (ActivityResultContract) this.contractLazy.getValue();
    }

    @Override
    @NonNull2
    public ActivityResultContract<Unit, O> getContract() {
        return getIntentContract();
    }

    @Override
    public void launch(@NonNull2 Unit input, @Nullable2 ActivityOptionsCompat activityOptionsCompat) {
        Intrinsics.checkNotNullParameter(input, "input");
        this.launcher.launch(this.input, activityOptionsCompat);
    }

    @Override
    public void unregister() {
        this.launcher.unregister();
    }
}
