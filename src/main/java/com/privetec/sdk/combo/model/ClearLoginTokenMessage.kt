package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.account.Credential

/**
 * Asks the IdP module of credential to forget its saved login.
 */
class ClearLoginTokenMessage(val credential: Credential)
