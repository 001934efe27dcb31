/*
 * Empty serializable base for the request parameters passed to parameterIs when a query is built.
 */
package com.milavan.common.business.datamanager.bean;

import java.io.Serializable;

public class RequestParameter implements Serializable{
}
