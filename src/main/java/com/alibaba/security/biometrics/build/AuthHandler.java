package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.AuthContext;

/**
 * 验证流程处理器
 */
public abstract class AuthHandler {
    // 验证类型
    protected AuthContext.AuthType authType = AuthContext.AuthType.UNKNOWN;
    // 验证上下文
    protected AuthContext context;
    // 下级验证处理器
    protected AuthHandler nextHandler;

    public AuthContext.AuthType getAuthType() {
        return authType;
    }

    /**
     * 获取下级验证处理器
     *
     * @return 下级验证处理器
     */
    public AuthHandler getNextHandler() {
        return nextHandler;
    }

    public AuthContext getContext() {
        return context;
    }

    public void setContext(AuthContext context) {
        this.context = context;
    }

    /**
     * 设置下级验证处理器
     *
     * @param nextHandler 下级验证处理器
     */
    public void setNextHandler(AuthHandler nextHandler) {
        // Appends to the end of the chain rather than replacing the direct successor. A null
        // handler is ignored. The handler passed in must not already be in the chain, or this walk
        // never ends.
        if (nextHandler == null) {
            return;
        }
        AuthHandler currentHandler = this;
        while (currentHandler.nextHandler != null) {
            currentHandler = currentHandler.nextHandler;
        }
        currentHandler.nextHandler = nextHandler;
    }

    /**
     * 判断是否可以处理
     *
     * @param authContext 验证上下文
     * @return 是否可以处理
     */
    protected boolean canHandle(AuthContext authContext) {
        // A handler of type UNKNOWN never matches, not even a context whose type is also UNKNOWN.
        if (getAuthType() == AuthContext.AuthType.UNKNOWN) {
            return false;
        }
        if (authType == authContext.getAuthType()) {
            return true;
        }
        return false;
    }

    /**
     * 处理流程
     *
     * @param authContext 需要处理的验证上下文
     * @return 处理流程是否结束。 true表示已经结束。false表示没有处理过或者未结束。
     */
    public boolean handle(AuthContext authContext) {
        boolean isHandledThisRequest = false;
        // Only a matching handler sets PROCESSING and stores the context; cancel() later reads
        // that stored context.
        if (canHandle(authContext)) {
            // 可以处理
            authContext.setAuthState(AuthContext.AuthState.PROCESSING);
            setContext(authContext);
            // 处理请求
            isHandledThisRequest = doHandle(authContext);
        }
        // Delegates when this handler did not match or returned false. Whichever handler ends the
        // walk sets PROCESS_END, so the state ends as PROCESS_END even when no handler matched.
        if (!isHandledThisRequest && getNextHandler() != null) {
            // 交给下一级处理
            return getNextHandler().handle(authContext);
        }
        // 本级处理者，或者后续没有处理者使用
        authContext.setAuthState(AuthContext.AuthState.PROCESS_END);
        return isHandledThisRequest;
    }

    /**
     * 取消流程
     */
    public void cancel() {
        // Walks the whole chain. A handler that never matched, or has had releaseContext called,
        // has no context and is skipped.
        if (getContext() != null) {
            getContext().setAuthState(AuthContext.AuthState.CANCELED);
        }
        if (getNextHandler() != null) {
            getNextHandler().cancel();
        }
    }

    public void releaseContext() {
        context = null;
    }

    /**
     * 处理流程
     *
     * @param authContext authContext
     * @return 处理流程是否结束。 true表示已经结束。false表示未结束。
     */
    protected abstract boolean doHandle(AuthContext authContext);
}
