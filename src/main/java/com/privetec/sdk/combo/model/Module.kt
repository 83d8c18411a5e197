package com.privetec.sdk.combo.model

/**
 * 组件
 */
enum class Module(
    val moduleName: String,
    val className: String
) {
    /**
     * 账号组件
     */
    PRIVETEC_ACCOUNT("privetec_account", "com.privetec.sdk.seayooaccount.PrivetecAccount"),

    /**
     * 小米账号组件
     */
    XIAOMI("xiaomi", "com.privetec.sdk.xiaomi.Xiaomi"),

    /**
     * 华为账号组件
     */
    HUAWEI("huawei", "com.privetec.sdk.huawei.HuaWei"),

    /**
     * TD数数行为收集组件
     */
    THINKING_DATA("thinking_data", "com.privetec.sdk.tinkingdata.ThinkingData"),

    /**
     * Sentry错误收集组件
     */
    SENTRY("sentry", "com.privetec.sdk.sentry.SentryTracking"),

    /**
     * 商店组件
     */
    PRIVETEC_STORE("privetec_store", "com.privetec.sdk.seayoostore.PrivetecStore"),

    /**
     * 聚合广告组件
     */
    TOP_ON("topon", "com.privetec.sdk.topon.TopOn"),

    /**
     * Vivo账号组件
     */
    VIVO("vivo", "com.privetec.sdk.vivo.Vivo"),

    /**
     * TapTap账号组件
     */
    TAPTAP("taptap", "com.privetec.sdk.taptap.TapTap"),

    /**
     * UC账号组件
     */
    UC("uc", "com.privetec.sdk.uc.UC"),

    /**
     * OPPO账号组件
     */
    OPPO("oppo", "com.privetec.sdk.oppo.Oppo"),

    /**
     * 4399账号组件
     */
    M4399("4399", "com.privetec.sdk.m4399.M4399"),

    /**
     * 4399广告组件
     */
    M4399_ADS("4399_ads", "com.privetec.sdk.m4399.ads.M4399Ads"),

    /**
     * 荣耀账号组件
     */
    HONOR("honor", "com.privetec.sdk.honor.Honor"),

    /**
     * 华为广告组件
     */
    HUAWEI_ADS("huawei_ads", "com.privetec.sdk.huawei.ads.HuaWeiAds"),

    /**
     * BiliBili账号组件
     */
    BILIBILI("bilibili", "com.privetec.sdk.bilibili.BiliBili"),

    /**
     * 小米广告组件
     */
    XIAOMI_ADS("xiaomi_ads", "com.privetec.sdk.xiaomi.ads.XiaomiAds"),

    /**
     * Vivo广告组件
     */
    VIVO_ADS("vivo_ads", "com.privetec.sdk.vivo.ads.VivoAds"),

    /**
     * OPPO广告组件
     */
    OPPO_ADS("oppo_ads", "com.privetec.sdk.oppo.ads.OppoAds"),

    /**
     * 荣耀广告组件
     */
    HONOR_ADS("honor_ads", "com.privetec.sdk.honor.ads.HonorAds"),

    /**
     * 应用宝账号
     */
    YING_YONG_BAO("yingyongbao", "com.privetec.sdk.yingyongbao.YingYongBao"),

    /**
     * 快手广告监测
     */
    KWAI_MONITOR("kwaimonitor", "com.privetec.sdk.kwaimonitor.KWaiMonitor"),

    /**
     * 效果广告监测
     */
    TRACKING_IO("trackingio", "com.privetec.sdk.trackingio.TrackingIo"),

    /**
     * 优量汇广告监测
     */
    GDT("gdt", "com.privetec.sdk.gdt.GDTAnalytics"),

    /**
     * 巨量引擎广告监测
     */
    APP_LOG("applog", "com.privetec.sdk.applog.AppLogAnalytics"),

    /**
     * SolarEngine广告监测
     */
    SOLAR_ENGINE("solar_engine", "com.privetec.sdk.solar.engine.SolarEngine"),

    /**
     * 抖音账号
     */
    DOUYIN("douyin", "com.privetec.sdk.douyin.Douyin"),

    /**
     * 雷电账号
     */
    LEIDIAN("leidian", "com.privetec.sdk.leidian.LeiDian"),

    /**
     * U-Push推送
     */
    UPUSH("upush", "com.privetec.sdk.upush.UPush"),

    /**
     * U-Push荣耀推送
     */
    UPUSH_HONOR("upush_honor", "com.privetec.sdk.upush.honor.UPushHonor"),

    /**
     * U-Push小米推送
     */
    UPUSH_XIAOMI("upush_xiaomi", "com.privetec.sdk.upush.xiaomi.UPushXiaomi"),

    /**
     * U-Push华为推送
     */
    UPUSH_HUAWEI("upush_huawei", "com.privetec.sdk.upush.huawei.UPushHuaWei"),

    /**
     * U-Push OPPO推送
     */
    UPUSH_OPPO("upush_oppo", "com.privetec.sdk.upush.oppo.UPushOppo"),

    /**
     * U-Push Vivo推送
     */
    UPUSH_VIVO("upush_vivo", "com.privetec.sdk.upush.vivo.UPushVivo"),

    /**
     * U-Push魅族推送
     */
    UPUSH_MEIZU("upush_meizu", "com.privetec.sdk.upush.meizu.UPushMeizu"),

    /**
     * 微信账号
     */
    WEIXIN("weixin", "com.privetec.sdk.weixin.Weixin"),

    /**
     * 声网语音
     */
    AGORA("agora", "com.privetec.sdk.agora.Agora"),

    /**
     * 抖音开放平台账号
     */
    DOUYIN_OPEN("douyin_open", "com.privetec.sdk.douyin.open.DouyinOpen"),

    /**
     * 微博登录/分享组件
     */
    WEIBO("weibo", "com.privetec.sdk.weibo.Weibo"),

    /**
     * 猫窝账号
     */
    MAOWO("maowo", "com.privetec.sdk.maowo.Maowo"),

    /**
     * 游客登录
     */
    GUEST("guest", "com.privetec.sdk.guest.Guest"),

    /**
     * 联想
     */
    LENOVO("lenovo", "com.privetec.sdk.lenovo.Lenovo"),

    /**
     * 魅族
     */
    MEIZU("meizu", "com.privetec.sdk.meizu.Meizu"),

    /**
     * 努比亚
     */
    NUBIA("nubia", "com.privetec.sdk.nubia.Nubia"),

    /**
     * 酷派
     */
    COOLPAD("coolpad", "com.privetec.sdk.coolpad.Coolpad"),

    /**
     * 掘风
     */
    JUEFENG("juefeng", "com.privetec.sdk.juefeng.Juefeng"),

    /**
     * 美拓
     */
    MEITUO("meituo", "com.privetec.sdk.meituo.Meituo"),

    /**
     * QQ
     */
    QQ("qq", "com.privetec.sdk.qq.QQ"),

    /**
     * MuMu
     */
    MUMU("mumu", "com.privetec.sdk.mumu.MuMu")
}
