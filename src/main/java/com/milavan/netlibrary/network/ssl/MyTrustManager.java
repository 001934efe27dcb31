package com.milavan.netlibrary.network.ssl;

import com.milavan.one.hybrid.common.utils.RenderUtils;

/**
 * SslFactory's trust manager: every certificate check is delegated to the platform's default
 * X509TrustManager, by RenderUtils' MyTrustManager.
 */
public class MyTrustManager extends RenderUtils.MyTrustManager {
}
