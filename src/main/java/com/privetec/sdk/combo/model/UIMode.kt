/*
 * Lists the two UI modes, each tied to its parameter string.
 */
package com.privetec.sdk.combo.model

/**
 * SDK 界面模式，value 为参数 sdk_ui_mode 的取值
 */
enum class UIMode(val value: String) {
    CHINA("china"),
    GLOBAL("global")
}
