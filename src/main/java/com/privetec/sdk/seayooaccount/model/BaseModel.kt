/*
 * Gives each model subclass a log tag built from its runtime class name, such as
 * "CreateCaptchaModel# ".
 */
package com.privetec.sdk.seayooaccount.model

open class BaseModel {
  val TAG: String = "${javaClass.simpleName}# "
}
