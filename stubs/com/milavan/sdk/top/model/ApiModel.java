// Stand-in for the TOP API client SDK (com.milavan.sdk.top): marker of a TOP response model.
package com.milavan.sdk.top.model;

public interface ApiModel {
}
