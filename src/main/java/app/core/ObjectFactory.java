package app.core;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dagger.internal.DaggerGenerated;

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
public final class ObjectFactory implements Factory<AuthParams> {
    /**
     * The provider is asked once per get() call.
     */
    private final Provider<AesCrypto> provider;

    public ObjectFactory(final Provider<AesCrypto> provider) {
        this.provider = provider;
    }

    public static ObjectFactory create(final Provider<AesCrypto> provider) {
        return new ObjectFactory(provider);
    }

    public static AuthParams newInstance(final AesCrypto aesCrypto) {
        return new AuthParams(aesCrypto);
    }

    @Override
    public AuthParams get() {
        // Every call builds a new AuthParams around whatever the provider returns.
        return newInstance(this.provider.get());
    }
}
