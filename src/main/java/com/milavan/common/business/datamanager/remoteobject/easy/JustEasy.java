/*
 * Static entry point that hands out EasyContext instances from one process-wide factory.
 * setContextFactory must run before getMtop. Both methods are synchronized on the class, so a
 * factory swap and a create call never interleave.
 */
package com.milavan.common.business.datamanager.remoteobject.easy;

import com.milavan.common.business.datamanager.remoteobject.mtop.MtopInfo;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopRemoteCallback;

import org.jetbrains.annotations.NotNull;

/**
 * 想要用这个类，需要先用setContextFactory方法注入一个EasyContextFactory
 * EasyContextFactory的create返回值就决定了使用哪个实现
 */
public class JustEasy {

    /**
     * Shared by every caller of getMtop; stays null until setContextFactory is called.
     */
    private static EasyContextFactory EASY_CONTEXT_FACTORY;

    public static synchronized void setContextFactory(@NotNull EasyContextFactory contextFactory) {
        EASY_CONTEXT_FACTORY = contextFactory;
    }

    public static synchronized EasyContext<MtopInfo, MtopRemoteCallback> getMtop() {
        if (EASY_CONTEXT_FACTORY == null) {
            throw new IllegalArgumentException("Null EASY_CONTEXT_FACTORY");
        }
        // create returns a raw EasyContext, so this assignment is an unchecked conversion.
        EasyContext<MtopInfo, MtopRemoteCallback> result = EASY_CONTEXT_FACTORY.create();
        if (result == null) {
            throw new IllegalArgumentException("Null EasyContext");
        }
        return result;
    }


    public interface EasyContextFactory {
        @NotNull
        EasyContext create();
    }
}
