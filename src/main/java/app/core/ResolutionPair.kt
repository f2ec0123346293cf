package app.core

/**
 * Two numbers sent together: a width and a height, or a quality level and its frame rate.
 */
typealias ResolutionPair<A, B> = Pair<A, B>
