package androidx.databinding;

/**
 * What the data-binding compiler generates into the app: the component handed to the bindings. The app has no
 * instance binding adapters, so it is empty.
 */
public interface DataBindingComponent {
}
