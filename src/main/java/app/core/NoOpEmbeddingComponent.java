/*
 * Implements the activity-embedding component by ignoring its input. Each method only rejects a
 * null argument, so no rule or callback is ever stored or invoked.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.window.extensions.embedding.ActivityEmbeddingComponent;
import androidx.window.extensions.embedding.EmbeddingRule;
import androidx.window.extensions.embedding.SplitInfo;

import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import kotlin.jvm.internal.Intrinsics;

final class NoOpEmbeddingComponent implements ActivityEmbeddingComponent {
    public NoOpEmbeddingComponent() {
    }

    /**
     * A null set makes Intrinsics throw; any other set, empty or not, has no effect.
     */
    public void setEmbeddingRules(@NonNull Set<EmbeddingRule> splitRules) {
        Intrinsics.checkNotNullParameter(splitRules, "splitRules");
    }

    public void setSplitInfoCallback(@NonNull Consumer<List<SplitInfo>> consumer) {
        Intrinsics.checkNotNullParameter(consumer, "consumer");
    }
}
