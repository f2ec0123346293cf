package app.core;

import androidx.annotation.NonNull;
/**
 * Each call builds a new decoder; nothing is cached or shared between calls.
 */
public final class ProviderFactory implements ProviderFactoryContract {

    /**
     * Creates the primary decoder instance.
     *
     * @return A new instance of {@link PrimaryVideoDecoder}
     */
    @NonNull
    @Override
    public VideoDecoder createPrimary() {
        return new PrimaryVideoDecoder();
    }

    /**
     * Creates the secondary decoder instance.
     *
     * @return A new instance of {@link SecondaryVideoDecoder}
     */
    @NonNull
    @Override
    public VideoDecoder createSecondary() {
        return new SecondaryVideoDecoder();
    }

}
