/*
 * Dagger factory that supplies one fixed, fully qualified class-name string under the
 * HiltViewModelMap key-set scope metadata. A single shared factory instance comes from the nested
 * holder class, and get() delegates to the static provide().
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dagger.internal.DaggerGenerated;

@ScopeMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@QualifierMetadata
@DaggerGenerated
public final class HiltViewModelKeySetProvider implements Factory<String> {

    //  getter of instance
    public static HiltViewModelKeySetProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public String get() {
        return HiltViewModelKeySetProvider.provide();
    }

    public static String provide() {
        return "com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel";
    }

    //  Holder
    private static final class InstanceHolder {
        /**
         * Created on first access to InstanceHolder, by JVM class-initialization rules.
         */
        private static final HiltViewModelKeySetProvider INSTANCE = new HiltViewModelKeySetProvider();

        static HiltViewModelKeySetProvider getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
