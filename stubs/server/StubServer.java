/*
 * Serves the app's HTTP calls from one StubServer instance. handle() sends each path under
 * /bxxApis/ to the Route that routes() registered for the rest of the path. read() first gathers
 * that request's parameters and files from the query string and the urlencoded or multipart body.
 * The route then runs while holding the instance lock, and a thrown Fail becomes a JSON reply with
 * its code and msg. Other paths serve stored uploads, a generated image, article HTML, note pages,
 * and the zip and apk byte arrays, with sendRanged handling Range downloads. A code from sendCode
 * must exist before any route that calls checkCode will succeed.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * 服务器替身：在本机回环地址上提供 app 调用的全部接口（NetConfig.BASE_URL 下的 /bxxApis/...）、
 * 笔记站点（NetConfig.POST_NOTE 的 / 与 /subject.html）、上传的文件（/files/）、资讯正文（/article/ID）、资讯类型的图（/img/）、
 * 课件 zip 与 apk 的分段下载（/download/courseware.zip、/download/baoxuexi.apk）。
 * 状态只在内存里；只读内容（资讯类型与文章、任务消息、年级科目、版本信息）来自 /server/data.json。
 * 启动：mvn -B -q compile exec:java -Dexec.mainClass=server.StubServer -Dexec.args=PORT；测试里调用 start(port)。
 */
@SuppressWarnings("unchecked")
public class StubServer {
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    /** 验证码也写进系统属性：测试与服务器可能在不同的类加载器里，系统属性在整个 JVM 内共享 */
    private static final String CODE_PROP = "baoxuexi.code.";
    private static HttpServer sRunning;

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]));
        Thread.currentThread().join();
    }

    /** 在 127.0.0.1:port 上启动；端口已被占用（同一 JVM 里别的类加载器已启动过）时视为已在运行 */
    public static synchronized void start(int port) throws IOException {
        if (sRunning != null) return;
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (BindException e) {
            System.out.println("StubServer: port " + port + " is in use, taken as already running");
            return;
        }
        server.createContext("/", new StubServer()::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        sRunning = server;
        System.out.println("StubServer: http://127.0.0.1:" + port + "/bxxApis/");
    }

    /** 最近收到的一条意见反馈（JSON），没有则为 null */
    public static String lastFeedback() {
        return System.getProperty("baoxuexi.feedback");
    }

    /** 最近一次发给该手机号的验证码 */
    public static String lastCode(String phone) {
        return System.getProperty(CODE_PROP + phone);
    }

    // ---------------------------------------------------------------- 状态

    static class User {
        String id, phone, password, nickname, identity, grade, token;
        String sex = "", birthday = "", signature = "", avatar = "", background = "";
    }

    static class Question {
        String id, userid, title, content, grade, subject, subjectFrom, sectionFrom, adoptid = "";
        long release, update;
        List<Object> imgs;
        Set<String> same = new LinkedHashSet<>(), seen = new HashSet<>();
        List<Reply> replies = new ArrayList<>();
    }

    static class Reply {
        String id, probid, userid, content;
        long release, update;
        List<Object> imgs;
        Set<String> thumbs = new HashSet<>();
    }

    static class Comment {
        String id, newsId, userid, content;
        long time = System.currentTimeMillis();
        Set<String> thumbs = new HashSet<>();
    }

    static class Req {
        final Map<String, String> p = new HashMap<>(), fileNames = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String base;

        String get(String key) {
            return p.getOrDefault(key, "");
        }
    }

    /** 业务失败：回复 code（"2" 失败，"3" 需要重新登录）与 msg */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Route {
        Object call(Req r) throws Exception;
    }

    private final Map<String, Object> data;
    private final Path files = Files.createTempDirectory("baoxuexi-server");
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Question> questions = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> images = new HashMap<>();
    private final Map<String, Set<String>> collects = new HashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private final Random random = new Random();
    private final byte[] courseware, apk;
    private final String startTime = String.valueOf(System.currentTimeMillis());
    private int seq = 1000;

    private StubServer() throws IOException {
        try (InputStreamReader in = new InputStreamReader(StubServer.class.getResourceAsStream("/server/data.json"), UTF_8)) {
            data = GSON.fromJson(in, Map.class);
        }
        courseware = zip("index.html", page("课件", "<h1>课件 1</h1><p>这是一份示例课件。</p>").getBytes(UTF_8));
        byte[] filler = new byte[256 * 1024];
        new Random(1).nextBytes(filler);
        apk = zip("assets/filler.bin", filler);
        routes();
    }

    // ---------------------------------------------------------------- 接口

    private void on(String path, Route route) {
        routes.put(path, route);
    }

    private void routes() {
        // 验证码、注册、登录、密码与手机号
        on("sendCode", r -> {
            String phone = phone(r);
            if ("1".equals(r.get("codeType")) && byPhone(phone) != null) throw fail("该手机号已注册");
            if ("0".equals(r.get("codeType")) && !phone.equals(user(r, true).phone)) throw fail("手机号与当前账号不符");
            return sendCode(phone);
        });
        on("login/lostPwd", r -> {
            if (byPhone(phone(r)) == null) throw fail("该手机号未注册");
            return sendCode(phone(r));
        });
        on("login/updatePhoneSendCode", r -> {
            user(r, true);
            if (byPhone(phone(r)) != null) throw fail("该手机号已注册");
            return sendCode(phone(r));
        });
        on("phoneMatchCode", r -> {
            checkCode(r, false);
            return ok("验证成功", null);
        });
        on("register/completeInfo", r -> {
            if (byPhone(phone(r)) != null) throw fail("该手机号已注册");
            User u = new User();
            u.nickname = need(r, "nickname");
            u.password = need(r, "password");
            u.identity = r.get("identity");
            u.grade = r.get("grade");
            checkCode(r, true);
            u.id = id();
            u.phone = phone(r);
            users.put(u.id, u);
            return login(u, "注册成功");
        });
        on("login", r -> {
            User u = byPhone(phone(r));
            if (u == null) throw fail("该手机号未注册");
            if (!u.password.equals(r.get("password"))) throw fail("密码错误");
            return login(u, "登录成功");
        });
        on("login/updatePwd", r -> {
            User u = byPhone(phone(r));
            if (u == null) throw fail("该手机号未注册");
            if (!need(r, "password1").equals(r.get("password2"))) throw fail("两次输入的密码不一致");
            checkCode(r, true);
            u.password = r.get("password1");
            return ok("密码修改成功", null);
        });
        on("updatePhone", r -> {
            User u = user(r, true);
            if (byPhone(phone(r)) != null) throw fail("该手机号已注册");
            checkCode(r, true);
            u.phone = phone(r);
            return ok("手机号修改成功", null);
        });

        // 个人资料（空串表示不改）、头像与背景、意见反馈、任务消息
        on("userinfo/select", r -> ok("查询成功", userView(user(r, true))));
        on("userinfo/updatePersonalInfo", r -> {
            User u = user(r, true);
            u.sex = or(r.get("sex"), u.sex);
            u.nickname = or(r.get("nickname"), u.nickname);
            u.signature = or(r.get("signature"), u.signature);
            u.identity = or(r.get("identity"), u.identity);
            u.birthday = or(r.get("birthday"), u.birthday);
            u.grade = or(r.get("grade"), u.grade);
            return ok("修改成功", profile(u));
        });
        on("userinfo/updateAvatar", r -> {
            User u = user(r, true);
            u.avatar = store(r, "avatar");
            return ok("头像上传成功", profile(u));
        });
        on("userinfo/updateBackground", r -> {
            User u = user(r, true);
            u.background = store(r, "background");
            return ok("背景上传成功", profile(u));
        });
        on("feedback/saveFeedback", r -> {
            feedbacks.add(map("contactWay", need(r, "contactWay"), "type", r.get("type"), "content", need(r, "content"),
                    "feedbackPic", r.files.containsKey("feedbackPic") ? store(r, "feedbackPic") : ""));
            System.setProperty("baoxuexi.feedback", GSON.toJson(feedbacks.get(feedbacks.size() - 1)));
            return ok("提交成功", null);
        });
        on("task/selectTaskMsg", r -> {
            user(r, true);
            return ok("查询成功", data.get("tasks"));
        });

        // 学习资讯：类型 2 推荐（feature 1，advert 为 priority > 0），3/4/5 按 typecode，6 收藏
        on("information/type", r -> {
            user(r, false);
            List<Object> types = new ArrayList<>();
            for (Map<String, Object> t : (List<Map<String, Object>>) data.get("types")) {
                Map<String, Object> m = new LinkedHashMap<>(t);
                for (String k : List.of("icon", "detailicon", "smallIcon")) m.put(k, r.base + t.get(k));
                types.add(m);
            }
            return ok("查询成功", types);
        });
        on("information/index", r -> {
            User u = user(r, false);
            int type = num(r.get("typeCode"));
            List<Object> list = new ArrayList<>(), advert = new ArrayList<>();
            for (Map<String, Object> a : articles()) {
                if (type == 2 ? num(a.get("feature")) == 1 : num(a.get("typecode")) == type) list.add(article(a, u, r));
                if (type == 2 && num(a.get("priority")) > 0) advert.add(article(a, u, r));
            }
            return ok("查询成功", map("list", page(r, list), "advert", advert));
        });
        on("information/details", r -> {
            User u = user(r, false);
            Map<String, Object> a = article(need(r, "newsId"));
            a.put("click", num(a.get("click")) + 1L);
            return ok("查询成功", List.of(article(a, u, r)));
        });
        on("information/reply", r -> {
            User u = user(r, false);
            Object newsId = article(need(r, "newsId")).get("id");
            List<Object> list = new ArrayList<>();
            for (Comment c : comments) {
                if (c.newsId.equals(newsId)) list.add(0, commentView(c, u));
            }
            return paged(r, list);
        });
        on("information/thumbup", r -> {
            User u = user(r, true);
            Comment c = comments.stream().filter(x -> x.id.equals(r.get("replyId"))).findFirst().orElseThrow(() -> fail("评论不存在"));
            return ok(toggle(c.thumbs, u.id, r.get("status")) ? "点赞成功" : "已取消点赞", null);
        });
        on("information/collect", r -> {
            User u = user(r, true);
            String id = (String) article(need(r, "newsId")).get("id");
            boolean on = toggle(collects.computeIfAbsent(u.id, k -> new LinkedHashSet<>()), id, r.get("status"));
            return ok(on ? "收藏成功" : "已取消收藏", null);
        });
        on("information/collectStatus", r -> {
            User u = user(r, true);
            return ok("查询成功", map("collectstatus", collected(u, (String) article(need(r, "newsId")).get("id"))));
        });
        on("information/saveReply", r -> {
            Comment c = new Comment();
            c.userid = user(r, true).id;
            c.newsId = (String) article(need(r, "newsId")).get("id");
            c.content = need(r, "replyContent");
            c.id = id();
            comments.add(c);
            return ok("评论成功", null);
        });
        on("information/collectNews", r -> {
            User u = user(r, true);
            int type = num(r.get("typeCode"));
            List<Object> list = new ArrayList<>();
            for (String id : collects.getOrDefault(u.id, Set.of())) {
                Map<String, Object> a = article(id);
                if (type == 6 || num(a.get("typecode")) == type) list.add(0, article(a, u, r));
            }
            return paged(r, list);
        });

        // 问答
        on("question/getQuestionLabel", r -> {
            user(r, false);
            String grade = need(r, "labelId");
            List<Object> names = (List<Object>) ((Map<String, Object>) data.get("labels")).get(grade);
            if (names == null) throw fail("年级不存在");
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < names.size(); i++) {
                list.add(map("creattime", startTime, "id", grade + String.format("%02d", i + 1), "problabelname", names.get(i),
                        "problabeltype", grade, "updatatime", startTime));
            }
            return ok("查询成功", list);
        });
        on("question/queryQuestion", r -> questionList(r, user(r, false), q -> match(r.get("probGrade"), q.grade)
                && match(r.get("probSubject"), q.subject) && match(r.get("subjectFrom"), q.subjectFrom)
                && match(r.get("sectionFrom"), q.sectionFrom)));
        on("question/fuzzyQueryTitle", r -> {
            String title = need(r, "titleStr").toLowerCase();
            return questionList(r, user(r, false), q -> q.title.toLowerCase().contains(title));
        });
        on("question/getQuestionByUserId", r -> {
            User u = user(r, true);
            return questionList(r, u, q -> q.userid.equals(u.id) && match(r.get("probGrade"), q.grade));
        });
        on("question/getReplyQueationByUser", r -> {
            User u = user(r, true);
            return questionList(r, u, q -> replied(q, u.id) && match(r.get("probGrade"), q.grade));
        });
        on("question/getSameQueationList", r -> {
            User u = user(r, true);
            return questionList(r, u, q -> q.same.contains(u.id) && match(r.get("probGrade"), q.grade));
        });
        on("question/getQuestDetails", r -> {
            User u = user(r, false);
            Question q = question(need(r, "probId"));
            Map<String, Object> d = map("question", questionView(q, u), "list", slice(r, replies(q, r, u)));
            if (u != null) q.seen.add(u.id);
            return ok("查询成功", d);
        });
        on("question/thumbnailScale", r -> {
            String url = store(r, "file"), id = id();
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(r.files.get("file")));
            Map<String, Object> m = map("imgid", id, "imgname", r.fileNames.get("file"), "originalid", id,
                    "width", image == null ? 0 : image.getWidth(), "high", image == null ? 0 : image.getHeight(),
                    "imgurl", url, "status", "0", "creationtime", String.valueOf(System.currentTimeMillis()),
                    "originalimgurl", url, "scale", or(r.get("scale"), "1"));
            images.put(id, m);
            return ok("上传成功", map("scaleImg", m));
        });
        on("question/getOriginalUrl", r -> {
            Map<String, Object> m = images.get(need(r, "scaleId"));
            if (m == null) throw fail("图片不存在");
            return ok("查询成功", map("originalImg", m));
        });
        on("question/addQuestion", r -> {
            Question q = new Question();
            q.userid = user(r, true).id;
            q.title = need(r, "probTitle");
            q.grade = need(r, "probGrade");
            q.subject = need(r, "probSubject");
            q.content = r.get("probContent");
            q.subjectFrom = r.get("subjectFrom");
            q.sectionFrom = r.get("sectionFrom");
            q.imgs = imgs(r.get("probImg"));
            q.id = id();
            q.release = q.update = System.currentTimeMillis();
            questions.put(q.id, q);
            return ok("提问成功", null);
        });
        on("question/delQuestion", r -> {
            Question q = question(need(r, "probId"));
            if (!q.replies.isEmpty()) throw fail("已有回答的问题不能删除");
            questions.remove(q.id);
            return ok("删除成功", null);
        });
        on("question/updataSameProb", r -> {
            User u = user(r, true);
            Question q = question(need(r, "probId"));
            if (q.userid.equals(u.id)) throw fail("不能同问自己的问题");
            return ok(toggle(q.same, u.id, r.get("sameProb")) ? "同问成功" : "已取消同问", null);
        });
        on("question/replySaveQuestion", r -> {
            User u = user(r, true);
            Question q = question(need(r, "probId"));
            if (q.userid.equals(u.id)) throw fail("不能回答自己的问题");
            if (replied(q, u.id)) throw fail("您已回答过该问题");
            Reply x = new Reply();
            x.content = r.get("replyContent");
            x.imgs = imgs(r.get("replyImg"));
            if (x.content.isEmpty() && x.imgs.isEmpty()) throw fail("回答内容不能为空");
            x.id = id();
            x.probid = q.id;
            x.userid = u.id;
            x.release = x.update = System.currentTimeMillis();
            q.replies.add(x);
            changed(q, u);
            return ok("回答成功", null);
        });
        on("question/updataReply", r -> {
            User u = user(r, true);
            Reply x = reply(need(r, "replyId"));
            if (!x.userid.equals(u.id)) throw fail("只能修改自己的回答");
            x.content = r.get("replyContent");
            x.imgs = imgs(r.get("replyImg"));
            x.update = System.currentTimeMillis();
            changed(question(x.probid), u);
            return ok("修改成功", null);
        });
        on("question/replyThumbUp", r -> {
            User u = user(r, true);
            return ok(toggle(reply(need(r, "replyId")).thumbs, u.id, r.get("thumbUp")) ? "点赞成功" : "已取消点赞", null);
        });
        on("question/adoptQuestion", r -> {
            User u = user(r, true);
            Question q = question(need(r, "probId"));
            Reply x = reply(need(r, "replyId"));
            if (!q.userid.equals(u.id)) throw fail("只能采纳自己问题的回答");
            if (!x.probid.equals(q.id)) throw fail("该回答不属于这个问题");
            if (!q.adoptid.isEmpty()) throw fail("该问题已采纳过回答");
            q.adoptid = x.id;
            changed(q, u);
            return ok("采纳成功", null);
        });
        on("question/delReplyQuestion", r -> {
            Question q = question(need(r, "probId"));
            Reply x = reply(need(r, "replyId"));
            if (!q.replies.remove(x)) throw fail("该回答不属于这个问题");
            if (x.id.equals(q.adoptid)) q.adoptid = "";
            return ok("删除成功", null);
        });

        // 版本检查：UpdateTool 读这份回复（NetConfig.POST_CHECK_UPDATE 在 app 里是空串，这个路径由替身定；apk 与课件 zip 供下载机制使用）
        on("checkUpdate", r -> {
            Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) data.get("update"));
            m.put("url", r.base + "/download/baoxuexi.apk");
            return ok("查询成功", m);
        });
    }

    // ---------------------------------------------------------------- 业务辅助

    /** 按 键, 值, 键, 值 … 的顺序组成回复对象 */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> m = map("code", "1", "msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    private static Fail fail(String msg) {
        return new Fail("2", msg);
    }

    private static String need(Req r, String key) {
        if (r.get(key).isEmpty()) throw fail("缺少参数 " + key);
        return r.get(key);
    }

    private static String or(String v, String old) {
        return v.isEmpty() ? old : v;
    }

    private static int num(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return Integer.parseInt(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean match(String want, String have) {
        return want.isEmpty() || want.equals(have);
    }

    /** status "1" 加入，其他值移出；返回是否加入 */
    private static boolean toggle(Set<String> set, String id, String status) {
        boolean on = "1".equals(status);
        if (on) set.add(id); else set.remove(id);
        return on;
    }

    private String id() {
        return String.valueOf(++seq);
    }

    /** 带 token 时必须是最近一次登录发出的 token，否则 code "3"；required 时没有 token 也回 "3" */
    private User user(Req r, boolean required) {
        String token = r.get("token");
        if (token.isEmpty()) {
            if (required) throw new Fail("3", "请先登录");
            return null;
        }
        return users.values().stream().filter(u -> token.equals(u.token)).findFirst()
                .orElseThrow(() -> new Fail("3", "登录已失效，请重新登录"));
    }

    private User byPhone(String phone) {
        return users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
    }

    private static String phone(Req r) {
        if (!need(r, "mobilePhone").matches("\\d{11}")) throw fail("手机号格式不正确");
        return r.get("mobilePhone");
    }

    /** 代替短信网关：生成 4 位验证码并打印出来 */
    private Map<String, Object> sendCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        System.setProperty(CODE_PROP + phone, code);
        System.out.println("StubServer SMS " + phone + " 验证码: " + code);
        return ok("验证码已发送", null);
    }

    private void checkCode(Req r, boolean use) {
        if (!r.get("validationCode").equals(codes.get(phone(r)))) throw fail("验证码错误");
        if (use) codes.remove(phone(r));
    }

    /** 每次登录换一个新 token，旧的从此无效 */
    private Map<String, Object> login(User u, String msg) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> m = ok(msg, userView(u));
        m.put("token", u.token);
        return m;
    }

    private static Map<String, Object> userView(User u) {
        return map("id", u.id, "roleId", "", "nickname", u.nickname, "mobilePhone", u.phone, "sex", u.sex,
                "birthday", u.birthday, "signature", u.signature, "identity", u.identity, "grade", u.grade, "school", "",
                "score", "0", "background", u.background, "avatar", u.avatar, "userStatus", "1", "remarks", "", "openId", "");
    }

    private static Map<String, Object> profile(User u) {
        return map("identity", u.identity, "birthday", u.birthday, "avatarUrl", u.avatar, "grade", u.grade,
                "backgroundUrl", u.background, "signature", u.signature, "nickname", u.nickname, "sex", u.sex);
    }

    /** 保存上传的文件，返回它在本服务器上的地址 */
    private String store(Req r, String key) throws IOException {
        if (!r.files.containsKey(key)) throw fail("缺少文件 " + key);
        String name = r.fileNames.get(key);
        String stored = UUID.randomUUID() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
        Files.write(files.resolve(stored), r.files.get(key));
        return r.base + "/files/" + stored;
    }

    private List<Map<String, Object>> articles() {
        return (List<Map<String, Object>>) data.get("articles");
    }

    private Map<String, Object> article(String id) {
        return articles().stream().filter(a -> id.equals(a.get("id"))).findFirst().orElseThrow(() -> fail("资讯不存在"));
    }

    private String collected(User u, String articleId) {
        return u != null && collects.getOrDefault(u.id, Set.of()).contains(articleId) ? "1" : "-1";
    }

    /** 文章回复：data.json 的字段（除正文 body）加上类型名、正文地址、评论数与收藏状态 */
    private Map<String, Object> article(Map<String, Object> a, User u, Req r) {
        Map<String, Object> m = new LinkedHashMap<>(a);
        m.remove("body");
        for (Map<String, Object> t : (List<Map<String, Object>>) data.get("types")) {
            if (num(t.get("id")) == num(a.get("typecode"))) m.put("typename", t.get("typename"));
        }
        m.put("content", r.base + "/article/" + a.get("id"));
        m.put("replynum", comments.stream().filter(c -> c.newsId.equals(a.get("id"))).count());
        m.put("collectstatus", collected(u, (String) a.get("id")));
        return m;
    }

    private Map<String, Object> commentView(Comment c, User u) {
        User writer = users.get(c.userid);
        return map("id", c.id, "adopt", "0", "informationid", c.newsId, "replycontent", c.content,
                "replytime", String.valueOf(c.time), "thumbstatus", u != null && c.thumbs.contains(u.id) ? "1" : "-1",
                "thumbupnum", c.thumbs.size(), "userid", c.userid, "usernickname", writer.nickname, "userpicture", writer.avatar);
    }

    private Question question(String id) {
        if (!questions.containsKey(id)) throw fail("问题不存在");
        return questions.get(id);
    }

    private Reply reply(String id) {
        return questions.values().stream().flatMap(q -> q.replies.stream()).filter(x -> x.id.equals(id)).findFirst()
                .orElseThrow(() -> fail("回答不存在"));
    }

    private static boolean replied(Question q, String userId) {
        return q.replies.stream().anyMatch(x -> x.userid.equals(userId));
    }

    /** 新回答、修改回答或采纳之后，提问和同问的人看到“待查看”（updatestate "1"），直到再打开详情 */
    private static void changed(Question q, User by) {
        q.update = System.currentTimeMillis();
        q.seen.clear();
        q.seen.add(by.id);
    }

    /** "imgid|imgid" → 上传时登记的图片 */
    private List<Object> imgs(String ids) {
        List<Object> list = new ArrayList<>();
        for (String id : ids.split("\\|")) {
            if (id.isEmpty()) continue;
            if (!images.containsKey(id)) throw fail("图片不存在");
            list.add(images.get(id));
        }
        return list;
    }

    private Map<String, Object> questionView(Question q, User u) {
        String me = u == null ? null : u.id;
        User asker = users.get(q.userid);
        return map("id", q.id, "subjectFrom", q.subjectFrom, "sectionFrom", q.sectionFrom, "probtitle", q.title,
                "probcontent", q.content, "probfrom", "2", "probgrade", q.grade, "userid", q.userid,
                "usernickname", asker.nickname, "userpicture", asker.avatar, "releasetime", String.valueOf(q.release),
                "myself", q.userid.equals(me) ? "1" : "-1", "adoptid", q.adoptid, "adopt", q.adoptid.isEmpty() ? "0" : "1",
                "updatestate", me != null && !q.replies.isEmpty() && !q.seen.contains(me) ? "1" : "-1",
                "samestatus", q.same.contains(me) ? "1" : "-1", "probreward", "", "updatatime", String.valueOf(q.update),
                "answernum", String.valueOf(q.replies.size()), "sameprob", q.same.size(),
                "isanswer", replied(q, me) ? "1" : "-1", "isexist", "1", "proburl", "", "probimg", q.imgs,
                "probsubject", q.subject);
    }

    private Map<String, Object> replyView(Question q, Reply x, User u) {
        User writer = users.get(x.userid);
        return map("id", x.id, "probid", x.probid, "userid", x.userid, "usernickname", writer.nickname,
                "userpicture", writer.avatar, "replycontent", x.content, "replytime", String.valueOf(x.release),
                "replyimg", x.imgs, "thumbupnum", x.thumbs.size(), "thumbstatus", u != null && x.thumbs.contains(u.id) ? "1" : "-1",
                "updatatime", String.valueOf(x.update), "isexist", "1", "releasetime", String.valueOf(x.release),
                "adopt", x.id.equals(q.adoptid) ? "1" : "0");
    }

    /** orderBy "thumb" 按点赞数，否则按时间，都是大的在前 */
    private List<Object> replies(Question q, Req r, User u) {
        Comparator<Reply> order = "thumb".equals(r.get("orderBy"))
                ? Comparator.comparingInt((Reply x) -> x.thumbs.size()).thenComparingLong(x -> x.release)
                : Comparator.comparingLong((Reply x) -> x.release);
        return q.replies.stream().sorted(order.reversed()).map(x -> replyView(q, x, u)).collect(Collectors.toList());
    }

    /** orderBy "same" 按同问数，否则按最后更新时间，都是大的在前 */
    private Map<String, Object> questionList(Req r, User u, Predicate<Question> filter) {
        Comparator<Question> order = "same".equals(r.get("orderBy"))
                ? Comparator.comparingInt((Question q) -> q.same.size()).thenComparingLong(q -> q.update)
                : Comparator.comparingLong((Question q) -> q.update);
        return paged(r, questions.values().stream().filter(filter).sorted(order.reversed())
                .map(q -> questionView(q, u)).collect(Collectors.toList()));
    }

    /** pageIndex 从 1 起，pageSize 默认 10 */
    private static List<Object> slice(Req r, List<Object> all) {
        int size = Math.max(1, num(or(r.get("pageSize"), "10"))), index = Math.max(1, num(or(r.get("pageIndex"), "1")));
        int from = Math.min(all.size(), (index - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static Map<String, Object> page(Req r, List<Object> all) {
        return map("pageIndex", or(r.get("pageIndex"), "1"), "count", String.valueOf(all.size()),
                "pageSize", or(r.get("pageSize"), "10"), "data", slice(r, all));
    }

    /** 分页字段在外层的列表回复 */
    private static Map<String, Object> paged(Req r, List<Object> all) {
        Map<String, Object> m = ok("查询成功", null);
        m.putAll(page(r, all));
        return m;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Route route = path.startsWith("/bxxApis/") ? routes.get(path.substring(9)) : null;
            if (route != null) {
                Req r = read(ex);
                Object reply;
                synchronized (this) {
                    try {
                        reply = route.call(r);
                    } catch (Fail f) {
                        reply = map("code", f.code, "msg", f.getMessage());
                    }
                }
                send(ex, 200, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(UTF_8));
            } else if (path.startsWith("/files/")) {
                Path file = files.resolve(Path.of(path.substring(7)).getFileName().toString());
                if (!Files.isRegularFile(file)) throw fail("no such file");
                sendRanged(ex, Files.readAllBytes(file), path.endsWith(".png") ? "image/png" : "image/jpeg");
            } else if (path.startsWith("/img/")) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", png);
                send(ex, 200, "image/png", png.toByteArray());
            } else if (path.equals("/download/courseware.zip")) {
                sendRanged(ex, courseware, "application/zip");
            } else if (path.equals("/download/baoxuexi.apk")) {
                sendRanged(ex, apk, "application/vnd.android.package-archive");
            } else if (path.startsWith("/article/")) {
                Map<String, Object> a;
                synchronized (this) {
                    a = article(path.substring(9));
                }
                send(ex, 200, "text/html;charset=utf-8", page(String.valueOf(a.get("title")), "<h1>" + a.get("title")
                        + "</h1><p>" + a.get("author") + " " + a.get("updatatime") + "</p>" + a.get("body")).getBytes(UTF_8));
            } else if (path.equals("/") || path.equals("/subject.html")) {
                send(ex, 200, "text/html;charset=utf-8", page("学习笔记", "<h1>学习笔记</h1><p>笔记站点的替身页面。</p>").getBytes(UTF_8));
            } else {
                throw fail("not found");
            }
        } catch (Fail f) {
            send(ex, 404, "text/plain;charset=utf-8", f.getMessage().getBytes(UTF_8));
        } catch (Exception e) {
            // 回复已开始时多半是对方读完头就断开了（如只取长度的连接），不再另回
            if (ex.getResponseCode() < 0) {
                e.printStackTrace();
                send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    /** 表单（urlencoded 或 multipart）与查询串里的参数 */
    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(r, body, type.substring(type.indexOf("boundary=") + 9).trim());
        } else {
            form(r, new String(body, UTF_8));
        }
        form(r, ex.getRequestURI().getRawQuery());
        return r;
    }

    private static void form(Req r, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) r.p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** 普通字段进参数表，带 filename 的部分进文件表；前面补一个 CRLF，让第一个分隔符和其余的一样 */
    private static void multipart(Req r, byte[] body, String boundary) {
        byte[] b = new byte[body.length + 2];
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(UTF_8);
        for (int pos = indexOf(b, delimiter, 0); pos >= 0; ) {
            int start = pos + delimiter.length, next = indexOf(b, delimiter, start);
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(UTF_8), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(b, start, headEnd - start, UTF_8);
            byte[] content = Arrays.copyOfRange(b, headEnd + 4, next);
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (fileName == null) {
                r.p.put(name, new String(content, UTF_8));
            } else {
                r.files.put(name, content);
                r.fileNames.put(name, fileName);
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] part, int from) {
        outer:
        for (int i = from; i <= b.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (b[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
        }
    }

    /** Range: bytes=a-b / a- / -n（只取第一段）回 206 与 Content-Range，越界回 416；没有 Range 回 200 */
    private static void sendRanged(HttpExchange ex, byte[] all, String type) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            send(ex, 200, type, all);
            return;
        }
        String[] ends = range.substring(6).split(",")[0].split("-", -1);
        long from, to = all.length - 1;
        try {
            if (ends[0].trim().isEmpty()) {
                from = Math.max(0, all.length - Long.parseLong(ends[1].trim()));
            } else {
                from = Long.parseLong(ends[0].trim());
                if (!ends[1].trim().isEmpty()) to = Math.min(to, Long.parseLong(ends[1].trim()));
            }
        } catch (RuntimeException e) {
            from = all.length;
        }
        if (from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + all.length);
            send(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        send(ex, 206, type, Arrays.copyOfRange(all, (int) from, (int) to + 1));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
    }

    private static byte[] zip(String name, byte[] content) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content);
        }
        return out.toByteArray();
    }
}
