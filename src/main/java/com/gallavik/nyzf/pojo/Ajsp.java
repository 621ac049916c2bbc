/*
 * Serializable data holder with no behaviour: one int field, and the rest public strings. By name,
 * the strings form court, company, organ, legal-person and individual blocks, each with its own
 * sign and time fields. Being Serializable, an instance can travel in an Intent extra or a Bundle.
 */
package com.gallavik.nyzf.pojo;

import java.io.Serializable;

/**
 * AJXX_X_JSP
 * 
 */
public class Ajsp implements Serializable {

	public int yJSid;
	public String yBZFXH;
	public String yJSbatch;
	public String yBCasename;
	public String yJScategory;
	public String yJSafter;
	public String yJSother;
	public String yJSotherA;
	public String yJSotherB;
	public String yJSlawDW;//法院名称
	public String yJSlawperson;//法院领导
	public String yJSlawpersonSign;//法院领导签章
	public String yJSlawPersonTime;//法院领导签字日期
	public String yJSnameDW;//申请法院名称
	public String yJSaddDW;
	public String yJStelDW;
	public String yJSlawCompany;
	public String yJSlawCompanyCode;
	public String yJSlawCompanyIsCheck;
	public String yJSlawCompanySign;
	public String yJSlawCompanyTime;
	public String yJSmarkup;//备注
	public String yJSorgan;
	public String yJSorganCode;
	public String yJSorganIsCheck;
	public String yJSorganSign;
	public String yJSorganTime;
	public String yJSaftersSign;
	public String yJSaftersSigntime;
	/**
	 * Its own comment says this value decides signing order, but nothing in this class reads it.
	 */
	public String yJSstatus;//受罚人类型  决定签名次序
	public String JanePenaltyNumber;
	public String JanePenaltyNumber2;
	public String JanePenaltyNumber3;
	public String yJSlegal;//法人名称
	public String yJSlegalsign;//法人签字
	public String yJSlegalTime;//法人签字日期
	public String yJSlegalCode;
	public String yJSlegalIsCheck;
	public String yJSyearGR;
	public String yJSsexGR;
	public String yJSnameGR;
	public String yJSaddGR;
	public String yJStelGR;
	public String yJSreasons;
	public String cPsnCode;
	
	/**
	 * Leaves yJSid at 0 and every string null, so readers must treat unset fields as null.
	 */
	public Ajsp() {
		super();
	}

}
