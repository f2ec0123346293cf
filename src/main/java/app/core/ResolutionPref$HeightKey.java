package app.core;

final class ResolutionPref$HeightKey extends LambdaBase<String> implements ActionCallback<String> {
    public static final ResolutionPref$HeightKey INSTANCE = new ResolutionPref$HeightKey();

    ResolutionPref$HeightKey() {
        super(0);
    }

    @Override
    @NonNull2
    public final String invoke() {
        // Stored key prefix; changing it orphans every height already saved.
        return "resolution_heigth";
    }
}
