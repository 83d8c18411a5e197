/*
 * Shared string constants: MIME types for intents, preference keys for the game EULA state and
 * text, and log messages that are internal to this module.
 */
package com.privetec.sdk.core.utils

/** INTENT */
const val INTENT_TEXT: String = "text/plain"
const val INTENT_IMAGE: String = "image/*"
const val INTENT_IMAGE_PNG: String = "image/png"
const val INTENT_IMAGE_JPEG: String = "image/jpeg"

/** 游戏协议 */
const val IS_AGREE_GAME_EULA: String = "is_agree_game_eula"

/** 游戏协议数据 */
const val GAME_EULA_TITLE: String = "game_eula_title"
const val GAME_EULA_CONTENT: String = "game_eula_content"
const val GAME_EULA_DATE: String = "game_eula_date"

/** ExtensionUtils扩展类 Log*/
internal const val LOG_CONTEXT_NULL: String = "context can't be null."
internal const val LOG_STRING_EMPTY: String = "String is empty"
internal const val LOG_FILE_NO_VALID: String = "File is no valid"
internal const val LOG_FILE_NO_VALID_OR_WRITE: String = "File is no valid or can not write"
