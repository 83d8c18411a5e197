/*
 * An error cause whose text is a localized string resource, looked up each time description is
 * read.
 */
package com.privetec.sdk.combo.model.error.cause

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.BaseCause
import com.privetec.sdk.core.utils.getStringById

/**
 * No loaded module provides the requested feature.
 */
class FeatureNotAvailable : BaseCause() {

    override val description: String
        get() = getStringById(R.string.combo_feature_not_available_error)
}
