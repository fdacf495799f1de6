/* Stand-in for the banner 1.4 library's OnBannerListener: told which page was tapped. */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
