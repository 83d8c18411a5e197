/*
 * An empty success signal for a game update that holds no fields.
 */
package com.privetec.sdk.combo.model

class UpdateGameSuccessMessage {
}
