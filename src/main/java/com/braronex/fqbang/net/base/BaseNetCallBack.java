/*
 * Receives a request's reply parsed into a bean, or its failure codes.
 */
package com.braronex.fqbang.net.base;

public interface BaseNetCallBack<T> {

    void onSuccess(T t);

    void onFailure(String result, int errorType, int errorCode);
}
