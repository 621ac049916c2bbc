/*
 * Holds one file record whose field names match the columns of the file table in nyzf.db; every
 * field is a String except position, the upload flag included.
 */
package com.gallavik.nyzf.pojo;

//文件信息
public class FileData {
	private String fileName;
	private String fileType;
	private String ifUpload;
	private String caseNum;
	private String time;
	private String filePath;
	/**
	 * Only the seven-argument constructor sets position; every other way of building the object
	 * leaves it at 0, and there is no setter.
	 */
	private int position;

	public FileData() {
	}

	/**
	 * Leaves type, case number, time and path null.
	 */
	public FileData(String fileName, String ifUpload) {
		this.fileName = fileName;
		this.ifUpload = ifUpload;
	}

	/**
	 * Arguments come as fileName, fileType, caseNum, ifUpload, while the table lists ifUpload
	 * before caseNum, so a call written from the column list swaps those two strings without a
	 * compile error.
	 */
	public FileData(String fileName, String fileType, String caseNum,
			String ifUpload, String time, String filePath) {
		this.fileName = fileName;
		this.fileType = fileType;
		this.caseNum = caseNum;
		this.ifUpload = ifUpload;
		this.time = time;
		this.filePath = filePath;
	}

	public FileData(String fileName, String fileType, String caseNum,
			String ifUpload, String time, int position, String filePath) {
		this(fileName, fileType, caseNum, ifUpload, time, filePath);
		this.position = position;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getIfUpload() {
		return ifUpload;
	}

	public void setIfUpload(String ifUpload) {
		this.ifUpload = ifUpload;
	}

	/**
	 * caseNum has no setter, so only a constructor can give it a value.
	 */
	public String getCaseNum() {
		return caseNum;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getPosition() {
		return position;
	}
}
