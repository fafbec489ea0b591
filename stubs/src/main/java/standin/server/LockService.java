/*
 * Stand-in for the lock server's application logic: the state it keeps (accounts, SMS codes,
 * houses, locks, keys, open records, identity results, log uploads, QR texts, app version) and
 * one method for each LockApi endpoint, each reply computed from what is stored and what was sent.
 *
 * Replies use the envelope {"state": int, "message": String, "data": ...}: state 0 ok, 100 a
 * parameter is missing or malformed, 1 refused (the message says why), 2/3 at login for a frozen
 * account / a wrong password, 500 an error inside the server.
 *
 * Key values the lock has to agree on (lock.open.com.openlock.CryptTools, secret "0000000000000000"):
 * - verifyLock data = hex(CalcAuthCode(account bytes, secret bytes, token, out16)), upper case.
 * - keysign = hex(CalcAuthCode(keyid bytes, secret bytes, start ^ expiry, out16)), start and
 *   expiry in Unix seconds of startdate/expireddate ("yyyy-MM-dd HH:mm:ss", local time).
 * - openpwd = hex(pwd16) of GetDigit(keyid bytes, start, digit16, pwd16).
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import lock.open.com.openlock.CryptInit;
import lock.open.com.openlock.CryptTools;

import standin.server.LockServer.Account;
import standin.server.LockServer.AuthRecord;
import standin.server.LockServer.House;
import standin.server.LockServer.Key;
import standin.server.LockServer.Lock;
import standin.server.LockServer.LogUpload;
import standin.server.LockServer.OpenRecord;

final class LockService {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String SECRET = "0000000000000000";
    static final String APP_NAME = "ANDROIDAPP";
    static final String DATE = "yyyy-MM-dd HH:mm:ss";
    /** Admin keys run to the last date the lock's 32-bit time fields can hold. */
    static final String ADMIN_EXPIRY = "2037-12-31 23:59:59";
    static final int ADMIN_HOLD_KEYS = 10;
    static final int PHONE_OPEN_MODE = 3;
    static final long SMS_VALID_MILLIS = 10 * 60 * 1000L;
    /** Limits of the emergency door passwords handed out at login. */
    static final int PWD_COUNT_LIMIT = 5;
    static final int PWD_USE_LIMIT = 10;

    private static final Pattern CONDITION = Pattern.compile(
            "(?i)^\\s*(?:and\\s+)?(\\w+)\\s*(>=|<=|<>|!=|=|>|<)\\s*(?:'([^']*)'|([\\w.:-]+))\\s*");

    /** A reply: the JSON and, at login, the session cookie to set. */
    static final class Reply {
        final String json;
        final String cookie;

        Reply(String json, String cookie) {
            this.json = json;
            this.cookie = cookie;
        }
    }

    private static final class Sms {
        String code;
        int type;
        long time;
    }

    private final SecureRandom random = new SecureRandom();

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    /** Session id to account, one per login. No endpoint requires a session. */
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, House> houses = new LinkedHashMap<>();
    private final Map<String, Lock> locks = new LinkedHashMap<>();
    private final Map<String, Key> keys = new LinkedHashMap<>();
    private final List<OpenRecord> records = new ArrayList<>();
    private final List<LogUpload> logs = new ArrayList<>();
    private final Map<String, List<String>> qrcodes = new HashMap<>();
    private final Map<String, AuthRecord> authResults = new HashMap<>();
    private int appVersion = 1;
    private String downloadUrl;
    private int sequence = 10000;

    private String cookie;

    // ---------------------------------------------------------------- dispatch

    synchronized Reply handle(String name, Map<String, String> form) {
        cookie = null;
        JsonObject reply;
        try {
            reply = route(name, form);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = reply(500, "服务器内部错误", null);
        }
        return reply == null ? null : new Reply(GSON.toJson(reply), cookie);
    }

    private JsonObject route(String name, Map<String, String> f) {
        switch (name) {
            case "register": return register(f);
            case "loginApp": return loginApp(f);
            case "resetPwd": return resetPwd(f);
            case "changePwd": return changePwd(f);
            case "sendSmsCode": return sendSmsCode(f);
            case "verfitySmsCode": return verifySmsCode(f);
            case "queryKeyCount": return queryKeyCount(f);
            case "downLoadKey": return downLoadKey(f);
            case "msgForApp": return msgForApp(f);
            case "verifyLock": return verifyLock(f);
            case "queryRecord": return queryRecord(f);
            case "insert_openLockRecord": return insertOpenLockRecord(f);
            case "applyKey_upPic": return applyKeyUpPic(f);
            case "updateKey": return updateKey(f);
            case "verifyKey": return verifyKey(f);
            case "giveKey": return giveKey(f);
            case "houseBindLock": return houseBindLock(f);
            case "applyKey_ble": return applyKeyBle(f);
            case "applyKey": return applyKey(f);
            case "receiveKey": return receiveKey(f);
            case "queryLock": return queryLock(f);
            case "resetLockUser": return resetLockUser(f);
            case "receiveLock": return receiveLock(f);
            case "deleteKey": return deleteKey(f);
            case "keyStateReturn": return keyStateReturn(f);
            case "queryHouse": return queryHouse(f);
            case "insertLockAndHouse": return insertLockAndHouse(f);
            case "selectAuthResult": return selectAuthResult(f);
            case "upAuthResult": return upAuthResult(f);
            case "upVersion": return upVersion(f);
            case "updateLockName": return updateLockName(f);
            case "uploadLog_App": return uploadLog(f);
            case "queryAddNoOfLockidList": return queryAddNoOfLockidList(f);
            case "selectKeyOnType": return selectKeyOnType(f);
            case "updateQrcode": return updateQrcode(f);
            case "updateKeyUseraccount": return updateKeyUseraccount(f);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- accounts and SMS codes

    private JsonObject register(Map<String, String> f) {
        String account = f.get("account");
        String password = f.get("password");
        String code = f.get("smscode");
        if (empty(account) || empty(password) || empty(code)) {
            return badParameter();
        }
        if (!isPhone(account)) {
            return reply(1, "手机号码格式不正确", null);
        }
        if (accounts.containsKey(account)) {
            return reply(1, "该手机号已注册", null);
        }
        if (!smsMatches(account, code)) {
            return reply(1, "验证码错误或已过期", null);
        }
        createAccount(account, password);
        return reply(0, "注册成功", null);
    }

    private JsonObject loginApp(Map<String, String> f) {
        String account = f.get("account");
        String password = f.get("password");
        if (empty(account) || empty(password) || integer(f.get("logintype")) == null) {
            return badParameter();
        }
        Account user = accounts.get(account);
        if (user == null) {
            return reply(1, "该手机号未注册", null);
        }
        if (user.frozen) {
            return reply(2, "该账号已被冻结", null);
        }
        if (!password.equals(user.password)) {
            return reply(3, "密码错误", null);
        }
        String session = hex(randomBytes(16));
        sessions.put(session, account);
        cookie = "JSESSIONID=" + session + "; Path=/; HttpOnly";

        JsonObject data = new JsonObject();
        data.addProperty("authmethod", 0);
        data.addProperty("contactaddress", "");
        data.addProperty("contactphone", user.phone);
        data.addProperty("createmanageruserid", "");
        data.addProperty("createtime", user.createtime);
        data.addProperty("customid", user.phone);
        data.addProperty("customname", user.phone);
        data.addProperty("customstatus", 0);
        data.addProperty("customtype", 0);
        data.addProperty("faceauthrandom", "");
        data.addProperty("grantkeymode", "");
        data.addProperty("landlordopenright", "");
        data.addProperty("maxlockcount", ADMIN_HOLD_KEYS);
        data.addProperty("memo", "");
        data.addProperty("modifymangeuserid", "");
        data.addProperty("modifytime", user.modifytime);
        data.addProperty("nbupdataurl", "");
        data.addProperty("pwdcountlimit", PWD_COUNT_LIMIT);
        data.addProperty("pwduselimit", PWD_USE_LIMIT);
        data.addProperty("tempkeymaxtime", "");
        data.addProperty("unauthlongtime", 0);
        data.addProperty("unregistertime", "");
        return reply(0, "登录成功", data);
    }

    private JsonObject resetPwd(Map<String, String> f) {
        String account = f.get("account");
        String password = f.get("password");
        String code = f.get("smscode");
        if (empty(account) || empty(password) || empty(code)) {
            return badParameter();
        }
        Account user = accounts.get(account);
        if (user == null) {
            return reply(1, "该手机号未注册", null);
        }
        if (!smsMatches(account, code)) {
            return reply(1, "验证码错误或已过期", null);
        }
        user.password = password;
        user.modifytime = now();
        return reply(0, "重置密码成功", null);
    }

    private JsonObject changePwd(Map<String, String> f) {
        String account = f.get("account");
        String oldPassword = f.get("oldpassword");
        String newPassword = f.get("newpassword");
        if (empty(account) || empty(oldPassword) || empty(newPassword)) {
            return badParameter();
        }
        Account user = accounts.get(account);
        if (user == null) {
            return reply(1, "该手机号未注册", null);
        }
        if (!oldPassword.equals(user.password)) {
            return reply(1, "原密码错误", null);
        }
        user.password = newPassword;
        user.modifytime = now();
        return reply(0, "修改密码成功", null);
    }

    /**
     * type 0 register (the phone must be new), 1 forgotten password and 2 key download (the phone
     * must be registered), 4 new phone number (any phone).
     */
    private JsonObject sendSmsCode(Map<String, String> f) {
        String phone = f.get("phone");
        Integer type = integer(f.get("type"));
        if (empty(phone) || type == null || type < 0 || type > 4 || type == 3) {
            return badParameter();
        }
        if (!isPhone(phone)) {
            return reply(1, "手机号码格式不正确", null);
        }
        if (type == 0 && accounts.containsKey(phone)) {
            return reply(1, "该手机号已注册", null);
        }
        if ((type == 1 || type == 2) && !accounts.containsKey(phone)) {
            return reply(1, "该手机号未注册", null);
        }
        Sms code = new Sms();
        code.code = String.format("%06d", random.nextInt(1000000));
        code.type = type;
        code.time = System.currentTimeMillis();
        sms.put(phone, code);
        System.out.println("[lock server] SMS to " + phone + " (type " + type + "): " + code.code);
        return reply(0, "验证码已发送", null);
    }

    private JsonObject verifySmsCode(Map<String, String> f) {
        String phone = f.get("da");
        String code = f.get("LIKEsmscontent");
        if (empty(phone) || empty(code)) {
            return badParameter();
        }
        if (!smsMatches(phone, code)) {
            return reply(1, "验证码错误或已过期", null);
        }
        return reply(0, "验证成功", null);
    }

    // ---------------------------------------------------------------- keys of a holder

    private JsonObject queryKeyCount(Map<String, String> f) {
        String account = f.get("useraccount");
        if (empty(account)) {
            return badParameter();
        }
        int count = 0;
        for (Key key : keys.values()) {
            if (!key.removed && key.keystate == 0 && key.enableflag != 0 && account.equals(key.keyholder)) {
                count++;
            }
        }
        return reply(0, "查询成功", new JsonPrimitive(String.valueOf(count)));
    }

    /**
     * type 0 needs the SMS code just sent to the holder (a new phone fetching its keys), type 1
     * doesn't. Lists the holder's keys that are issued, deleted ones included until the app
     * confirms them.
     */
    private JsonObject downLoadKey(Map<String, String> f) {
        String account = f.get("useraccount");
        Integer type = integer(f.get("type"));
        if (empty(account) || type == null || (type != 0 && type != 1)) {
            return badParameter();
        }
        if (type == 0) {
            if (!smsMatches(account, f.get("LIKEsmscontent"))) {
                return reply(1, "验证码错误或已过期", null);
            }
            }
        JsonArray data = new JsonArray();
        for (Key key : keys.values()) {
            if (!key.removed && key.enableflag != 0 && account.equals(key.keyholder)) {
                data.add(keyJson(key));
            }
        }
        return reply(0, "查询成功", data);
    }

    /**
     * paraMap comes as one value, the toString of a map: {authaccount=138..., lockid=AILOCK_...}.
     * msgtype 0: the key applications waiting for authaccount's answer, newest first. msgtype 2:
     * the keys on lockid, all of them for the lock's admin, else those authaccount issued.
     */
    private JsonObject msgForApp(Map<String, String> f) {
        Integer msgtype = integer(f.get("msgtype"));
        if (msgtype == null) {
            return badParameter();
        }
        Map<String, String> params = f.containsKey("paraMap") ? parseMap(f.get("paraMap")) : f;
        String authaccount = params.get("authaccount");
        JsonArray data = new JsonArray();
        if (msgtype == 0) {
            if (empty(authaccount)) {
                return badParameter();
            }
            List<Key> pending = new ArrayList<>();
            for (Key key : keys.values()) {
                if (!key.removed && key.keystate == 0 && key.enableflag == 0 && authaccount.equals(key.authaccount)) {
                    pending.add(key);
                }
            }
            pending.sort(Comparator.comparing((Key key) -> key.applytime).reversed());
            for (Key key : pending) {
                data.add(keyJson(key));
            }
        } else if (msgtype == 2) {
            String lockid = params.get("lockid");
            if (empty(authaccount) || empty(lockid)) {
                return badParameter();
            }
            boolean admin = roleOn(lockid, authaccount) == 255;
            for (Key key : keys.values()) {
                if (!key.removed && key.enableflag != 0 && lockid.equals(key.lockid)
                        && (admin || authaccount.equals(key.authaccount))) {
                    data.add(keyJson(key));
                }
            }
        } else {
            return reply(1, "不支持的消息类型", null);
        }
        return reply(0, "查询成功", data);
    }

    // ---------------------------------------------------------------- lock auth codes

    /**
     * cmdtype 1 add a key to the lock (or bind a fob), 2 update, 3 delete, 4 reset. The account
     * must be the key's own; adding, updating and deleting need an admin key or a fob (a key
     * that is deleted or expired may always be deleted), resetting an admin key; adding and
     * updating need a key that is not deleted or expired.
     */
    private JsonObject verifyLock(Map<String, String> f) {
        String lkid = f.get("lkid");
        Integer token = integer(f.get("token"));
        String account = f.get("account");
        Integer cmdtype = integer(f.get("cmdtype"));
        if (empty(lkid) || token == null || empty(account) || cmdtype == null || cmdtype < 1 || cmdtype > 4) {
            return badParameter();
        }
        Key key = keys.get(lkid);
        boolean found = key != null && !key.removed;
        if (cmdtype == 4) {
            if (!found || !account.equals(key.useraccount) || key.userrole != 255 || key.keystate != 0) {
                return reply(1, "未查询到结果或用户权限不足", null);
            }
        } else {
            if (!found) {
                return reply(1, "未查询到结果", null);
            }
            boolean allowed = account.equals(key.useraccount) && (key.userrole == 255 || key.keytype == 2
                    || (cmdtype == 3 && (key.keystate == 1 || expired(key))));
            if (cmdtype != 3) {
                allowed = allowed && key.keystate == 0 && key.enableflag != 0 && !expired(key);
            }
            if (!allowed) {
                return reply(1, "用户权限不足", null);
            }
        }
        byte[] code = new byte[16];
        CryptInit.getInstance();
        CryptTools.CalcAuthCode(account.getBytes(), SECRET.getBytes(), token, code);
        return reply(0, "查询成功", new JsonPrimitive(hex(code)));
    }

    // ---------------------------------------------------------------- open records

    /**
     * tableparam is a fragment such as "and OpenTime >'2024-05-01 00:00:00' and OpenTime <
     * '2024-05-31 23:59:59'": it is read as a list of column/operator/value conditions, never run.
     * The lock's admin sees every record of the lock, others their own; oldest first.
     */
    private JsonObject queryRecord(Map<String, String> f) {
        String userid = f.get("userid");
        String lockid = f.get("lockid");
        Integer start = integer(f.get("start"));
        Integer limit = integer(f.get("limit"));
        if (empty(userid) || empty(lockid)) {
            return badParameter();
        }
        List<String[]> conditions = parseConditions(f.get("tableparam"));
        if (conditions == null) {
            return badParameter();
        }
        boolean admin = roleOn(lockid, userid) == 255;
        List<OpenRecord> found = new ArrayList<>();
        for (OpenRecord record : records) {
            if (lockid.equals(record.lockid) && (admin || userid.equals(record.userid)) && matches(record, conditions)) {
                found.add(record);
            }
        }
        found.sort(Comparator.comparing((OpenRecord record) -> record.opentime));
        int from = Math.max(0, start == null ? 0 : start);
        int count = limit == null ? found.size() : Math.max(0, limit);
        JsonArray data = new JsonArray();
        for (int i = from; i < found.size() && i < from + count; i++) {
            OpenRecord record = found.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("userid", record.userid);
            item.addProperty("lockid", record.lockid);
            item.addProperty("openmode", record.openmode);
            item.addProperty("opentime", record.opentime);
            item.addProperty("openresult", record.openresult);
            data.add(item);
        }
        return reply(0, "查询成功", data);
    }

    private JsonObject insertOpenLockRecord(Map<String, String> f) {
        OpenRecord record = new OpenRecord();
        record.lockid = f.get("lockid");
        record.userid = f.get("userid");
        record.opentime = f.get("opentime");
        Integer openmode = integer(f.get("openmode"));
        Integer openresult = integer(f.get("openresult"));
        if (empty(record.lockid) || empty(record.userid) || empty(record.opentime) || openmode == null || openresult == null) {
            return badParameter();
        }
        record.openmode = openmode;
        record.openresult = openresult;
        records.add(record);
        return reply(0, "上传成功", null);
    }

    // ---------------------------------------------------------------- issuing keys

    private JsonObject giveKey(Map<String, String> f) {
        String lockid = f.get("lockid");
        String useraccount = f.get("useraccount");
        String authaccount = f.get("authaccount");
        String startdate = f.get("startdate");
        String expireddate = f.get("expireddate");
        Integer holdkeynum = integer(f.get("holdkeynum"));
        Integer keytype = integer(f.get("keytype"));
        if (empty(lockid) || empty(useraccount) || empty(authaccount) || holdkeynum == null || holdkeynum < 1
                || keytype == null || (keytype != 0 && keytype != 1) || date(startdate) == null || date(expireddate) == null) {
            return badParameter();
        }
        Lock lock = locks.get(lockid);
        if (lock == null) {
            return reply(1, "门锁不存在", null);
        }
        int granterRole = roleOn(lockid, authaccount);
        if (granterRole < 0 || (keytype == 0 && granterRole == 0)) {
            return reply(1, "用户权限不足", null);
        }
        if (!isPhone(useraccount)) {
            return reply(1, "手机号码格式不正确", null);
        }
        if (useraccount.equals(authaccount)) {
            return reply(1, "不能给自己发放钥匙", null);
        }
        if (!date(expireddate).after(date(startdate))) {
            return reply(1, "有效期设置有误", null);
        }
        if (holdsKey(lockid, useraccount)) {
            return reply(1, "该用户已持有此门锁钥匙", null);
        }
        int role = keytype == 1 ? 0 : roleGivenBy(granterRole);
        Key key = newKey(lockid, useraccount, useraccount, authaccount, startdate, expireddate, holdkeynum,
                PHONE_OPEN_MODE, keytype, role, 1);
        return reply(0, "发放成功", new JsonPrimitive(key.keyid));
    }

    /** A key asked for from the house owner: waits (enableflag 0) for verifyKey. */
    private JsonObject applyKey(Map<String, String> f) {
        String lockid = f.get("lockid");
        String useraccount = f.get("useraccount");
        String authaccount = f.get("authaccount");
        String startdate = f.get("startdate");
        String expireddate = f.get("expireddate");
        String houseid = f.get("houseid");
        Integer holdkeynum = integer(f.get("holdkeynum"));
        Integer openmode = integer(f.get("openmode"));
        Integer keytype = integer(f.get("keytype"));
        if (empty(lockid) || empty(useraccount) || empty(authaccount) || holdkeynum == null || openmode == null
                || keytype == null || date(startdate) == null || date(expireddate) == null) {
            return badParameter();
        }
        Lock lock = locks.get(lockid);
        if (lock == null) {
            return reply(1, "门锁不存在", null);
        }
        if (!empty(houseid) && !houseid.equals(lock.houseid)) {
            return reply(1, "房屋信息不匹配", null);
        }
        if (holdsKey(lockid, useraccount) || pendingKey(lockid, useraccount) != null) {
            return reply(1, "已申请或已持有该门锁钥匙", null);
        }
        Key key = newKey(lockid, useraccount, useraccount, authaccount, startdate, expireddate, holdkeynum,
                openmode, keytype, 0, 0);
        return reply(0, "申请已提交", new JsonPrimitive(key.keyid));
    }

    /** type 0 grants the application with the dates and count sent, type 1 refuses it. */
    private JsonObject verifyKey(Map<String, String> f) {
        String keyid = f.get("keyid");
        String useraccount = f.get("useraccount");
        String startdate = f.get("startdate");
        String expireddate = f.get("expireddate");
        Integer holdkeynum = integer(f.get("holdkeynum"));
        Integer type = integer(f.get("type"));
        if (empty(keyid) || empty(useraccount) || type == null || (type != 0 && type != 1)) {
            return badParameter();
        }
        Key key = null;
        for (Key candidate : keys.values()) {
            if (!candidate.removed && candidate.enableflag == 0 && keyid.equals(candidate.keyid)
                    && useraccount.equals(candidate.useraccount)) {
                key = candidate;
            }
        }
        if (key == null) {
            return reply(1, "未查询到申请信息", null);
        }
        if (type == 1) {
            key.keystate = 1;
            key.removed = true;
            return reply(0, "已拒绝", null);
        }
        if ((startdate != null && date(startdate) == null) || (expireddate != null && date(expireddate) == null)) {
            return badParameter();
        }
        if (startdate != null) {
            key.startdate = startdate;
        }
        if (expireddate != null) {
            key.expireddate = expireddate;
        }
        if (holdkeynum != null) {
            key.holdkeynum = holdkeynum;
        }
        key.userrole = roleGivenBy(roleOn(key.lockid, key.authaccount));
        key.enableflag = 1;
        key.authtime = now();
        sign(key);
        return reply(0, "已同意", null);
    }

    /** The guest key of a check-in QR code: the QR text must be one registered by updateQrcode. */
    private JsonObject receiveKey(Map<String, String> f) {
        String lockid = f.get("lockid");
        String useraccount = f.get("useraccount");
        String authaccount = f.get("authaccount");
        String startdate = f.get("startdate");
        String expireddate = f.get("expireddate");
        String qrcode = f.get("qrcode");
        Integer holdkeynum = integer(f.get("holdkeynum"));
        Integer keytype = integer(f.get("keytype"));
        if (empty(lockid) || empty(useraccount) || empty(authaccount) || empty(qrcode) || holdkeynum == null
                || keytype == null || date(startdate) == null || date(expireddate) == null) {
            return badParameter();
        }
        if (!locks.containsKey(lockid)) {
            return reply(1, "门锁不存在", null);
        }
        if (!qrcodes.getOrDefault(lockid, new ArrayList<>()).contains(qrcode)) {
            return reply(1, "二维码无效", null);
        }
        int granterRole = roleOn(lockid, authaccount);
        if (granterRole != 255 && granterRole != 1) {
            return reply(1, "用户权限不足", null);
        }
        if (!date(expireddate).after(new Date())) {
            return reply(1, "钥匙已过期", null);
        }
        if (holdsKey(lockid, useraccount)) {
            return reply(1, "您已持有该门锁钥匙", null);
        }
        Key key = newKey(lockid, useraccount, useraccount, authaccount, startdate, expireddate, holdkeynum,
                PHONE_OPEN_MODE, keytype, roleGivenBy(granterRole), 1);
        return reply(0, "领取成功", new JsonPrimitive(key.keyid));
    }

    /** A key fob: useraccount is the fob's id, keyholder the person who carries it. */
    private JsonObject applyKeyBle(Map<String, String> f) {
        String lockid = f.get("lockid");
        String useraccount = f.get("useraccount");
        String authaccount = f.get("authaccount");
        String startdate = f.get("startdate");
        String expireddate = f.get("expireddate");
        String keyholder = f.get("keyholder");
        Integer holdkeynum = integer(f.get("holdkeynum"));
        Integer openmode = integer(f.get("openmode"));
        Integer keytype = integer(f.get("keytype"));
        Integer certtype = integer(f.get("certtype"));
        if (empty(lockid) || empty(useraccount) || empty(authaccount) || holdkeynum == null || openmode == null
                || keytype == null || date(startdate) == null || date(expireddate) == null) {
            return badParameter();
        }
        if (!locks.containsKey(lockid)) {
            return reply(1, "门锁不存在", null);
        }
        int granterRole = roleOn(lockid, authaccount);
        if (granterRole != 255 && granterRole != 1) {
            return reply(1, "用户权限不足", null);
        }
        if (holdsKey(lockid, useraccount)) {
            return reply(1, "该蓝扣已绑定此门锁", null);
        }
        Key key = newKey(lockid, useraccount, empty(keyholder) ? authaccount : keyholder, authaccount, startdate,
                expireddate, holdkeynum, openmode, keytype, 0, 1);
        key.certtype = certtype == null ? 0 : certtype;
        key.certid = f.get("certid");
        key.certfrontpic = f.get("certfrontpic");
        key.certbackpic = f.get("certbackpic");
        return reply(0, "申请成功", keyJson(key));
    }

    private JsonObject applyKeyUpPic(Map<String, String> f) {
        String keyid = f.get("keyid");
        String useraccount = f.get("useraccount");
        if (empty(keyid) || empty(useraccount)) {
            return badParameter();
        }
        for (Key key : keys.values()) {
            if (!key.removed && keyid.equals(key.keyid) && useraccount.equals(key.useraccount)) {
                key.certfrontpic = f.get("certfrontpic");
                key.certbackpic = f.get("certbackpic");
                return reply(0, "上传成功", null);
            }
        }
        return reply(1, "未查询到钥匙", null);
    }

    // ---------------------------------------------------------------- changing keys

    /** New dates and count; a key already active must then be updated in the lock (enableflag 4). */
    private JsonObject updateKey(Map<String, String> f) {
        String lkid = f.get("lkid");
        String keyid = f.get("keyid");
        String startdate = f.get("startdate");
        String expireddate = f.get("expireddate");
        Integer holdkeynum = integer(f.get("holdkeynum"));
        if (empty(lkid) || empty(keyid) || holdkeynum == null || date(startdate) == null || date(expireddate) == null) {
            return badParameter();
        }
        Key key = keys.get(lkid);
        if (key == null || key.removed || key.keystate != 0 || key.enableflag == 0 || !keyid.equals(key.keyid)) {
            return reply(1, "未查询到钥匙", null);
        }
        if (!date(expireddate).after(date(startdate))) {
            return reply(1, "有效期设置有误", null);
        }
        key.startdate = startdate;
        key.expireddate = expireddate;
        key.holdkeynum = holdkeynum;
        if (key.enableflag == 2) {
            key.enableflag = 4;
        }
        sign(key);
        return reply(0, "修改成功", null);
    }

    /** Marks the key deleted (keystate 1) and to be taken out of the lock (enableflag 4). */
    private JsonObject deleteKey(Map<String, String> f) {
        String lkid = f.get("lkid");
        if (empty(lkid)) {
            return badParameter();
        }
        Key key = keys.get(lkid);
        if (key == null || key.removed) {
            return reply(1, "未查询到钥匙", null);
        }
        key.keystate = 1;
        key.enableflag = 4;
        return reply(0, "删除成功", null);
    }

    /**
     * What the app did with a key: cmdtype 0 written to the lock, 1 activated (or updated in the
     * lock), both making it active (enableflag 2); 2 deleted, returned or expired, which removes it.
     */
    private JsonObject keyStateReturn(Map<String, String> f) {
        String lkid = f.get("lkid");
        Integer cmdtype = integer(f.get("cmdtype"));
        if (empty(lkid) || cmdtype == null || cmdtype < 0 || cmdtype > 2) {
            return badParameter();
        }
        Key key = keys.get(lkid);
        if (key == null || key.removed) {
            return reply(1, "未查询到钥匙", null);
        }
        if (cmdtype == 2) {
            key.keystate = 1;
            key.enableflag = 0;
            key.removed = true;
            return reply(0, "操作成功", null);
        }
        if (key.keystate == 1) {
            return reply(1, "钥匙已失效", null);
        }
        if (key.enableflag == 0) {
            return reply(1, "钥匙未审核", null);
        }
        key.enableflag = 2;
        return reply(0, "操作成功", null);
    }

    private JsonObject selectKeyOnType(Map<String, String> f) {
        String lockid = f.get("lockid");
        Integer keytype = integer(f.get("keytype"));
        if (empty(lockid) || keytype == null) {
            return badParameter();
        }
        JsonArray data = new JsonArray();
        for (Key key : keys.values()) {
            if (!key.removed && key.enableflag != 0 && lockid.equals(key.lockid) && key.keytype == keytype) {
                data.add(keyJson(key));
            }
        }
        return reply(0, "查询成功", data);
    }

    /**
     * The admin cleared the lock: the admin's key goes, every other key on it is deleted (the
     * holders' apps confirm it); the lock stays with its house and can be claimed again.
     */
    private JsonObject resetLockUser(Map<String, String> f) {
        String lockid = f.get("lockid");
        String useraccount = f.get("useraccount");
        if (empty(lockid) || empty(useraccount)) {
            return badParameter();
        }
        if (!locks.containsKey(lockid)) {
            return reply(1, "门锁不存在", null);
        }
        if (roleOn(lockid, useraccount) != 255) {
            return reply(1, "用户权限不足", null);
        }
        for (Key key : keys.values()) {
            if (lockid.equals(key.lockid) && !key.removed) {
                key.removed = useraccount.equals(key.useraccount) || key.enableflag == 0;
                key.keystate = 1;
                key.enableflag = key.removed ? 0 : 4;
            }
        }
        return reply(0, "重置成功", null);
    }

    /**
     * Moves the keys held by olduseraccount to newuseraccount (the code was sent to the new
     * phone); active ones must then be updated in the lock (enableflag 4). The keys it issued and
     * the houses it owns move too, and when the new phone has no account yet, so does the account.
     */
    private JsonObject updateKeyUseraccount(Map<String, String> f) {
        String oldAccount = f.get("olduseraccount");
        String newAccount = f.get("newuseraccount");
        String code = f.get("LIKEsmscontent");
        if (empty(oldAccount) || empty(newAccount) || empty(code)) {
            return badParameter();
        }
        if (!isPhone(newAccount)) {
            return reply(1, "手机号码格式不正确", null);
        }
        if (!smsMatches(newAccount, code)) {
            return reply(1, "验证码错误或已过期", null);
        }
        for (Key key : keys.values()) {
            if (!key.removed && oldAccount.equals(key.useraccount) && holdsKey(key.lockid, newAccount)) {
                return reply(1, "新号码已持有该门锁钥匙", null);
            }
        }
        for (Key key : keys.values()) {
            if (key.removed) {
                continue;
            }
            boolean moved = false;
            if (oldAccount.equals(key.useraccount)) {
                key.useraccount = newAccount;
                moved = true;
            }
            if (oldAccount.equals(key.keyholder)) {
                key.keyholder = newAccount;
                moved = true;
            }
            if (moved && key.enableflag == 2) {
                key.enableflag = 4;
            }
            if (oldAccount.equals(key.authaccount)) {
                key.authaccount = newAccount;
            }
        }
        for (House house : houses.values()) {
            if (oldAccount.equals(house.ownerphone)) {
                house.ownerphone = newAccount;
            }
        }
        Account old = accounts.get(oldAccount);
        if (old != null && !accounts.containsKey(newAccount)) {
            accounts.remove(oldAccount);
            old.phone = newAccount;
            old.modifytime = now();
            accounts.put(newAccount, old);
        }
        return reply(0, "更换成功", null);
    }

    // ---------------------------------------------------------------- houses and locks

    private JsonObject queryHouse(Map<String, String> f) {
        String ownerphone = f.get("ownerphone");
        String lockid = f.get("lockid");
        if (empty(ownerphone)) {
            return badParameter();
        }
        JsonArray data = new JsonArray();
        for (House house : houses.values()) {
            if (ownerphone.equals(house.ownerphone) && (house.lockid == null || house.lockid.equals(lockid))) {
                JsonObject item = new JsonObject();
                item.addProperty("houseid", house.houseid);
                item.addProperty("detailaddr", house.detailaddr);
                item.addProperty("housenumber", house.housenumber);
                item.addProperty("ownerphone", house.ownerphone);
                item.addProperty("lockid", house.lockid);
                data.add(item);
            }
        }
        return reply(0, "查询成功", data);
    }

    /** Registers a lock at an address and room of ownerphone (the house is made when new). */
    private JsonObject insertLockAndHouse(Map<String, String> f) {
        String ownerphone = f.get("ownerphone");
        String lockid = f.get("lockid");
        String detailaddr = f.get("detailaddr");
        String housenumber = f.get("housenumber");
        if (empty(ownerphone) || empty(lockid) || empty(detailaddr) || empty(housenumber)) {
            return badParameter();
        }
        if (!isLockId(lockid)) {
            return reply(1, "门锁编号有误", null);
        }
        if (locks.containsKey(lockid)) {
            return reply(1, "该门锁已登记", null);
        }
        House house = null;
        for (House candidate : houses.values()) {
            if (ownerphone.equals(candidate.ownerphone) && detailaddr.equals(candidate.detailaddr)
                    && housenumber.equals(candidate.housenumber)) {
                house = candidate;
            }
        }
        if (house != null && house.lockid != null) {
            return reply(1, "该房间已绑定门锁", null);
        }
        if (house == null) {
            house = houses.get(createHouse(ownerphone, detailaddr, housenumber));
        }
        bind(house, lockid, housenumber);
        return reply(0, "登记成功", new JsonPrimitive(house.houseid));
    }

    private JsonObject houseBindLock(Map<String, String> f) {
        String houseid = f.get("houseid");
        String lockid = f.get("lockid");
        if (empty(houseid) || empty(lockid)) {
            return badParameter();
        }
        if (!isLockId(lockid)) {
            return reply(1, "门锁编号有误", null);
        }
        House house = houses.get(houseid);
        if (house == null) {
            return reply(1, "房屋不存在", null);
        }
        if (locks.containsKey(lockid) && !houseid.equals(locks.get(lockid).houseid)) {
            return reply(1, "该门锁已登记", null);
        }
        if (house.lockid != null && !house.lockid.equals(lockid)) {
            return reply(1, "该房间已绑定门锁", null);
        }
        Lock lock = bind(house, lockid, f.get("lockname"));
        lock.installname = f.get("installname");
        lock.installaddress = f.get("installaddress");
        return reply(0, "绑定成功", null);
    }

    /**
     * Claims the lock: the claimant gets its admin key (role 255), to be written to the lock on
     * the first open. A lock not yet registered is bound to houseid here.
     */
    private JsonObject receiveLock(Map<String, String> f) {
        String lockid = f.get("lockid");
        String useraccount = f.get("useraccount");
        String houseid = f.get("houseid");
        String lockname = f.get("lockname");
        if (empty(lockid) || empty(useraccount)) {
            return badParameter();
        }
        Lock lock = locks.get(lockid);
        if (lock == null) {
            if (!isLockId(lockid)) {
                return reply(1, "门锁编号有误", null);
            }
            House house = empty(houseid) ? null : houses.get(houseid);
            if (house == null) {
                return reply(1, "房屋不存在", null);
            }
            if (house.lockid != null) {
                return reply(1, "该房间已绑定门锁", null);
            }
            lock = bind(house, lockid, lockname);
        } else {
            if (!empty(houseid) && !houseid.equals(lock.houseid)) {
                return reply(1, "该门锁已登记到其他房屋", null);
            }
            if (admin(lockid) != null) {
                return reply(1, "该门锁已被领取", null);
            }
            if (!empty(lockname)) {
                lock.lockname = lockname;
                lock.modifytime = now();
            }
        }
        if (holdsKey(lockid, useraccount)) {
            return reply(1, "您已持有该门锁钥匙", null);
        }
        Key key = newKey(lockid, useraccount, useraccount, useraccount, now(), ADMIN_EXPIRY, ADMIN_HOLD_KEYS,
                PHONE_OPEN_MODE, 0, 255, 1);
        JsonObject data = new JsonObject();
        data.addProperty("password", key.openpwd);
        data.addProperty("holdkeynum", key.holdkeynum);
        return reply(0, "领取成功", data);
    }

    /** Data: [the lock] when it is registered, [] when not. */
    private JsonObject queryLock(Map<String, String> f) {
        String lockid = f.get("lockid");
        if (empty(lockid)) {
            return badParameter();
        }
        JsonArray data = new JsonArray();
        Lock lock = locks.get(lockid);
        if (lock == null) {
            return reply(0, "未查询到门锁信息", data);
        }
        data.add(lockJson(lock));
        return reply(0, "查询成功", data);
    }

    /** lockidlist: a JSON array of scanned lock names; data: those registered, with admin keyid if claimed. */
    private JsonObject queryAddNoOfLockidList(Map<String, String> f) {
        List<String> lockids;
        try {
            lockids = GSON.fromJson(f.get("lockidlist"), new TypeToken<List<String>>() { }.getType());
        } catch (RuntimeException e) {
            lockids = null;
        }
        if (lockids == null) {
            return badParameter();
        }
        JsonArray data = new JsonArray();
        for (String lockid : lockids) {
            Lock lock = lockid == null ? null : locks.get(lockid);
            if (lock != null) {
                JsonObject item = lockJson(lock);
                Key admin = admin(lockid);
                item.addProperty("keyid", admin == null ? null : admin.keyid);
                data.add(item);
            }
        }
        return reply(0, "查询成功", data);
    }

    private JsonObject updateLockName(Map<String, String> f) {
        String lockid = f.get("lockid");
        String lockname = f.get("lockname");
        if (empty(lockid) || empty(lockname)) {
            return badParameter();
        }
        Lock lock = locks.get(lockid);
        if (lock == null) {
            return reply(1, "门锁不存在", null);
        }
        lock.lockname = lockname;
        lock.modifytime = now();
        return reply(0, "修改成功", null);
    }

    private JsonObject updateQrcode(Map<String, String> f) {
        String lockid = f.get("lockid");
        String qrcode = f.get("qrcode");
        if (empty(lockid) || empty(qrcode)) {
            return badParameter();
        }
        if (!locks.containsKey(lockid)) {
            return reply(1, "门锁不存在", null);
        }
        qrcodes.computeIfAbsent(lockid, id -> new ArrayList<>()).add(qrcode);
        return reply(0, "更新成功", null);
    }

    // ---------------------------------------------------------------- identity, version, logs

    /** state: 1 passed, 0 name or ID number refused, 2 other failure (what FaceAuthActivity sends). */
    private JsonObject upAuthResult(Map<String, String> f) {
        Integer state = integer(f.get("state"));
        String account = f.get("useraccount");
        if (state == null || empty(account)) {
            return badParameter();
        }
        AuthRecord record = new AuthRecord();
        record.account = account;
        record.state = state;
        record.authresult = f.get("authresult");
        record.name = f.get("name");
        record.idnum = f.get("idnum");
        record.picture = f.get("picture");
        record.memo = f.get("memo");
        record.authtime = now();
        authResults.put(account, record);
        return reply(0, "上传成功", null);
    }

    /** authstate "0" not checked, "1" passed, "2" failed. */
    private JsonObject selectAuthResult(Map<String, String> f) {
        String account = f.get("account");
        if (empty(account)) {
            return badParameter();
        }
        AuthRecord record = authResults.get(account);
        JsonObject data = new JsonObject();
        data.addProperty("authstate", record == null ? "0" : record.state == 1 ? "1" : "2");
        data.addProperty("username", record == null ? "" : record.name);
        data.addProperty("userid", record == null ? "" : record.idnum);
        data.addProperty("authtime", record == null ? "" : record.authtime);
        return reply(0, "查询成功", data);
    }

    private JsonObject upVersion(Map<String, String> f) {
        String name = f.get("name");
        if (empty(name) || integer(f.get("version")) == null) {
            return badParameter();
        }
        if (!APP_NAME.equals(name)) {
            return reply(1, "未查询到版本信息", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("version", String.valueOf(appVersion));
        data.addProperty("downloadurl", downloadUrl());
        return reply(0, "查询成功", data);
    }

    private JsonObject uploadLog(Map<String, String> f) {
        LogUpload upload = new LogUpload();
        upload.phonetype = f.get("phonetype");
        upload.base64str = f.get("base64str");
        upload.useraccount = f.get("useraccount");
        upload.time = now();
        if (empty(upload.base64str)) {
            return badParameter();
        }
        logs.add(upload);
        return reply(0, "上传成功", null);
    }

    /** The file behind the download URL of upVersion, or null for any other path. */
    synchronized byte[] download(String path) {
        if (!path.equals(java.net.URI.create(downloadUrl()).getPath())) {
            return null;
        }
        return ("stand-in app package, version " + appVersion + "\n").getBytes(StandardCharsets.UTF_8);
    }

    private String downloadUrl() {
        return downloadUrl != null ? downloadUrl
                : "https://" + LockServer.HOST + ":" + LockServer.PORT + "/alemp/download/" + APP_NAME + "-" + appVersion + ".apk";
    }

    // ---------------------------------------------------------------- seeding and inspection

    synchronized void reset() {
        accounts.clear();
        sms.clear();
        sessions.clear();
        houses.clear();
        locks.clear();
        keys.clear();
        records.clear();
        logs.clear();
        qrcodes.clear();
        authResults.clear();
        appVersion = 1;
        downloadUrl = null;
    }

    synchronized void createAccount(String phone, String password) {
        Account account = new Account();
        account.phone = phone;
        account.password = password;
        account.createtime = now();
        account.modifytime = account.createtime;
        accounts.put(phone, account);
    }

    synchronized String createHouse(String ownerphone, String detailaddr, String housenumber) {
        House house = new House();
        house.houseid = String.valueOf(++sequence);
        house.ownerphone = ownerphone;
        house.detailaddr = detailaddr;
        house.housenumber = housenumber;
        house.createtime = now();
        houses.put(house.houseid, house);
        return house.houseid;
    }

    synchronized void setFrozen(String phone, boolean frozen) {
        accounts.get(phone).frozen = frozen;
    }

    synchronized void setAppVersion(int version, String url) {
        appVersion = version;
        downloadUrl = url;
    }

    synchronized String lastSmsCode(String phone) {
        Sms code = sms.get(phone);
        return code == null ? null : code.code;
    }

    synchronized Account account(String phone) {
        return copy(accounts.get(phone), Account.class);
    }

    synchronized Lock lock(String lockid) {
        return copy(locks.get(lockid), Lock.class);
    }

    synchronized List<House> houses(String ownerphone) {
        List<House> found = new ArrayList<>();
        for (House house : houses.values()) {
            if (house.ownerphone.equals(ownerphone)) {
                found.add(copy(house, House.class));
            }
        }
        return found;
    }

    synchronized List<Key> keysOfLock(String lockid) {
        List<Key> found = new ArrayList<>();
        for (Key key : keys.values()) {
            if (key.lockid.equals(lockid)) {
                found.add(copy(key, Key.class));
            }
        }
        return found;
    }

    synchronized List<OpenRecord> records(String lockid) {
        List<OpenRecord> found = new ArrayList<>();
        for (OpenRecord record : records) {
            if (record.lockid.equals(lockid)) {
                found.add(copy(record, OpenRecord.class));
            }
        }
        return found;
    }

    synchronized List<LogUpload> uploadedLogs() {
        List<LogUpload> found = new ArrayList<>();
        for (LogUpload upload : logs) {
            found.add(copy(upload, LogUpload.class));
        }
        return found;
    }

    synchronized List<String> qrcodes(String lockid) {
        return new ArrayList<>(qrcodes.getOrDefault(lockid, new ArrayList<>()));
    }

    synchronized AuthRecord authResult(String account) {
        return copy(authResults.get(account), AuthRecord.class);
    }

    // ---------------------------------------------------------------- helpers

    private Lock bind(House house, String lockid, String lockname) {
        Lock lock = locks.get(lockid);
        if (lock == null) {
            lock = new Lock();
            lock.lockid = lockid;
            lock.createtime = now();
            locks.put(lockid, lock);
        }
        lock.houseid = house.houseid;
        lock.lockname = empty(lockname) ? house.housenumber : lockname;
        lock.modifytime = now();
        house.lockid = lockid;
        return lock;
    }

    private Key newKey(String lockid, String useraccount, String keyholder, String authaccount, String startdate,
                       String expireddate, int holdkeynum, int openmode, int keytype, int userrole, int enableflag) {
        Key key = new Key();
        key.lkid = String.valueOf(++sequence);
        key.keyid = lockid.substring(Math.min(7, lockid.length())) + key.lkid;
        key.lockid = lockid;
        key.useraccount = useraccount;
        key.keyholder = keyholder;
        key.authaccount = authaccount;
        key.startdate = startdate;
        key.expireddate = expireddate;
        key.holdkeynum = holdkeynum;
        key.openmode = openmode;
        key.keytype = keytype;
        key.userrole = userrole;
        key.enableflag = enableflag;
        key.applytime = now();
        key.authtime = enableflag == 0 ? null : key.applytime;
        sign(key);
        keys.put(key.lkid, key);
        return key;
    }

    /** keysign and openpwd follow the key's id and dates (see the file header). */
    private static void sign(Key key) {
        int start = seconds(key.startdate);
        int end = seconds(key.expireddate);
        byte[] keyid = key.keyid.getBytes();
        byte[] sign = new byte[16];
        byte[] digit = new byte[16];
        byte[] pwd = new byte[16];
        CryptInit.getInstance();
        CryptTools.CalcAuthCode(keyid, SECRET.getBytes(), start ^ end, sign);
        CryptTools.GetDigit(keyid, start, digit, pwd);
        key.keysign = hex(sign);
        key.openpwd = hex(pwd);
    }

    private JsonObject keyJson(Key key) {
        Lock lock = locks.get(key.lockid);
        House house = lock == null ? null : houses.get(lock.houseid);
        JsonObject item = new JsonObject();
        item.addProperty("lkid", key.lkid);
        item.addProperty("keyid", key.keyid);
        item.addProperty("lockid", key.lockid);
        item.addProperty("lockname", lock == null ? null : lock.lockname);
        item.addProperty("useraccount", key.useraccount);
        item.addProperty("authaccount", key.authaccount);
        item.addProperty("keyholder", key.keyholder);
        item.addProperty("keysign", key.keysign);
        item.addProperty("openpwd", key.openpwd);
        item.addProperty("openmode", key.openmode);
        item.addProperty("keytype", key.keytype);
        item.addProperty("keystate", key.keystate);
        item.addProperty("enableflag", key.enableflag);
        item.addProperty("userrole", key.userrole);
        item.addProperty("holdkeynum", key.holdkeynum);
        item.addProperty("startdate", key.startdate);
        item.addProperty("expireddate", key.expireddate);
        item.addProperty("applytime", key.applytime);
        item.addProperty("authtime", key.authtime);
        item.addProperty("detailaddr", house == null ? "" : house.detailaddr);
        item.addProperty("regionaddr", "");
        item.addProperty("memo", "");
        return item;
    }

    private JsonObject lockJson(Lock lock) {
        House house = houses.get(lock.houseid);
        Key admin = admin(lock.lockid);
        List<String> codes = qrcodes.get(lock.lockid);
        int keynum = 0;
        for (Key key : keys.values()) {
            if (!key.removed && key.keystate == 0 && key.enableflag != 0 && lock.lockid.equals(key.lockid)) {
                keynum++;
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("lockid", lock.lockid);
        item.addProperty("lockname", lock.lockname);
        item.addProperty("houseid", lock.houseid);
        item.addProperty("detailaddr", house == null ? null : house.detailaddr);
        item.addProperty("housenumber", house == null ? null : house.housenumber);
        item.addProperty("ownerphone", house == null ? null : house.ownerphone);
        item.addProperty("adminphone", admin == null ? null : admin.useraccount);
        item.addProperty("keynum", keynum);
        item.addProperty("qrcode", codes == null || codes.isEmpty() ? null : codes.get(codes.size() - 1));
        item.addProperty("installname", lock.installname);
        item.addProperty("installaddress", lock.installaddress);
        item.addProperty("createtime", lock.createtime);
        item.addProperty("modifytime", lock.modifytime);
        return item;
    }

    /** The role of account's valid key on the lock (255, 1 or 0), -1 when it has none. */
    private int roleOn(String lockid, String account) {
        for (Key key : keys.values()) {
            if (!key.removed && key.keystate == 0 && key.enableflag != 0 && lockid.equals(key.lockid)
                    && account.equals(key.useraccount) && !expired(key)) {
                return key.userrole;
            }
        }
        return -1;
    }

    /** An admin's key makes a normal user (1), a normal user's key a tenant (0). */
    private static int roleGivenBy(int granterRole) {
        return granterRole == 255 ? 1 : 0;
    }

    private boolean holdsKey(String lockid, String account) {
        for (Key key : keys.values()) {
            if (!key.removed && key.keystate == 0 && key.enableflag != 0 && lockid.equals(key.lockid)
                    && account.equals(key.useraccount)) {
                return true;
            }
        }
        return false;
    }

    private Key pendingKey(String lockid, String account) {
        for (Key key : keys.values()) {
            if (!key.removed && key.enableflag == 0 && lockid.equals(key.lockid) && account.equals(key.useraccount)) {
                return key;
            }
        }
        return null;
    }

    private Key admin(String lockid) {
        for (Key key : keys.values()) {
            if (!key.removed && key.keystate == 0 && key.userrole == 255 && lockid.equals(key.lockid)) {
                return key;
            }
        }
        return null;
    }

    /** The code last sent to this phone, still inside its lifetime; it holds for every use until then. */
    private boolean smsMatches(String phone, String code) {
        Sms sent = sms.get(phone);
        return sent != null && code != null && sent.code.equals(code)
                && System.currentTimeMillis() - sent.time <= SMS_VALID_MILLIS;
    }

    private static boolean expired(Key key) {
        Date end = date(key.expireddate);
        return end != null && end.before(new Date());
    }

    /** {k=v, k2=v2}, the toString of the map the app puts in one form field. */
    static Map<String, String> parseMap(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null) {
            return map;
        }
        String body = text.trim();
        if (body.startsWith("{") && body.endsWith("}")) {
            body = body.substring(1, body.length() - 1);
        }
        for (String entry : body.split(", ")) {
            int eq = entry.indexOf('=');
            if (eq > 0) {
                map.put(entry.substring(0, eq).trim(), entry.substring(eq + 1));
            }
        }
        return map;
    }

    /** The conditions of a tableparam fragment as {column, operator, value}; null when it can't be read. */
    static List<String[]> parseConditions(String fragment) {
        List<String[]> conditions = new ArrayList<>();
        String rest = fragment == null ? "" : fragment;
        while (!rest.trim().isEmpty()) {
            Matcher matcher = CONDITION.matcher(rest);
            if (!matcher.find()) {
                return null;
            }
            String value = matcher.group(3) != null ? matcher.group(3) : matcher.group(4);
            conditions.add(new String[]{matcher.group(1).toLowerCase(), matcher.group(2), value});
            rest = rest.substring(matcher.end());
        }
        return conditions;
    }

    private static boolean matches(OpenRecord record, List<String[]> conditions) {
        for (String[] condition : conditions) {
            String actual;
            switch (condition[0]) {
                case "opentime": actual = record.opentime; break;
                case "userid": actual = record.userid; break;
                case "lockid": actual = record.lockid; break;
                case "openmode": actual = String.valueOf(record.openmode); break;
                case "openresult": actual = String.valueOf(record.openresult); break;
                default: return false;
            }
            int order = compare(actual, condition[2]);
            boolean ok;
            switch (condition[1]) {
                case ">": ok = order > 0; break;
                case ">=": ok = order >= 0; break;
                case "<": ok = order < 0; break;
                case "<=": ok = order <= 0; break;
                case "=": ok = order == 0; break;
                default: ok = order != 0; break;
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /** Numbers compare as numbers, anything else (the times) as text. */
    private static int compare(String actual, String expected) {
        try {
            return Long.compare(Long.parseLong(actual), Long.parseLong(expected));
        } catch (NumberFormatException e) {
            return actual.compareTo(expected);
        }
    }

    private static JsonObject reply(int state, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", state);
        reply.addProperty("message", message);
        reply.add("data", data == null ? JsonNull.INSTANCE : data);
        return reply;
    }

    private static JsonObject badParameter() {
        return reply(100, "参数错误", null);
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static Integer integer(String value) {
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean isPhone(String value) {
        return value != null && value.matches("1\\d{10}");
    }

    private static boolean isLockId(String value) {
        return value != null && value.matches("AILOCK_[0-9A-Fa-f]{12}");
    }

    static Date date(String value) {
        if (value == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(value, position);
        return date == null || position.getIndex() != value.length() ? null : date;
    }

    private static int seconds(String value) {
        return (int) (date(value).getTime() / 1000);
    }

    private static String now() {
        return new SimpleDateFormat(DATE).format(new Date());
    }

    private byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        random.nextBytes(bytes);
        return bytes;
    }

    static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02X", b & 0xFF));
        }
        return text.toString();
    }

    private static <T> T copy(T value, Class<T> type) {
        return value == null ? null : GSON.fromJson(GSON.toJson(value), type);
    }
}
