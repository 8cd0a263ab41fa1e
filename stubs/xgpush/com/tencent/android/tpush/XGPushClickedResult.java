// Stand-in for the XG push SDK result value (com.tencent.android.tpush.XGPushClickedResult), which is not served.
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
