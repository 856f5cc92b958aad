// Generated-style class (what the data-binding compiler would make), committed by hand:
// DataBindingUtil creates it by this exact name and asks it for every binding.
package androidx.databinding;

/**
 * The merged mapper DataBindingUtil uses: the app's own mapper, which knows the app's layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.galtelix.xmx.DataBinderMapperImpl());
    }
}
