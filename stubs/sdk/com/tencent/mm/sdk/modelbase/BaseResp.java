/* Stand-in for the WeChat open SDK (com.tencent.mm.sdk.modelbase.BaseResp). */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
}
