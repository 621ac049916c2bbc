/*
 * Holds app-wide constants and a few mutable globals: string keys and identifiers, and the server
 * endpoint addresses used by the network code. Every member is static, so all classes read and
 * write one shared copy without creating an instance. The non-final fields, including every
 * endpoint, can be reassigned at runtime, and later readers see the new value. GetVersionData
 * reads VERSION_URL to fetch version data and sets updateFlag when the user picks the download
 * button.
 */
package com.gallavik.nyzf.utils;

public class Constans {

	/**
	 * Mutable global flag that starts false and stays false until some caller assigns it.
	 */
	public static boolean IS_REMEMBERED=false;
	public static final String DC_ID="dangchang";
	public static final String YB_ID="yiban";
	public static final String DZ_ID="dzduan";
	
	public static final String JZ_ID="jzduan";
	public static final String DY_ID="dyduan";
	/**
	 * Mutable global flag, false at start; its value depends entirely on whichever code assigns
	 * it.
	 */
	public static boolean TABLE_EXSIT=false;
	public static final String DC_CARD="dangchangcard";
	public static final String YB_CARD="yibancard";
	
	public static final String CITY="shi";
	/**
	 * DISTRICT holds the same string as LOCATIONXIAN below, so the two names are interchangeable
	 * wherever they are used as keys.
	 */
	public static final String DISTRICT="xian";
	
	public static final String LOCATION_BCR="baidu_location";
	
	public static final String KH_LOGIN="khlogin";
	
	public static final String NQSDPRO="nqsdpro";
	public static final String NQSDLOC="nqsdloc";
	
	public static final String USER_MES="username_password";
	
	 //定义键值
    public static final String LOCATIONCITY = "city";
    public static final String LOCATIONXIAN = "xian";
    public static final String LOCATIONAREA = "locationarea";
	/**
	 * WEATHERCITY and LOCATIONCITY both hold "city", so as keys they select the same entry, while
	 * CITY holds a different value.
	 */
	public static final String WEATHERCITY = "city";
	
	/**
	 * USERNAME and PASSWORD have no initial value and stay null until assigned, so readers must
	 * handle null before they are set.
	 */
	public static String USERNAME;
    public static String PASSWORD;
	/**
	 * Endpoint addresses from here down are plain non-final strings. Any of them can be repointed
	 * at runtime, and every request made afterwards uses the new value.
	 */
	public static String LOGINURL="http://app.example/api/Login.aspx";
	public static String LOGOUTURL="http://mobile.example/meilisannong/server/index.php/user_interface/loginout";
	/**
	 * Starts true; the download button in GetVersionData.getDialog sets it to true again.
	 */
	public static boolean updateFlag = true;
	/**
	 * GetVersionData.ifUpdate reads this address and expects a JSON object with versioncode and
	 * updatecontent strings, encoded as GBK. VERSIONURL further down is a separate field with its
	 * own address.
	 */
	public static String VERSION_URL="http://mobile.example/andriod/nyzfhgversion.txt";
	/**
	 * Ends with an open area= query parameter, so callers append the area value directly; WU is
	 * the same script with no query string.
	 */
	public static String WEATHERURL="http://forecast.example/Weather/getWeather.php?area=";
	public static String SPOTURL="http://app.example/api/case.aspx";
	public static String GENERALURL="http://app.example/api/YBcase.aspx";
	
	public static String TXLADD="http://app.example/api/txladd.aspx";
	public static String TXLLIST="http://app.example/api/group.aspx";
	public static String TXLSEARCH="http://app.example/api/txlserch.aspx";
	public static String TZGGADD="http://app.example/api/tzggadd.aspx";
	public static String WU="http://forecast.example/Weather/getWeather.php";
	public static String LASPLIST="http://app.example/api/approvalforcaptain.aspx";
	public static String CLYJLIST="http://app.example/api/clyjsreview.aspx";
	public static String CGJDSLIST="http://app.example/api/jdsreview.aspx";
	public static String JABGLIST ="http://app.example/api/jabgrebiew.aspx";
	public static String SEARCHUSER="http://app.example/api/user.aspx";
	public static String PERSON="http://app.example/api/person.aspx";
	public static String PUNISHMENT="http://app.example/api/punishment.aspx";
	public static String UPFILE="http://app.example/api/upfile.aspx";
	public static String YBLASPLIST="http://app.example/api/approvallist.aspx";
	public static String YBCLYJLIST="http://app.example/api/clyjslist.aspx";
	public static String YBCGJDSLIST="http://app.example/api/jdslist.aspx";
	public static String YBJABGLIST ="http://app.example/api/jabglist.aspx";
	public static String DCZFLIST ="http://app.example/api/dccflist.aspx";
	public static String APKURL="http://app.example/apk/nyzf.apk";
	public static String VERSIONURL="http://app.example/apk/nyzfhgversion.txt";
	public static String BBFXURL="http://app.example/api/ybbbfxc.aspx";
	public static String WFSSLIST="http://app.example/api/template.aspx";
	public static String LOCATION="http://app.example/api/locacation.aspx";
	public static String LASPDETAIL="http://app.example/api/approvalforxh.aspx";
	public static String CLYJDETAIL="http://app.example/api/clyjsforxh.aspx";
	public static String CGJDSDETAIL="http://app.example/api/jdsforxh.aspx";
	public static String JABGDETAIL="http://app.example/api/jabgfroxh.aspx";
	/**
	 * Holds the same address as LASPLIST, so both names reach one endpoint.
	 */
	public static String LASPADD="http://app.example/api/approvalforcaptain.aspx";
	public static String CLYJADD="http://app.example/api/clyjs.aspx";
	public static String  CGJDSADD="http://app.example/api/jdsadd.aspx";
	public static String JABGADD="http://app.example/api/jabgadd.aspx";
	public static String YBCASESTATUS="http://app.example/api/ybcasestatus.aspx";
	public static String CXCZLIST="http://app.example/api/pictureshow.aspx";
	public static String SOUND="http://app.example/api/Sound.aspx";
	/**
	 * These three use a different host and port from most endpoints, so reassigning the other
	 * addresses leaves them unchanged.
	 */
	public static String XZSPLIST="http://203.0.113.10:8016/API/approvesList.aspx";
	public static String XZSPADD="http://203.0.113.10:8016/API/approves.aspx";
	public static String XZSPSP="http://203.0.113.10:8016/API/approvesforcaptain.aspx";
	
	public static String GFSEARCH="http://203.0.113.20/A1.aspx";
	
	public static String DRIVERLIST="http://mobile.example/json/driverlist.json";
	//位置
	public static String LOCATIONADD="http://app.example/api/locationadd.aspx";
	
	public static String RESPORT="http://app.example/api/report.aspx";
	//通知公告
	public static String TZGG="http://app.example/api/tzgg.aspx";
	public static String QZDETAIL="http://app.example/api/detailed.aspx";
	//政策查询
	public static String  POLICY="http://app.example/api/policy.aspx";
	//一般立案案件列表
	public static String YBLIST="http://app.example/api/Yblist.aspx";
	public static String POLICYNAME="http://app.example/api/policyname.aspx";
	//通讯录
	public static String TXL="http://app.example/api/TXL.aspx";
	//图片上传地址
	public static String IMGUPSERVER="http://203.0.113.10:9526/ImageServer/upServer";
	//现场检查
	public static String SCENE="http://app.example/api/scene.aspx";
	//工作总结
	public static String WORKLIST="http://app.example/api/worklist.aspx";
	public static String WORKADD="http://app.example/api/workreport.aspx";
	
	public static String TASKADD="http://app.example/api/taskadd.aspx";
	public static String TASKREPLY="http://app.example/api/taskreply.aspx";
	public static String TASK="http://app.example/api/task.aspx";
	public static String HOTNEWS = "http://app.example/api/hotnews.aspx";
}
