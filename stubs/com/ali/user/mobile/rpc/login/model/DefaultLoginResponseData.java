// Stand-in for the Alibaba account UI SDK (aliuser): a login answer.
package com.ali.user.mobile.rpc.login.model;

import com.ali.user.mobile.rpc.RpcResponse;

public class DefaultLoginResponseData extends RpcResponse<LoginReturnData> {
}
