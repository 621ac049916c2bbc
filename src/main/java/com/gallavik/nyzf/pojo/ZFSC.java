/*
 * Serializable bean with a row number, an int id and string fields, all behind getters and
 * setters. It also carries type_id, type_name, type_pid and type_pname. toString prints every
 * field for logging.
 */
package com.gallavik.nyzf.pojo;

import java.io.Serializable;

public class ZFSC implements  Serializable {

	/**
	 * Field names are capitalised while the accessors follow bean style. A mapper that matches on
	 * fields sees Row and Name, while one that uses the accessors sees row and name.
	 */
	private int  Row;
	private int  id ;
	private String Name;
	private String Xkxm;
	private String Zfyj ;
	private String Zfqx ;
	private String Zftj ;
	private String Zfcd ;
	private String Zfzr ;
	private String type_id ;
	private String type_name ;
	private String type_pid ;
	private String type_pname ;

	public int getRow() {
		return Row;
	}

	/**
	 * The parameter differs from the field only by case, so no this is needed. Renaming the
	 * parameter to Row would make the assignment do nothing.
	 */
	public void setRow(int row) {
		Row = row;
	}

	public int getId() {
		return id;
	}

	/**
	 * Here the names match exactly, so this is needed to reach the field.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getXkxm() {
		return Xkxm;
	}

	public void setXkxm(String xkxm) {
		Xkxm = xkxm;
	}

	public String getZfyj() {
		return Zfyj;
	}

	public void setZfyj(String zfyj) {
		Zfyj = zfyj;
	}

	public String getZfqx() {
		return Zfqx;
	}

	public void setZfqx(String zfqx) {
		Zfqx = zfqx;
	}

	public String getZftj() {
		return Zftj;
	}

	public void setZftj(String zftj) {
		Zftj = zftj;
	}

	public String getZfcd() {
		return Zfcd;
	}

	public void setZfcd(String zfcd) {
		Zfcd = zfcd;
	}

	public String getZfzr() {
		return Zfzr;
	}

	public void setZfzr(String zfzr) {
		Zfzr = zfzr;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getType_pid() {
		return type_pid;
	}

	public void setType_pid(String type_pid) {
		this.type_pid = type_pid;
	}

	public String getType_pname() {
		return type_pname;
	}

	public void setType_pname(String type_pname) {
		this.type_pname = type_pname;
	}

	@Override
	public String toString() {
		// String fields are wrapped in quotes but Row and id are not. Unset strings print as
		// 'null'.
		return "ZFSC{" +
				"Row=" + Row +
				", id=" + id +
				", Name='" + Name + '\'' +
				", Xkxm='" + Xkxm + '\'' +
				", Zfyj='" + Zfyj + '\'' +
				", Zfqx='" + Zfqx + '\'' +
				", Zftj='" + Zftj + '\'' +
				", Zfcd='" + Zfcd + '\'' +
				", Zfzr='" + Zfzr + '\'' +
				", type_id='" + type_id + '\'' +
				", type_name='" + type_name + '\'' +
				", type_pid='" + type_pid + '\'' +
				", type_pname='" + type_pname + '\'' +
				'}';
	}

}
