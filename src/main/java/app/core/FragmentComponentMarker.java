package app.core;

/**
 * Empty marker; its only content is the annotation naming the Hilt fragment component.
 */
@xf0(component = "dagger.hilt.android.components.FragmentComponent")
public class FragmentComponentMarker {
}
