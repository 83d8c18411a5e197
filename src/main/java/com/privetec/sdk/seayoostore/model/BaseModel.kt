/*
 * Gives each subclass a log tag, e.g. "CashierModel# " for CashierModel.
 */
package com.privetec.sdk.seayoostore.model

internal open class BaseModel {

    val TAG = javaClass.simpleName + "# "
}
