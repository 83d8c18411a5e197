/*
 * Base class for the share option types, whose target defaults to SYSTEM.
 */
package com.privetec.sdk.combo.model.share

import com.privetec.sdk.combo.model.ShareTarget

open class ShareOptions(

    /**
     * 目标平台
     */
    var target: ShareTarget = ShareTarget.SYSTEM
)
