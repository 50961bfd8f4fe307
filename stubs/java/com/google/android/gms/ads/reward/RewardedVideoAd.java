// Stand-in for AdMob, an ad service that is not rebuilt here: only named as a field type.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
}
