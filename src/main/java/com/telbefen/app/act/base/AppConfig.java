package com.telbefen.app.act.base;

public class AppConfig {

    /**
     * Selectable cities; BaseApp defaults to SJZ.
     */
    public static enum CityName {
        JI_NAN, //济南
        YAN_TAI, //烟台
        WEI_FAN, //潍坊
        SJZ, //石家庄
        LIN_YI,
        WU_HAN, //武汉
        NAN_NING //南宁
    }
}
