// Stand-in for the security SDK's decoder of its server config (com.netease.mobsecurity; not served). The config's
// encoding is the SDK's own and hidden: nothing is decoded here, so RjsbPreferences.parseConfig takes its failure path.
package com.netease.mobsecurity.rjsb;

public class ConfigDecoder {
    public static String decode(String data) {
        throw new UnsupportedOperationException("the security SDK's config encoding is not here");
    }
}
