package androidx.databinding;

/**
 * The binding component type the data-binding compiler would write. The app's layouts use no
 * binding adapter that needs an instance, so it declares no getters.
 */
public interface DataBindingComponent {
}
