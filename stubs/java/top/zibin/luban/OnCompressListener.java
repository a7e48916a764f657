// Stand-in for top.zibin:Luban (not served by any registry): hears about a compression, on the
// main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
