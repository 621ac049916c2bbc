/*
 * Turns JSON text returned by UploadUtil.getOriginalJSON into lists of flat maps, or into one Ajsp
 * object, for case forms, task lists, reports and query results. Each list reader takes the same
 * path: parse the top-level object, read its "list" entry as text, parse that text again as an
 * array, and copy a fixed set of keys from each element into a new HashMap, one map per element in
 * array order. Fields are read with getString (taskid with getInt), so a missing key raises
 * JSONException, which is caught and printed, and the rows built so far are returned. The methods
 * are static and do not call each other; the only shared state is the static object field, which
 * getYBZFDatas alone assigns.
 */
package com.gallavik.nyzf.service;

import android.util.Log;

import com.gallavik.nyzf.pojo.Ajsp;
import com.gallavik.nyzf.utils.UploadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AJSPService {
	/**
	 * Log tag used by getAjspDatas and getTaskDatas; the other log calls pass their own literal
	 * tags instead.
	 */
	private static final String TAG = "AJSPService";
	/**
	 * Holds the last top-level object parsed by getYBZFDatas. Every other method declares a local
	 * variable with the same name that hides this field, so only that method reads or writes it,
	 * and its value stays set between calls.
	 */
	static JSONObject object;
	/**
	 * Reads case rows under YJS-prefixed keys plus cPsnCode, YBZFXH, the JanePenaltyNumber slots
	 * and YBCasename, using each JSON key unchanged as the map key. If row 3 of 5 lacks, say,
	 * "YJSbatch", getString throws, the catch prints the trace, and the caller gets a list holding
	 * only rows 1 and 2, with no sign that rows were dropped.
	 */
	public static List<HashMap<String, String>> getWfssDatas(String path) {
		List<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();
		String str = UploadUtil.getOriginalJSON(path);

		try {
			JSONObject object = new JSONObject(str);
			// getString yields the array's JSON text whether "list" holds a nested array or a
			// string containing one, and the next line parses that text back into a JSONArray. A
			// response without a "list" key throws here and ends with an empty list.
			String s = object.getString("list");
			JSONArray reports = new JSONArray(s);
			for (int i = 0; i < reports.length(); i++) {
				HashMap<String, String> wfss = new HashMap<String, String>(); 
				// The cast assumes every element is a JSON object; any other element type raises
				// ClassCastException, which the JSONException handler does not catch, so it
				// reaches the caller.
				JSONObject job = (JSONObject) reports.get(i);
				// 这个是个人信息
				Log.i("lianinfo", job.toString());
				wfss.put("YJSreasons", job.getString("YJSreasons"));
				wfss.put("YJSnameGR", job.getString("YJSnameGR"));
				wfss.put("YJSsexGR", job.getString("YJSsexGR"));
				wfss.put("YJSyearGR", job.getString("YJSyearGR"));
				wfss.put("YJStelGR", job.getString("YJStelGR"));
				wfss.put("YJSaddGR", job.getString("YJSaddGR"));

				// 单位信息
				wfss.put("YJSnameDW", job.getString("YJSnameDW"));
				wfss.put("YJSlawDW", job.getString("YJSlawDW"));
				wfss.put("YJStelDW", job.getString("YJStelDW"));
				wfss.put("YJSaddDW", job.getString("YJSaddDW"));

				// 事后
				wfss.put("YJSafter", job.getString("YJSafter"));

				// 立即停止的发送
				wfss.put("YJSaftersSign", job.getString("YJSaftersSign"));
				wfss.put("YJSaftersSigntime", job.getString("YJSaftersSigntime"));
				wfss.put("YJSlawperson", job.getString("YJSlawperson"));
				wfss.put("YJSlawpersonSign", job.getString("YJSlawpersonSign"));
				wfss.put("YJSlawPersonTime", job.getString("YJSlawPersonTime"));
				wfss.put("YJSlawCompany", job.getString("YJSlawCompany"));
				wfss.put("YJSlawCompanySign",
						job.getString("YJSlawCompanySign"));
				wfss.put("YJSlawCompanyTime",
						job.getString("YJSlawCompanyTime"));
				wfss.put("YJSlegal", job.getString("YJSlegal"));
				wfss.put("YJSlegalsign", job.getString("YJSlegalsign"));
				wfss.put("YJSlegalTime", job.getString("YJSlegalTime"));
				wfss.put("YJSorgan", job.getString("YJSorgan"));
				wfss.put("YJSorganSign", job.getString("YJSorganSign"));
				wfss.put("YJSorganTime", job.getString("YJSorganTime"));

				wfss.put("YJSbatch", job.getString("YJSbatch"));
				wfss.put("YJScategory", job.getString("YJScategory"));
				wfss.put("YJSstatus", job.getString("YJSstatus"));
				wfss.put("cPsnCode", job.getString("cPsnCode"));
				wfss.put("YBZFXH", job.getString("YBZFXH"));
				wfss.put("YJSmarkup", job.getString("YJSmarkup"));
				// 事故评估
				wfss.put("YJSother", job.getString("YJSother"));
				wfss.put("YJSotherA", job.getString("YJSotherA"));
				wfss.put("YJSotherB", job.getString("YJSotherB"));

				// 保存单位或个人序号tab1,2,3
				wfss.put("YJSlawCompanyCode",job.getString("YJSlawCompanyCode"));
				wfss.put("YJSlegalCode", job.getString("YJSlegalCode"));
				wfss.put("YJSorganCode", job.getString("YJSorganCode"));
				wfss.put("YJSorganIsCheck", job.getString("YJSorganIsCheck"));
				wfss.put("YJSlegalIsCheck", job.getString("YJSlegalIsCheck"));
				wfss.put("YJSlawCompanyIsCheck",job.getString("YJSlawCompanyIsCheck"));

				// 保存单位或个人序号tab1,2,3
				wfss.put("JanePenaltyNumber1",job.getString("JanePenaltyNumber1"));
				wfss.put("JanePenaltyNumber2",job.getString("JanePenaltyNumber2"));
				wfss.put("JanePenaltyNumber3",job.getString("JanePenaltyNumber3"));
				wfss.put("YBCasename",job.getString("YBCasename"));//案件编号

				// The map is added only after all of its fields are copied, so each row is either
				// complete in the result or absent.
				datalist.add(wfss);

			}
			return datalist;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only after a JSONException; it returns the same list as the try block, holding
		// every row added before the failure.
		return datalist;
	}

	/**
	 * Same flow as getWfssDatas for CLYJS-prefixed rows, but with a smaller key set (no organ
	 * time, batch, category, status or JanePenaltyNumber fields), so a row needs only these keys
	 * to be accepted; YBZFXH and cPsnCode keep their unprefixed names.
	 */
	public static List<HashMap<String, String>> getCLYJDatas(String path) {
		List<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();
		String str = UploadUtil.getOriginalJSON(path);

		try {
			JSONObject object = new JSONObject(str);
			String s = object.getString("list");
			JSONArray reports = new JSONArray(s);
			for (int i = 0; i < reports.length(); i++) {
				HashMap<String, String> CLYJS = new HashMap<String, String>(); 
				JSONObject job = (JSONObject) reports.get(i);
				// 这个是个人信息
				CLYJS.put("CLYJSreasons", job.getString("CLYJSreasons"));
				CLYJS.put("CLYJSnameGR", job.getString("CLYJSnameGR"));
				CLYJS.put("CLYJSsexGR", job.getString("CLYJSsexGR"));
				CLYJS.put("CLYJSyearGR", job.getString("CLYJSyearGR"));
				CLYJS.put("CLYJStelGR", job.getString("CLYJStelGR"));
				CLYJS.put("CLYJSaddGR", job.getString("CLYJSaddGR"));

				// 单位信息
				CLYJS.put("CLYJSnameDW", job.getString("CLYJSnameDW"));
				CLYJS.put("CLYJSlawDW", job.getString("CLYJSlawDW"));
				CLYJS.put("CLYJStelDW", job.getString("CLYJStelDW"));
				CLYJS.put("CLYJSaddDW", job.getString("CLYJSaddDW"));

				// 事后
				CLYJS.put("CLYJSafter", job.getString("CLYJSafter"));

				// 立即停止的发送
				CLYJS.put("CLYJSlawperson", job.getString("CLYJSlawperson"));
				CLYJS.put("CLYJSlawpersonSign",
						job.getString("CLYJSlawpersonSign"));
				CLYJS.put("CLYJSlawPersonTime",
						job.getString("CLYJSlawPersonTime"));
				CLYJS.put("CLYJSlawCompany", job.getString("CLYJSlawCompany"));
				CLYJS.put("CLYJSlawCompanySign",
						job.getString("CLYJSlawCompanySign"));
				CLYJS.put("CLYJSlawCompanyTime",
						job.getString("CLYJSlawCompanyTime"));
				CLYJS.put("CLYJSlegal", job.getString("CLYJSlegal"));
				CLYJS.put("CLYJSlegalsign", job.getString("CLYJSlegalsign"));
				CLYJS.put("CLYJSlegalTime", job.getString("CLYJSlegalTime"));
				CLYJS.put("cPsnCode", job.getString("cPsnCode"));
				CLYJS.put("CLYJSorgan", job.getString("CLYJSorgan"));
				CLYJS.put("CLYJSorganSign", job.getString("CLYJSorganSign"));

				CLYJS.put("CLYJSlawCompanyIsCheck",
						job.getString("CLYJSlawCompanyIsCheck"));
				CLYJS.put("YBZFXH", job.getString("YBZFXH"));
				CLYJS.put("CLYJSlegalIsCheck",
						job.getString("CLYJSlegalIsCheck"));
				CLYJS.put("CLYJSorganIsCheck",
						job.getString("CLYJSorganIsCheck"));

				datalist.add(CLYJS);

			}
			return datalist;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datalist;
	}
	
	/**
	 * Copies report rows whose keys start with JABG, plus YBZFXH, cPsnCode and a case-name key;
	 * the flow and the partial list on failure match getWfssDatas.
	 */
	public static List<HashMap<String, String>> getJABGDatas(String path) {
		List<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();
		String str = UploadUtil.getOriginalJSON(path);

		try {
			JSONObject object = new JSONObject(str);
			String s = object.getString("list");
			JSONArray reports = new JSONArray(s);
			for (int i = 0; i < reports.length(); i++) {
				HashMap<String, String> JABG = new HashMap<String, String>(); 
				JSONObject job = (JSONObject) reports.get(i);
				JABG.put("YBZFXH", job.getString("YBZFXH"));
				JABG.put("JABGreasons", job.getString("JABGreasons"));
				JABG.put("JABGnameDSR", job.getString("JABGnameDSR"));
				JABG.put("JABGregisterTime",
						job.getString("JABGregisterTime"));
				JABG.put("JABGclosedTime", job.getString("JABGclosedTime"));
				JABG.put("JABGcontent", job.getString("JABGcontent"));
				JABG.put("JABGlawpersonSign",
						job.getString("JABGlawpersonSign"));
				JABG.put("JABGlawpersonTime",
						job.getString("JABGlawpersonTime"));
				JABG.put("JABGagency", job.getString("JABGagency"));
				JABG.put("JABGagencySign", job.getString("JABGagencySign"));
				JABG.put("JABGagencyTime", job.getString("JABGagencyTime"));
				JABG.put("JABGorgan", job.getString("JABGorgan"));
				// The key "JABGorganSIgn" is read and stored with this exact mixed casing.
				// getString matches keys case-sensitively, so a row spelling it differently
				// throws, and the list ends at the previous row.
				JABG.put("JABGorganSIgn", job.getString("JABGorganSIgn"));
				JABG.put("JABGorganTime", job.getString("JABGorganTime"));
				JABG.put("cPsnCode", job.getString("cPsnCode"));
				JABG.put("JABGOther", job.getString("JABGOther"));
				JABG.put("JABGOther2", job.getString("JABGOther2"));
				JABG.put("JABGOther3", job.getString("JABGOther3"));

				// 保存单位或个人序号tab1,2,3
				JABG.put("JABGcontentCode", job.getString("JABGcontentCode"));
				JABG.put("JABGorganCode", job.getString("JABGorganCode"));
				JABG.put("JABGcontentIsCheck",
						job.getString("JABGcontentIsCheck"));

				JABG.put("JABGorganIsCheck", job.getString("JABGorganIsCheck"));
				// Lowercase "ybcasename" here differs from "YBCasename", which getWfssDatas and
				// getYBZFDatas read; a row that only carries the capitalised form makes this line
				// throw.
				JABG.put("ybcasename", job.getString("ybcasename"));
				datalist.add(JABG);

			}
			return datalist;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datalist;
	}
	
	//撤销行政处罚决定书(撤销立案)
	public static List<HashMap<String, String>> getCFJDDatas(String path) {
		// Decision-document rows under jds-prefixed keys, plus JSDsign, cPsnCode, YBZFXH and three
		// JanePenaltyNumber slots; flow and failure handling match getWfssDatas.
		List<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();
		String str = UploadUtil.getOriginalJSON(path);
		try {
			JSONObject object = new JSONObject(str);
			String s = object.getString("list");
			JSONArray reports = new JSONArray(s);
			for (int i = 0; i < reports.length(); i++) {
				HashMap<String, String> cfjd = new HashMap<String, String>(); 
				JSONObject job = (JSONObject) reports.get(i);
				//案件编号
				cfjd.put("YBZFXH", job.getString("YBZFXH"));
				//自动填充，不能修改（来源）
				cfjd.put("jdssource", job.getString("jdssource"));
				//撤销原因，输入框
				cfjd.put("jdsreasons", job.getString("jdsreasons"));
				//个人信息
				cfjd.put("jdsnameGR", job.getString("jdsnameGR"));
				cfjd.put("jdssexGR", job.getString("jdssexGR"));
				cfjd.put("jdsyearGR", job.getString("jdsyearGR"));
				cfjd.put("jdstelGR", job.getString("jdstelGR"));
				cfjd.put("jdsaddGR", job.getString("jdsaddGR"));
				//单位信息
				cfjd.put("jdsnameDW", job.getString("jdsnameDW"));
				cfjd.put("jdslawDW", job.getString("jdslawDW"));
				cfjd.put("jdstelDW", job.getString("jdstelDW"));
				cfjd.put("jdsaddDW", job.getString("jdsaddDW"));
				//废话
				cfjd.put("jdsft", job.getString("jdsft"));
				//用户名---（用户）
				cfjd.put("cPsnCode", job.getString("cPsnCode"));
				//根据案件最新状态自动生成
				cfjd.put("jdscontent", job.getString("jdscontent"));
				//输入框
				cfjd.put("jdspayadd", job.getString("jdspayadd"));
				//单位信息显示
				cfjd.put("jdsgov", job.getString("jdsgov"));
				cfjd.put("jdsagriculture", job.getString("jdsagriculture"));
				cfjd.put("jdscourt", job.getString("jdscourt"));
				//渔政
				cfjd.put("JSDsign", job.getString("JSDsign"));
				//单位地址里按时间格式显示
				cfjd.put("jdstime", job.getString("jdstime"));
				//保存案件编号
				cfjd.put("JanePenaltyNumber1",job.getString("JanePenaltyNumber1"));
				cfjd.put("JanePenaltyNumber2",job.getString("JanePenaltyNumber2"));
				cfjd.put("JanePenaltyNumber3",job.getString("JanePenaltyNumber3"));
				datalist.add(cfjd);
			}
			return datalist;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datalist;
	}
	
	//渔政执法单列表
	public static List<HashMap<String, Object>> getYBZFDatas(String path) {
		// Case list with five fields per row. The maps are typed with Object values, though every
		// stored value is a String from getString.
		List<HashMap<String, Object>> datalist = new ArrayList<HashMap<String, Object>>();
		String str = UploadUtil.getOriginalJSON(path);
		 	try {
		 	// When the response is null or empty, the method returns an empty list before any
		 	// parsing. The static field is not reassigned in that case, so it keeps whatever an
		 	// earlier call stored.
		 	if (str != null && !"".equals(str)) {
				object = new JSONObject(str);
			} else {
				// no response: don't parse a missing or stale object
				return datalist;
			}
			// Reads "list" from the static field assigned just above, not from a local variable as
			// the other methods do.
			String s = object.getString("list");
			JSONArray reports = new JSONArray(s);
			for (int i = 0; i < reports.length(); i++) {
				HashMap<String, Object> ybzf = new HashMap<String, Object>();
				JSONObject job = (JSONObject) reports.get(i);
				ybzf.put("YBCasename",job.getString("YBCasename"));
				ybzf.put("YBZFXH", job.getString("YBZFXH"));
				ybzf.put("cPsnCode", job.getString("cPsnCode"));
				ybzf.put("CaseStatus", job.getString("CaseStatus"));
				ybzf.put("AddTime", job.getString("AddTime"));
				datalist.add(ybzf);
			}
		 	return datalist;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datalist;
	}
	
	//调查取证列表
	public static List<HashMap<String, String>> getDCZFDatas(
			String path) {
		// Investigation rows keyed by "XZXH" rather than YBZFXH, carrying suspect, personal,
		// company, matter A to E, two investigators, and signature, time, category and status
		// fields. Each row must hold all 31 keys, or the list stops before it.
		List<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();
		 String str = UploadUtil.getOriginalJSON(path);
		 	try {
			JSONObject object = new JSONObject(str);
			String s = object.getString("list");
			JSONArray reports = new JSONArray(s);
			for (int i = 0; i < reports.length(); i++) {
				HashMap<String, String> dczf = new HashMap<String, String>(); 
				JSONObject job = (JSONObject) reports.get(i);
				// 这个是调查报告--接受处罚信息
				dczf.put("CASEname",job.getString("CASEname"));
				dczf.put("XZXH", job.getString("XZXH"));
				dczf.put("cPsnCode", job.getString("cPsnCode"));
				
				// 嫌疑人信息
				dczf.put("DCCFtop",job.getString("DCCFtop"));
				
				// 这个是个人信息
				dczf.put("DCCFnameGR",job.getString("DCCFnameGR"));
				dczf.put("DCCFtelGR", job.getString("DCCFtelGR"));
				dczf.put("DCCFsexGR", job.getString("DCCFsexGR"));
				dczf.put("DCCFyearGR", job.getString("DCCFyearGR"));
				dczf.put("DCCFnumGR", job.getString("DCCFnumGR"));
				dczf.put("DCCFaddGR", job.getString("DCCFaddGR"));

				// 单位信息
				dczf.put("DCCFnameDW",  job.getString("DCCFnameDW"));
				dczf.put("DCCFaddDW", job.getString("DCCFaddDW"));
				dczf.put("DCCFtelDW", job.getString("DCCFtelDW"));
				dczf.put("DCCFlegalDW",job.getString("DCCFlegalDW"));
				
				// 当事人基本信息
				dczf.put("DCCFlaw", job.getString("DCCFlaw"));
				dczf.put("DCCFlawcontent", job.getString("DCCFlawcontent"));
				
				// 调查取证主要事项
				dczf.put("DCCFmatterA", job.getString("DCCFmatterA"));
				dczf.put("DCCFmatterB", job.getString("DCCFmatterB"));
				dczf.put("DCCFmatterC", job.getString("DCCFmatterC"));
				dczf.put("DCCFmatterD", job.getString("DCCFmatterD"));
				dczf.put("DCCFmatterE", job.getString("DCCFmatterE"));
				
				// 调查人
				dczf.put("DCCFpersonA", job.getString("DCCFpersonA"));
				dczf.put("DCCFpersonNumA", job.getString("DCCFpersonNumA"));
				dczf.put("DCCFpersonB", job.getString("DCCFpersonB"));
				dczf.put("DCCFpersonNumB", job.getString("DCCFpersonNumB"));
				
				dczf.put("DCCFsignDSR", job.getString("DCCFsignDSR"));
				dczf.put("DCCFexecution", job.getString("DCCFexecution"));
				dczf.put("DCCFtime",job.getString("DCCFtime"));
				dczf.put("DCCFstamp", job.getString("DCCFstamp"));
				
				dczf.put("DCCFcategory", job.getString("DCCFcategory"));
				dczf.put("DCCFstatus", job.getString("DCCFstatus"));		


				datalist.add(dczf);
			}
		 	return datalist;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datalist;
	}
	
	
	//审批--获得渔政案件中渔政案件信息一行
	public static Ajsp getAjspDatas(String path) {
		// Parses the response itself as one object, with no "list" array, and copies its fields
		// into a new Ajsp, which is the only result type here that is not a list of maps.
		String str = UploadUtil.getOriginalJSON(path);
		Ajsp ajsp;
		try {
			JSONObject job = new JSONObject(str);
			ajsp = new Ajsp();
				// 这个是个人信息
				ajsp.yJSreasons=job.getString("YJSreasons");
				ajsp.yJSnameGR=job.getString("YJSnameGR");
				ajsp.yJSsexGR=job.getString("YJSsexGR");
				ajsp.yJSyearGR=job.getString("YJSyearGR");
				ajsp.yJStelGR=job.getString("YJStelGR");
				ajsp.yJSaddGR=job.getString("YJSaddGR");
				// 单位信息
				Log.i(TAG, "33333333333333333333333333333333333333333");
				ajsp.yJSnameDW=job.getString("YJSnameDW");
				ajsp.yJSlawDW=job.getString("YJSlawDW");
				ajsp.yJStelDW=job.getString("YJStelDW");
				ajsp.yJSaddDW=job.getString("YJSaddDW");
				// 事后
				ajsp.yJSafter=job.getString("YJSafter");
				// 立即停止的发送
				ajsp.yJSaftersSign=job.getString("YJSaftersSign");
				ajsp.yJSaftersSigntime=job.getString("YJSaftersSigntime");
				ajsp.yJSlawperson=job.getString("YJSlawperson");
				ajsp.yJSlawpersonSign=job.getString("YJSlawpersonSign");
				ajsp.yJSlawPersonTime=job.getString("YJSlawPersonTime");
				ajsp.yJSlawCompany=job.getString("YJSlawCompany");
				ajsp.yJSlawCompanySign =job.getString("YJSlawCompanySign");
				ajsp.yJSlawCompanyTime=job.getString("YJSlawCompanyTime");
				ajsp.yJSlegal=job.getString("YJSlegal");
				ajsp.yJSlegalsign=job.getString("YJSlegalsign");
				ajsp.yJSlegalTime=job.getString("YJSlegalTime");
				ajsp.yJSorgan=job.getString("YJSorgan");
				ajsp.yJSorganSign=job.getString("YJSorganSign");
				ajsp.yJSorganTime=job.getString("YJSorganTime");
				ajsp.yJSbatch=job.getString("YJSbatch");
				ajsp.yJScategory=job.getString("YJScategory");
				ajsp.yJSstatus=job.getString("YJSstatus");
				ajsp.cPsnCode=job.getString("cPsnCode");
				ajsp.yBZFXH=job.getString("YBZFXH");
				ajsp.yJSmarkup=job.getString("YJSmarkup");
				// 事故评估
				ajsp.yJSother=job.getString("YJSother");
				ajsp.yJSotherA=job.getString("YJSotherA");
				ajsp.yJSotherB=job.getString("YJSotherB");
				
				// 保存单位或个人序号tab1,2,3
				ajsp.yJSlawCompanyCode=job.getString("YJSlawCompanyCode");
				ajsp.yJSlegalCode=job.getString("YJSlegalCode");
				ajsp.yJSorganCode=job.getString("YJSorganCode");
				ajsp.yJSorganIsCheck=job.getString("YJSorganIsCheck");
				ajsp.yJSlegalIsCheck=job.getString("YJSlegalIsCheck");
				ajsp.yJSlawCompanyIsCheck=job.getString("YJSlawCompanyIsCheck");

				//保存案件编号
				ajsp.JanePenaltyNumber=job.getString("JanePenaltyNumber1");
				ajsp.JanePenaltyNumber2=job.getString("JanePenaltyNumber2");
				ajsp.JanePenaltyNumber3=job.getString("JanePenaltyNumber3");
				
		} catch (JSONException e) {
			e.printStackTrace();
			// On any missing key the partly filled Ajsp is discarded and null is returned, so
			// callers must check for null before reading fields.
			ajsp = null;
		}
		return ajsp;
	}
	
	
	//任务安排列表
	public static  List<HashMap<String, Object>> getTaskDatas(String path) {
		// Task rows: JSON keys are lowercase, but most map keys are capitalised, for example
		// "tasktitle" becomes "Tasktitle" and "sendtime" becomes "Sendtime". The keys
		// "taskcontent" and "cPsnCode" keep their spelling, so consumers must use exactly these
		// map names.
		List<HashMap<String, Object>> datalist = new ArrayList<HashMap<String, Object>>();
		String str = UploadUtil.getOriginalJSON(path);
		// Logs the raw response before parsing; string concatenation prints the text "null" when
		// the response is null.
		Log.i(TAG, "jsonString---------------->"+str);
		try {
			JSONObject object = new JSONObject(str);
			String s = object.getString("list");
			Log.i(TAG, "666666677777777777777777777777777777777777777777777");
			JSONArray reports = new JSONArray(s);
			for (int i = 0; i < reports.length(); i++) {
				HashMap<String, Object> ybzf = new HashMap<String, Object>();
				JSONObject job = (JSONObject) reports.get(i);
				// The numbered log lines act as progress markers. A row that logs this marker but
				// not the next one failed on one of the four fields between them.
				Log.i(TAG, "777777777777777777777777777777777777777777777777777777");
				ybzf.put("Tasktitle",job.getString("tasktitle"));
				// getInt stores an Integer, the only non-String value produced in this class. A
				// numeric string such as "42" becomes 42, while a non-numeric value throws
				// JSONException and cuts the list off at the previous row.
				ybzf.put("TaskId", job.getInt("taskid"));
				ybzf.put("taskcontent", job.getString("taskcontent"));
				ybzf.put("Taskaccept", job.getString("taskaccept"));
				Log.i(TAG, "8888887777777777777777777777777777777777777777777");
				ybzf.put("cPsnCode", job.getString("cPsnCode"));
				ybzf.put("Taskstate", job.getString("taskstate"));
				ybzf.put("Tasklevel", job.getString("tasklevel"));
				ybzf.put("Supervision", job.getString("supervision"));
				ybzf.put("Sendtime", job.getString("sendtime"));
				ybzf.put("Endtime", job.getString("endtime"));
				ybzf.put("Taskreply", job.getString("taskreply"));
				Log.i(TAG, "9999777777777777777777777777777777777777777777777777");
				datalist.add(ybzf);
			}
			return datalist;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datalist;
	}
	
	//舆情案举报信息查询（渔政舆情案-<div model）
		public static List<HashMap<String, Object>> getJBCXDatas(String path) {
			// Report-query rows with eight Report-prefixed fields each, copied under the same
			// names; flow and partial-list behaviour match the other readers.
			List<HashMap<String, Object>> datalist = new ArrayList<HashMap<String, Object>>();
				String str = UploadUtil.getOriginalJSON(path);
			 	try {
				JSONObject object = new JSONObject(str);
				String s = object.getString("list");
				JSONArray reports = new JSONArray(s);
				for (int i = 0; i < reports.length(); i++) {
					HashMap<String, Object> jbcx = new HashMap<String, Object>(); 
					JSONObject job = (JSONObject) reports.get(i);
					//来自舆情案主题信息，默认从舆情案（添加）文本框获得，不能修改	
					jbcx.put("ReportTitle",job.getString("ReportTitle"));
					//默认获取当前时间
					jbcx.put("ReportTime", job.getString("ReportTime"));
					//根据案件获取（结合/app/product/proxq/yuqing列表获得的信息进行费写，可修改）
					jbcx.put("ReportContent", job.getString("ReportContent"));
					//由用户名信息可获得
					jbcx.put("ReportMan", job.getString("ReportMan"));
					//根据用户名信息获取部门主管（配置）/或者通过案件列表第二个（单位信息）
					jbcx.put("ReportDepartment", job.getString("ReportDepartment"));
					//相关批示单示，这里信息从案件中获取
					jbcx.put("ReportOther", job.getString("ReportOther"));
					//相关批示单示，这里信息从案件中获取
					jbcx.put("ReportOther1", job.getString("ReportOther1"));
					//渔政案案号，根据案件自动获取
					jbcx.put("ReportOther2", job.getString("ReportOther2"));
					datalist.add(jbcx);
				}
			 	return datalist;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return datalist;
		}
		
		//渔政案件--（立案）通知刊登或报纸列表
		public static List<HashMap<String, Object>> getTZGGDatas(String path) {
			// Notice rows with four ZDAJ-prefixed fields plus cPsnCode and cDeptCode, one map per
			// array element.
			List<HashMap<String, Object>> datalist = new ArrayList<HashMap<String, Object>>();
				String str = UploadUtil.getOriginalJSON(path);
				// Logs the raw response under the "mmmmmm" tag before parsing, the same tag
				// getGZHBDatas uses, so output from both methods is mixed under one tag.
				Log.i("mmmmmm", str);
			 	try {
				JSONObject object = new JSONObject(str);
				String s = object.getString("list");
				JSONArray reports = new JSONArray(s);
				for (int i = 0; i < reports.length(); i++) {
					HashMap<String, Object> tzgg = new HashMap<String, Object>(); 
					JSONObject job = (JSONObject) reports.get(i);
					//来自渔政案件
					tzgg.put("ZDAJtitle",job.getString("ZDAJtitle"));
					//获取当前时间，可修改
					tzgg.put("ZDAJtime", job.getString("ZDAJtime"));
					//默认是 姓名
					tzgg.put("ZDAJsendee", job.getString("ZDAJsendee"));
					//当事人地址的信息，可修改
					tzgg.put("ZDAJcontent", job.getString("ZDAJcontent"));
					//用户名
					tzgg.put("cPsnCode", job.getString("cPsnCode"));
					//用户名(待定)
					tzgg.put("cDeptCode", job.getString("cDeptCode"));
					datalist.add(tzgg);
				}
			 	return datalist;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return datalist;
		}
		
		/**
		 * Query rows with eight fields copied under the JSON's own key names, which mix
		 * capitalised and lowercase forms such as "Companyname" and "formulation". The casing must
		 * match exactly, or the list ends before that row.
		 */
		public static List<HashMap<String, Object>> getZJCXDatas(String path) {
			List<HashMap<String, Object>> datalist = new ArrayList<HashMap<String, Object>>();
				String str = UploadUtil.getOriginalJSON(path);
			 	try {
				JSONObject object = new JSONObject(str);
				String s = object.getString("list");
				JSONArray reports = new JSONArray(s);
				for (int i = 0; i < reports.length(); i++) {
					HashMap<String, Object> zjcx = new HashMap<String, Object>();
					JSONObject job = (JSONObject) reports.get(i);
					zjcx.put("Companyname",job.getString("Companyname"));
					zjcx.put("Registrationnumber", job.getString("Registrationnumber"));
					zjcx.put("Pesticidesname", job.getString("Pesticidesname"));
					zjcx.put("formulation", job.getString("formulation"));
					zjcx.put("activeingredients", job.getString("activeingredients"));
					zjcx.put("valid", job.getString("valid"));
					zjcx.put("Toxicity", job.getString("Toxicity"));
					zjcx.put("other1", job.getString("other1"));
					datalist.add(zjcx);
				}
			 	return datalist;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return datalist;
		}
		
		//工作汇报列表
		public static List<HashMap<String, Object>> getGZHBDatas(String path) {
			// Work-report rows with title, content, time, reporter, cPsnCode and three spare
			// fields, other1 to other3, all read with getString.
			List<HashMap<String, Object>> datalist = new ArrayList<HashMap<String, Object>>();
				String str = UploadUtil.getOriginalJSON(path);
				Log.i("mmmmmm", str);
			 	try {
				JSONObject object = new JSONObject(str);
				String s = object.getString("list");
				JSONArray reports = new JSONArray(s);
				for (int i = 0; i < reports.length(); i++) {
					HashMap<String, Object> gzhb =new HashMap<String, Object>(); 
					JSONObject job = (JSONObject) reports.get(i);
					gzhb.put("title",job.getString("title"));
					gzhb.put("jobcontent",job.getString("jobcontent"));
					//获取当前时间，可修改
					gzhb.put("time", job.getString("time"));
					//默认是 姓名
					gzhb.put("reporter", job.getString("reporter"));
					gzhb.put("cPsnCode", job.getString("cPsnCode"));
					gzhb.put("other1", job.getString("other1"));
					gzhb.put("other2", job.getString("other2"));
					gzhb.put("other3", job.getString("other3"));
					datalist.add(gzhb);
				}
			 	// As in every list reader, this return and the one after the catch return the same
			 	// list, which after an exception is shortened to the rows built before the failing
			 	// row.
			 	return datalist;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return datalist;
		}
}
