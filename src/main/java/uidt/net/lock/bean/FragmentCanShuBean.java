/*
 * Pairs a DBLockTable record with two extra ints, flag and isOnLine, so the three travel together
 * as one object.
 */
package uidt.net.lock.bean;

/**
 * 锁的对象
 */
public class FragmentCanShuBean {
    private DBLockTable dbLockTable;
    private int flag;
    /**
     * Held apart from the isOnLine stored inside dbLockTable. Setting one does not update the
     * other, so callers must pick which copy they read.
     */
    private int isOnLine;

    /**
     * Leaves dbLockTable null and both ints 0.
     */
    public FragmentCanShuBean() {
        super();
    }

    public FragmentCanShuBean(DBLockTable dbLockTable, int flag, int isOnLine) {
        this.dbLockTable = dbLockTable;
        this.flag = flag;
        this.isOnLine = isOnLine;
    }

    public DBLockTable getDbLockTable() {
        return dbLockTable;
    }

    public void setDbLockTable(DBLockTable dbLockTable) {
        this.dbLockTable = dbLockTable;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getIsOnLine() {
        return isOnLine;
    }

    public void setIsOnLine(int isOnLine) {
        this.isOnLine = isOnLine;
    }
}
