package com.privetec.sdk.combo.model

/**
 * CallBack after a user state changes
 */
class SwitchAccountSuccessMessage {

}
