package androidx.databinding;

/**
 * Component type for binding adapters; the app declares none, so it has no members.
 */
public interface DataBindingComponent {
}
