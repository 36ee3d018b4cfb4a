/* Stand-in for RxHttp's rxhttp.wrapper.entity.Progress, which no registry serves: the state of a
   download, in percent and bytes. */
package rxhttp.wrapper.entity;

public class Progress {

    private final int progress;
    private final long currentSize;
    private final long totalSize;

    public Progress(int progress, long currentSize, long totalSize) {
        this.progress = progress;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }

    /** Percent done, 0 to 100. */
    public int getProgress() {
        return progress;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    /** Total bytes, or -1 when the server gives no length. */
    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public String toString() {
        return "Progress{progress=" + progress + ", currentSize=" + currentSize + ", totalSize=" + totalSize + '}';
    }
}
