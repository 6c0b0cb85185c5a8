// Stand-in for Banner 1.x's (com.youth.banner) BannerConfig: the indicator style the app names.
// Banner.setBannerStyle also takes 2 (page number "n/N"); other values show no indicator.
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
}
