/*
 * Wraps a single string set through its only constructor. There is no no-argument constructor, so
 * every instance starts with the value given, null included.
 */
package uidt.net.lock.bean;

/**
 * 自定义当前页面的你关闭事件
 */
public class KillActivityBean {
    private String killActivity;

    public KillActivityBean(String killActivity){
        this.killActivity =killActivity;
    }

    public String getKillActivity() {
        return killActivity;
    }

    public void setKillActivity(String killActivity) {
        this.killActivity = killActivity;
    }
}
