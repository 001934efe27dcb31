/*
 * Holds the selected scene with up to three optional separation settings, all mutable and
 * serializable. The one-argument copy fills this object in place from another config.
 */
package com.milavan.rlab.rfid.model

import com.milavan.rlab.rfid.scene.Scene
import java.io.Serializable

data class SceneConfig(
    var scene: Scene = Scene.normalInventory,

    var dynamicAndStaticSeparationConfig: DynamicAndStaticSeparationConfig? = null,
    var entryAndExitSeparationConfig: EntryAndExitSeparationConfig? = null,
    var insideAndOutsideSeparationConfig: InsideAndOutsideSeparationConfig? = null,
) : Serializable {
    fun copy(sceneConfig: SceneConfig) {
        // The nested configs are assigned by reference, not cloned, so both SceneConfig objects
        // then share them. Null values are copied as null.
        dynamicAndStaticSeparationConfig = sceneConfig.dynamicAndStaticSeparationConfig
        entryAndExitSeparationConfig = sceneConfig.entryAndExitSeparationConfig
        insideAndOutsideSeparationConfig = sceneConfig.insideAndOutsideSeparationConfig
        scene = sceneConfig.scene
    }
}
