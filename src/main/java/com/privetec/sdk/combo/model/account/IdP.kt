/*
 * Pairs each sign-in provider with its string code. It converts both ways: from a code back to a
 * provider, and from a provider to the Module constant of the same name.
 */
package com.privetec.sdk.combo.model.account

import com.privetec.sdk.combo.model.Module

enum class IdP(val domain: String) {
    PRIVETEC_ACCOUNT("privetec_account"),
    GUEST("guest"),
    M4399("4399"),
    BILIBILI("bilibili"),
    DOUYIN("douyin"),
    HONOR("honor"),
    HUAWEI("huawei"),
    LEIDIAN("leidian"),
    MAOWO("maowo"),
    OPPO("oppo"),
    TAPTAP("taptap"),
    UC("uc"),
    VIVO("vivo"),
    XIAOMI("xiaomi"),
    YING_YONG_BAO("yingyongbao"),
    LENOVO("lenovo"),
    MEIZU("meizu"),
    NUBIA("nubia"),
    COOLPAD("coolpad"),
    JUEFENG("juefeng"),
    MEITUO("meituo"),
    MUMU("mumu");

    companion object {
        /**
         * Exact, case-sensitive scan in declared order. An unknown code gives null: "4399" yields
         * M4399, but "M4399" yields null.
         */
        fun fromDomain(domain: String): IdP? {
            return values().find { it.domain == domain }
        }
    }

    fun toModule(): Module {
        // The when has no else branch, so a new provider constant will not compile until it is
        // mapped here.
        return when (this) {
            PRIVETEC_ACCOUNT -> Module.PRIVETEC_ACCOUNT
            M4399 -> Module.M4399
            BILIBILI -> Module.BILIBILI
            DOUYIN -> Module.DOUYIN
            HONOR -> Module.HONOR
            HUAWEI -> Module.HUAWEI
            LEIDIAN -> Module.LEIDIAN
            MAOWO -> Module.MAOWO
            OPPO -> Module.OPPO
            TAPTAP -> Module.TAPTAP
            UC -> Module.UC
            VIVO -> Module.VIVO
            XIAOMI -> Module.XIAOMI
            YING_YONG_BAO -> Module.YING_YONG_BAO
            GUEST -> Module.GUEST
            LENOVO -> Module.LENOVO
            MEIZU -> Module.MEIZU
            NUBIA -> Module.NUBIA
            COOLPAD -> Module.COOLPAD
            JUEFENG -> Module.JUEFENG
            MEITUO -> Module.MEITUO
            MUMU -> Module.MUMU
        }
    }
}
