/*
 * Turns each SDK outcome (login, logout, account switch, kick-out, quit, purchase, ads, setup,
 * game update, share and account linking) into a message object and posts it on a Bus. Each helper
 * is an extension on Bus, so callers name the outcome instead of building messages themselves.
 * Every helper writes a debug line tagged "Bus#" before it posts. Failure helpers wrap the
 * InternalError they are given, while the two cancel helpers build their own error from
 * UserCancelled.
 */
package com.privetec.sdk.combo.utils

import com.privetec.sdk.combo.model.CheckIdentityExistsMessage
import com.privetec.sdk.combo.model.ClearLoginTokenMessage
import com.privetec.sdk.combo.model.DeleteLoginInfoMessage
import com.privetec.sdk.combo.model.KickOutMessage
import com.privetec.sdk.combo.model.LinkAccountMessage
import com.privetec.sdk.combo.model.LoginCancelMessage
import com.privetec.sdk.combo.model.LoginFailMessage
import com.privetec.sdk.combo.model.LogoutFailMessage
import com.privetec.sdk.combo.model.LogoutSuccessMessage
import com.privetec.sdk.combo.model.PreloadAdFailMessage
import com.privetec.sdk.combo.model.PreloadSuccessMessage
import com.privetec.sdk.combo.model.PurchaseCancelMessage
import com.privetec.sdk.combo.model.PurchaseFailMessage
import com.privetec.sdk.combo.model.PurchasePendingMessage
import com.privetec.sdk.combo.model.PurchaseSuccessMessage
import com.privetec.sdk.combo.model.QuitFailMessage
import com.privetec.sdk.combo.model.QuitSuccessMessage
import com.privetec.sdk.combo.model.SetupFailMessage
import com.privetec.sdk.combo.model.SetupSuccessMessage
import com.privetec.sdk.combo.model.ShareFailMessage
import com.privetec.sdk.combo.model.ShareSuccessMessage
import com.privetec.sdk.combo.model.ShowAdFailMessage
import com.privetec.sdk.combo.model.ShowAdSuccessMessage
import com.privetec.sdk.combo.model.SwitchAccountSuccessMessage
import com.privetec.sdk.combo.model.UpdateGameFailMessage
import com.privetec.sdk.combo.model.UpdateGameSuccessMessage
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.UserCancelled
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils

/**
 * Unlike the other outcomes, login success posts the Credential object itself rather than wrapping
 * it in a message type.
 */
fun Bus.loginSuccess(credential: Credential) {
    LogUtils.d({ "Bus#" }) { "loginSuccess" }
    this.post(credential)
}

fun Bus.loginFail(internalError: InternalError) {
    LogUtils.d({ "Bus#" }) { "loginFail" }
    this.post(LoginFailMessage(internalError))
}

/**
 * No error is passed in: the cancel error is always built here through
 * Errors.create(UserCancelled()), so every login cancel carries the same cause.
 */
fun Bus.loginCancel() {
    LogUtils.d({ "Bus#" }) { "loginCancel" }
    this.post(LoginCancelMessage(Errors.create(UserCancelled())))
}

fun Bus.logoutSuccess() {
    LogUtils.d({ "Bus#" }) { "logoutSuccess" }
    this.post(LogoutSuccessMessage())
}

fun Bus.switchAccountSuccess() {
    LogUtils.d({ "Bus#" }) { "switchAccountSuccess" }
    this.post(SwitchAccountSuccessMessage())
}

fun Bus.logoutFail(internalError: InternalError) {
    LogUtils.d({ "Bus#" }) { "logoutFail" }
    this.post(LogoutFailMessage(internalError))
}


/**
 * shouldExit defaults to false, so a plain kickOut() posts KickOutMessage(false). The flag's value
 * is also written into the debug line.
 */
fun Bus.kickOut(shouldExit: Boolean = false) {
    LogUtils.d({ "Bus#" }) { "kickOut  shouldExit = $shouldExit" }
    this.post(KickOutMessage(shouldExit))
}

fun Bus.quitSuccess() {
    LogUtils.d({ "Bus#" }) { "quitSuccess" }
    this.post(QuitSuccessMessage())
}

fun Bus.quitFail(internalError: InternalError) {
    LogUtils.d({ "Bus#" }) { "quitFail" }
    this.post(QuitFailMessage(internalError))
}

/**
 * The caller builds the success message and it is posted unchanged, just as showAdSuccess posts
 * its caller-built message.
 */
fun Bus.purchaseSuccess(event: PurchaseSuccessMessage) {
    LogUtils.d({ "Bus#" }) { "purchaseSuccess" }
    this.post(event)
}

/**
 * Follows the same pattern as loginCancel: the UserCancelled error is created here, not supplied
 * by the caller.
 */
fun Bus.purchaseCancel() {
    LogUtils.d({ "Bus#" }) { "purchaseCancel" }
    this.post(PurchaseCancelMessage(Errors.create(UserCancelled())))
}


/**
 * A pending purchase carries an InternalError just as a failure does, but it travels in its own
 * PurchasePendingMessage type.
 */
fun Bus.purchasePending(error: InternalError) {
    LogUtils.d({ "Bus#" }) { "purchasePending" }
    this.post(PurchasePendingMessage(error))
}

fun Bus.purchaseFail(error: InternalError) {
    LogUtils.d({ "Bus#" }) { "purchaseFail" }
    this.post(PurchaseFailMessage(error))
}


/**
 * The debug text reads "adFail" here and in preloadAdFail. Only the error's string form is logged,
 * so the log line alone does not show whether a show or a preload failed.
 */
fun Bus.showAdFail(error: InternalError) {
    LogUtils.d({ "Bus#" }) { "adFail = $error" }
    this.post(ShowAdFailMessage(error))
}

fun Bus.showAdSuccess(showAdSuccessMessage: ShowAdSuccessMessage) {
    LogUtils.d({ "Bus#" }) { "showAdEvent = $showAdSuccessMessage" }
    this.post(showAdSuccessMessage)
}

fun Bus.preloadAdFail(error: InternalError) {
    LogUtils.d({ "Bus#" }) { "adFail = $error" }
    this.post(PreloadAdFailMessage(error))
}

/**
 * The placement id goes into both the log line and the message unchanged, and no check is made on
 * it, including an empty one.
 */
fun Bus.preloadSuccess(placemenId: String) {
    LogUtils.d({ "Bus#" }) { "placemenId = $placemenId" }
    this.post(PreloadSuccessMessage(placemenId))
}

fun Bus.setupSuccess() {
    LogUtils.d({ "Bus#" }) { "setupSuccess" }
    this.post(SetupSuccessMessage())
}

fun Bus.setupFail(error: InternalError) {
    LogUtils.d({ "Bus#" }) { "setupFail" }
    this.post(SetupFailMessage(error))
}


fun Bus.updateGameSuccess() {
    LogUtils.d({ "Bus#" }) { "updateGameSuccess" }
    this.post(UpdateGameSuccessMessage())
}

fun Bus.updateGameFail(error: InternalError) {
    LogUtils.d({ "Bus#" }) { "updateGameFail" }
    this.post(UpdateGameFailMessage(error))
}

fun Bus.shareSuccess() {
    LogUtils.d({ "Bus#" }) { "shareSuccess" }
    this.post(ShareSuccessMessage())
}

fun Bus.shareFail(error: InternalError) {
    LogUtils.d({ "Bus#" }) { "shareFail" }
    this.post(ShareFailMessage(error))
}

/**
 * The credential and externalId are both handed to the message as given.
 */
fun Bus.checkIdentityExists(credential: Credential, externalId: String) {
    LogUtils.d({ "Bus#" }) { "checkIdentityExists" }
    this.post(CheckIdentityExistsMessage(credential, externalId))
}

/**
 * Both credentials are posted in the order given, credential first and linkCredential second, so
 * swapping the arguments changes the message.
 */
fun Bus.linkAccountSuccess(credential: Credential, linkCredential: Credential) {
    LogUtils.d({ "Bus#" }) { "linkAccountSuccess" }
    this.post(LinkAccountMessage(credential, linkCredential))
}

/**
 * Only the externalId is carried, and no Credential is needed to ask for the stored login info to
 * be deleted.
 */
fun Bus.deleteLoginInfo(externalId: String) {
    LogUtils.d({ "Bus#" }) { "deleteLoginInfo" }
    this.post(DeleteLoginInfoMessage(externalId))
}

fun Bus.clearLoginToken(credential: Credential) {
    LogUtils.d({ "Bus#" }) { "clearLoginToken" }
    this.post(ClearLoginTokenMessage(credential))
}
