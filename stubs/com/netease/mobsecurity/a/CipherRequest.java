// Stand-in for the security SDK's native part (com.netease.mobsecurity; its .so cannot be had): a request for the network cipher.
package com.netease.mobsecurity.a;

import java.util.Map;

public class CipherRequest {
    public Map<String, Object> params;
    public int type;
    public int level;
    public String action;
}
