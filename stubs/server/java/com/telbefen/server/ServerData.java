/*
 * Stand-in for the app's own server, which can't be had: its data, kept in memory and seeded from
 * server-data.json, and what each endpoint does with what it is sent. The HTTP side and the route
 * table are in AppServer. Replies use the key names of the app's models (com.telbefen.app.model).
 */
package com.telbefen.server;

import com.google.gson.Gson;
import com.telbefen.server.AppServer.Reply;
import com.telbefen.server.AppServer.Req;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * One server's data and endpoints. Not thread-safe: AppServer calls it under its lock.
 */
final class ServerData {

	static class City {
		String code, name;
	}

	static class Community {
		int id;
		String name, city, telephone;
	}

	static class User {
		int uid, score, coin, auth, community, building, unit, doorplate;
		String username, password, mobile, sex, signature, avatar, background, level;
		/** the picture sent with the request for authentication */
		String authPic;
		/** the device the user last logged in from, where the push service reaches the user */
		String deviceToken;
	}

	static class Notice {
		int id, community;
		String title, pic, content, create_time;
	}

	/** A service (sid, type_code 1..8) or a shop (bid, kind = the app's shop tab). */
	static class Place {
		int sid, bid, type_code, kind, hits, drill, Business_action;
		long createtime;
		double latitude, longitude;
		String name, address, telephone, content, pic;
	}

	static class Ad {
		int community, type;
		String title, pic, url;
	}

	static class Splash {
		String pic, url;
	}

	static class Question {
		int qid, uid, community, is_public;
		String content, street, create_time;
		List<String> pic;
		/** the users who praised it */
		Set<Integer> praise;
		/** the users who read it */
		Set<Integer> read;
	}

	static class Answer {
		int id, qid, uid, to_id, answer_type;
		String content, street, create_time;
	}

	static class Report {
		int userId, questionId, answerId;
	}

	static class Picture {
		byte[] bytes;
		String type;
		int width, height;
	}

	/** The data file's shape. */
	static class Seed {
		Map<String, String> images;
		List<City> cities;
		List<Community> communities;
		List<User> users;
		List<Notice> notices;
		List<Place> services;
		List<Place> shops;
		List<Ad> ads;
		Splash splash;
		List<Question> questions;
		List<Answer> answers;
	}

	private final Seed seed;
	private final Map<String, Picture> pictures = new HashMap<String, Picture>();
	/** the last code sent to each mobile */
	private final Map<String, String> codes = new HashMap<String, String>();
	/** mobiles whose last code was checked */
	private final Set<String> checked = new HashSet<String>();
	private final List<Report> reports = new ArrayList<Report>();
	private final Random random = new Random();
	private int nextUid, nextQid, nextAnswerId, nextUpload = 1;

	ServerData() {
		Reader in = new InputStreamReader(ServerData.class.getResourceAsStream("/server-data.json"),
				StandardCharsets.UTF_8);
		seed = new Gson().fromJson(in, Seed.class);
		for (User u : seed.users) {
			nextUid = Math.max(nextUid, u.uid);
		}
		for (Question q : seed.questions) {
			nextQid = Math.max(nextQid, q.qid);
			if (q.pic == null) q.pic = new ArrayList<String>();
			if (q.praise == null) q.praise = new LinkedHashSet<Integer>();
			if (q.read == null) q.read = new LinkedHashSet<Integer>();
		}
		for (Answer a : seed.answers) {
			nextAnswerId = Math.max(nextAnswerId, a.id);
		}
		for (Map.Entry<String, String> e : seed.images.entrySet()) {
			// "#RRGGBB WxH": a solid picture of that colour and size
			String[] v = e.getValue().split("[ x]");
			pictures.put(e.getKey(), solid(Color.decode(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2])));
		}
	}

	String lastCode(String mobile) {
		return codes.get(mobile);
	}

	// ---- users ----

	Reply login(Req q) {
		String name = q.str("username");
		User u = userByName(name);
		if (u == null) {
			u = userByMobile(name);
		}
		if (u == null) {
			return Reply.error("用户不存在");
		}
		if (!u.password.equals(q.str("password"))) {
			return Reply.error("密码错误");
		}
		u.deviceToken = q.str("device_token");
		return Reply.ok("登录成功", userJson(u, true));
	}

	String deviceToken(int uid) {
		User u = user(uid);
		return u == null ? null : u.deviceToken;
	}

	List<String> reports() {
		List<String> out = new ArrayList<String>();
		for (Report r : reports) {
			out.add(r.userId + " " + r.questionId + " " + r.answerId);
		}
		return out;
	}

	boolean hasRead(int uid, int qid) {
		Question qu = question(qid);
		return qu != null && qu.read.contains(uid);
	}

	String answerStreet(int id) {
		Answer a = answer(id);
		return a == null ? null : a.street;
	}

	/** Registering: the mobile must be free; then a code is sent. */
	Reply checkMobile(Req q) {
		String mobile = q.str("mobile");
		if (userByMobile(mobile) != null) {
			return Reply.error("该手机号已注册");
		}
		return sendSms(mobile);
	}

	/** Password reset, or a resend while registering: the mobile must be known or have had a code. */
	Reply sendCode(Req q) {
		String mobile = q.str("mobile");
		if (userByMobile(mobile) == null && !codes.containsKey(mobile)) {
			return Reply.error("该手机号未注册");
		}
		return sendSms(mobile);
	}

	private Reply sendSms(String mobile) {
		if (!mobile.matches("1\\d{10}")) {
			return Reply.error("手机号格式不正确");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		checked.remove(mobile);
		// The code is only printed to standard output; no text message reaches the phone, although
		// the reply tells the user that a code has been sent.
		System.out.println("SMS " + mobile + ": " + code);
		return Reply.ok("验证码已发送", null);
	}

	Reply checkCode(Req q) {
		String mobile = q.str("mobile");
		String code = codes.get(mobile);
		if (code == null || !code.equals(q.str("code"))) {
			return Reply.error("验证码错误");
		}
		checked.add(mobile);
		return Reply.ok("验证成功", null);
	}

	Reply register(Req q) {
		String mobile = q.str("mobile");
		String name = q.str("username");
		if (!checked.contains(mobile)) {
			return Reply.error("请先验证手机号");
		}
		if (userByMobile(mobile) != null) {
			return Reply.error("该手机号已注册");
		}
		if (name.isEmpty()) {
			return Reply.error("用户名不能为空");
		}
		if (userByName(name) != null) {
			return Reply.error("用户名已存在");
		}
		if (q.str("password").isEmpty()) {
			return Reply.error("密码不能为空");
		}
		if (community(q.num("community", 0)) == null) {
			return Reply.error("小区不存在");
		}
		User u = new User();
		u.uid = ++nextUid;
		u.username = name;
		u.password = q.str("password");
		u.mobile = mobile;
		u.sex = q.str("sex").isEmpty() ? "1" : q.str("sex");
		u.level = "0001";
		u.community = q.num("community", 0);
		u.building = q.num("building", 0);
		u.unit = q.num("unit", 0);
		u.doorplate = q.num("doorplate", 0);
		seed.users.add(u);
		checked.remove(mobile);
		codes.remove(mobile);
		return Reply.ok("注册成功", userJson(u, true));
	}

	Reply forgetPassword(Req q) {
		String mobile = q.str("mobile");
		User u = userByMobile(mobile);
		if (!checked.contains(mobile)) {
			return Reply.error("请先验证手机号");
		}
		if (u == null) {
			return Reply.error("该手机号未注册");
		}
		if (q.str("password").isEmpty()) {
			return Reply.error("密码不能为空");
		}
		u.password = q.str("password");
		checked.remove(mobile);
		codes.remove(mobile);
		return Reply.ok("密码修改成功", null);
	}

	Reply cities(Req q) {
		List<Object> out = new ArrayList<Object>();
		for (City c : page(seed.cities, q.num("page", 1), q.num("numPerPage", 12))) {
			out.add(map("code", c.code, "name", c.name));
		}
		return Reply.ok("", out);
	}

	Reply communities(Req q) {
		List<Community> all = new ArrayList<Community>();
		for (Community c : seed.communities) {
			if (c.city.equals(q.str("code"))) {
				all.add(c);
			}
		}
		List<Object> out = new ArrayList<Object>();
		for (Community c : page(all, q.num("page", 1), q.num("numPerPage", 12))) {
			out.add(map("id", c.id, "name", c.name));
		}
		return Reply.ok("", out);
	}

	/** PersonInfoBean */
	Reply myInfo(Req q) {
		User u = user(q.num("uid", 0));
		if (u == null) {
			return Reply.error("用户不存在");
		}
		Map<String, Object> m = userJson(u, true);
		m.put("coin", u.coin);
		return Reply.ok("", m);
	}

	Reply modifyInfo(Req q) {
		User u = user(q.num("uid", 0));
		if (u == null) {
			return Reply.error("用户不存在");
		}
		String name = given(q, "username");
		String mobile = given(q, "mobile");
		User other = name == null ? null : userByName(name);
		if (other != null && other != u) {
			return Reply.error("用户名已存在");
		}
		other = mobile == null ? null : userByMobile(mobile);
		if (other != null && other != u) {
			return Reply.error("该手机号已注册");
		}
		if (given(q, "community") != null && community(q.num("community", 0)) == null) {
			return Reply.error("小区不存在");
		}
		if (name != null) u.username = name;
		if (mobile != null) u.mobile = mobile;
		if (given(q, "sex") != null) u.sex = given(q, "sex");
		if (given(q, "signature") != null) u.signature = given(q, "signature");
		if (given(q, "avatar") != null) u.avatar = given(q, "avatar");
		if (given(q, "community") != null) u.community = q.num("community", u.community);
		if (given(q, "building") != null) u.building = q.num("building", u.building);
		if (given(q, "unit") != null) u.unit = q.num("unit", u.unit);
		if (given(q, "doorplate") != null) u.doorplate = q.num("doorplate", u.doorplate);
		return Reply.ok("修改成功", null);
	}

	/** MyCarFriend: the user and the text of the latest question */
	Reply info(Req q) {
		User u = user(q.num("uid", 0));
		if (u == null) {
			return Reply.error("用户不存在");
		}
		Map<String, Object> m = userJson(u, false);
		Question latest = null;
		for (Question qu : seed.questions) {
			if (qu.uid == u.uid && (latest == null || qu.qid > latest.qid)) {
				latest = qu;
			}
		}
		m.put("questions", latest == null ? "" : latest.content);
		return Reply.ok("", m);
	}

	Reply authAdd(Req q) {
		User u = user(q.num("uid", 0));
		if (u == null) {
			return Reply.error("请先登录");
		}
		if (q.str("pic").isEmpty()) {
			return Reply.error("请上传认证图片");
		}
		// The user is marked authenticated as soon as a picture is submitted. Nothing here reviews
		// it, although the reply asks the user to wait for a review.
		u.auth = 1;
		u.authPic = q.str("pic");
		return Reply.ok("提交成功，请等待审核", null);
	}

	String authPicture(int uid) {
		User u = user(uid);
		return u == null ? null : u.authPic;
	}

	// ---- home ----

	/** the community's ads (all ads when no community is sent) */
	Reply recommend(Req q) {
		int c = q.num("community", 0);
		List<Object> out = new ArrayList<Object>();
		for (Ad a : seed.ads) {
			if (c <= 0 || a.community == c) {
				Map<String, Object> m = picJson(a.pic);
				m.put("type", a.type);
				m.put("title", a.title);
				m.put("pic", a.pic);
				m.put("url", a.url);
				out.add(m);
			}
		}
		return Reply.ok("", out);
	}

	Reply telephone(Req q) {
		Community c = community(q.num("community", 0));
		if (c == null) {
			return Reply.error("小区不存在");
		}
		return Reply.ok("", c.telephone);
	}

	Reply splashAd(Req q) {
		return Reply.ok("", map("pic", seed.splash.pic, "url", seed.splash.url));
	}

	/** residents of the community by building: [{building, lists:[UserModel]}] */
	Reply neighbors(Req q) {
		if (community(q.num("community", 0)) == null) {
			return Reply.error("请先选择小区");
		}
		TreeMap<Integer, List<User>> byBuilding = new TreeMap<Integer, List<User>>();
		for (User u : seed.users) {
			if (u.community == q.num("community", 0)) {
				if (!byBuilding.containsKey(u.building)) {
					byBuilding.put(u.building, new ArrayList<User>());
				}
				byBuilding.get(u.building).add(u);
			}
		}
		List<Object> out = new ArrayList<Object>();
		for (Map.Entry<Integer, List<User>> e : byBuilding.entrySet()) {
			Collections.sort(e.getValue(), new Comparator<User>() {
				@Override
				public int compare(User a, User b) {
					return a.unit != b.unit ? a.unit - b.unit : a.doorplate - b.doorplate;
				}
			});
			List<Object> lists = new ArrayList<Object>();
			for (User u : e.getValue()) {
				lists.add(userJson(u, false));
			}
			out.add(map("building", String.valueOf(e.getKey()), "lists", lists));
		}
		return Reply.ok("", out);
	}

	/** the community's notices, newest first (all when no community is sent) */
	Reply notices(Req q) {
		int c = q.num("community", 0);
		List<Notice> all = new ArrayList<Notice>();
		for (Notice n : seed.notices) {
			if (c <= 0 || n.community == c) {
				all.add(n);
			}
		}
		Collections.sort(all, new Comparator<Notice>() {
			@Override
			public int compare(Notice a, Notice b) {
				return b.create_time.compareTo(a.create_time);
			}
		});
		List<Object> out = new ArrayList<Object>();
		for (Notice n : page(all, q.num("page", 1), q.num("numPerPage", 12))) {
			out.add(map("id", n.id, "title", n.title, "pic", n.pic, "content", n.content, "create_time", n.create_time));
		}
		return Reply.ok("", out);
	}

	Reply noticePage(Req q) {
		for (Notice n : seed.notices) {
			if (n.id == q.num("id", 0)) {
				return Reply.html(n.title, "<p>" + Reply.esc(n.create_time) + "</p>" + img(n.pic)
						+ "<p>" + Reply.esc(n.content) + "</p>");
			}
		}
		return Reply.html("公告不存在", "<p>该公告不存在或已删除</p>");
	}

	// ---- services and shops ----

	/** services of the type (all for type 0), nearest first */
	Reply services(Req q) {
		int type = q.num("type", 0);
		List<Place> all = new ArrayList<Place>();
		for (Place p : seed.services) {
			if (type == 0 || p.type_code == type) {
				all.add(p);
			}
		}
		return places(q, all, "sid");
	}

	/** shops of one kind (the app's tab position), nearest first */
	Reply shops(Req q) {
		int kind = q.num("type", 0);
		List<Place> all = new ArrayList<Place>();
		for (Place p : seed.shops) {
			if (p.kind == kind) {
				all.add(p);
			}
		}
		return places(q, all, "bid");
	}

	private Reply places(Req q, List<Place> all, String idKey) {
		final double lat = q.dbl("latitude", 0), lng = q.dbl("longitude", 0);
		Collections.sort(all, new Comparator<Place>() {
			@Override
			public int compare(Place a, Place b) {
				return Double.compare(metres(lat, lng, a), metres(lat, lng, b));
			}
		});
		List<Object> out = new ArrayList<Object>();
		for (Place p : page(all, q.num("page", 1), q.num("numPerPage", 12))) {
			double m = metres(lat, lng, p);
			List<Object> logo = new ArrayList<Object>();
			logo.add(picJson(p.pic));
			out.add(map(idKey, "sid".equals(idKey) ? p.sid : p.bid,
					"type_code", "sid".equals(idKey) ? p.type_code : p.kind, "name", p.name,
					"address", p.address, "telephone", p.telephone, "content", p.content, "pic", p.pic,
					"logo", logo, "gps", map("x", p.longitude, "y", p.latitude), "dis", Math.round(m),
					"distance", m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000),
					"Business_action", p.Business_action, "hits", p.hits, "drill", p.drill,
					"createtime", p.createtime));
		}
		return Reply.ok("", out);
	}

	Reply servicePage(Req q) {
		for (Place p : seed.services) {
			if (p.sid == q.num("sid", 0)) {
				return Reply.html(p.name, img(p.pic) + "<p>地址：" + Reply.esc(p.address) + "</p><p>电话："
						+ Reply.esc(p.telephone) + "</p><p>" + Reply.esc(p.content) + "</p>");
			}
		}
		return Reply.html("服务不存在", "<p>该服务不存在或已下线</p>");
	}

	Reply scorePage(Req q) {
		User u = user(q.num("uid", 0));
		String mine = u == null ? "<p>登录后可查看您的积分</p>"
				: "<p>" + Reply.esc(u.username) + "，您当前的积分：" + u.score + "，等级：" + Reply.esc(u.level) + "</p>";
		return Reply.html("积分细则", mine + "<p>每日登录、提问和回答邻居的问题都可获得积分，积分越多等级越高。</p>");
	}

	// ---- questions and answers ----

	/** type 2: that user's questions; else the community's; newest first, older than lastid */
	Reply questions(Req q) {
		int uid = q.num("uid", 0), c = q.num("community", 0), lastid = q.num("lastid", 0);
		boolean mine = q.num("type", 1) == 2;
		List<Question> all = new ArrayList<Question>();
		for (Question qu : seed.questions) {
			if ((mine ? qu.uid == uid : c <= 0 || qu.community == c) && (lastid <= 0 || qu.qid < lastid)) {
				all.add(qu);
			}
		}
		Collections.sort(all, new Comparator<Question>() {
			@Override
			public int compare(Question a, Question b) {
				return b.qid - a.qid;
			}
		});
		int size = q.num("pagesize", 12);
		List<Object> out = new ArrayList<Object>();
		for (Question qu : lastid > 0 ? page(all, 1, size) : page(all, q.num("page", 1), size)) {
			out.add(questionJson(qu));
		}
		return Reply.ok("", out);
	}

	/** {question, answer:[first page], total, praise} */
	Reply questionInfo(Req q) {
		Question qu = question(q.num("qid", 0));
		if (qu == null) {
			return Reply.error("问题不存在或已删除");
		}
		List<Answer> all = answersOf(qu.qid, 0);
		List<Object> first = new ArrayList<Object>();
		for (Answer a : page(all, 1, q.num("pagesize", 12))) {
			first.add(answerJson(a));
		}
		return Reply.ok("", map("question", questionJson(qu), "answer", first, "total", all.size(),
				"praise", qu.praise.size()));
	}

	Reply ask(Req q) {
		User u = user(q.num("uid", 0));
		if (u == null) {
			return Reply.error("请先登录");
		}
		List<String> pics = new ArrayList<String>();
		for (String p : q.str("pic").split(",")) {
			if (!p.trim().isEmpty()) pics.add(p.trim());
		}
		if (q.str("content").isEmpty() && pics.isEmpty()) {
			return Reply.error("内容不能为空");
		}
		Question qu = new Question();
		qu.qid = ++nextQid;
		qu.uid = u.uid;
		qu.community = u.community;
		qu.is_public = q.num("is_public", 1);
		qu.content = q.str("content");
		qu.street = q.str("street");
		qu.create_time = now();
		qu.pic = pics;
		qu.praise = new LinkedHashSet<Integer>();
		qu.read = new LinkedHashSet<Integer>();
		seed.questions.add(qu);
		return Reply.ok("发布成功", String.valueOf(qu.qid));
	}

	/** only the owner; the answers go with it */
	Reply deleteQuestion(Req q) {
		Question qu = question(q.num("qid", 0));
		if (qu == null) {
			return Reply.error("问题不存在或已删除");
		}
		if (qu.uid != q.num("uid", 0)) {
			return Reply.error("只能删除自己的问题");
		}
		seed.questions.remove(qu);
		for (Iterator<Answer> it = seed.answers.iterator(); it.hasNext();) {
			if (it.next().qid == qu.qid) it.remove();
		}
		return Reply.ok("删除成功", null);
	}

	/** one praise per user */
	Reply praise(Req q) {
		User u = user(q.num("uid", 0));
		Question qu = question(q.num("qid", 0));
		if (u == null) {
			return Reply.error("请先登录");
		}
		if (qu == null) {
			return Reply.error("问题不存在或已删除");
		}
		if (!qu.praise.add(u.uid)) {
			return Reply.error("您已经赞过了");
		}
		return Reply.ok("点赞成功", String.valueOf(qu.praise.size()));
	}

	/** a report of a question (questionId) or an answer (answerId) */
	Reply report(Req q) {
		Report r = new Report();
		r.userId = q.num("userId", 0);
		r.questionId = q.num("questionId", 0);
		r.answerId = q.num("answerId", 0);
		if (question(r.questionId) == null && answer(r.answerId) == null) {
			return Reply.error("举报的内容不存在");
		}
		reports.add(r);
		return Reply.ok("举报成功，我们会尽快处理", null);
	}

	/** answers of the question, oldest first, paged (after lastid when it is sent) */
	Reply answers(Req q) {
		Question qu = question(q.num("qid", 0));
		if (qu == null) {
			return Reply.error("问题不存在或已删除");
		}
		int lastid = q.num("lastid", 0), size = q.num("numPerPage", 12);
		List<Object> out = new ArrayList<Object>();
		for (Answer a : lastid > 0 ? page(answersOf(qu.qid, lastid), 1, size)
				: page(answersOf(qu.qid, 0), q.num("page", 1), size)) {
			out.add(answerJson(a));
		}
		return Reply.ok("", out);
	}

	/** an answer, or a reply to a user when to_id is set */
	Reply answer(Req q) {
		User u = user(q.num("uid", 0));
		Question qu = question(q.num("qid", 0));
		if (u == null) {
			return Reply.error("请先登录");
		}
		if (qu == null) {
			return Reply.error("问题不存在或已删除");
		}
		if (q.str("content").isEmpty()) {
			return Reply.error("回复内容不能为空");
		}
		Answer a = new Answer();
		a.id = ++nextAnswerId;
		a.qid = qu.qid;
		a.uid = u.uid;
		a.to_id = q.num("to_id", 0);
		a.answer_type = q.num("answer_type", 0);
		a.content = q.str("content");
		a.street = q.str("street");
		a.create_time = now();
		seed.answers.add(a);
		return Reply.ok("回复成功", String.valueOf(a.id));
	}

	/** only the owner */
	Reply deleteAnswer(Req q) {
		Answer a = answer(q.num("id", 0));
		if (a == null) {
			return Reply.error("回复不存在或已删除");
		}
		if (a.uid != q.num("uid", 0)) {
			return Reply.error("只能删除自己的回复");
		}
		seed.answers.remove(a);
		return Reply.ok("删除成功", null);
	}

	/** marks the question read for the user; a plain text reply */
	Reply read(Req q) {
		Question qu = question(q.num("qid", 0));
		if (qu == null || user(q.num("uid", 0)) == null) {
			return Reply.text("fail");
		}
		qu.read.add(q.num("uid", 0));
		return Reply.text("ok");
	}

	// ---- pictures ----

	/** stores the posted file; ImageInfoModel {url (the name), width, height} */
	Reply upload(Req q) {
		if (q.file == null || q.file.length == 0) {
			return Reply.error("没有收到图片");
		}
		String ext = q.fileName.lastIndexOf('.') >= 0 ? q.fileName.substring(q.fileName.lastIndexOf('.')) : ".jpg";
		String name = "upload_" + (nextUpload++) + ext.toLowerCase();
		Picture p = new Picture();
		p.bytes = q.file;
		p.type = URLConnection.guessContentTypeFromName(name);
		if (p.type == null) p.type = "application/octet-stream";
		try {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(q.file));
			if (image != null) {
				p.width = image.getWidth();
				p.height = image.getHeight();
			}
		} catch (IOException e) {
			// not a picture the JDK reads: kept without a size
		}
		pictures.put(name, p);
		Map<String, Object> m = picJson(name);
		m.put("type", q.num("type", 0));
		return Reply.ok("上传成功", m);
	}

	/** a stored picture; a thumb is asked for as NAME or NAMEthumb */
	Reply picture(String name, boolean thumb) {
		Picture p = pictures.get(name);
		if (p == null && thumb && name.endsWith("thumb")) {
			p = pictures.get(name.substring(0, name.length() - "thumb".length()));
		}
		return p == null ? Reply.notFound() : new Reply(p.type, p.bytes);
	}

	private static Picture solid(Color color, int w, int h) {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", bos);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Picture p = new Picture();
		p.bytes = bos.toByteArray();
		p.type = "image/png";
		p.width = w;
		p.height = h;
		return p;
	}

	/** ImageInfoModel of a stored picture: {url, width, height} */
	private Map<String, Object> picJson(String name) {
		Picture p = name == null ? null : pictures.get(name);
		return map("url", name, "width", p == null ? 0 : p.width, "height", p == null ? 0 : p.height);
	}

	private static String img(String pic) {
		return pic == null || pic.isEmpty() ? "" : "<img style=\"max-width:100%\" src=\"/uploadfile/original/"
				+ Reply.esc(pic) + "\">";
	}

	// ---- JSON of the models ----

	/** UserModel; the mobile only for the user himself */
	private Map<String, Object> userJson(User u, boolean self) {
		Community c = community(u.community);
		return map("uid", u.uid, "username", u.username, "avatar", u.avatar, "sex", u.sex,
				"signature", u.signature, "home", home(u), "score", u.score, "level", u.level,
				"mobile", self ? u.mobile : null, "background", u.background,
				"communityName", c == null ? null : c.name, "community", u.community, "auth", u.auth,
				"easemob_id", "nb" + u.uid, "building", u.building, "unit", u.unit, "doorplate", u.doorplate);
	}

	private Map<String, Object> questionJson(Question qu) {
		User u = user(qu.uid);
		int count = answersOf(qu.qid, 0).size();
		List<Object> pics = new ArrayList<Object>();
		for (String p : qu.pic) {
			pics.add(picJson(p));
		}
		return map("qid", qu.qid, "uid", qu.uid, "username", u.username, "avatar", u.avatar,
				"sex", sexNum(u), "auth", u.auth, "level", u.level, "signature", u.signature, "home", home(u),
				"content", qu.content, "count", count, "praise", qu.praise.size(), "is_public", qu.is_public,
				"create_time", qu.create_time, "street", qu.street, "pic", pics, "status", "1",
				"accept", 0, "solve", 0);
	}

	private Map<String, Object> answerJson(Answer a) {
		User u = user(a.uid);
		User to = user(a.to_id);
		return map("id", a.id, "uid", a.uid, "username", u.username, "avatar", u.avatar, "sex", sexNum(u),
				"auth", u.auth, "home", home(u), "content", a.content, "street", a.street,
				"at_username", to == null ? null : to.username, "toId", to == null ? null : String.valueOf(to.uid),
				"questionId", a.qid, "create_time", a.create_time, "type", a.answer_type, "role", 0,
				"status", "1");
	}

	/** "5号楼2单元301室" */
	private static String home(User u) {
		return u.building + "号楼" + u.unit + "单元" + u.doorplate + "室";
	}

	private static int sexNum(User u) {
		return "1".equals(u.sex) ? 1 : 2;
	}

	// ---- look-ups and helpers ----

	private User user(int uid) {
		for (User u : seed.users) {
			if (u.uid == uid) return u;
		}
		return null;
	}

	private User userByName(String name) {
		for (User u : seed.users) {
			if (u.username.equals(name)) return u;
		}
		return null;
	}

	private User userByMobile(String mobile) {
		for (User u : seed.users) {
			if (mobile.equals(u.mobile)) return u;
		}
		return null;
	}

	private Community community(int id) {
		for (Community c : seed.communities) {
			if (c.id == id) return c;
		}
		return null;
	}

	private Question question(int qid) {
		for (Question qu : seed.questions) {
			if (qu.qid == qid) return qu;
		}
		return null;
	}

	private Answer answer(int id) {
		for (Answer a : seed.answers) {
			if (a.id == id) return a;
		}
		return null;
	}

	/** the question's answers after afterId, oldest first */
	private List<Answer> answersOf(int qid, int afterId) {
		List<Answer> out = new ArrayList<Answer>();
		for (Answer a : seed.answers) {
			if (a.qid == qid && a.id > afterId) out.add(a);
		}
		Collections.sort(out, new Comparator<Answer>() {
			@Override
			public int compare(Answer a, Answer b) {
				return a.id - b.id;
			}
		});
		return out;
	}

	/** a field that was sent; the app sends an unset one as "null" */
	private static String given(Req q, String key) {
		return !q.params.containsKey(key) || "null".equals(q.str(key)) ? null : q.str(key);
	}

	private static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
	}

	private static double metres(double lat, double lng, Place p) {
		double r = 6371000, dLat = Math.toRadians(p.latitude - lat), dLng = Math.toRadians(p.longitude - lng);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
				* Math.cos(Math.toRadians(p.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}
}
