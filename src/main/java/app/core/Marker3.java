/*
 * Package-private interface with no members; Keep asks code shrinkers to retain it.
 */
package app.core;

import androidx.annotation.Keep;

@Keep
interface Marker3 {
}
