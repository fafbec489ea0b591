/*
 * Declares the form-encoded POST endpoints the app calls, which ApiClient turns into a working
 * proxy. Each method sends its arguments as application/x-www-form-urlencoded fields named by
 * @Field and returns a Call that sends nothing until the caller executes or enqueues it. Every
 * path starts with "/", so Retrofit resolves it against the host of the base URL and drops any
 * path part of that URL. Retrofit writes an int argument as its decimal text and omits a field
 * whose String argument is null rather than sending it empty. Methods typed ResponseBody hand back
 * the raw body for the caller to read and close.
 */
package uidt.net.lock.api;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import uidt.net.lock.bean.AllCommonBean;

public interface LockApi {
    /**
     * Methods returning AllCommonBean are decoded by the converter of the Retrofit instance that
     * created the service; ApiClient registers Gson. Those returning ResponseBody get no conversion step
     * here.
     */
    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!upAuthResult.do")
    Call<ResponseBody> upAuthResult(@Field("state") int state, @Field("authresult") String authresult, @Field("name") String name, @Field("idnum") String idnum, @Field("picture") String picture, @Field("useraccount") String useraccount, @Field("memo") String memo);

    /**
     * msgtype goes over the wire as decimal text, for example 3 becomes msgtype=3.
     */
    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!msgForApp.do")
    Call<ResponseBody> sendAppMessage(@Field("msgtype") int msgtype,
                            @Field("paraMap") Map<String, String> paraMap);

    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!queryKeyCount.do")
    Call<ResponseBody> queryKeyCount(@Field("useraccount") String useraccount);

    /**
     * The reply is decoded by Gson into AllCommonBean, so a body that is not matching JSON fails
     * the call through the callback's failure path rather than returning a bean.
     */
    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!sendSmsCode.do")
    Call<AllCommonBean> sendSmsCode(@Field("phone") String phone, @Field("type") int type);

    /**
     * Same path as downloadKeyByType; this variant adds LIKEsmscontent, and passing null for it
     * sends the same body as the two-field variant.
     */
    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!downLoadKey.do")
    Call<ResponseBody> downloadKey(@Field("useraccount") String useraccount, @Field("type") int type,@Field("LIKEsmscontent") String LIKEsmscontent);

    /**
     * Posts to the verifyLock action; token is typed int and is sent as plain decimal text.
     */
    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!verifyLock.do")
    Call<AllCommonBean> fetchAuthCode(@Field("lkid") String lkid, @Field("token") int token, @Field("account") String account, @Field("cmdtype") int cmdtype);

    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!verfitySmsCode.do")
    Call<AllCommonBean> verifySmsCode(@Field("da") String da, @Field("LIKEsmscontent") String LIKEsmscontent);

    /**
     * The password travels as a plain form field in the POST body, and the raw ResponseBody must
     * be read and closed by the caller.
     */
    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!loginApp.do")
    Call<ResponseBody> loginApp(@Field("account") String account, @Field("password") String password, @Field("logintype") int logintype);

    /**
     * start and limit page the records, for example start 20 and limit 10 send start=20&limit=10
     * in that order after userid, lockid and before tableparam.
     */
    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!queryRecord.do")
    Call<ResponseBody> queryRecord(@Field("userid") String userid, @Field("lockid") String lockid, @Field("start") int start,@Field("limit") int limit,@Field("tableparam") String tableparam);

    /**
     * opentime is sent exactly as the caller formats it; no date conversion happens here.
     */
    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!insert_openLockRecord.do")
    Call<AllCommonBean> insertOpenLockRecord(@Field("lockid") String lockid, @Field("userid") String userid, @Field("openmode") int openmode, @Field("opentime") String opentime, @Field("openresult") int openresult);

    /**
     * Posts to resetPwd and proves the user by smscode, unlike changePassword below, which sends
     * the old password instead.
     */
    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!resetPwd.do")
    Call<AllCommonBean> changeUserPwd(@Field("account") String account, @Field("password") String password, @Field("smscode") String smscode);

    /**
     * Form encoding percent-escapes the picture strings, so characters such as +, / and = each
     * grow to three bytes in the body.
     */
    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!applyKey_upPic.do")
    Call<ResponseBody> applyKeyUploadPicture(@Field("keyid") String keyid, @Field("useraccount") String useraccount, @Field("certfrontpic") String certfrontpic, @Field("certbackpic") String certbackpic);

    /**
     * Shares keyid, startdate, expireddate and holdkeynum with verifyKey; holdkeynum is an int
     * sent as decimal text.
     */
    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!updateKey.do")
    Call<AllCommonBean> updateKey(@Field("lkid") String lkid, @Field("keyid") String keyid, @Field("startdate") String startdate, @Field("expireddate") String expireddate, @Field("holdkeynum") int holdkeynum);

    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!verifyKey.do")
    Call<AllCommonBean> verifyKey(@Field("keyid") String keyid, @Field("useraccount") String useraccount, @Field("startdate") String startdate, @Field("expireddate") String expireddate, @Field("holdkeynum") int holdkeynum, @Field("type") int type);

    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!giveKey.do")
    Call<AllCommonBean> giveKey(@Field("lockid") String lockid, @Field("useraccount") String useraccount, @Field("startdate") String startdate, @Field("expireddate") String expireddate, @Field("holdkeynum") int holdkeynum, @Field("keytype") int keytype, @Field("authaccount") String authaccount);

    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!houseBindLock.do")
    Call<ResponseBody> bindLockToHouse(@Field("houseid") String houseid, @Field("lockid") String lockid, @Field("lockname") String lockname, @Field("installname") String installname, @Field("installaddress") String installaddress);

    /**
     * Thirteen fields in parameter order; the server sees them by name, so swapping two same-typed
     * String arguments at the call site sends wrong values without any error.
     */
    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!applyKey_ble.do")
    Call<ResponseBody> applyKeyBle(@Field("lockid") String lockid, @Field("useraccount") String useraccount, @Field("authaccount") String authaccount, @Field("startdate") String startdate, @Field("expireddate") String expireddate, @Field("holdkeynum") int holdkeynum, @Field("openmode") int openmode, @Field("keytype") int keytype, @Field("certtype") int certtype, @Field("certid") String certid, @Field("certfrontpic") String certfrontpic, @Field("certbackpic") String certbackpic, @Field("keyholder") String keyholder);

    /**
     * Unlike applyKeyBle, this one carries houseid and no certificate fields and its reply is
     * decoded into AllCommonBean.
     */
    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!applyKey.do")
    Call<AllCommonBean> applyKey(@Field("lockid") String lockid, @Field("useraccount") String useraccount, @Field("authaccount") String authaccount, @Field("startdate") String startdate, @Field("expireddate") String expireddate, @Field("holdkeynum") int holdkeynum, @Field("openmode") int openmode, @Field("keytype") int keytype, @Field("houseid") String houseid);

    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!receiveKey.do")
    Call<AllCommonBean> receiveKey(@Field("lockid") String lockid, @Field("useraccount") String useraccount, @Field("authaccount") String authaccount, @Field("startdate") String startdate, @Field("expireddate") String expireddate, @Field("holdkeynum") int holdkeynum, @Field("keytype") int keytype, @Field("qrcode") String qrcode);

    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!queryLock.do")
    Call<ResponseBody> queryLock(@Field("lockid") String lockid);

    /**
     * Shares the downLoadKey path with downloadKey but sends only useraccount and type.
     */
    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!downLoadKey.do")
    Call<ResponseBody> downloadKeyByType(@Field("useraccount") String useraccount, @Field("type") int type);

    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!resetLockUser.do")
    Call<AllCommonBean> resetLockUser(@Field("lockid") String lockid, @Field("useraccount") String useraccount);

    /**
     * Same three fields as changeUserPwd, posted to the register action.
     */
    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!register.do")
    Call<AllCommonBean> registUser(@Field("account") String account, @Field("password") String password, @Field("smscode") String smscode);

    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!receiveLock.do")
    Call<ResponseBody> receiveLock(@Field("lockid") String lockid, @Field("useraccount") String useraccount, @Field("houseid") String houseid, @Field("lockname") String lockname);

    /**
     * The path "/" posts to the root of whichever base URL the service was created with, so the
     * target host depends on the ApiClient method used.
     */
    @FormUrlEncoded
    @POST("/")
    Call<ResponseBody> cardLoginAuth(@Field("reqType") String reqType,
                    @Field("readCardControlsVersion") String readCardControlsVersion,
                    @Field("pictureControlsVersion") String pictureControlsVersion,
                    @Field("name") String name,
                    @Field("idNum") String idNum);

    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!deleteKey.do")
    Call<AllCommonBean> deleteKey(@Field("lkid") String lkid);

    /**
     * cmdtype is sent as decimal text beside lkid; deleteKey above sends lkid alone.
     */
    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!keyStateReturn.do")
    Call<AllCommonBean> returnKeyState(@Field("lkid") String lkid, @Field("cmdtype") int cmdtype);

    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!queryHouse.do")
    Call<ResponseBody> queryHouse(@Field("ownerphone") String ownerphone, @Field("lockid") String lockid);

    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!changePwd.do")
    Call<AllCommonBean> changePassword(@Field("account") String account, @Field("oldpassword") String oldpassword, @Field("newpassword") String newpassword);

    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!insertLockAndHouse.do")
    Call<ResponseBody> insertLockAndHouse(@Field("ownerphone") String ownerphone, @Field("lockid") String lockid, @Field("detailaddr") String detailaddr, @Field("housenumber") String housenumber);

    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!selectAuthResult.do")
    Call<ResponseBody> selectAuthResult(@Field("account") String account);

    /**
     * version is an int, so the caller passes a numeric version and the server receives its
     * decimal text.
     */
    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!upVersion.do")
    Call<ResponseBody> checkAppVersion(@Field("name") String name, @Field("version") int version);

    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!updateLockName.do")
    Call<AllCommonBean> updateLockName(@Field("lockid") String lockid, @Field("lockname") String lockname);

    /**
     * base64str is percent-escaped by form encoding like the picture fields, which enlarges large
     * logs further.
     */
    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!uploadLog_App.do")
    Call<ResponseBody> uploadLog(@Field("phonetype") String phonetype, @Field("base64str") String base64str, @Field("useraccount") String useraccount);

    /**
     * lockidlist is one field holding a single string, so the caller joins the lock ids before
     * calling.
     */
    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!queryAddNoOfLockidList.do")
    Call<ResponseBody> queryAddNoOfLockList(@Field("lockidlist") String lockidlist);

    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!selectKeyOnType.do")
    Call<ResponseBody> selectKeyOfType(@Field("lockid") String lockid, @Field("keytype") int keytype);

    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!updateQrcode.do")
    Call<AllCommonBean> updateQrcode(@Field("lockid") String lockid, @Field("qrcode") String qrcode);

    /**
     * Carries the old and new account together with the SMS content in one request.
     */
    @FormUrlEncoded
    @POST("/alemp/lock/interfaceforapp/appinterfaceAction!updateKeyUseraccount.do")
    Call<ResponseBody> updateKeyUserAccount(@Field("olduseraccount") String olduseraccount, @Field("newuseraccount") String newuseraccount, @Field("LIKEsmscontent") String LIKEsmscontent);
}
