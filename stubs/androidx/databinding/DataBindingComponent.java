/* Stand-in for androidx.databinding.DataBindingComponent (normally generated per app): not the real library.
 * The app binds no instance binding adapters, so the component has no getters. */
package androidx.databinding;

public interface DataBindingComponent {
}
