package app.core;

/**
 * Declares no methods; being package-private, it is visible only inside app.core.
 */
@yo0
interface MarkerInterface {
}
