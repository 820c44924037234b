/*
 * The two callbacks a NetworkManager caller receives; each is passed the URL the caller requested.
 */
package com.torrilin.common;

public interface NetworkResponseListener {

    void NetworkResponse(String requested, Object response);

    void onNetworkError(String requested, String msg);
}
