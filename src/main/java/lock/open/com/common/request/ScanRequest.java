/*
 * Holds only the scan length for a lock scan; no unit is fixed by the type.
 */
package lock.open.com.common.request;

/**
 * 扫描门锁（AILOCK_）的参数，time 为扫描时长
 */
public class ScanRequest extends Request {
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
