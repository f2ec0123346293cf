package app.core;

final class ResolutionPref$WidthKey extends LambdaBase<String> implements ActionCallback<String> {
    public static final ResolutionPref$WidthKey INSTANCE = new ResolutionPref$WidthKey();

    ResolutionPref$WidthKey() {
        super(0);
    }

    @Override
    @NonNull2
    public final String invoke() {
        // Stored key prefix; changing it orphans every width already saved.
        return "resolution_width";
    }
}
