/*
 * Fetches JSON from a URL through UploadUtil and turns the "list" member of the reply into Java
 * objects for the screens. getWfssDatas and getXzspList treat "list" as an array and build one map
 * per element. getWcyjDatas treats "list" as a single record and fills a Clyj. Each method catches
 * JSONException and prints it, so a malformed reply never reaches the caller as an exception.
 * Instead the caller gets an empty or partly filled list, or a null Clyj. No state is kept between
 * calls, and all methods are static.
 */
package com.gallavik.nyzf.service;

import com.gallavik.nyzf.pojo.Clyj;
import com.gallavik.nyzf.utils.UploadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CLYJService {

	public CLYJService() {
	}

	/**
	 * Builds one map per array element and copies 42 string fields into it, using the JSON field
	 * names unchanged as map keys.
	 */
	public static List<HashMap<String, Object>> getWfssDatas(String url){
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// getOriginalJSON performs the request; this method then parses the whole body it returns
		// as a JSON object.
		String getString = UploadUtil.getOriginalJSON(url);
		
		try {
			JSONObject jsonObject = new JSONObject(getString);
			// getString also returns an array value as its JSON text, so re-parsing it works both
			// when "list" is a real array and when it is a string holding one.
			String listJson = jsonObject.getString("list");
			JSONArray jsonArray = new JSONArray(listJson);
			for(int i=0; i < jsonArray.length(); i++){
				HashMap<String, Object> map = new HashMap<String, Object>();
				// An element that is not an object fails this cast with ClassCastException, which
				// the catch below does not handle.
				JSONObject jb = (JSONObject) jsonArray.get(i);
				
				// getString throws JSONException when a key is absent. One missing field in
				// element 3, for example, stops the loop, and the caller receives only elements 0
				// to 2.
				String YJSsexGR = jb.getString("YJSsexGR");
				String YJSyearGR = jb.getString("YJSyearGR");
				String YJStelGR = jb.getString("YJStelGR");
				String YJSaddGR = jb.getString("YJSaddGR");
				String YJSnameDW = jb.getString("YJSnameDW");
				String YJSlawDW = jb.getString("YJSlawDW");
				String YJStelDW = jb.getString("YJStelDW");
				String YJSaddDW = jb.getString("YJSaddDW");
				String YJSafter = jb.getString("YJSafter");
				String YJSaftersSign = jb.getString("YJSaftersSign");
				String YJSaftersSigntime = jb.getString("YJSaftersSigntime");
				String YJSlawperson = jb.getString("YJSlawperson");
				String YJSlawpersonSign = jb.getString("YJSlawpersonSign");
				String YJSlawPersonTime = jb.getString("YJSlawPersonTime");
				String YJSlawCompany = jb.getString("YJSlawCompany");
				String YJSlawCompanySign = jb.getString("YJSlawCompanySign");
				String YJSlawCompanyTime = jb.getString("YJSlawCompanyTime");
				String YJSlegal = jb.getString("YJSlegal");
				String YJSlegalsign = jb.getString("YJSlegalsign");
				String YJSlegalTime = jb.getString("YJSlegalTime");
				String YJSorgan = jb.getString("YJSorgan");
				String YJSorganSign = jb.getString("YJSorganSign");
				String YJSorganTime = jb.getString("YJSorganTime");
				String YJSbatch = jb.getString("YJSbatch");
				String YJScategory = jb.getString("YJScategory");
				String YJSstatus = jb.getString("YJSstatus");
				String cPsnCode = jb.getString("cPsnCode");
				String YBZFXH = jb.getString("YBZFXH");
				String YJSmarkup = jb.getString("YJSmarkup");
				String YJSother = jb.getString("YJSother");
				String YJSotherA = jb.getString("YJSotherA");
				String YJSotherB = jb.getString("YJSotherB");
				String YJSlawCompanyCode = jb.getString("YJSlawCompanyCode");
				String YJSlegalCode = jb.getString("YJSlegalCode");
				String YJSorganCode = jb.getString("YJSorganCode");
				String YJSorganIsCheck = jb.getString("YJSorganIsCheck");
				String YJSlegalIsCheck = jb.getString("YJSlegalIsCheck");
				String YJSlawCompanyIsCheck = jb.getString("YJSlawCompanyIsCheck");
				String JanePenaltyNumber1 = jb.getString("JanePenaltyNumber1");
				String JanePenaltyNumber2 = jb.getString("JanePenaltyNumber2");
				String JanePenaltyNumber3 = jb.getString("JanePenaltyNumber3");
				String YBCasename = jb.getString("YBCasename");

				// Keys match the JSON names exactly, including mixed case such as "YJSlegalsign"
				// beside "YJSlegalTime", so readers of the map must use the same spelling.
				map.put("YJSsexGR",YJSsexGR);
				map.put("YJSyearGR",YJSyearGR);
				map.put("YJStelGR",YJStelGR);
				map.put("YJSaddGR",YJSaddGR);
				map.put("YJSnameDW",YJSnameDW );
				map.put("YJSlawDW",YJSlawDW);
				map.put("YJStelDW",YJStelDW);
				map.put("YJSaddDW",YJSaddDW);
				map.put("YJSafter",YJSafter);
				map.put("YJSaftersSign", YJSaftersSign);
				map.put("YJSaftersSigntime",YJSaftersSigntime);
				map.put("YJSlawperson",YJSlawperson);
				map.put("YJSlawpersonSign",YJSlawpersonSign);
				map.put("YJSlawPersonTime",YJSlawPersonTime );
				map.put("YJSlawCompany",YJSlawCompany);
				map.put("YJSlawCompanySign",YJSlawCompanySign);
				map.put("YJSlawCompanyTime",YJSlawCompanyTime);
				map.put("YJSlegal",YJSlegal);
				map.put("YJSlegalsign",YJSlegalsign);
				map.put("YJSlegalTime",YJSlegalTime);
				map.put("YJSorgan",YJSorgan);
				map.put("YJSorganSign",YJSorganSign);
				map.put("YJSorganTime", YJSorganTime);
				map.put("YJSbatch",YJSbatch);
				map.put("YJScategory",YJScategory);
				map.put("YJSstatus",YJSstatus);
				map.put("cPsnCode",cPsnCode);
				map.put("YBZFXH",YBZFXH);
				map.put("YJSmarkup",YJSmarkup);
				map.put("YJSother",YJSother);
				map.put("YJSotherA", YJSotherA);
				map.put("YJSotherB",YJSotherB);
				map.put("YJSlawCompanyCode",YJSlawCompanyCode);
				map.put("YJSlegalCode",YJSlegalCode);
				map.put("YJSorganCode",YJSorganCode);
				map.put("YJSorganIsCheck",YJSorganIsCheck);
				map.put("YJSlegalIsCheck",YJSlegalIsCheck);
				map.put("YJSlawCompanyIsCheck",YJSlawCompanyIsCheck );
				map.put("JanePenaltyNumber1",JanePenaltyNumber1);
				map.put("JanePenaltyNumber2", JanePenaltyNumber2);
				map.put("JanePenaltyNumber3",JanePenaltyNumber3);
				map.put("YBCasename", YBCasename);
				// The map is added only after all 42 fields have been read, so a partly parsed
				// element never appears in the result.
				list.add(map);
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The result is never null; on failure it holds whatever elements were completed before
		// the exception.
		return list;
	}

	/**
	 * 获取处理意见
	 * @param url
	 * @return
	 */
	public static Clyj getWcyjDatas(String url){
		List<Clyj> list = new ArrayList<Clyj>();
		String getString = UploadUtil.getOriginalJSON(url);

		Clyj clyj = null;
		try {
			JSONObject jsonObject = new JSONObject(getString);
			String listJson = jsonObject.getString("list");
			// Re-parsing the getString text accepts either a nested object or a string holding the
			// object's JSON.
			JSONObject record = new JSONObject(listJson);
			// The Clyj is created before the field reads. If one of them throws, the half-filled
			// object is discarded by the catch.
			clyj = new Clyj();
			clyj.CLYJSid = record.getString("CLYJSid");
			clyj.CLYJSreasons = record.getString("CLYJSreasons");
			clyj.CLYJSnameGR = record.getString("CLYJSnameGR");
			clyj.CLYJSsexGR = record.getString("CLYJSsexGR");
			clyj.CLYJSyearGR = record.getString("CLYJSyearGR");
			clyj.CLYJStelGR = record.getString("CLYJStelGR");
			clyj.CLYJSaddGR = record.getString("CLYJSaddGR");
			clyj.CLYJSnameDW = record.getString("CLYJSnameDW");
			clyj.CLYJSlawDW = record.getString("CLYJSlawDW");
			clyj.CLYJStelDW = record.getString("CLYJStelDW");
			clyj.CLYJSaddDW = record.getString("CLYJSaddDW");
			clyj.CLYJSafter = record.getString("CLYJSafter");
			clyj.CLYJSEvidence = record.getString("CLYJSEvidence");
			clyj.CLYJSEvidence2 = record.getString("CLYJSEvidence2");
			clyj.CLYJSlawperson = record.getString("CLYJSlawperson");
			clyj.CLYJSlawpersonSign = record.getString("CLYJSlawpersonSign");
			clyj.CLYJSlawPersonTime = record.getString("CLYJSlawPersonTime");
			clyj.CLYJSlawCompany = record.getString("CLYJSlawCompany");
			clyj.CLYJSlawCompanySign = record.getString("CLYJSlawCompanySign");
			clyj.CLYJSlawCompanyTime = record.getString("CLYJSlawCompanyTime");
			clyj.CLYJSlegal = record.getString("CLYJSlegal");
			clyj.CLYJSlegalsign = record.getString("CLYJSlegalsign");
			clyj.CLYJSlegalTime = record.getString("CLYJSlegalTime");
			clyj.CLYJSorgan = record.getString("CLYJSorgan");
			clyj.CLYJSorganSign = record.getString("CLYJSorganSign");
			clyj.CLYJSorganTime = record.getString("CLYJSorganTime");
			clyj.CLYJSbatch = record.getString("CLYJSbatch");
			clyj.CLYJScategory = record.getString("CLYJScategory");
			clyj.CLYJSstatus = record.getString("CLYJSstatus");
			clyj.cPsnCode = record.getString("cPsnCode");
			clyj.YBZFXH = record.getString("YBZFXH");
			clyj.CLYJSmarkup = record.getString("CLYJSmarkup");
			clyj.CLYJSEvience3 = record.getString("CLYJSEvience3");
			clyj.CLYJSEvience4 = record.getString("CLYJSEvience4");
			clyj.CLYJSotherB = record.getString("CLYJSotherB");
			clyj.CLYJSlawCompanyCode = record.getString("CLYJSlawCompanyCode");
			clyj.CLYJSlegalCode = record.getString("CLYJSlegalCode");
			clyj.CLYJSorganCode = record.getString("CLYJSorganCode");
			clyj.CLYJSlawCompanyIsCheck = record.getString("CLYJSlawCompanyIsCheck");
			clyj.CLYJSlegalIsCheck = record.getString("CLYJSlegalIsCheck");
			clyj.CLYJSorganIsCheck = record.getString("CLYJSorganIsCheck");

		} catch (JSONException e) {
			e.printStackTrace();
			// Unlike the list methods, a single missing field makes the whole result null, so
			// callers must test for null before reading fields.
			clyj = null;
		}
		return clyj;
	}
	
	/**
	 * 获取行政审批列表
	 * @param url
	 * @return
	 */
	public static List<Map<String, Object>> getXzspList(String url) {
		String getString = UploadUtil.getOriginalJSON(url);
		List<Map<String, Object>> listMap=new ArrayList<Map<String,Object>>();
		// A null or empty reply skips parsing and yields an empty list without any exception being
		// logged.
		if (getString!=null&&!"".equals(getString)) {
			try {
				JSONObject object1=new JSONObject(getString);
				String list = object1.getString("list");
				JSONArray lists=new JSONArray(list);
				for (int i = 0; i < lists.length(); i++) {
					JSONObject jj=(JSONObject)lists.get(i);
					Map<String, Object> map=new HashMap<String,Object>();
					// get still throws JSONException when a key is absent, which ends the loop and
					// keeps only the rows already added.
					map.put("applicant", jj.get("applicant"));
					map.put("id", jj.get("id"));
					map.put("application", jj.get("application"));
					map.put("personOpinion", jj.get("personOpinion"));
					map.put("personSign", jj.get("personSign"));
					map.put("PersonTime", jj.get("PersonTime"));
					map.put("managementOpinion", jj.get("managementOpinion"));
					map.put("managementSign", jj.get("managementSign"));
					map.put("managementtime", jj.get("managementtime"));
					map.put("managementIsCheck", jj.get("managementIsCheck"));
					map.put("administrativeOpinion", jj.get("administrativeOpinion"));
					map.put("administrativeSign", jj.get("administrativeSign"));
					map.put("administrativetime", jj.get("administrativetime"));
					map.put("administrativeIsCheck", jj.get("administrativeIsCheck"));
					map.put("chiefSignOpinion", jj.get("chiefSignOpinion"));
					map.put("chiefSign", jj.get("chiefSign"));
					map.put("chiefSigntime", jj.get("chiefSigntime"));
					// The key "chieIsCheck" is read and stored exactly as written, so it differs
					// from the "chief" prefix of the neighbouring keys.
					map.put("chieIsCheck", jj.get("chieIsCheck"));
					map.put("Remarks", jj.get("Remarks"));
					listMap.add(map);
				}
				// Returning here or falling through to the final return hands back the same list
				// object; only the rows it contains differ.
				return listMap;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listMap;
	}
	
}
