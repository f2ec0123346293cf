package app.core

/**
 * How a monitor's resolution is set: not at all (automatic), to the viewer's screen, or to a fixed
 * size. The ordinal is the mode sent to the agent.
 */
enum class ResolutionType {
    NOT_USED,
    VIEWER_RESOLUTION,
    FIXED_RESOLUTION
}
