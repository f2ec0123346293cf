/*
 * Holds a segment or the w00.a() sentinel, matched by identity; segment throws on the sentinel.
 */
package app.core

@JvmInline
internal value class SegmentOrClosed<S: ph3<S>>(private val value: Any?) {
	val isClosed: Boolean get() = value === w00.a()
	@Suppress("UNCHECKED_CAST")
	val segment: S get() = if (value === w00.a())
		error("Does not contain segment") else value as S
}
