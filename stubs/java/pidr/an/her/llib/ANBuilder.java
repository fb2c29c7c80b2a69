package pidr.an.her.llib;

import android.content.Context;

/**
 * Stand-in for the ad configuration library's builder (pidr.an.her.llib, served by no registry),
 * with the calls App.initAds makes. There is no ad server to reach, so the settings are not kept.
 */
public class ANBuilder {

    public static ANBuilder create_an(Context context) {
        return new ANBuilder();
    }

    public ANBuilder setDomainUrl_an(String domainUrl) {
        return this;
    }

    public ANBuilder setPackName_an(String packName) {
        return this;
    }

    public ANBuilder setFacebookTestKey_an(String facebookTestKey) {
        return this;
    }

    public ANBuilder setTestMode_an(boolean testMode) {
        return this;
    }

    public ANBuilder build() {
        return this;
    }
}
