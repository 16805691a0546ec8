/* Stand-in for the app's root androidx.databinding.DataBinderMapperImpl (normally generated): not the
 * real library. */
package androidx.databinding;

/**
 * The root mapper DataBindingUtil asks. As the generated one does, it adds the app's own mapper,
 * which brings the module mappers in as its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.dalvotix.fun.ceri.DataBinderMapperImpl());
    }
}
