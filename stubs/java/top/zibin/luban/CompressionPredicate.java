// Stand-in for top.zibin:Luban (not served by any registry): decides which files are compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    /** true: compress the file at path; false: hand it on unchanged. */
    boolean apply(String path);
}
