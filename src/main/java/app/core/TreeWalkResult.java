/*
 * Experimental enum of three results a tree walk step can give.
 */
package app.core;

import kotlin.SinceKotlin;
import kotlin.io.path.ExperimentalPathApi;

@SinceKotlin(
        version = "1.8"
)
@ExperimentalPathApi
public enum TreeWalkResult {
    CONTINUE,
    SKIP_SUBTREE,
    TERMINATE;
}
