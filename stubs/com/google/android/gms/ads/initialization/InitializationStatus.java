// Stand-in for the Mobile Ads SDK: what initialization reports.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
