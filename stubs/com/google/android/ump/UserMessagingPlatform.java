// Stand-in for the consent SDK (User Messaging Platform): no consent form is shown here, so
// requests are always allowed.
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return () -> true;
    }
}
