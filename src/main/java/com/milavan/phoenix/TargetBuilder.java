package com.milavan.phoenix;

public class TargetBuilder {

    private String handleName;
    private String pageUrl;

    public TargetBuilder setHandleName(String handleName) {
        this.handleName = handleName;
        return this;
    }

    public TargetBuilder setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    public Target create() {
        return new Target(handleName, pageUrl == null ? handleName : pageUrl);
    }
}
