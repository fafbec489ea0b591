/*
 * Holds a single id string, set through the one-argument constructor or the setter; the
 * no-argument constructor leaves it null.
 */
package uidt.net.lock.bean;

public class ReadBleKnotInfos {
    private String bleKnotId;

    public ReadBleKnotInfos() {
    }

    public ReadBleKnotInfos(String bleKnotId) {
        this.bleKnotId = bleKnotId;
    }

    public String getBleKnotId() {
        return bleKnotId;
    }

    public void setBleKnotId(String bleKnotId) {
        this.bleKnotId = bleKnotId;
    }
}
