package androidx.databinding;

/** The root mapper the data-binding processor would generate; DataBindingUtil instantiates it. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new raltetix.androidViewer.DataBinderMapperImpl());
    }
}
