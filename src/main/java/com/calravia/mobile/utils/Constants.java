/*
 * Holds compile-time settings shared across the app: a server base address, one URL string per
 * backend endpoint, integer codes that tag requests and prompts, and local storage paths. Every
 * endpoint string is the base prefix plus a path, so changing the prefix moves all of them
 * together. Strings with %s or %d placeholders are templates that callers fill with String.format.
 * Strings that end in "=" expect the value to be concatenated instead. The storage path is
 * computed once, when the class is first loaded, from the device's external storage directory.
 */
package com.calravia.mobile.utils;

import android.os.Environment;

import java.io.File;

/**
 * Has only static members, so callers read everything through the class name and never need an
 * instance.
 */
public class Constants {
    private static final boolean isProd =  true;
    /**
     * There are two candidate base addresses, and only apiDomain decides which one the endpoint
     * strings below are built on.
     */
    private static  final String apiLive = "https://api.app-backend.example/index.php/";
    private static  final String apiDev = "https://beta.app-backend.example/index.php/";

    /**
     * This is the prefix for every endpoint field. It ends with "/" so each path can be appended
     * without adding a separator. Because every endpoint is built from this field, pointing it at
     * the other base string would redirect all requests at once.
     */
    private static  final String apiDomain = apiLive;

    public static final int ROLE_ANIMAL_LOVER = 2;
    public static final int ROLE_ADMIN = 3;
    public static final int USER_ROLE_REQ = 102;
    public static final int POST_SIGNUP_REQ = 101;
    /**
     * Endpoints with no placeholder and no trailing "=" are complete URLs as they stand and take
     * no query values.
     */
    public static final String apiRegister =apiDomain+"signup";
    public static final String apiGetRegisteredStatus =apiDomain+"checkuser";
    public static final String apiUserRoles =apiDomain+"userrole";
    public static final String apiRegisterDevice =apiDomain+"registerdevicev2";
    public static final String apiUserSignIn =apiDomain+"signin";
    /**
     * Filled with String.format. For example, String.format(apiGetUser, "42") yields the base
     * prefix followed by "user?userId=42".
     */
    public static final String apiGetUser=  apiDomain+"user?userId=%s";
    /**
     * The first placeholder is %d, so the direction must be an integer type; passing a String
     * there makes String.format throw IllegalFormatConversionException. The page size is fixed at
     * 10 inside the template.
     */
    public static final String apiPostPetwalk =apiDomain+"petwalk?dir=%d&Id=%s&userId=%s&limit=10";
    /**
     * Same query and argument order as apiPostPetwalk; only the fixed page size differs, 20
     * instead of 10.
     */
    public static final String apiGetPetWalk =apiDomain+"petwalk?dir=%d&Id=%s&userId=%s&limit=20";
    /**
     * String.format inserts the search text verbatim without URL-encoding it, so spaces or "&" in
     * the argument reach the query string unchanged.
     */
    public static final String apiGetCities  = apiDomain+"getallcity?s=%s";
    public static final String apiPutUserCity  = apiDomain+"updateusercity";
    /**
     * The values 100 to 104 are distinct within this group, so each code identifies one of these
     * five cases when compared by value.
     */
    public static final int REQUEST_READ_SMS = 100;
    public static final int REQUEST_LOCATION_PERMISSION = 101;
    public static final int REQUEST_CAMERA_STORAGE_PERMISSION = 102;
    public static final int REQUEST_PHONE_CALL_PERMISSION = 103;
    public static final int REQUEST_ID_LOCATION = 104;


    /**
     * Ends with "userId=" instead of a placeholder, so the id is appended by concatenation:
     * apiMyCases + "7" ends in "getcreatedcasesv2?userId=7".
     */
    public static final String apiMyCases =  apiDomain+"getcreatedcasesv2?userId=";
    /**
     * The query key here is "UserId" with a capital U, while apiMyCases sends "userId"; each
     * string carries the exact key it sends.
     */
    public static final String apiGetAllCases =  apiDomain+"getacceptedcasesv2?UserId=";
    /**
     * The two placeholders are filled in order: the case id first, then the user id.
     */
    public static final String apiCaseDetails =  apiDomain+"getcasev2?Id=%s&userId=%s";
    public static final String apiPostFeedComment =  apiDomain+"comment";
    public static final String apiRebroadcastPost = apiDomain+"rebroadcastcase";
    public static final String apiCreateCase = apiDomain+"createcase";
    /**
     * The five placeholders are filled positionally: user id, direction, feed id, page size, then
     * tag. All of them are %s, so numeric arguments are accepted and inserted in their string
     * form.
     */
    public static final String apiGetFeed = apiDomain+"feedbytag?UserId=%s&dir=%s&feedId=%s&limit=%s&tag=%s";
    public static final String apiGetFeedTags = apiDomain+"feedtagv2?UserId=%s";
    public static final String apiGetMyCurrentCity = apiDomain+"cityByLatLng?lat=%s&lng=%s";
    public static final String apiPostFeedLike = apiDomain+"feedlike";
    public static final String apiGetFeedDetail = apiDomain+"feeddetailv2?id=%s&userId=%s";
    public static String apiGetComments = apiDomain+"comment?userId=%s&feedId=%s&commentId=%s&dir=%s&limit=%s";
    public static final String apiImageUpload = apiDomain+"upload";
    public static final String apiPostFeed = apiDomain+"feed";
    public static final String apiPutFeedAction = apiDomain+"feedaction";
    public static final String apiPostChatMsg = apiDomain+"sendmessage";
    public static final String apiGetCityByLatLng = apiDomain+"getcity?lat=%s&long=%s";
    public static final String apiPostAdopterRequirement = apiDomain+"petadopter";
    public static final String apiPostAdoptables = apiDomain+"petadaptbylocation";
    public static final String apiPostAdoptionRequest = apiDomain+"petadoptionrequest";
    public static final String apiPutPetParent = apiDomain+"setpetparent";
    public static final String apiAddPetPost = apiDomain+"addpet";
    public static final String apiGetAdoptionFilter = apiDomain+"getadoptionfilterparams";
    public static final String apiPostPetAdapt = apiDomain+"addpetforadaption";
    public static final String apiResendOtp  = apiDomain+"regenotp";
    public static final String apiVerifyMobile  = apiDomain+"verifymobile";
    public static final String apiGetUserSetting =  apiDomain+"usersetting?UserId=%s";
    public static final String apiPostUserLocation =  apiDomain+"synclocation";
    public static final String apiPutUserLocation = apiDomain+"putuserlocation";
    public static final String apiPutUserSetting =  apiDomain+"usersetting";
    public static final String apiGetStates =  apiDomain+"getallState?c=%s";
    public static final String apiAcceptCase =  apiDomain+"acceptcase";
    public static final String apiPutLastSeen =  apiDomain+"lastseen";
    public static final String apiSendLocation =  apiDomain+"txtAddress";
    public static final String apiPutCloseCase =  apiDomain+"putclosecase";
    public static final String apiGetAdapters = apiDomain+"petadopterbylocation";
    public static final String apiGetPet =  apiDomain+"getPet?userId=%s";
    public static final String apiGetPetForAdoption =  apiDomain+"getpetforadopt?animType=%s&breedId=%s&userId=%s&lati=%s&lngi=%s";
    public static final String apiGetPetForAdoptionv2 =  apiDomain+"getpetforadoptv2";
    public static final String apiPutUser = apiDomain+"user";
    public static final String apiGetAllVetByCity = apiDomain+"resourcelist?city_id=%s&lat=%s&long=%s&resourcetype=%s";
    public static final String apiGetResourceLocations = apiDomain+"resourcelocations";
    public static final String apiGetAdoptionDoc = apiDomain+"createAdoptionDoc";
    public static final String apiGetBreeds =  apiDomain+"getbreeds?type_id=";
    public static final String apiGetAnimType =  apiDomain+"getanimtype";
    public static final String apiResourceType =  apiDomain+"getResourceTypeV2?cityId=%s";
    public static final String apiGetSentAdoptionRequests =  apiDomain+"getsentadoptionrequests?userId=%s";
    public static final String  apiGetReceivedAdoptionRequests =  apiDomain+"getreceivedadoptionrequests?userId=%s";
    public static final String apiPutAdptRequestStatus =  apiDomain+"putadptreqstatus";
    public static final String apiGetPetPics =  apiDomain+"getrandadoptionpets";
    /**
     * Uses the same dir/Id/userId order and the %d direction as the pet-walk templates, with a
     * fixed page size of 10.
     */
    public static final String  apiGetCaseNotifs =  apiDomain+"usercasenotifs?dir=%d&Id=%s&userId=%s&limit=10";


    /**
     * These are static final int constants, so they can be used directly as case labels in a
     * switch over a received code.
     */
    public static final int POST_SAVER_LOCATION = 215;
    public static final int POST_FETCH_ADOPTABLES = 225;
    public static final int POST_ADOPTION_DOC = 230;
    public static final int POST_ADAPTER_REQUIREMENT = 220;
    public static final int PUT_USER = 230;
    public static final int PUT_PET_PARENT = 240;
    public static final int USER_REGISTER_POST = 202;
    public static final int USER_CREATE_CASE_POST = 203;
    public static final int USER_CASES_GET = 204;
    public static final int IMAGE_UPLOAD_POST = 205;
    public static final int SEND_LOCATION = 206;
    public static final int SEND_DEVICE_ID = 208;
    public static final int CASE_GET = 207;
    public static final int ACCEPT_CASE = 209;
    public static final int ALL_CASES_GET= 210;
    public static final int RESOURCES_GET= 215;
    public static final int POST_ADOPTION_REQUEST= 243;
    public static final int POST_ADD_PET= 245;
    public static final int POST_REBROADCAST= 225;
    public static final int POST_ADAPT_REQUIREMENT= 221;
    public static final int CITY_BY_LATLNG_GET= 220;
    public static final int USER_GET= 250;
    public static final int GET_FEED_DETAIL= 260;
    public static final int GET_COMMNETS= 250;
    public static final int POST_FEED_CMNT= 255;
    public static final int PUT_FEED_ACTION= 245;
    public static final int GET_RESOURCE_TYPE= 255;
    public static final int GET_PET_FOR_ADOPTION= 242;
    public static final int GET_FEED_TAGS= 305;
    public static final int GET_RESOURCE_LOCATIONS= 310;
    public static final int GET_ANIM_TYPE= 241;
    public static final int FEED_GET= 236;
    public static final int ALERT_DETECT_LOCATION= 90;
    public static final int PET_GET_BREEDS= 105;
    public static final int FEED_POST= 235;
    public static final int FEED_LIKE_POST= 237;
    public static final int PET_GET= 240;
    public static final int GET_USER_SETTING=  300;
    public static final int GET_CASE_NOTIFS= 340;
    public static final int GET_PET_WALK= 347;
    public static final int POST_ACTIVITY= 346;
    public static final int PUT_LAST_SEEN= 345;
    public static final int PUT_CLOSE_CASE= 296;
    public static final int GET_ADOPTION_FILTER= 315;
    public static final int PUT_USER_CITY= 280;
    public static final int POST_CHAT_MSG= 235;
    public static final int POST_VERIFY_MOBILE= 320;
    public static final int POST_REGEN_OTP= 325;
    public static final int PUT_USER_SETTING= 301;
    public static final int REQ_GET_SENT_REQUESTS= 290;
    public static final int REQ_GET_RECEIVED_REQUESTS= 295;
    public static final int REQ_GET_CITIES= 275;
    public static final int REQ_GET_CURR_CITY= 285;
    public static final int REQ_GET_STATES= 270;
    public static final int REQ_PUT_ADPT_REQ_STATUS= 298;
    public static final int REQ_GET_ADPT_PET_PICS= 297;
    public static final int PUT_USER_LOCATION= 299;


    public static final int MAX_FILE_SIZE = 800;
    /**
     * This field is not final, but appRootDir copies its value when the class loads. Reassigning
     * it later only affects code that reads rootDirName directly, such as the relative folder name
     * used by the downloader.
     */
    public static  String  rootDirName = "calravia";
    /**
     * Ends with a separator so callers can append names directly. If external storage is
     * /storage/emulated/0, this is "/storage/emulated/0/calravia/".
     */
    public static String appRootDir = Environment.getExternalStorageDirectory() + File.separator+rootDirName+File.separator;


}
