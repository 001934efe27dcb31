package com.milavan.rlab.rfid.scene;

/**
 * 读写器的使用场景, 由 SceneConfig 选择
 */
public enum Scene {
    normalInventory,
    dynamicAndStaticSeparation,
    entryAndExitSeparation,
    insideAndOutsideSeparation
}
