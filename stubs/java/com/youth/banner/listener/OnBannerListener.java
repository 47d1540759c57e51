// Stand-in for Youth Banner 1.x's com.youth.banner.listener.OnBannerListener (not served by Maven
// Central), under the shrunk name the callers use: a(position) = OnBannerClick.
package com.youth.banner.a;

public interface b {
    void a(int position);
}
