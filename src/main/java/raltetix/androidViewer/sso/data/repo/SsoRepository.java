package raltetix.androidViewer.sso.data.repo;


import raltetix.androidViewer.sso.data.source.saml2.Saml2LocalDataSource;
import raltetix.androidViewer.sso.data.source.saml2.Saml2RemoteDataSource;
import kotlin.Metadata;

@Metadata(
        d1 = {"\u0000\u000e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\bf\u0018\u00002\u00020\u00012\u00020\u0002\u00a8\u0006\u0003"},
        d2 = {"Lraltetix/androidViewer/sso/data/repo/SsoRepository;", "Lraltetix/androidViewer/sso/data/source/saml2/Saml2RemoteDataSource;", "Lraltetix/androidViewer/sso/data/source/saml2/Saml2LocalDataSource;", "app_aspRelease"},
        k = 1,
        mv = {1, 8, 0},
        xi = 48
)
public interface SsoRepository extends Saml2RemoteDataSource, Saml2LocalDataSource {
}
