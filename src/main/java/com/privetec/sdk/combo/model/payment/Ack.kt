package com.privetec.sdk.combo.model.payment

/**
 * The server's acknowledgement of a store transaction; each store has its own subclass.
 */
open class Ack
