package com.privetec.sdk.combo.model.payment

/**
 * What a store module needs to start the payment of an order; each store has its own subclass.
 */
open class PurchaseOptions
