package com.privetec.sdk.core.view

import androidx.appcompat.app.AppCompatActivity

/** Base of the SDK's activities. */
open class BaseActivity : AppCompatActivity()
