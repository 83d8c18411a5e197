/*
 * Formats the role info into an enter-game message only when invoked, not at construction.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.RoleInfo

class ReportEnterGameLog(private val roleInfo: RoleInfo) : () -> String {
    override fun invoke() = "reportEnterGame = $roleInfo"
}
