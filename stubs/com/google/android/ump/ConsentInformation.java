// Stand-in for the consent SDK (User Messaging Platform): only the member this app calls.
package com.google.android.ump;

public interface ConsentInformation {
    boolean canRequestAds();
}
