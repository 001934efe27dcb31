// Stand-in for the Alibaba account UI SDK (aliuser): an account-server answer.
package com.ali.user.mobile.rpc;

public class RpcResponse<T> {
    public int code;
    public String message;
    public String codeGroup;
    public String actionType;
    public T returnValue;
}
