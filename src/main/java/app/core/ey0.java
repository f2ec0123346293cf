package app.core;

import androidx.fragment.app.Fragment;

public final class ey0 extends zh4 {
    @g62
    private final String X;

    /**
     * The previous ID goes into the message and is also kept, so b() can return it.
     */
    public ey0(@g62 Fragment fragment, @g62 String previousFragmentId) {
        super(fragment, "Attempting to reuse fragment " + fragment + " with previous ID " + previousFragmentId);
        this.X = previousFragmentId;
    }

    @g62
    public final String b() {
        return this.X;
    }
}
