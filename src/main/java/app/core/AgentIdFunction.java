package app.core;

/**
 * Identity mapping used to join agent entries into the target label.
 */
final class AgentIdFunction extends LambdaBase<CharSequence> implements SingleArgFunction<String, CharSequence> {
    public static final AgentIdFunction INSTANCE = new AgentIdFunction();

    AgentIdFunction() {
        super(1);
    }

    @Override
    @NotNullValue
    public final CharSequence invoke(@NotNullValue String str) {
        NullChecks.checkParameter(str, "it");
        return str;
    }
}
