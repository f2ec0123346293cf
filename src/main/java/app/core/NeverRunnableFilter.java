package app.core;

/**
 * Filter that returns false for every Runnable; shared through instance.
 */
final class NeverRunnableFilter extends LambdaBase<Boolean> implements Function1<Runnable, Boolean> {

    public static final NeverRunnableFilter instance = new NeverRunnableFilter();

    NeverRunnableFilter() {
        super(1);
    }


    @Override
    @NonNull
    public final Boolean invoke(@NonNull Runnable x) {
        return false;
    }
}
