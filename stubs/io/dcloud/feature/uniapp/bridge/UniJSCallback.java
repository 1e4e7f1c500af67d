// Stand-in for the uni-app runtime: a JavaScript function handed to a module method.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    /** Calls the function once; the runtime then drops it. */
    void invoke(Object data);

    /** Calls the function and keeps it for later calls. */
    void invokeAndKeepAlive(Object data);
}
