package app.core;

import android.content.Context;

/**
 * The region this device is set to: the country of its locale (e.g. "KR").
 */
public class RegionProvider {
    public String region;

    public static RegionProvider getInstance(Context context) {
        RegionProvider provider = new RegionProvider();
        provider.region = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        return provider;
    }
}
