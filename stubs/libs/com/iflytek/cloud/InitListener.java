// Stand-in for the iFlytek speech SDK (MSC): the engine's set-up callback (0: ready).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
