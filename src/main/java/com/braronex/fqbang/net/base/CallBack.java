/*
 * Untyped counterpart of BaseNetCallBack whose success call also reports the URL the reply came
 * from.
 */
package com.braronex.fqbang.net.base;

/**
 * Raw reply of a request: the body on code 0, else the body (or an error envelope) with its codes.
 */
public interface CallBack {

    void onSuccess(String result, String url);

    void onFailure(String result, int errorType, int errorCode);
}
