package com.milavan.rlab.rfid.scene;

import com.milavan.rlab.rfid.EPCTag;
import com.milavan.rlab.rfid.model.DynamicAndStaticSeparationConfig;
import com.milavan.rlab.rfid.model.InsideAndOutsideSeparationConfig;
import com.milavan.rlab.rfid.model.SceneConfig;
import com.milavan.rlab.rfid.rpc.IEPCRpc;
import com.milavan.rlab.rfid.scene.algorithm.Algorithm;
import com.milavan.rlab.rfid.scene.algorithm.DynamicStaticSeparationAlgorithm2;
import com.milavan.rlab.rfid.scene.algorithm.DynamicStaticSeparationResult;
import com.milavan.rlab.rfid.scene.algorithm.InsideAndOutsideSeparationAlgorithm;
import com.milavan.rlab.rfid.scene.algorithm.InsideAndOutsideSeparationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 按场景选择算法, 收集一轮盘点(开始到停止)的标签, 停止时把分析结果交给 IEPCRpc
 */
public class SceneManager {
    private IEPCRpc iepcRpc;
    private Scene scene;
    private Object sceneParams;
    private SceneConfig sceneConfig;
    private Algorithm algorithm;

    public SceneManager(SceneConfig sceneConfig) {
        setScene(sceneConfig);
    }

    public void setIepcRpc(IEPCRpc iepcRpc) {
        this.iepcRpc = iepcRpc;
    }

    /**
     * 每次同步配置都会调用; 场景和参数未变时保留已收集的数据
     */
    public synchronized void setScene(SceneConfig config) {
        Object params = paramsOf(config);
        if (sceneConfig != null && config.getScene() == scene && Objects.equals(params, sceneParams)) {
            return;
        }
        sceneConfig = config;
        scene = config.getScene();
        sceneParams = params;
        algorithm = createAlgorithm();
    }

    public Scene getScene() {
        return scene;
    }

    private Object paramsOf(SceneConfig config) {
        switch (config.getScene()) {
            case dynamicAndStaticSeparation:
                return config.getDynamicAndStaticSeparationConfig();
            case insideAndOutsideSeparation:
                return config.getInsideAndOutsideSeparationConfig();
            default:
                return null;
        }
    }

    private Algorithm createAlgorithm() {
        if (scene == Scene.dynamicAndStaticSeparation) {
            DynamicAndStaticSeparationConfig c = sceneConfig.getDynamicAndStaticSeparationConfig();
            return c == null ? null : new DynamicStaticSeparationAlgorithm2(c.getMinTagScore());
        }
        if (scene == Scene.insideAndOutsideSeparation) {
            InsideAndOutsideSeparationConfig c = sceneConfig.getInsideAndOutsideSeparationConfig();
            return c == null ? null : new InsideAndOutsideSeparationAlgorithm(c.getInsideAnt(), c.getMotionAnt());
        }
        // normalInventory and entryAndExitSeparation need no analysis
        return null;
    }

    public synchronized void prepareTag(EPCTag epcTag) {
        if (algorithm != null) {
            // The algorithms may change the tag; the one handed to the callbacks stays as read.
            EPCTag copy = new EPCTag(epcTag.getAntId(), epcTag.getRssi(), epcTag.getPhase(), epcTag.getEpc());
            copy.setScanTime(epcTag.getScanTime());
            algorithm.prepareTag(copy);
        }
    }

    /**
     * 结束一轮: 分析并上报结果, 下一轮重新收集
     */
    public synchronized RResult analyze() {
        if (algorithm == null) {
            return null;
        }
        RResult result = algorithm.analyzeResult();
        algorithm = createAlgorithm();
        List<String> scan = new ArrayList<>();
        List<String> miss = new ArrayList<>();
        if (result instanceof DynamicStaticSeparationResult) {
            DynamicStaticSeparationResult r = (DynamicStaticSeparationResult) result;
            for (EPCTag tag : r.staticResult) {
                scan.add(tag.getEpc());
            }
            for (EPCTag tag : r.dynamicResult) {
                miss.add(tag.getEpc());
            }
        } else if (result instanceof InsideAndOutsideSeparationResult) {
            InsideAndOutsideSeparationResult r = (InsideAndOutsideSeparationResult) result;
            scan.addAll(r.finalResult);
            miss.addAll(r.finalDirtyResult);
        }
        if (iepcRpc != null) {
            iepcRpc.onAnalysisTagReceived(scan, miss);
        }
        return result;
    }
}
