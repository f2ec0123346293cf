package app.core;

@SinceVersion(
        version = "1.8"
)
@ExperimentalPathMarker
public enum TreeWalkResult {
    /**
     * Only these three results exist; a switch over them must handle all three.
     */
    CONTINUE,
    SKIP_SUBTREE,
    TERMINATE;
}
