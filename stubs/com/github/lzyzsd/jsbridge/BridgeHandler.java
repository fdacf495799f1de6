/* Stand-in for jsbridge's BridgeHandler: native code the page can call by name. */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
