// Stand-in for com.zhihu.android:matisse (not served by any registry): where camera shots
// would be stored (public or private dir) and the FileProvider authority that shares them;
// the camera is not offered, so nothing reads them.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
