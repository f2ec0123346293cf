package app.core;

/**
 * Makes request forms from their class through the constructor that takes the cipher.
 */
public class ReflectiveFactory {
    private final AesCrypto crypto;

    public ReflectiveFactory(AesCrypto crypto) {
        this.crypto = crypto;
    }

    public FormBuilderHelper create(Class<? extends RequestBuilder<?>> type) {
        try {
            return new FormBuilderHelper(type.getConstructor(AesCrypto.class).newInstance(crypto));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
