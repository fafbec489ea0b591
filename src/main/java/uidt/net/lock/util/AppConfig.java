package uidt.net.lock.util;

/**
 * 全局配置与运行时状态
 * Public and non-final like ResultCodes: the screens and the BLE classes set these and read
 * them back to tell which flow a BLE event or scan result belongs to.
 */
public class AppConfig {

    /**
     * 锁服务器地址（Retrofit的baseUrl）。SplashActivity may replace it after resolving the host.
     */
    public static String cuasServerUrl = "https://lock-server.example:8443";

    /**
     * 身份认证服务器地址（ApiClient.createAlternateService）
     */
    public static String authServerUrl = "http://auth.example:8888/";

    /**
     * 登录方式的偏好设置键（int值）
     */
    public static final String loginTypeKey = "login_type";

    /**
     * 扫描结果归哪个界面处理：1 MainNewActivity，2/6 SearchLockListActivity
     */
    public static int connectTimeout;

    /**
     * 下一个蓝牙事件归哪个流程处理：1 开关门，6 设置，7 换手机号，99 领锁，111/112 应急密码，122 蓝扣
     */
    public static int readTimeout;

    /**
     * buildInsertUserPacket的最后一个参数（用户角色标记）
     */
    public static int retryCount;

    public static int sortMode;

    /**
     * 0：开门后向服务器取鉴权码；1：设置界面的本地重置
     */
    public static int statusCode;

    /**
     * 蓝牙分包写入的每包字节数
     */
    public static int pageSize = 20;

    /**
     * 开门结果待处理（BleDataParser置true，MainNewActivity处理后置false）
     */
    public static boolean isFirstLaunch;

    /**
     * 当前连接的锁的mac
     */
    public static String currentUserName;

    /**
     * CircleOneView每秒刷新的时间戳（毫秒）
     */
    public static long cacheTimestamp;
}
