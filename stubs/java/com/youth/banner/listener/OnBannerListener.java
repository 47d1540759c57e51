// Stand-in for Youth Banner 1.x's com.youth.banner.listener.OnBannerListener (not served by Maven
// Central): OnBannerClick(position) reports a tap on a page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
