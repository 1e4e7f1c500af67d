// Stand-in for Tencent IM (com.tencent.imsdk.v2, a cloud service not served here): a plain in-process IM service.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
