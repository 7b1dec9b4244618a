package com.alrolix.baseutils.bean;

import java.util.List;

/**
 * The user's settings: the switches of the settings grid (param name with its value) and the
 * push tags this device registers.
 */
public class UserSettingBean {
    private List<SettingGrid> settingGrid;
    private OnesignalPushTags onesignalPushTags;

    public List<SettingGrid> getSettingGrid() {
        return settingGrid;
    }

    public void setSettingGrid(List<SettingGrid> settingGrid) {
        this.settingGrid = settingGrid;
    }

    public OnesignalPushTags getOnesignalPushTags() {
        return onesignalPushTags;
    }

    public void setOnesignalPushTags(OnesignalPushTags onesignalPushTags) {
        this.onesignalPushTags = onesignalPushTags;
    }

    /**
     * One switch, e.g. pushEnabled.
     */
    public static class SettingGrid {
        private String param;
        private boolean value;

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public boolean getValue() {
            return value;
        }

        public void setValue(boolean value) {
            this.value = value;
        }
    }

    /**
     * Push tag values; empty ones are not registered.
     */
    public static class OnesignalPushTags {
        private String user;
        private String disabled;
        private String disabledNews;
        private String disabledChat;
        private String disabledMarketing;
        private String disabledDuringNight;
        private String disabledSavedSearch;

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getDisabled() {
            return disabled;
        }

        public void setDisabled(String disabled) {
            this.disabled = disabled;
        }

        public String getDisabledNews() {
            return disabledNews;
        }

        public void setDisabledNews(String disabledNews) {
            this.disabledNews = disabledNews;
        }

        public String getDisabledChat() {
            return disabledChat;
        }

        public void setDisabledChat(String disabledChat) {
            this.disabledChat = disabledChat;
        }

        public String getDisabledMarketing() {
            return disabledMarketing;
        }

        public void setDisabledMarketing(String disabledMarketing) {
            this.disabledMarketing = disabledMarketing;
        }

        public String getDisabledDuringNight() {
            return disabledDuringNight;
        }

        public void setDisabledDuringNight(String disabledDuringNight) {
            this.disabledDuringNight = disabledDuringNight;
        }

        public String getDisabledSavedSearch() {
            return disabledSavedSearch;
        }

        public void setDisabledSavedSearch(String disabledSavedSearch) {
            this.disabledSavedSearch = disabledSavedSearch;
        }
    }
}
