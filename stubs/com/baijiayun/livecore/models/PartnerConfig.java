// Stand-in for the live-class SDK's partner config (a LiveRoom's partnerConfig): the look that the
// partner who runs the class sets for the loading window.
package com.baijiayun.livecore.models;

public class PartnerConfig {

    public SmallCourseLogo smallCourseLogo;
    public int progressTextColor;
    public int progressBarColor;

    public PartnerConfig(SmallCourseLogo smallCourseLogo, int progressTextColor, int progressBarColor) {
        this.smallCourseLogo = smallCourseLogo;
        this.progressTextColor = progressTextColor;
        this.progressBarColor = progressBarColor;
    }

    public static class SmallCourseLogo {

        public String loadingCustomIconUrl;
        public String loadingBgUrl;

        public SmallCourseLogo(String loadingCustomIconUrl, String loadingBgUrl) {
            this.loadingCustomIconUrl = loadingCustomIconUrl;
            this.loadingBgUrl = loadingBgUrl;
        }
    }
}
