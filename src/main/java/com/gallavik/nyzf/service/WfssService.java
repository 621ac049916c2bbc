/*
 * Downloads a JSON reply through UploadUtil and turns each element of its "list" array into a Wfss
 * object. Eleven fields are read by their JSON names and stored in the matching Wfss fields. Parse
 * errors are printed and swallowed, so the caller always receives a list that may be empty or
 * partial.
 */
package com.gallavik.nyzf.service;

import com.gallavik.nyzf.pojo.Wfss;
import com.gallavik.nyzf.utils.UploadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WfssService {

	public WfssService() {
	}

	private static String LAG="wfssService";
	public static List<Wfss> getWfssDatas(String url){
		List<Wfss> wfssList = new ArrayList<Wfss>();
		String jsonString = UploadUtil.getOriginalJSON(url);
		try {
			JSONObject jsonObject = new JSONObject(jsonString);

			String listJson = jsonObject.getString("list");
			
			JSONArray jsonArray = new JSONArray(listJson);
			for(int i=0; i < jsonArray.length(); i++){
				Wfss wfss = new Wfss();
				JSONObject jb = (JSONObject) jsonArray.get(i);

				// getInt accepts a JSON number or a numeric string, for example "12" becomes 12.
				// Any other value throws JSONException and ends the loop.
				int tid = jb.getInt("Tid");
				String templateTitle = jb.getString("TemplateTitle");
				String shortContent = jb.getString("ShortContent");
				String penaltiesBasedOn = jb.getString("PenaltiesBasedOn");
				String correctionDate = jb.getString("CorrectionDate");
				String paymentAddress = jb.getString("PaymentAddress");
				String peopleGovernment = jb.getString("PeopleGovernment");
				String court = jb.getString("Court");
				String spare = jb.getString("Spare");
				String spareOne = jb.getString("SpareOne");
				String remarkMemo = jb.getString("RemarkMemo");
				
				wfss.tid = tid;
				wfss.templateTitle = templateTitle;
				wfss.correctionDate = correctionDate;
				wfss.paymentAddress = paymentAddress;
				wfss.peopleGovernment = peopleGovernment;
				wfss.court = court;
				wfss.spare = spare;
				wfss.spareOne = spareOne;
				wfss.remarkMemo = remarkMemo;
				wfss.penaltiesBasedOn = penaltiesBasedOn;
				wfss.shortContent = shortContent;
				// Each Wfss is added only after all of its fields are set, so no element in the
				// list is half filled.
				wfssList.add(wfss);
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Returns the elements completed before the failure. If the first element fails, the
			// list is empty.
			return wfssList;
		}
		return wfssList;

	}

}
