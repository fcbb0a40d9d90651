// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), whose API
// part (play-services-ads-api) Maven Central does not serve. Only the members the app calls; no ad
// is ever served: every load reports "no fill" on the main thread.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
