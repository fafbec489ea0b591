/*
 * Resolves a host name to one IP address string.
 */
package uidt.net.lock.util;

import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DnsUtils {
    /**
     * 域名解析
     */
    public static String resolveHost(String host) {
        // Returns null when the name cannot be resolved; getByName can block while it queries DNS.
        String ip = null;
        try {
            InetAddress address = InetAddress.getByName(host);
            ip = address.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            Log.e("YJX", "域名解析出错");
        }
        return ip;
    }
}
