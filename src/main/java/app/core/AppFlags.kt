package app.core

/**
 * Switches of this build of the app.
 */
object AppFlags {
    /** Wake-on-LAN is offered for offline agents; no switch of this build turns it off. */
    fun isWolDisabled(): Boolean = false
}
