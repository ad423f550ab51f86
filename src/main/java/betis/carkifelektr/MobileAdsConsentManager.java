/*
 * Wraps the consent SDK's ConsentInformation in a single shared object, so every screen asks the
 * same instance whether ad requests are allowed right now.
 */
package betis.carkifelektr;

import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/**
 * The one place that asks the consent SDK whether ads may be requested.
 */
public class MobileAdsConsentManager {
    private static MobileAdsConsentManager instance;
    private final ConsentInformation consentInformation;

    private MobileAdsConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * The instance is created lazily on the first call, using that caller's context. Later calls
     * return the same object and ignore their context argument.
     */
    public static MobileAdsConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new MobileAdsConsentManager(context);
        }
        return instance;
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }
}
