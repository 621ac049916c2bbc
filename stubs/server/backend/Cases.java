// Backend stand-in for the tests and the start script: the general cases (一般执法) with their
// documents and reviews, the on-the-spot decisions (当场执法) and the case statistics.
//
// The case rule, as YBZFCXLB, LawEnforceActivity, YBZFDetailActivity, ISNext and AJSPActivity
// read it:
// - A general case is one record under its number YBZFXH (the "zfxh" of the requests), made by
//   YBcase.aspx (or by the first filing for an unknown number) with CaseStatus "0". Each document
//   posted is merged into it under the names its parsers read; posting a document again replaces
//   it and sets its reviews back to waiting.
// - Review flags: "0" waiting, "1" approved, "-1" rejected. Each document is reviewed in turn; a
//   review is taken only from the role whose turn it is (the same gates as AJSPActivity), and a
//   rejection stops the chain until the document is posted again:
//     立案审批表 approval.aspx, reviewed at approvalforcaptain.aspx: 大队长 YJSlawCompanyIsCheck,
//       then 法规科(科长/队员) YJSlegalIsCheck with the penalty number JanePenaltyNumber1..3,
//       then 局长 YJSorganIsCheck;
//     处理意见书 clyjs.aspx, reviewed at clyjsreview.aspx: 大队长 CLYJSlawCompanyIsCheck, then
//       法规科 CLYJSlegalIsCheck, then 局长 CLYJSorganIsCheck;
//     处罚决定书 jdsadd.aspx, signed at jdsreview.aspx: JSDsign "" until the 局长 signs it (a
//       rejection, through "-1", leaves it unsigned);
//     结案报告 jabgadd.aspx, reviewed at jabgrebiew.aspx: 大队长 JABGcontentIsCheck, then 局长
//       JABGorganIsCheck.
// - CaseStatus, and what YBZFCXLB offers for it:
//     "0" filing stage: 立案审批表 only (YBZFDetailActivity's 查看 on it leads to ISNext number1);
//     "1" 处理意见书 posted: 取证, 立案审批表, 处理意见书 (查看 on 处理意见书);
//     "4" 处罚决定书 posted: the same and 处罚决定书;
//     "7" 结案报告 posted: all five (查看 on 结案报告);
//     "9" finished: all five.
//   ybcasestatus.aspx?zfxh=, which the app calls after posting each of the last three documents
//   and on 完成, sets it from the documents the case holds: "9" once the 局长 approved the closing
//   report, else "7" with a closing report, "4" with a penalty decision, "1" with a handling
//   opinion, else "0".
// - Yblist.aspx lists by uid (队员) or department (the others) and a status code from
//   LawEnforceActivity's three buttons (ybzf_cx: btnone 待审批案件 sends "2"/"4", btntwo 办理中案件
//   "1"/"6", btnthree 已结案件 "3"/"5"): "1"/"6" the cases not finished (办理中), "2"/"4" those
//   whose current document waits for a review (待审批: a flag "0" and none "-1", or an unsigned
//   penalty decision), "3"/"5" the finished ones (已结案).
package backend;

import static backend.Backend.find;
import static backend.Backend.json;
import static backend.Backend.list;
import static backend.Backend.newest;
import static backend.Backend.now;
import static backend.Backend.num;
import static backend.Backend.obj;
import static backend.Backend.on;
import static backend.Backend.page;
import static backend.Backend.pick;
import static backend.Backend.result;
import static backend.Backend.rows;
import static backend.Backend.s;
import static backend.Backend.table;
import static backend.Backend.user;

import backend.Backend.Reply;
import backend.Backend.Req;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Cases {

	/** The fields each parser reads: documents of a general case, the case list, decisions. */
	static final String[] LIAN = ("YJSreasons YJSnameGR YJSsexGR YJSyearGR YJStelGR YJSaddGR YJSnameDW YJSlawDW "
			+ "YJStelDW YJSaddDW YJSafter YJSaftersSign YJSaftersSigntime YJSlawperson YJSlawpersonSign "
			+ "YJSlawPersonTime YJSlawCompany YJSlawCompanySign YJSlawCompanyTime YJSlegal YJSlegalsign YJSlegalTime "
			+ "YJSorgan YJSorganSign YJSorganTime YJSbatch YJScategory YJSstatus cPsnCode YBZFXH YJSmarkup YJSother "
			+ "YJSotherA YJSotherB YJSlawCompanyCode YJSlegalCode YJSorganCode YJSorganIsCheck YJSlegalIsCheck "
			+ "YJSlawCompanyIsCheck JanePenaltyNumber1 JanePenaltyNumber2 JanePenaltyNumber3 YBCasename").split(" ");
	static final String[] CLYJ = ("CLYJSreasons CLYJSnameGR CLYJSsexGR CLYJSyearGR CLYJStelGR CLYJSaddGR "
			+ "CLYJSnameDW CLYJSlawDW CLYJStelDW CLYJSaddDW CLYJSafter CLYJSlawperson CLYJSlawpersonSign "
			+ "CLYJSlawPersonTime CLYJSlawCompany CLYJSlawCompanySign CLYJSlawCompanyTime CLYJSlegal CLYJSlegalsign "
			+ "CLYJSlegalTime CLYJSorgan CLYJSorganSign CLYJSorganTime CLYJSlawCompanyIsCheck CLYJSlegalIsCheck "
			+ "CLYJSorganIsCheck").split(" ");
	static final String[] JDS = ("jdssource jdsreasons jdsnameGR jdssexGR jdsyearGR jdstelGR jdsaddGR jdsnameDW "
			+ "jdslawDW jdstelDW jdsaddDW jdsft jdscontent jdspayadd jdsgov jdsagriculture jdscourt JSDsign jdstime")
			.split(" ");
	static final String[] JABG = ("JABGreasons JABGnameDSR JABGregisterTime JABGclosedTime JABGcontent "
			+ "JABGlawpersonSign JABGlawpersonTime JABGagency JABGagencySign JABGagencyTime JABGorgan JABGorganSIgn "
			+ "JABGorganTime JABGOther JABGOther2 JABGOther3 JABGcontentCode JABGorganCode JABGcontentIsCheck "
			+ "JABGorganIsCheck ybcasename").split(" ");
	static final String[] YB = "YBCasename YBZFXH cPsnCode CaseStatus AddTime".split(" ");
	static final String[] DC = ("CASEname XZXH cPsnCode DCCFtop DCCFnameGR DCCFtelGR DCCFsexGR DCCFyearGR DCCFnumGR "
			+ "DCCFaddGR DCCFnameDW DCCFaddDW DCCFtelDW DCCFlegalDW DCCFlaw DCCFlawcontent DCCFmatterA DCCFmatterB "
			+ "DCCFmatterC DCCFmatterD DCCFmatterE DCCFpersonA DCCFpersonNumA DCCFpersonB DCCFpersonNumB DCCFsignDSR "
			+ "DCCFexecution DCCFtime DCCFstamp DCCFcategory DCCFstatus").split(" ");

	/** Review chains: flag, opinion, sign, time, the role whose turn it is. */
	static final String[][] LIAN_REVIEW = {
			{ "YJSlawCompanyIsCheck", "YJSlawCompany", "YJSlawCompanySign", "YJSlawCompanyTime", "大队长" },
			{ "YJSlegalIsCheck", "YJSlegal", "YJSlegalsign", "YJSlegalTime", "法规科" },
			{ "YJSorganIsCheck", "YJSorgan", "YJSorganSign", "YJSorganTime", "局长" } };
	static final String[][] CLYJ_REVIEW = {
			{ "CLYJSlawCompanyIsCheck", "CLYJSlawCompany", "CLYJSlawCompanySign", "CLYJSlawCompanyTime", "大队长" },
			{ "CLYJSlegalIsCheck", "CLYJSlegal", "CLYJSlegalsign", "CLYJSlegalTime", "法规科" },
			{ "CLYJSorganIsCheck", "CLYJSorgan", "CLYJSorganSign", "CLYJSorganTime", "局长" } };
	static final String[][] JABG_REVIEW = {
			{ "JABGcontentIsCheck", "JABGagency", "JABGagencySign", "JABGagencyTime", "大队长" },
			{ "JABGorganIsCheck", "JABGorgan", "JABGorganSIgn", "JABGorganTime", "局长" } };

	/** Party fields, copied from the filing into the later documents. */
	static final String[] PARTY = "nameGR sexGR yearGR telGR addGR nameDW lawDW telDW addDW".split(" ");
	/** Statistics keys of BaoBiaoActivity by case category. */
	static final List<String> CATS = Arrays.asList("种子管理", "植物保护", "肥料管理", "渔业管理");
	static final String[] CAT_KEYS = { "zhongzi", "zhiwu", "feiliao", "yuye" };

	static JsonObject yb(String no) {
		return no.isEmpty() ? null : find("cases", "YBZFXH", no);
	}

	static JsonObject spot(String no) {
		return no.isEmpty() ? null : find("spots", "XZXH", no);
	}

	/** A general case or an on-the-spot case by its number. */
	static JsonObject any(String no) {
		JsonObject c = yb(no);
		return c != null ? c : spot(no);
	}

	static void set(JsonObject o, String... kv) {
		for (int i = 0; i < kv.length; i += 2) {
			o.addProperty(kv[i], kv[i + 1]);
		}
	}

	/** A case as every parser reads it: all document fields, "" where not posted yet. */
	static JsonObject full(JsonObject c) {
		JsonObject o = c.deepCopy();
		for (String[] keys : new String[][] { LIAN, CLYJ, JDS, JABG, YB }) {
			for (String k : keys) {
				if (!o.has(k)) {
					o.addProperty(k, "");
				}
			}
		}
		o.addProperty("ybcasename", s(c, "YBCasename"));
		return o;
	}

	static JsonObject create(String table, String numKey, String no, String nameKey, String name, String uid) {
		JsonObject c = obj(numKey, no, nameKey, name, "cPsnCode", uid, "department", s(user(uid), "department"),
				"AddTime", now());
		if (table.equals("cases")) {
			c.addProperty("CaseStatus", "0");
		}
		table(table).add(c);
		return c;
	}

	/** What the later documents take from the filing (the cause, the party) and the decision. */
	static void derive(JsonObject c) {
		for (String[] d : new String[][] { { "CLYJSlawCompanyIsCheck", "CLYJS", "CLYJSreasons" },
				{ "JSDsign", "jds", "jdssource" }, { "JABGcontentIsCheck", "", "JABGreasons" } }) {
			if (c.has(d[0])) {
				c.addProperty(d[2], s(c, "YJSreasons"));
				for (String k : d[1].isEmpty() ? new String[0] : PARTY) {
					c.addProperty(d[1] + k, s(c, "YJS" + k));
				}
			}
		}
		if (c.has("JABGcontentIsCheck")) {
			set(c, "JABGnameDSR", s(c, "YJSnameGR").isEmpty() ? s(c, "YJSnameDW") : s(c, "YJSnameGR"),
					"JABGclosedTime", s(c, "jdstime"));
		}
	}

	/** Posting a document: every review of it goes back to waiting. */
	static void restart(JsonObject c, String[][] chain) {
		for (String[] st : chain) {
			set(c, st[0], "0", st[1], "", st[2], "", st[3], "");
		}
	}

	static Reply review(Req q, String[][] chain) {
		JsonObject c = yb(q.get("zfxh"));
		if (c == null || !c.has(chain[0][0])) {
			return result(false);
		}
		for (String[] st : chain) {
			String flag = s(c, st[0]);
			if (flag.equals("1")) {
				continue;
			}
			if (flag.equals("-1") || !q.get("role").contains(st[4])) {
				return result(false);
			}
			set(c, st[0], q.get("through").equals("1") ? "1" : "-1", st[1], q.get("option"), st[2], q.get("sign"),
					st[3], q.get("time").isEmpty() ? now() : q.get("time"));
			if (st[0].equals("YJSlegalIsCheck")) {
				set(c, "JanePenaltyNumber1", q.get("number1"), "JanePenaltyNumber2", q.get("number2"),
						"JanePenaltyNumber3", q.get("number3"));
			}
			return result(true);
		}
		return result(false);
	}

	static String status(JsonObject c) {
		if (s(c, "JABGorganIsCheck").equals("1")) {
			return "9";
		}
		return c.has("JABGcontentIsCheck") ? "7" : c.has("JSDsign") ? "4" : c.has("CLYJSlawCompanyIsCheck") ? "1" : "0";
	}

	/** Whether the document of the case's current step waits for a review. */
	static boolean waiting(JsonObject c) {
		String st = s(c, "CaseStatus");
		if (st.equals("4")) {
			return s(c, "JSDsign").isEmpty();
		}
		String[][] chain = st.equals("0") ? LIAN_REVIEW : st.equals("1") ? CLYJ_REVIEW : st.equals("7") ? JABG_REVIEW : null;
		if (chain == null || !c.has(chain[0][0])) {
			return false;
		}
		boolean open = false;
		for (String[] r : chain) {
			if (s(c, r[0]).equals("-1")) {
				return false;
			}
			open |= s(c, r[0]).equals("0");
		}
		return open;
	}

	static boolean listed(JsonObject c, String code) {
		boolean done = s(c, "CaseStatus").equals("9");
		switch (code) {
			case "1": case "6": return !done;
			case "2": case "4": return waiting(c);
			case "3": case "5": return done;
			default: return true;
		}
	}

	static boolean inPeriod(String time, String period) {
		LocalDate d, t = LocalDate.now();
		try {
			d = LocalDate.parse(time.substring(0, 10));
		} catch (RuntimeException e) {
			return false;
		}
		switch (period) {
			case "ri": return d.equals(t);
			case "zhou": return !d.isAfter(t) && d.isAfter(t.minusDays(7));
			case "yue": return d.getYear() == t.getYear() && d.getMonth() == t.getMonth();
			case "ji": return d.getYear() == t.getYear() && (d.getMonthValue() - 1) / 3 == (t.getMonthValue() - 1) / 3;
			case "nian": return d.getYear() == t.getYear();
			default: return true;
		}
	}

	/** The cases of a department (all for none) that hold the given field, as full records. */
	static List<JsonObject> holding(String table, String key, String dept, String[] keys) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject c : newest(table, o -> o.has(key) && (dept.isEmpty() || s(o, "department").equals(dept)))) {
			l.add(keys == null ? full(c) : pick(c, keys));
		}
		return l;
	}

	static void register() {
		on(q -> {
			String no = q.get("ybcaseid"), name = q.get("ybcasename");
			if (no.isEmpty() || name.isEmpty()) {
				return json(obj("errorNumber", 2, "errorMessage", "案件名称不能为空"));
			}
			if (any(no) != null) {
				return json(obj("errorNumber", 1, "errorMessage", "案件编号已存在"));
			}
			create("cases", "YBZFXH", no, "YBCasename", name, q.get("uid"));
			return json(obj("errorNumber", 0, "errorMessage", "提交成功"));
		}, "/api/YBcase.aspx");

		// 立案审批表.
		on(q -> {
			String no = q.get("zfxh");
			if (no.isEmpty()) {
				return result(false);
			}
			JsonObject c = yb(no) != null ? yb(no) : create("cases", "YBZFXH", no, "YBCasename", q.get("reasons"),
					q.get("cpsncode"));
			set(c, "YJScategory", q.get("category"), "YJSlawperson", q.get("lawperson"), "YJSlawPersonTime",
					q.get("persontime"), "YJSafter", q.get("after"), "YJSaftersSigntime", q.get("aftersigntime"),
					"YJSaftersSign", q.get("aftersign"), "YJSlawpersonSign", q.get("aftersign"), "YJSreasons",
					q.get("reasons"));
			boolean unit = q.get("dsr").equals("单位");
			set(c, "YJSnameDW", unit ? q.get("name") : "", "YJSlawDW", unit ? q.get("law") : "", "YJStelDW",
					unit ? q.get("tel") : "", "YJSaddDW", unit ? q.get("add") : "");
			set(c, "YJSnameGR", unit ? "" : q.get("name"), "YJSsexGR", unit ? "" : q.get("sex"), "YJSyearGR",
					unit ? "" : q.get("year"), "YJStelGR", unit ? "" : q.get("tel"), "YJSaddGR", unit ? "" : q.get("add"));
			restart(c, LIAN_REVIEW);
			return result(true);
		}, "/api/approval.aspx");

		// 处理意见书.
		on(q -> {
			JsonObject c = yb(q.get("zfxh"));
			if (c == null) {
				return result(false);
			}
			set(c, "CLYJSafter", q.get("after"), "CLYJSlawperson", q.get("lawperson"), "CLYJSlawpersonSign",
					q.get("personsign"), "CLYJSlawPersonTime", q.get("persontime").isEmpty() ? now() : q.get("persontime"));
			restart(c, CLYJ_REVIEW);
			derive(c);
			return result(true);
		}, "/api/clyjs.aspx");

		// 处罚决定书: law the facts, reasons the basis, lawcontent the decision, matterB..E where to
		// pay, the government and the department for a review, the court.
		on(q -> {
			JsonObject c = yb(q.get("zfxh"));
			if (c == null) {
				return result(false);
			}
			set(c, "jdsreasons", q.get("law"), "jdsft", q.get("reasons"), "jdscontent", q.get("lawcontent"),
					"jdspayadd", q.get("matterB"), "jdsgov", q.get("matterC"), "jdsagriculture", q.get("matterD"),
					"jdscourt", q.get("matterE"), "JSDsign", "", "jdstime", now());
			derive(c);
			return result(true);
		}, "/api/jdsadd.aspx");

		// 结案报告.
		on(q -> {
			JsonObject c = yb(q.get("YBZFXH"));
			if (c == null) {
				return result(false);
			}
			set(c, "JABGlawpersonTime", q.get("JABGlawpersonTime"), "JABGlawpersonSign", q.get("JABGlawpersonSign"),
					"JABGregisterTime", q.get("JABGregisterTime"), "JABGcontent", q.get("JABGcontent"));
			restart(c, JABG_REVIEW);
			derive(c);
			return result(true);
		}, "/api/jabgadd.aspx");

		on(q -> review(q, LIAN_REVIEW), "/api/approvalforcaptain.aspx");
		on(q -> review(q, CLYJ_REVIEW), "/api/clyjsreview.aspx");
		on(q -> review(q, JABG_REVIEW), "/api/jabgrebiew.aspx");
		on(q -> {
			JsonObject c = yb(q.get("zfxh"));
			if (c == null || !c.has("JSDsign") || !s(c, "JSDsign").isEmpty()) {
				return result(false);
			}
			if (q.get("through").equals("-1")) {
				return result(true);
			}
			set(c, "JSDsign", q.get("scFileName").isEmpty() ? "局长" : q.get("scFileName"), "jdstime",
					q.get("jdstime").isEmpty() ? now() : q.get("jdstime"));
			return result(true);
		}, "/api/jdsreview.aspx");

		// A document of one case, and the documents of a department for the reviewers.
		on(q -> json(yb(q.get("zfxh")) == null ? new JsonObject() : full(yb(q.get("zfxh")))),
				"/api/approvalforxh.aspx", "/api/clyjsforxh.aspx", "/api/jdsforxh.aspx", "/api/jabgfroxh.aspx");
		Map<String, String> lists = new LinkedHashMap<>();
		lists.put("/api/approvallist.aspx", "YJSlawCompanyIsCheck");
		lists.put("/api/clyjslist.aspx", "CLYJSlawCompanyIsCheck");
		lists.put("/api/jdslist.aspx", "JSDsign");
		lists.put("/api/jabglist.aspx", "JABGcontentIsCheck");
		lists.forEach((path, key) -> on(q -> list(holding("cases", key, q.get("department"), null)), path));

		on(q -> {
			JsonObject c = yb(q.get("zfxh"));
			if (c == null) {
				return result(false);
			}
			c.addProperty("CaseStatus", status(c));
			return json(obj("result", "0", "CaseStatus", s(c, "CaseStatus")));
		}, "/api/ybcasestatus.aspx");

		on(q -> {
			String uid = q.get("uid"), dept = q.get("department");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : newest("cases", o -> (!uid.isEmpty() ? s(o, "cPsnCode").equals(uid)
					: dept.isEmpty() || s(o, "department").equals(dept)) && listed(o, q.get("status")))) {
				l.add(pick(c, YB));
			}
			int start = num(q.get("start"), 0);
			return list(page(l, q.get("start"), q.p.containsKey("over") ? num(q.get("over"), 0) - start : 10));
		}, "/api/Yblist.aspx");

		// Earlier parties of the department's filings: type 1 units, 2 persons.
		on(q -> {
			boolean unit = q.get("type").equals("1");
			String nameKey = unit ? "YJSnameDW" : "YJSnameGR";
			Map<String, JsonObject> seen = new LinkedHashMap<>();
			for (JsonObject c : holding("cases", "YJSlawCompanyIsCheck", q.get("department"), null)) {
				if (!s(c, nameKey).isEmpty() && !seen.containsKey(s(c, nameKey))) {
					seen.put(s(c, nameKey), unit ? pick(c, "YJSnameDW", "YJSaddDW", "YJStelDW", "YJSlawDW")
							: pick(c, "YJSnameGR", "YJSsexGR", "YJSyearGR", "YJStelGR", "YJSaddGR"));
				}
			}
			return list(new ArrayList<>(seen.values()));
		}, "/api/ybdsr.aspx");

		// 当场执法: the case, then its penalty decision; listed by department once decided.
		on(q -> {
			String no = q.get("caseid"), name = q.get("casename");
			if (no.isEmpty() || name.isEmpty()) {
				return json(obj("errorNumber", 2, "errorMessage", "案件名称不能为空"));
			}
			if (any(no) != null) {
				return json(obj("errorNumber", 1, "errorMessage", "案件编号已存在"));
			}
			create("spots", "XZXH", no, "CASEname", name, q.get("uid"));
			return json(obj("errorNumber", 0, "errorMessage", "提交成功"));
		}, "/api/case.aspx");
		on(q -> {
			String no = q.get("xzxh");
			if (no.isEmpty()) {
				return result(false);
			}
			JsonObject c = spot(no) != null ? spot(no) : create("spots", "XZXH", no, "CASEname", "", q.get("cpsncode"));
			boolean unit = q.get("dsr").equals("单位");
			set(c, "DCCFcategory", q.get("category"), "DCCFstamp", q.get("stamp"), "DCCFtop", q.get("top"), "DCCFlaw",
					q.get("law"), "DCCFlawcontent", q.get("lawcontent"), "DCCFpersonA", q.get("personA"),
					"DCCFpersonNumA", q.get("personNumA"), "DCCFpersonB", q.get("personB"), "DCCFpersonNumB",
					q.get("personNumB"), "DCCFsignDSR", q.get("signDSR"), "DCCFexecution", q.get("execution"),
					"DCCFtime", q.get("time").isEmpty() ? now() : q.get("time"), "DCCFstatus", "已处罚");
			for (String m : "ABCDE".split("")) {
				set(c, "DCCFmatter" + m, q.get("matter" + m));
			}
			set(c, "DCCFnameDW", unit ? q.get("name") : "", "DCCFaddDW", unit ? q.get("add") : "", "DCCFtelDW",
					unit ? q.get("tel") : "", "DCCFlegalDW", unit ? q.get("legal") : "");
			set(c, "DCCFnameGR", unit ? "" : q.get("name"), "DCCFsexGR", unit ? "" : q.get("sex"), "DCCFyearGR",
					unit ? "" : q.get("year"), "DCCFaddGR", unit ? "" : q.get("add"), "DCCFtelGR", unit ? "" : q.get("tel"),
					"DCCFnumGR", unit ? "" : q.get("num"));
			return result(true);
		}, "/api/punishment.aspx");
		on(q -> list(holding("spots", "DCCFtime", q.get("department"), DC)), "/api/dccflist.aspx");

		// Counts of the department's cases (general and on-the-spot) opened in the period, by category.
		on(q -> {
			int[] n = new int[CATS.size() + 1];
			String dept = q.get("department");
			for (String t : new String[] { "cases", "spots" }) {
				for (JsonObject c : rows(t)) {
					if ((dept.isEmpty() || s(c, "department").equals(dept)) && inPeriod(s(c, "AddTime"), q.get("time"))) {
						n[CATS.size()]++;
						int i = CATS.indexOf(s(c, t.equals("cases") ? "YJScategory" : "DCCFcategory"));
						if (i >= 0) {
							n[i]++;
						}
					}
				}
			}
			JsonObject o = obj("count", String.valueOf(n[CATS.size()]));
			for (int i = 0; i < CATS.size(); i++) {
				o.addProperty(CAT_KEYS[i], String.valueOf(n[i]));
			}
			return json(o);
		}, "/api/ybbbfxc.aspx");
	}
}
