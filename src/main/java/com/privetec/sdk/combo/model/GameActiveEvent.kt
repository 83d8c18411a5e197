/*
 * Empty class with no properties, so an instance carries nothing beyond its type.
 */
package com.privetec.sdk.combo.model

class GameActiveEvent
