package app.core;

/**
 * Helper for unchecked casts.
 */
public final class UncheckedCasts {
	/**
	 * This class only holds a static helper and is not instantiable.
	 */
	private UncheckedCasts() {
	}

	/**
	 * Casts the input to the requested type without checking it.
	 *
	 * @param object The object to cast into the output type.
	 * @param <T>    The type we're casting to.
	 * @return The same object, typed as {@code T}.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T uncheckedCast(Object object) {
		// Nothing is checked here. A wrong T fails later, with ClassCastException, where the
		// result is used.
		return (T) object;
	}
}
