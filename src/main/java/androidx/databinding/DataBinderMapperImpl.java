package androidx.databinding;

/**
 * The mapper DataBindingUtil creates by this name, as the data-binding compiler would write it: it
 * merges the app's mapper, which adds the libraries' mappers through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.tellevex.smile.android.app.DataBinderMapperImpl());
  }
}
