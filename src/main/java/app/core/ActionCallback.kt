package app.core

/**
 * An action run with no argument and no result, such as a dialog button's.
 */
typealias ActionCallback = () -> Unit
