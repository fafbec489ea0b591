package uidt.net.lock.bean;

/**
 * 用户信息
 */
public class UserInfo {
}
