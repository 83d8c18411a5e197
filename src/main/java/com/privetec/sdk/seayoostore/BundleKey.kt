/*
 * Holds constant string keys for order id, order info, referer, ZFB version and H5 URL values.
 */
package com.privetec.sdk.seayoostore

object BundleKey {
    /** 商品订单信息  */
    const val ORDER_ID = "orderId"

    /** 订单信息  */
    const val ORDER_INFO = "orderInfo"

    /** 来源  */
    const val REFERER = "referer"

    /** 支付宝版本  */
    const val ZFB_VERSION = "zfb_version"

    /** 地址  */
    const val H5_URL = "h5Url"
}
