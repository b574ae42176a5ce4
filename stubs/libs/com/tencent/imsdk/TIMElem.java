/* Stand-in for the Tencent IM SDK (not served by any registry): base of message elements. */
package com.tencent.imsdk;

public class TIMElem {
}
