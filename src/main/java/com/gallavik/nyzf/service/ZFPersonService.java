/*
 * Downloads a JSON reply through UploadUtil and builds a ZFPerson for each element of its "list"
 * array. Each person gets code, name, department, memo and role, taken from the JSON keys of the
 * same meaning. JSON errors are printed, and the list parsed so far is returned.
 */
package com.gallavik.nyzf.service;

import com.gallavik.nyzf.pojo.ZFPerson;
import com.gallavik.nyzf.utils.UploadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZFPersonService {

	public ZFPersonService() {
	}
	
	private static Map<String, String> zfmap=new HashMap<String, String>();
	private static String LAG="wfssService";
	public static List<ZFPerson> getZFpersonDatas(String url){
		List<ZFPerson> zfList = new ArrayList<ZFPerson>();
		String jsonString = UploadUtil.getOriginalJSON(url);
		try {
			JSONObject jsonObject = new JSONObject(jsonString);

			String listJson = jsonObject.getString("list");
			
			JSONArray jsonArray = new JSONArray(listJson);
			for(int i=0; i < jsonArray.length(); i++){
				ZFPerson zfperson = new ZFPerson();
				JSONObject jb = (JSONObject) jsonArray.get(i);
				
				// Every getString throws when its key is missing, so a record without "RoleName"
				// stops parsing at that record.
				String cPsnCode = jb.getString("cPsnCode");
				String cPsnName = jb.getString("cPsnName");
				String deptName = jb.getString("DeptName");
				String cMemo = jb.getString("cMemo");
				String roleName = jb.getString("RoleName");
				
				zfperson.cPsnCode = cPsnCode;
				zfperson.cPsnName = cPsnName;
				zfperson.deptName = deptName;
				zfperson.cMemo = cMemo;
				zfperson.roleName = roleName;
				
				zfList.add(zfperson);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// The caller cannot tell a failed parse from a short list, because both return a list
			// with no error signal.
			return zfList;
		}
		return zfList;
	}
	
}
