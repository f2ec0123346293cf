package androidx.databinding;

/** The interface the data-binding processor would generate: no binding adapter here needs an instance. */
public interface DataBindingComponent {
}
