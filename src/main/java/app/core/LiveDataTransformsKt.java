/*
 * Builds derived LiveData objects by attaching a MediatorLiveData to a source. The result carries
 * distinct values only, mapped values, or values from a LiveData chosen per source value. Each
 * function creates its own mediator, registers an observer wrapped in FunctionObserver, and
 * returns the mediator, handing values to it through its r method. The Transformer overloads are
 * hidden deprecated twins of map and switchMap with the same flow. All functions are marked to run
 * on the main thread.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.JvmName;
import androidx.annotation.MainThread;
import androidx.annotation.CheckResult;

public final class LiveDataTransformsKt {
    @JvmName(name = "distinctUntilChanged")
    @MainThread
    @NonNull
    @CheckResult
    public static final <X> LiveData<X> distinctUntilChanged(@NonNull LiveData<X> liveData) {
        Intrinsics.checkNotNullParameter(liveData, "<this>");
        final MediatorLiveData<X> result = new MediatorLiveData<>();
        // Shared mutable flag read by the filter. While it is true, the next value passes
        // regardless of the current one.
        final LocalRefs.ChangedFlag changed = new LocalRefs.ChangedFlag();
        changed.value = true;
        // When j() is true, the source's current value is passed to result.r at once and the flag
        // is cleared, so a later emission of that same value is dropped.
        if (liveData.j()) {
            result.r(liveData.getValue());
            changed.value = false;
        }
        final class ChangeFilter extends Lambda implements Function1 {
            ChangeFilter () {
                super(1);
            }

            public final void accept(X value) {
                final X current = result.getValue();
                // A value passes when the flag is set, when it is non-null after a null, or when
                // it differs from the current value. For example, with current "a", a new "a" is
                // dropped, while "b" passes, and so does null.
                if (changed.value || current == null && value != null || current != null && !Intrinsics.areEqual(current, value)) {
                    // Clearing the flag after the first pass means later duplicates are compared
                    // normally.
                    changed.value = false;
                    result.r(value);
                }
            }

            @Override
            public Object invoke(Object o) {
                accept((X) o);
                return Unit.INSTANCE;
            }
        }

        final ChangeFilter filter = new ChangeFilter();
        // Because the source is added through the mediator, the filter runs only while result
        // itself has active observers.
        result.addSource(liveData, new FunctionObserver(filter));
        return result;
    }

    @JvmName(name = "map")
    @MainThread
    @NonNull
    @CheckResult
    public static final <X, Y> LiveData<Y> map(@NonNull LiveData<X> liveData, @NonNull final Function1<X,Y> transform) {
        Intrinsics.checkNotNullParameter(liveData, "<this>");
        Intrinsics.checkNotNullParameter(transform, "transform");
        final MediatorLiveData result = new MediatorLiveData();
        final class Mapper extends Lambda implements Function1 {
            Mapper() {
                super(1);
            }

            public final void accept(X value) {
                // Every source value is transformed and forwarded with no duplicate check; a null
                // source value reaches transform as is.
                result.r(transform.invoke(value));
            }

            @Override
            public Object invoke(Object o) {
                accept((X) o);
                return Unit.INSTANCE;
            }
        }

        final Mapper mapper = new Mapper();
        result.addSource(liveData, new FunctionObserver(mapper));
        return result;
    }

    @DeprecatedApi(level = Severity.HIDDEN, message = "Use kotlin functions, instead of outdated arch core Functions")
    @JvmName(name = "map")
    @MainThread
    @CheckResult
    public static final LiveData map(LiveData liveData, final Transformer transformer) {
        Intrinsics.checkNotNullParameter(liveData, "<this>");
        Intrinsics.checkNotNullParameter(transformer, "mapFunction");
        final MediatorLiveData result = new MediatorLiveData();
        final class FunctionMapper extends Lambda implements Function1 {
            FunctionMapper() {
                super(1);
            }

            public final void accept(Object value) {
                // Same as the Function1 map, but the mapping runs through Transformer.apply.
                result.r(transformer.apply(value));
            }

            @Override
            public Object invoke(Object o) {
                accept(o);
                return Unit.INSTANCE;
            }
        }

        final FunctionMapper mapper = new FunctionMapper();
        result.addSource(liveData, new FunctionObserver(mapper));
        return result;
    }

    @JvmName(name = "switchMap")
    @MainThread
    @NonNull
    @CheckResult
    public static final <X, Y> LiveData<Y> switchMap(@NonNull LiveData<X> liveData, @NonNull final Function1<X,LiveData<Y>> transform) {
        Intrinsics.checkNotNullParameter(liveData, "<this>");
        Intrinsics.checkNotNullParameter(transform, "transform");
        final MediatorLiveData result = new MediatorLiveData();
        // The anonymous observer keeps the inner LiveData it is currently following in source
        // between calls.
        result.addSource(liveData, new Observer<X>() {
            @Nullable
            private LiveData<Y> source;

            @Nullable
            public final LiveData<Y> getSource() {
                return this.source;
            }

            public final void setSource(@Nullable LiveData<Y> liveData) {
                this.source = liveData;
            }

            @Override
            public void onChanged(X x) {
                final LiveData<Y> newLiveData = transform.invoke(x);
                final LiveData<Y> src = this.source;
                // Returning early when transform gives the same instance avoids detaching and
                // reattaching the source already being followed.
                if (src == newLiveData) {
                    return;
                }
                // The old inner source must be removed before the new one is added, otherwise
                // values from both would keep reaching result.
                if (src != null) {
                    result.removeSource(src);
                }

                this.source = newLiveData;
                // A null result from transform leaves result with no inner source until a later
                // value supplies one.
                if (newLiveData != null) {
                    final MediatorLiveData<Y> p1 = result;
                    Intrinsics.checkNotNull(newLiveData);
                    // Each new inner source gets its own forwarder, which pushes that source's
                    // values into result.
                    final SwitchMapForwarder forwarder = new SwitchMapForwarder(result);
                    p1.addSource(newLiveData, new FunctionObserver(forwarder));
                }
            }
        });
        return result;
    }

    @DeprecatedApi(level = Severity.HIDDEN, message = "Use kotlin functions, instead of outdated arch core Functions")
    @JvmName(name = "switchMap")
    @MainThread
    @CheckResult
    public static final LiveData switchMap(LiveData liveData, final Transformer transformer) {
        Intrinsics.checkNotNullParameter(liveData, "<this>");
        Intrinsics.checkNotNullParameter(transformer, "switchMapFunction");
        final MediatorLiveData result = new MediatorLiveData();
        result.addSource(liveData, new Observer<Object>() {
            @Nullable
            private LiveData<Object> source;

            @Nullable
            public final LiveData<Object> getSource() {
                return this.source;
            }

            public final void setSource(@Nullable LiveData<Object> liveData) {
                this.source = liveData;
            }

            @Override
            public void onChanged(Object x) {
                // The Transformer's result is cast to LiveData; the steps after this match the
                // Function1 switchMap.
                final LiveData newLiveData = (LiveData) transformer.apply(x);
                final LiveData<Object> src = this.source;
                if (src == newLiveData) {
                    return;
                }
                if (src != null) {
                    result.removeSource(src);
                }

                this.source = newLiveData;
                if (newLiveData != null) {
                    final MediatorLiveData<Object> p1 = result;
                    Intrinsics.checkNotNull(newLiveData);
                    final SwitchMapObjectForwarder forwarder = new SwitchMapObjectForwarder(result);
                    p1.addSource(newLiveData, new FunctionObserver(forwarder));
                }
            }
        });
        return result;
    }
}
