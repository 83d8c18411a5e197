package com.privetec.sdk.api.model.options

/**
 * Optional fields accept an explicit null, which replaces the default.
 */
data class RedeemGiftCodeOptions(
    val serverId: Int, //区ID
    val roleId: String, //角色ID
    val giftCode: String? = "", //礼包码
    val roleName: String? = "", //角色名称
    val width: Int? = 70, //宽度
    val height: Int? = 90 //高度
)
