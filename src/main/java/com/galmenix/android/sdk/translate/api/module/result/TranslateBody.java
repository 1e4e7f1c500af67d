/*
 * Models the JSON request body that TranslateApi serializes with Gson. It has a header with the
 * app id, parameter.its with the language pair and an empty result object, and payload.input_data
 * with the Base64 text. Nested objects are created when declared, so a caller can assign the leaf
 * fields directly. The fields without public access are still written out, because Gson reads
 * fields by reflection.
 */
package com.galmenix.android.sdk.translate.api.module.result;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class TranslateBody implements Serializable {

    public Header header = new Header();

    public Parameter parameter = new Parameter();

    public Payload payload = new Payload();

    public class Header implements Serializable {

        int status = 3;

        public String app_id;
    }

    public class Parameter implements Serializable {
        public Its its = new Its();
    }

    public class Its implements Serializable {
        JsonObject result = new JsonObject();
        public String to;
        public String from;
    }

    public class Payload implements Serializable {
        public InputData input_data = new InputData();
    }

    public class InputData implements Serializable {
        String encoding = "utf8";
        int status = 3;
        public String text;
    }


}
