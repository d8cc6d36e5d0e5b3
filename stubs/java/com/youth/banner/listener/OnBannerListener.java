package com.youth.banner.listener;

/**
 * Stand-in for Banner 1.4's OnBannerListener: told which page was tapped (0-based).
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
