package androidx.databinding;

/** Written by hand in the shape the data-binding compiler generates: the app has no instance binding adapters. */
public interface DataBindingComponent {
}
