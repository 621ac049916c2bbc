/*
 * Mutable holder for one notice template, with public fields. It is filled either field by field
 * after the empty constructor or all at once through the eleven-argument constructor.
 */
package com.gallavik.nyzf.pojo;

public class Wfss {
    /**
     * The argument order must match the field list exactly. Every parameter except tid is a
     * String, so two swapped arguments still compile and land in the wrong fields.
     */
    public Wfss(int tid, String templateTitle, String shortContent, String penaltiesBasedOn,
                String correctionDate, String paymentAddress, String peopleGovernment,
                String court, String spare, String spareOne, String remarkMemo) {
        this.tid = tid;
        this.templateTitle = templateTitle;
        this.shortContent = shortContent;
        this.penaltiesBasedOn = penaltiesBasedOn;
        this.correctionDate = correctionDate;
        this.paymentAddress = paymentAddress;
        this.peopleGovernment = peopleGovernment;
        this.court = court;
        this.spare = spare;
        this.spareOne = spareOne;
        this.remarkMemo = remarkMemo;
    }

    /**
     * Leaves tid at 0 and every string null, for later direct assignment.
     */
    public Wfss() {
    }

    public int tid; // 序号id
    public String templateTitle; // 模版抬头
    public String shortContent; // 短内容
    public String penaltiesBasedOn; // 处罚依据
    public String correctionDate; // 改正日期
    public String paymentAddress; // 缴纳地址
    public String peopleGovernment; // 人民政府
    public String court; // 法院
    public String spare; // 备用
    public String spareOne; // 备用
    public String remarkMemo; // 备注


}
