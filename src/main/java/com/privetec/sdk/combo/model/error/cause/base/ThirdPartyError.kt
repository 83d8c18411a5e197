/*
 * Adds the originating module's name and the third-party code and message that every such cause
 * must expose.
 */
package com.privetec.sdk.combo.model.error.cause.base

/**
 * A failure reported by a module's third-party SDK, with that SDK's own code and message.
 */
abstract class ThirdPartyError : BaseCause() {
    abstract val moduleName: String
    abstract val thirdPartyCode: String
    abstract val thirdPartyMessage: String
}
