package com.milavan.phoenix;

/**
 * A route target: the URI that is handed to the system (handleName) and the page it shows
 * (pageUrl). For plain pages both are the same; weex and h5 containers get the page as "url".
 */
public class Target {

    private final String handleName;
    private final String pageUrl;

    Target(String handleName, String pageUrl) {
        this.handleName = handleName;
        this.pageUrl = pageUrl;
    }

    public String getHandleName() {
        return handleName;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
