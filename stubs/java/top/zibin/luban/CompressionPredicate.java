/*
 * Stand-in for Luban's CompressionPredicate (top.zibin.luban), written for this project: which
 * images to compress.
 */
package top.zibin.luban;

public interface CompressionPredicate {
    /** True to compress path; false to hand it on unchanged. */
    boolean apply(String path);
}
