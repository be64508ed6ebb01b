/*
 * Receives progress as position and total, or as a pair of name and position strings.
 */
package app.archive.extract;

public interface ExtractListener {
     void onProgress(int currentPosition,int totalCount);

     void onPair(String fileName, String position);

}
