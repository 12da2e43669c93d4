// Stand-in for androidx.databinding.DataBindingComponent (data-binding runtime, not served here):
// the compiler generates it empty when a module declares no binding adapters.
package androidx.databinding;

public interface DataBindingComponent {
}
