package app.core;

/**
 * Identity mapping used to join group entries into the target label.
 */
final class GroupIdFunction extends LambdaBase<CharSequence> implements SingleArgFunction<String, CharSequence> {
    public static final GroupIdFunction INSTANCE = new GroupIdFunction();

    GroupIdFunction() {
        super(1);
    }

    @Override
    @NotNullValue
    public final CharSequence invoke(@NotNullValue String str) {
        NullChecks.checkParameter(str, "it");
        return str;
    }
}
