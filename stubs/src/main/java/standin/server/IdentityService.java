/*
 * Stand-in for the identity check service (the sign-in service behind AppConfig.authServerUrl and
 * http://auth.example:8888/). A plain stand-in: it checks only that the name is not empty and
 * that the ID number is well formed (17 digits and a check character that matches the ISO 7064
 * MOD 11-2 checksum of the 18-character resident ID number), and takes any decodable photo as a
 * face match. It answers the JSON that AuthActivity and FaceAuthActivity read:
 *
 * - reqType NW_CARD_LOGINRZ_0X40 (name and ID number): {"state":0,"data":"..."} when they pass,
 *   {"state":1,"data":"..."} when they don't (AuthActivity counts state 1 as a pass only with
 *   data "Z", which this stand-in never sends).
 * - reqType NW_CARD_RZ_0X42 (name, ID number and the photo in the field "pictrue"):
 *   {"state":0,"data":{"data":"<auth data>"}} when they pass, state 2 when the name or ID number
 *   fails, state 9 (take the photo again) when the photo is missing or not Base64.
 * - any other reqType: {"state":1,"data":"..."}.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import com.google.gson.JsonObject;

final class IdentityService {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    String handle(Map<String, String> form) {
        String reqType = form.get("reqType");
        String name = form.get("name");
        String idNum = form.get("idNum");
        boolean valid = name != null && !name.trim().isEmpty() && isIdNumber(idNum);

        JsonObject reply = new JsonObject();
        if ("NW_CARD_LOGINRZ_0X40".equals(reqType)) {
            reply.addProperty("state", valid ? 0 : 1);
            reply.addProperty("data", valid ? "信息核验通过" : "姓名或身份证号码不正确");
        } else if ("NW_CARD_RZ_0X42".equals(reqType)) {
            JsonObject data = new JsonObject();
            if (!valid) {
                reply.addProperty("state", 2);
                data.addProperty("data", "");
            } else if (!isPicture(form.get("pictrue"))) {
                reply.addProperty("state", 9);
                data.addProperty("data", "");
            } else {
                reply.addProperty("state", 0);
                data.addProperty("data", authData(name, idNum));
            }
            reply.add("data", data);
        } else {
            reply.addProperty("state", 1);
            reply.addProperty("data", "不支持的请求类型");
        }
        return reply.toString();
    }

    static boolean isIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == CHECK_CHARS.charAt(sum % 11);
    }

    private static boolean isPicture(String picture) {
        if (picture == null || picture.isEmpty()) {
            return false;
        }
        try {
            return Base64.getMimeDecoder().decode(picture).length > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * The auth data that the app passes on to upAuthResult: a digest of the checked identity and
     * the time of the check.
     */
    private static String authData(String name, String idNum) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((name + "|" + idNum + "|" + System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
            return "RZ" + LockService.hex(digest).substring(0, 30);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
