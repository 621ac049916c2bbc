/*
 * Turns downloaded JSON "list" arrays into lists of maps for display. getZfbzDatas copies the
 * template fields of each element and adds a shortened lawTitle. getCxcz pairs each element's
 * picture with its evidence URL. Both use UploadUtil for the request and print and swallow JSON
 * errors. Their results are therefore never null, but they may be empty or partial.
 */
package com.gallavik.nyzf.service;

import com.gallavik.nyzf.utils.UploadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZfbzService {

	public ZfbzService() {
	}
	
	/**
	 * Elements are parsed in order, and a missing key ends the loop, so the list keeps only the
	 * elements before the faulty one.
	 */
	public static List<Map<String, Object>> getZfbzDatas(String url) {
		
		List<Map<String, Object>> zfbzList = new ArrayList<Map<String, Object>>();
		String text = UploadUtil.getOriginalJSON(url);
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(text);
			String listJson = jsonObject.getString("list");
			JSONArray jsonArray = new JSONArray(listJson);
			for (int i = 0; i < jsonArray.length(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				JSONObject jb = (JSONObject) jsonArray.get(i);
				String templateTitle = jb.getString("TemplateTitle");
				String shortContent = jb.getString("ShortContent");
				// For example, a 35-character basis gives a 20-character lawTitle, while a
				// 12-character one is used as it is. Length is counted in UTF-16 units.
				String penaltiesBasedOn = jb.getString("PenaltiesBasedOn");
				// 标题取处罚依据的前20个字符
				String lawTitle = penaltiesBasedOn.length() > 20 ? penaltiesBasedOn.substring(0, 20) : penaltiesBasedOn;
				String correctionDate = jb.getString("CorrectionDate");
				String paymentAddress = jb.getString("PaymentAddress");
				String peopleGovernment = jb.getString("PeopleGovernment");
				String court = jb.getString("Court");
				String spare = jb.getString("Spare");
				String spareOne = jb.getString("SpareOne");
				String remarkMemo = jb.getString("RemarkMemo");

				// The map keys are lower camel case, unlike the capitalised JSON names, so
				// adapters must use these keys.
				map.put("templateTitle", templateTitle);
				map.put("shortContent", shortContent);
				map.put("penaltiesBasedOn", penaltiesBasedOn);
				map.put("lawTitle", lawTitle);
				map.put("correctionDate", correctionDate);
				map.put("paymentAddress", paymentAddress);
				map.put("peopleGovernment", peopleGovernment);
				map.put("court", court);
				map.put("spare", spare);
				map.put("spareOne", spareOne);
				map.put("remarkMemo", remarkMemo);
				zfbzList.add(map);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return zfbzList;
	}

	/**
	 * Each element becomes a two-entry map: the "picture" value is stored under "name" and the
	 * "zhengju" value under "url".
	 */
	public static List<Map<String,String>> getCxcz(String path){
		List<Map<String,String>> listMap=new ArrayList<Map<String, String>>();
		String getString = UploadUtil.getOriginalJSON(path);
		// A null or empty reply skips parsing and gives an empty list.
		if (getString!=null&&!getString.equals("")) {
			try {
				JSONObject jsonObject=new JSONObject(getString);
				String list = jsonObject.getString("list");
				JSONArray jsonArray=new JSONArray(list);
				
				// An empty array skips the loop and falls through to the final return with the
				// same empty list.
				if (jsonArray!=null&&jsonArray.length()>0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Map<String,String> map=new HashMap<String, String>();
						JSONObject object=(JSONObject)jsonArray.get(i);
						map.put("name", object.getString("picture"));
						map.put("url", object.getString("zhengju"));
						listMap.add(map);
					}
					return listMap;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listMap;
	}
}
