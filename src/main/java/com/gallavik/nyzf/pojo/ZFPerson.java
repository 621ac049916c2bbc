/*
 * Public-field holder for one case handler, filled by the five-argument constructor or left empty
 * by the no-arg one.
 */
package com.gallavik.nyzf.pojo;

public class ZFPerson {
    /**
     * The order is code, name, department, memo, role. All are strings, so the compiler cannot
     * catch a swap.
     */
    public ZFPerson(String cPsnCode,String cPsnName,String deptName, String cMemo,String roleName) {
        this.cPsnCode=cPsnCode;
        this.cPsnName=cPsnName;
        this.deptName = deptName;
        this.cMemo=cMemo;
        this.roleName = roleName;
    }
    public ZFPerson() {
    }
    public  String cPsnCode; //办案人ID
    public String cPsnName; //办案人名称
    public String deptName;//部门
    public String cMemo;
    public String roleName;
}
