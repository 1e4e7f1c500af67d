// Stand-in for the security SDK's pluggable HTTP client of its risk reporter (com.netease.mobsecurity; not served):
// a type that watchman.init takes; the reporter here sends through RequestBuilder2.
package com.netease.mobsecurity.rjsb;

public abstract class AbstractNetClient {
}
