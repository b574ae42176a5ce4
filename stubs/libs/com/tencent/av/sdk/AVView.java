/* Stand-in for the Tencent AV SDK (not served by any registry): describes one requested remote video view. */
package com.tencent.av.sdk;

public class AVView {
}
