package com.privetec.sdk.seayooaccount.entity

/**
 * What a one-tap (NVS) provider hands over; its fields are sent as "credential" in login-with-nvs.
 */
open class Credential
