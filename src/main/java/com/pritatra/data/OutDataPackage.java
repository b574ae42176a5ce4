/*
 * Lazily creates one shared holder; callers store a type code, default 1, and a data string in its
 * public fields.
 */
package com.pritatra.data;

public class OutDataPackage {
    private static volatile OutDataPackage instance;
    private OutDataPackage() {}
    public static OutDataPackage getInstance() {
        if (instance == null) {
            synchronized (OutDataPackage .class) {
                if (instance == null) {
                    instance = new OutDataPackage();
                }
            }
        }
        return instance;
    }
    public int type = 1;
    public String data;
}
