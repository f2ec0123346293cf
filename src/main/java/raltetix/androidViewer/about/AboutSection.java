/*
 * Defines two stateless singleton marker types; the private constructor keeps subclasses to the
 * nested ones, so a section can be told apart by reference or instanceof.
 */
package raltetix.androidViewer.about;

import androidx.annotation.NonNull;

public abstract class AboutSection {

    private AboutSection() {  // 불변 클래스
    }

    public static final class AboutSectionHeader extends AboutSection {
        @NonNull public static final AboutSectionHeader INSTANCE = new AboutSectionHeader();
        private AboutSectionHeader() {}  // 불변 클래스
    }

    public static final class AboutSectionDetail extends AboutSection {
        @NonNull public static final AboutSectionDetail INSTANCE = new AboutSectionDetail();
        private AboutSectionDetail() {}  // 불변 클래스
    }
}
