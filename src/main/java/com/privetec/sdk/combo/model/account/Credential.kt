/*
 * Base type that every IdP login credential extends; each subclass supplies idp and its own
 * fields.
 */
package com.privetec.sdk.combo.model.account

/**
 * What an IdP module hands over after its login; the subclass's fields are sent to the server.
 * idp is the IdP domain, e.g. IdP.XIAOMI.domain.
 */
abstract class Credential {
    abstract val idp: String
}
