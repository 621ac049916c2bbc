/*
 * Serializable, public-field holder with no behaviour, laid out like Ajsp but with evidence fields
 * and every field a string. Being Serializable, it can be passed through an Intent extra or a
 * Bundle.
 */
package com.gallavik.nyzf.pojo;

import java.io.Serializable;

/**
 * CLJL_X_JSP
 * 
 */
public class Clyj implements Serializable {

	/**
	 * Unlike the int id in Ajsp, this id is a String, so an unset id is null rather than 0.
	 */
	public String CLYJSid;
	public String YBZFXH;
	public String CLYJSbatch;
	public String CLYJScategory;
	public String CLYJSafter;
	public String CLYJSEvidence;
	public String CLYJSEvidence2;
	public String CLYJSEvience3;
	public String CLYJSEvience4;
	public String CLYJSlawDW;//法院名称
	public String CLYJSlawperson;//法院领导
	public String CLYJSlawpersonSign;//法院领导签章
	public String CLYJSlawPersonTime;//法院领导签字日期
	public String CLYJSnameDW;//申请法院名称
	public String CLYJSaddDW;
	public String CLYJStelDW;
	public String CLYJSlawCompany;
	public String CLYJSlawCompanyCode;
	public String CLYJSlawCompanyIsCheck;
	public String CLYJSlawCompanySign;
	public String CLYJSlawCompanyTime;
	public String CLYJSmarkup;//备注
	public String CLYJSorgan;
	public String CLYJSorganCode;
	public String CLYJSorganIsCheck;
	public String CLYJSorganSign;
	public String CLYJSorganTime;
	public String CLYJSotherB;
	public String CLYJSreasons;
	public String CLYJSstatus;//公民 社会组织
	public String CLYJSlegal;
	public String CLYJSlegalCode;
	public String CLYJSlegalsign;//法人签章
	public String CLYJSlegalIsCheck;
	public String CLYJSlegalTime;
	public String CLYJSyearGR;
	public String CLYJSsexGR;
	public String CLYJSnameGR;//个人姓名
	public String CLYJSaddGR;
	public String CLYJStelGR;
	public String cPsnCode;
	
	/**
	 * Every field stays null until it is assigned directly.
	 */
	public Clyj() {
		super();
	}
	
}
