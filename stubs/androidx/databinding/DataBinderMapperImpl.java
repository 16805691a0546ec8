/* Stand-in for the app's root androidx.databinding.DataBinderMapperImpl (normally generated): not the
 * real library. */
package androidx.databinding;

/**
 * The root mapper DataBindingUtil asks. It gathers the app's mapper and the module mappers that are
 * in the build, by class name, so that a module whose mapper is absent leaves the others working.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper("com.dalvotix.fun.ceri.DataBinderMapperImpl");
        addMapper("com.dalvotix.fun.libraryfuyabase.DataBinderMapperImpl");
        addMapper("com.dalvotix.fun.modulefuyahome.DataBinderMapperImpl");
        addMapper("com.dalvotix.fun.modulefuyamain.DataBinderMapperImpl");
        addMapper("com.dalvotix.fun.modulefuyamessage.DataBinderMapperImpl");
        addMapper("com.dalvotix.fun.modulefuyadetails.DataBinderMapperImpl");
        addMapper("com.dalvotix.fun.modulefuyalogin.DataBinderMapperImpl");
        addMapper("com.dalvotix.fun.modulefuyamain.DataBinderMapperImpl");
        addMapper("com.dalvotix.fun.modulefuyamine.DataBinderMapperImpl");
        addMapper("com.dalvotix.fun.modulefuyapay.DataBinderMapperImpl");
        addMapper("com.dalvotix.fun.modulefuyasearch.DataBinderMapperImpl");
        addMapper("com.dalvotix.fun.modulefuyavideochat.DataBinderMapperImpl");
    }
}
