/*
 * Holds the result object that Gson fills from the payload of the translation reply.
 */
package com.galmenix.android.sdk.translate.api.module.result;

import java.io.Serializable;

public class Payload implements Serializable {
    public Result result;
}
