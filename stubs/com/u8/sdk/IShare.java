/*
 * Stand-in for the U8 SDK's IShare, the type of a share plug-in.
 */
package com.u8.sdk;

public interface IShare {
    void share(ShareParams params);

    boolean isSupportMethod(String methodName);
}
