/*
 * Exposes three overrides that each cast an inherited result to T or ii3<T> without checking.
 */
package app.core

internal open class uf0<T>(
    context: f80,
    active: Boolean,
) : d0<T>(context, true, active), tf0<T> {

    @Suppress("UNCHECKED_CAST")
    override fun t(): T = x0() as T

    @Suppress("UNCHECKED_CAST")
    override suspend fun Z0(): T = f0() as T

    @Suppress("UNCHECKED_CAST")
    override fun D(): ii3<T> = F0() as ii3<T>
}
