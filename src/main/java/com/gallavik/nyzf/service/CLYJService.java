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

	public static List<HashMap<String, Object>> getWfssDatas(String url){
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		String getString = UploadUtil.getOriginalJSON(url);
		
		try {
			JSONObject jsonObject = new JSONObject(getString);
			String ahao = jsonObject.getString("list");
			JSONArray jsonArray1 = new JSONArray(ahao);
			for(int i=0; i < jsonArray1.length(); i++){
				HashMap<String, Object> map = new HashMap<String, Object>();
				JSONObject jb = (JSONObject) jsonArray1.get(i);
				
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
				list.add(map);
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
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

		Clyj cylyj = null;
		try {
			JSONObject jsonObject = new JSONObject(getString);
			String ahao = jsonObject.getString("list");
			JSONObject jsonArray1 = new JSONObject(ahao);
			cylyj = new Clyj();
			cylyj.CLYJSid = jsonArray1.getString("CLYJSid");
			cylyj.CLYJSreasons = jsonArray1.getString("CLYJSreasons");
			cylyj.CLYJSnameGR = jsonArray1.getString("CLYJSnameGR");
			cylyj.CLYJSsexGR = jsonArray1.getString("CLYJSsexGR");
			cylyj.CLYJSyearGR = jsonArray1.getString("CLYJSyearGR");
			cylyj.CLYJStelGR = jsonArray1.getString("CLYJStelGR");
			cylyj.CLYJSaddGR = jsonArray1.getString("CLYJSaddGR");
			cylyj.CLYJSnameDW = jsonArray1.getString("CLYJSnameDW");
			cylyj.CLYJSlawDW = jsonArray1.getString("CLYJSlawDW");
			cylyj.CLYJStelDW = jsonArray1.getString("CLYJStelDW");
			cylyj.CLYJSaddDW = jsonArray1.getString("CLYJSaddDW");
			cylyj.CLYJSafter = jsonArray1.getString("CLYJSafter");
			cylyj.CLYJSEvidence = jsonArray1.getString("CLYJSEvidence");
			cylyj.CLYJSEvidence2 = jsonArray1.getString("CLYJSEvidence2");
			cylyj.CLYJSlawperson = jsonArray1.getString("CLYJSlawperson");
			cylyj.CLYJSlawpersonSign = jsonArray1.getString("CLYJSlawpersonSign");
			cylyj.CLYJSlawPersonTime = jsonArray1.getString("CLYJSlawPersonTime");
			cylyj.CLYJSlawCompany = jsonArray1.getString("CLYJSlawCompany");
			cylyj.CLYJSlawCompanySign = jsonArray1.getString("CLYJSlawCompanySign");
			cylyj.CLYJSlawCompanyTime = jsonArray1.getString("CLYJSlawCompanyTime");
			cylyj.CLYJSlegal = jsonArray1.getString("CLYJSlegal");
			cylyj.CLYJSlegalsign = jsonArray1.getString("CLYJSlegalsign");
			cylyj.CLYJSlegalTime = jsonArray1.getString("CLYJSlegalTime");
			cylyj.CLYJSorgan = jsonArray1.getString("CLYJSorgan");
			cylyj.CLYJSorganSign = jsonArray1.getString("CLYJSorganSign");
			cylyj.CLYJSorganTime = jsonArray1.getString("CLYJSorganTime");
			cylyj.CLYJSbatch = jsonArray1.getString("CLYJSbatch");
			cylyj.CLYJScategory = jsonArray1.getString("CLYJScategory");
			cylyj.CLYJSstatus = jsonArray1.getString("CLYJSstatus");
			cylyj.cPsnCode = jsonArray1.getString("cPsnCode");
			cylyj.YBZFXH = jsonArray1.getString("YBZFXH");
			cylyj.CLYJSmarkup = jsonArray1.getString("CLYJSmarkup");
			cylyj.CLYJSEvience3 = jsonArray1.getString("CLYJSEvience3");
			cylyj.CLYJSEvience4 = jsonArray1.getString("CLYJSEvience4");
			cylyj.CLYJSotherB = jsonArray1.getString("CLYJSotherB");
			cylyj.CLYJSlawCompanyCode = jsonArray1.getString("CLYJSlawCompanyCode");
			cylyj.CLYJSlegalCode = jsonArray1.getString("CLYJSlegalCode");
			cylyj.CLYJSorganCode = jsonArray1.getString("CLYJSorganCode");
			cylyj.CLYJSlawCompanyIsCheck = jsonArray1.getString("CLYJSlawCompanyIsCheck");
			cylyj.CLYJSlegalIsCheck = jsonArray1.getString("CLYJSlegalIsCheck");
			cylyj.CLYJSorganIsCheck = jsonArray1.getString("CLYJSorganIsCheck");

		} catch (JSONException e) {
			e.printStackTrace();
			cylyj = null;
		}
		return cylyj;
	}
	
	/**
	 * 获取行政审批列表
	 * @param url
	 * @return
	 */
	public static List<Map<String, Object>> getXzspList(String url) {
		String getString = UploadUtil.getOriginalJSON(url);
		List<Map<String, Object>> listMap=new ArrayList<Map<String,Object>>();
		if (getString!=null&&!"".equals(getString)) {
			try {
				JSONObject object1=new JSONObject(getString);
				String list = object1.getString("list");
				JSONArray lists=new JSONArray(list);
				for (int i = 0; i < lists.length(); i++) {
					JSONObject jj=(JSONObject)lists.get(i);
					Map<String, Object> map=new HashMap<String,Object>();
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
					map.put("chieIsCheck", jj.get("chieIsCheck"));
					map.put("Remarks", jj.get("Remarks"));
					listMap.add(map);
				}
				return listMap;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listMap;
	}
	
}
