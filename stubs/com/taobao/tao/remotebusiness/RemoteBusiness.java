/* Stand-in for the mtop SDK's RemoteBusiness: MtopBusiness under its older names. */
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

public class RemoteBusiness extends MtopBusiness {
    protected RemoteBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    public static RemoteBusiness build(MtopRequest request, String ttid) {
        return new RemoteBusiness(Mtop.instance(null), request, ttid);
    }

    public static RemoteBusiness build(IMTOPDataObject request, String ttid) {
        return new RemoteBusiness(Mtop.instance(null), toRequest(request), ttid);
    }

    public RemoteBusiness registeListener(IRemoteListener listener) {
        registerListener(listener);
        return this;
    }

    @Override
    public RemoteBusiness reqMethod(MethodEnum method) {
        super.reqMethod(method);
        return this;
    }

    @Override
    public RemoteBusiness useWua() {
        super.useWua();
        return this;
    }

    @Override
    public RemoteBusiness setJsonType(JsonTypeEnum jsonType) {
        super.setJsonType(jsonType);
        return this;
    }
}
