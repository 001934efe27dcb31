/*
 * Serializable reader settings with defaults; copy(config) overwrites an existing instance in
 * place from another.
 */
package com.milavan.rlab.rfid.model

import java.io.Serializable

data class RFIDConfig(
    var minFrequency: Float = 925f,
    var maxFrequency: Float = 925f,
    var power: Int = 30,
    var mask: Mask = Mask(),
    var sceneConfig: SceneConfig = SceneConfig(),
    var readConfig: RFIDReadConfig = RFIDReadConfig(),
): Serializable {

    /**
     * Mutates this object and returns Unit, unlike the generated copy(). The nested mask,
     * readConfig and sceneConfig stay the same instances and are updated field by field.
     */
    fun copy(config: RFIDConfig){
        this.minFrequency = config.minFrequency
        this.maxFrequency = config.maxFrequency
        this.power = config.power
        this.mask.key = config.mask.key
        this.mask.preLength = config.mask.preLength
        this.readConfig.copy(config.readConfig)
        this.sceneConfig.copy(config.sceneConfig)
    }
}
