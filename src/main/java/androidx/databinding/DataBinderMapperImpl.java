/*
 * Registers a single mapper when built; the constructor is package-private, so only code in the
 * androidx.databinding package can create it.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil creates (the data-binding build step normally generates this class).
 * It hands every lookup to the app's mapper, io.jalnetix.JalnetixDataBinderMapper, which brings in
 * the mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new io.jalnetix.JalnetixDataBinderMapper());
    }
}
