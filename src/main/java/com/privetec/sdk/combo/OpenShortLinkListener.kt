/*
 * Game-side listener for opening a short link: success, or the InternalError.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

public interface OpenShortLinkListener {

    public fun onOpenShortLink()

    public fun onOpenShortLinkFail(error: InternalError)
}
