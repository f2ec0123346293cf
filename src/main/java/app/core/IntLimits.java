package app.core;

@BindingLibrary(BindingLibrary.BindingLibraryType.LIBRARY)
public class IntLimits {
    public static final int MAX_INT = Integer.MAX_VALUE;

    private IntLimits() {}
}
