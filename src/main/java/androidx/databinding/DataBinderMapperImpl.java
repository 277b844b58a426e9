package androidx.databinding;

/**
 * Entry mapper that DataBindingUtil loads by this name; it hands every lookup to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Without this registration DataBindingUtil finds no binding class for any layout of the app.
    addMapper(new com.example.livesatelliteview.DataBinderMapperImpl());
  }
}
