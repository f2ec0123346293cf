package app.core;

@FactoryMarker
@QualifierMarker
@GeneratedMarker
public final class ParamsFactory implements Factory<VProAgentListRequest> {
    private final DependencyProvider<ParamMap> provider;

    public ParamsFactory(DependencyProvider<ParamMap> provider) {
        this.provider = provider;
    }

    @Override
    public VProAgentListRequest get() {
        return wrap(this.provider.get());
    }

    public static ParamsFactory create(DependencyProvider<ParamMap> provider) {
        return new ParamsFactory(provider);
    }

    public static VProAgentListRequest wrap(ParamMap encoder) {
        return new VProAgentListRequest(encoder);
    }
}
