/*
 * A fixed-size segment that keeps an element and a state for each slot side by side in one atomic
 * array, the element at 2i and the state at 2i+1. The slot accessors read, write, swap and
 * compare-and-set these entries. q handles a cancelled slot by moving its state, clearing the
 * element, and notifying the owning channel through z and the channel's X handler.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceArray;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.SourceDebugExtension;

@SourceDebugExtension({"SMAP\nBufferedChannel.kt\nKotlin\n*S Kotlin\n*F\n+ 1 BufferedChannel.kt\nkotlinx/coroutines/channels/ChannelSegment\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,3055:1\n1#2:3056\n*E\n"})
public final class ChannelSegment<E> extends ph3<ChannelSegment<E>> {
    // Owning channel, which may be null; the rest of the class reaches it through w().
    @Nullable
    private final dn<E> x1;
    // Holds two entries per slot, so slot 3 uses entry 6 for its element and entry 7 for its
    // state.
    @NotNull
    private final AtomicReferenceArray y1;

    public ChannelSegment(long id, @Nullable ChannelSegment<E> prev, @Nullable dn<E> channel, int i) {
        super(id, prev, i);
        this.x1 = channel;
        this.y1 = new AtomicReferenceArray(en.b * 2);
    }

    // Element stores use lazySet, an ordered write without a full fence, while state writes use
    // set, getAndSet or compare-and-set.
    private final void B(int i, Object obj) {
        this.y1.lazySet(i * 2, obj);
    }

    // Reads the element of slot i and then clears it, so a second call with no store in between
    // returns null.
    public final E A(int i) {
        E obj = x(i);
        u(i);
        return obj;
    }

    public final void C(int i, @Nullable Object obj) {
        this.y1.set((i * 2) + 1, obj);
    }

    public final void D(int i, E e) {
        B(i, e);
    }

    @Override
    public int p() {
        return en.b;
    }

    @Override
    public void q(int i, @Nullable Throwable cause, @NotNull f80 context) {
        boolean z;
        int size = en.b;
        if (i >= size) {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            i -= size;
        }
        // The element is read before the loop so the handler still receives it after u(i) has
        // cleared the slot.
        E obj = x(i);
        while (true) {
            Object state = y(i);
            if ((state instanceof qi4) || (state instanceof ri4)) {
                // On success the element is cleared and z is called with the inverse flag; the
                // channel's X handler runs with the removed element only when z is set.
                if (t(i, state, z ? en.j() : en.i())) {
                    u(i);
                    z(i, !z);
                    if (z) {
                        yy0<E, ea4> handler = w().X;
                        if (handler != null) {
                            md2.b(handler, obj, context);
                            return;
                        }
                        return;
                    }
                    return;
                }
            } else if (state != en.j() && state != en.i()) {
                if (state == en.p() || state == en.q()) {
                    continue;
                }
                if (state == en.f() || state == en.f) {
                    return;
                }
                if (state == en.z()) {
                    return;
                }
                throw new IllegalStateException(("unexpected state: " + state).toString());
            } else {
                u(i);
                if (z) {
                    yy0<E, ea4> handler = w().X;
                    if (handler != null) {
                        md2.b(handler, obj, context);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    public final boolean t(int i, @Nullable Object expected, @Nullable Object update) {
        return this.y1.compareAndSet((i * 2) + 1, expected, update);
    }

    public final void u(int i) {
        B(i, null);
    }

    @Nullable
    public final Object v(int i, @Nullable Object obj) {
        return this.y1.getAndSet((i * 2) + 1, obj);
    }

    @NotNull
    public final dn<E> w() {
        dn<E> channel = this.x1;
        xh1.m(channel);
        return channel;
    }

    public final E x(int i) {
        return (E) this.y1.get(i * 2);
    }

    @Nullable
    public final Object y(int i) {
        return this.y1.get((i * 2) + 1);
    }

    // When the flag is set, reports the global index Y times en.b plus i to the channel, so Y = 2
    // and i = 3 give 2 * en.b + 3; r() runs in either case.
    public final void z(int i, boolean z) {
        if (z) {
            w().J1((this.Y * en.b) + i);
        }
        r();
    }
}
