package app.core;

final class ResolutionPref$ModeKey extends LambdaBase<String> implements ActionCallback<String> {
    public static final ResolutionPref$ModeKey INSTANCE = new ResolutionPref$ModeKey();

    ResolutionPref$ModeKey() {
        super(0);
    }

    @Override
    @NonNull2
    public final String invoke() {
        // Stored key prefix; changing it orphans every mode already saved.
        return "resolution_mode";
    }
}
