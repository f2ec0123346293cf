/*
 * Builds channels from a capacity and an overflow policy, and inspects result values. An at.c runs
 * the failure path with the throwable from at.f, and an at.a runs the closed path. The Defaults
 * methods fill omitted arguments from a bitmask, then delegate.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.functions.Function1;

public final class ys {

	@og0(
			level = Severity.HIDDEN,
			message = "Since 1.4.0, binary compatibility with earlier versions"
	)
	public static final ms createChannel(int capacity) {
		// Mask 6 keeps the given capacity and defaults the policy to SUSPEND and the callback to
		// null.
		return createChannelWithDefaults(capacity, (BufferOverflow)null, (Function1)null, 6, (Object)null);
	}

	@NonNull
	public static final <E> ms<E> createChannelWithBuffer(int capacity, @NonNull
	BufferOverflow onBufferOverflow, @Nullable Function1<? super E, ea4> onUndeliveredElement) {
		dn<E> channel;
		// Capacity 8 with SUSPEND gives dn(8), while capacity 8 with DROP_OLDEST gives o10(8,
		// DROP_OLDEST).
		if (capacity != -2) {
			if (capacity != -1) {
				if (capacity != 0) {
					if (capacity != Integer.MAX_VALUE) {
						if (onBufferOverflow == BufferOverflow.SUSPEND) {
							channel = new dn<>(capacity, onUndeliveredElement);
						} else {
							channel = new o10<>(capacity, onBufferOverflow, onUndeliveredElement);
						}
					} else {
						channel = new dn<>(Integer.MAX_VALUE, onUndeliveredElement);
					}
				} else if (onBufferOverflow == BufferOverflow.SUSPEND) {
					channel = new dn<>(0, onUndeliveredElement);
				} else {
					// Capacity 0 with a non-suspending policy gets a one-slot o10.
					channel = new o10<>(1, onBufferOverflow, onUndeliveredElement);
				}
			} else {
				// Capacity -1 accepts only SUSPEND and then builds a one-slot o10 that drops the
				// oldest element; any other policy throws.
				if (onBufferOverflow != BufferOverflow.SUSPEND) {
					String message = "CONFLATED capacity cannot be used with non-default onBufferOverflow".toString();
					throw new IllegalArgumentException(message);
				}

				channel = new o10<>(1, BufferOverflow.DROP_OLDEST, onUndeliveredElement);
			}
		} else if (onBufferOverflow == BufferOverflow.SUSPEND) {
			// Capacity -2 with SUSPEND takes its size from ms.c_3.a().
			channel = new dn<>(ms.c_3.a(), onUndeliveredElement);
		} else {
			channel = new o10<>(1, onBufferOverflow, onUndeliveredElement);
		}

		return channel;
	}

	public static ms createChannel$default(int capacity, int pos, Object marker) {
		if ((pos & 1) != 0) {
			capacity = 0;
		}

		return createChannel(capacity);
	}

	/**
	 * Bit 1 resets capacity to 0, bit 2 sets SUSPEND and bit 4 clears the callback. For example,
	 * pos 6 keeps the capacity and replaces the other two.
	 */
	public static ms createChannelWithDefaults(int capacity, BufferOverflow onBufferOverflow, Function1 onUndeliveredElement, int pos, Object marker) {
		if ((pos & 1) != 0) {
			capacity = 0;
		}

		if ((pos & 2) != 0) {
			onBufferOverflow = BufferOverflow.SUSPEND;
		}

		if ((pos & 4) != 0) {
			onUndeliveredElement = (Function1)null;
		}

		return createChannelWithBuffer(capacity, onBufferOverflow, onUndeliveredElement);
	}

	public static final <T> T getOrElse(@NonNull Object $this$getOrElse, @NonNull Function1<? super Throwable, ? extends T> onFailure) {
		Object value;
		// A non-at.c value is returned as is, while an at.c becomes onFailure's result.
		if (!($this$getOrElse instanceof at.c)) {
			value = $this$getOrElse;
		} else {
			value = onFailure.invoke(at.f($this$getOrElse));
		}

		return (T)value;
	}

	@NonNull
	public static final <T> Object onClosed(@NonNull Object $this$onClosed, @NonNull Function1<? super Throwable, ea4> action) {
		if ($this$onClosed instanceof at.a) {
			action.invoke(at.f($this$onClosed));
		}

		return $this$onClosed;
	}

	@NonNull
	public static final <T> Object onFailure(@NonNull Object $this$onFailure, @NonNull Function1<? super Throwable, ea4> action) {
		if ($this$onFailure instanceof at.c) {
			action.invoke(at.f($this$onFailure));
		}

		return $this$onFailure;
	}

	@NonNull
	public static final <T> Object onSuccess(@NonNull Object $this$onSuccess, @NonNull Function1<? super T, ea4> action) {
		if (!($this$onSuccess instanceof at.c)) {
			action.invoke((T) $this$onSuccess);
		}

		return $this$onSuccess;
	}
}
