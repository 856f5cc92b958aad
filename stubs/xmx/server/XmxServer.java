// Stands in for the app's backend (the Retrofit services of app.ui.click.data.api): a small HTTP server on
// loopback (JDK com.sun.net.httpserver) that keeps everything in memory. Every service method is served at
// POST /<service>/<method>, with query parameters and JSON bodies as the services send them. One table maps
// each path to a generic operation over a named table (list with filters and cursor paging, get, create,
// delete, like/follow toggles) or to a small handler with the method's own rules (SMS-code and password
// login, phone binding, sign-in points, lottery codes, uploads). Nothing is answered from canned data: the
// tables are filled through the services themselves or through the server's own API:
//   POST /_server/seed/<table>   a JSON record or array of records (ids and times are given if missing)
//   GET  /_server/table/<table>  the records of a table
//   GET  /_server/smsCode?phoneNumber=  the SMS code last sent to a phone (what a test reads)
// Start: XmxServer.start(port) (0 = a free port), then AppConfig.setBaseUrl(server.baseUrl()) or run the app
// with -Dxmx.baseUrl=...; `java ... xmx.server.XmxServer [port] [seed.json]` runs it alone, a seed file being
// {"<table>": [records...], ...}.
package xmx.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class XmxServer {

    /** One request as the handlers see it. */
    static final class Req {
        String path;
        final Map<String, String> query = new HashMap<>();
        Map<String, Object> body = new LinkedHashMap<>();
        byte[] raw = new byte[0];
        String contentType = "";
        Map<String, Object> user; // the caller, when the id/token headers match a session
    }

    /** An error answer: HTTP status and the {code, message} body the app reads as ApiErrorData. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private long seq;
    private HttpServer http;

    public XmxServer() {
        // ---- login ----
        routes.put("/login/sendVerifyCode", this::sendVerifyCode);
        routes.put("/login/getUserInfo", this::login);
        // ---- shared (ApiService): likes and their cancels, wishes, votes, deletes, blocks, comments ----
        String[][] likes = {{"likeHomeActivity", "home_activity"}, {"likeUnboxing", "unboxing"}, {"likeProd", "prod"},
            {"likeBooth", "booth"}, {"likeTopic", "topic"}, {"likeProdRecommend", "prodRecommend"}, {"squat", "squat"}};
        for (String[] l : likes) {
            routes.put("/api/" + l[0], toggle(l[1], true));
        }
        String[][] cancels = {{"cancelHomeActivityLike", "home_activity"}, {"cancelUnboxingLike", "unboxing"},
            {"cancelProdLike", "prod"}, {"cancelBoothLike", "booth"}, {"cancelTopicLike", "topic"},
            {"cancelProdRecommendLike", "prodRecommend"}, {"cancelSquat", "squat"}, {"unboxingCommentLike", "unboxing_comment"},
            {"cancelBooth", "booth_comment"}, {"cancelComment", "comment"}, {"cancelUserNeedLike", "user_need"}};
        for (String[] c : cancels) {
            routes.put("/api/" + c[0], toggle(c[1], false));
        }
        routes.put("/api/cancelLike", r -> toggleLike(r, r.query.getOrDefault("type", "") + "_comment", r.query.get("id"), false));
        routes.put("/api/wish", r -> toggleLike(r, "wish", bodyId(r), true));
        routes.put("/api/cancelWish", r -> toggleLike(r, "wish", bodyId(r), false));
        routes.put("/api/vote", this::vote);
        routes.put("/api/postBeneficiary", create("beneficiary"));
        routes.put("/api/blockUser", create("block"));
        routes.put("/api/deleteTopic", delete("topic", "id"));
        routes.put("/api/deleteUnboxing", delete("unboxing", "id"));
        routes.put("/api/deleteBooth", delete("booth", "id"));
        routes.put("/api/deleteCommentMessage", delete("message", "messageId"));
        routes.put("/api/getComments", this::commentWithReplies);
        // the seals that the caller gave today, of a daily quota of 3
        routes.put("/api/getSealInfo", r -> map("_id", r.query.get("typeId"), "requestType", "seal", "countOfEveryDay", 3, "count",
            rows("seal", x -> eq(x.get("userId"), id(me(r))) && today().equals(x.get("day"))).size()));
        routes.put("/api/getSealUsers", this::sealUsers);
        routes.put("/api/getBulletinComments", r -> page(r, rows("comment", x -> eq(x.get("bulletinId"), r.query.get("bulletinId"))
            || "bulletin".equals(x.get("type")) && eq(x.get("typeId"), r.query.get("bulletinId")))));
        routes.put("/api/getBulletins", list("bulletin", "tab"));
        // an item's comments; their replies (replyCommentId) list under them (commentWithReplies)
        routes.put("/api/getCommentList", r -> page(r, rows("comment", x -> eq(x.get("type"), r.query.get("type"))
            && eq(x.get("typeId"), r.query.get("id")) && str(x.get("replyCommentId")).isEmpty())));
        // the other items of the type's table, newest first
        routes.put("/api/getAboutRecommend", r -> page(r, rows(r.query.getOrDefault("type", ""), x -> !eq(id(x), r.query.get("id")))));
        for (String m : new String[] {"getUnboxingCommentDetail", "getTopicCommentDetail", "getBoothCommentDetail",
            "getHomeActivityCommentDetail"}) {
            routes.put("/api/" + m, this::commentWithReplies);
        }
        // ---- shared by content type (BaseContentViewModel's requests); a type names its table ----
        routes.put("/api/getAppConfigs", r -> first(page(r, table("app_config")))); // the config last set
        routes.put("/api/userLog", create("user_log"));
        routes.put("/api/likeItem", r -> toggleLike(r, r.query.getOrDefault("type", ""), r.query.get("id"), true));
        routes.put("/api/collectItem", r -> toggleLike(r, r.query.getOrDefault("type", "") + "_collect", r.query.get("id"), true));
        routes.put("/api/followItem", r -> toggleLike(r, followKind(r.query.get("type")), r.query.get("id"), true));
        routes.put("/api/unfollowItem", r -> toggleLike(r, followKind(r.query.get("type")), r.query.get("id"), false));
        routes.put("/api/unblockItem", this::unblock);
        routes.put("/api/reportItem", r -> map("_id", insert("report", map("type", r.query.get("type"),
            "typeId", r.query.get("id"), "userId", id(me(r)))).get("_id"), "requestType", "report"));
        routes.put("/api/removeTypeItem", this::removeFollower);
        // a seal (盖章), once per item and user
        routes.put("/api/authorize", r -> {
            if (!rows("seal", x -> eq(x.get("userId"), id(me(r))) && eq(x.get("type"), r.query.get("type"))
                && eq(x.get("typeId"), r.query.get("id"))).isEmpty()) throw new ApiError(400, "ALREADY_SEALED", "ta已经收到你的勋章啦~");
            return map("_id", insert("seal", map("type", r.query.get("type"), "typeId", r.query.get("id"), "action",
                r.query.get("action"), "toUserId", r.query.get("userId"), "userId", id(me(r)), "day", today())).get("_id"), "requestType", "seal");
        });
        routes.put("/api/refreshTypeData", r -> typeData(r.query.get("type"), r.query.get("id")));
        routes.put("/api/queryTypeDetail", r -> typeData(r.query.get("type"), r.query.get("typeId")));
        routes.put("/api/deleteComment", this::deleteComment);
        routes.put("/api/likeComment", r -> toggleLike(r, "unboxing_comment", commentOrItemId(r), true));
        routes.put("/api/submitVote", this::vote);
        routes.put("/api/submitComment", r -> view(insert("comment", owned(r))));
        routes.put("/api/openCommentRoute", r -> {
            Map<String, Object> c = byId("comment", r.query.get("commentId"));
            if (c == null) throw new ApiError(404, "NOT_FOUND", "comment " + r.query.get("commentId"));
            return view(c);
        });
        routes.put("/api/addBulletinComment", addComment("bulletin"));
        routes.put("/api/addUnboxingComment", addComment("unboxing"));
        routes.put("/api/addBoothComment", addComment("booth"));
        routes.put("/api/addTopicComment", addComment("topic"));
        routes.put("/api/addUserNeedComment", addComment("user_need"));
        routes.put("/api/addHomeComment", r -> {
            Map<String, Object> rec = owned(r);
            rec.put("type", "home_activity");
            rec.put("typeId", str(r.body.get("homeId")));
            return view(insert("comment", rec));
        });
        // ---- details ----
        routes.put("/topic/getTopicDetail", get("topic", "id"));
        routes.put("/prod/getProdDetail", get("prod", "id"));
        routes.put("/prod/getProdRecommendDetail", get("prodRecommend", "id"));
        routes.put("/booth/getBoothDetail", get("booth", "id"));
        routes.put("/userNeed/getNeedDetail", get("user_need", "id"));
        routes.put("/unboxing/getUnboxingDetail", get("unboxing", "id"));
        // ---- home ----
        routes.put("/home/getHomeTabs", list("home_tab"));
        routes.put("/home/getHomeList", list("home_list"));
        routes.put("/home/getPart", get("home_list", "id"));
        routes.put("/home/getFlowList", this::flowList);
        routes.put("/home/flowIsHaveAward", r -> first(rows("home_flow", x -> x.get("awardContent") != null)));
        routes.put("/home/systemMessages", list("system_message"));
        routes.put("/home/getActivityComments", r -> page(r, rows("comment",
            x -> "home_activity".equals(x.get("type")) && eq(x.get("typeId"), r.query.get("id")))));
        routes.put("/home/getComments", r -> page(r, rows("comment",
            x -> eq(x.get("typeId"), r.query.get("id")) && eq(x.get("type"), r.query.get("type")))));
        routes.put("/home/vote", this::homeVote);
        routes.put("/home/updateReadStatus", update("system_message", false));
        // ---- user ----
        routes.put("/user/followUser", toggle("user", true));
        routes.put("/user/unFollowUser", toggle("user", false));
        routes.put("/user/getCurrentUser", r -> userView(me(r)));
        routes.put("/user/bindPhone", this::bindPhone);
        routes.put("/user/unReadMessage", r -> map("unreadCount", rows("message",
            x -> eq(x.get("toUserId"), id(me(r))) && !Boolean.TRUE.equals(x.get("read"))).size()));
        routes.put("/user/getContinuousCheckState", r -> map("continuousDays", continuousDays(me(r)),
            "isCheckin", checkedInOn(me(r), today())));
        routes.put("/user/signInGetDogFood", this::signIn);
        routes.put("/user/getDogInfo", this::dogInfo);
        routes.put("/user/getRanking", this::dogInfo);
        routes.put("/user/getTask", list("task"));
        routes.put("/user/getTaskList", list("task", "type"));
        routes.put("/user/updateRefundInfo", this::updateRefund);
        routes.put("/user/updateUserInfo", this::updateUserInfo);
        routes.put("/user/resetPassword", this::resetPassword);
        routes.put("/user/destroyAccount", this::destroyAccount);
        routes.put("/user/getConfigs", r -> r.query.get("type") == null ? configs() : config(r.query.get("type")));
        routes.put("/user/reportTask", r -> map("_id", insert("task_report", map("type", r.query.get("type"),
            "userId", id(me(r)))).get("_id"), "requestType", "task_report"));
        routes.put("/user/getCouplets", r -> page(r, rows("couplet", x -> eq(x.get("get".equals(r.query.get("type"))
            ? "toUserId" : "userId"), id(me(r))))).stream().peek(v -> { Map<String, Object> to = byId("user", str(v.get("toUserId")));
            if (!"get".equals(r.query.get("type"))) v.put("user", to == null ? null : publicUser(to)); }).collect(Collectors.toList()));
        routes.put("/user/deleteMessage", delete("system_message", "id"));
        String[][] liked = {{"Prods", "prod"}, {"ProdRecommends", "prodRecommend"}, {"Unboxings", "unboxing"},
            {"Topics", "topic"}, {"Booths", "booth"}, {"HomeFlows", "home_flow"}, {"UserNeeds", "user_need"}};
        for (String[] l : liked) {
            routes.put("/user/getLiked" + l[0], r -> likedList(r, l[1]).stream().map(v -> map("_id", v.get("_id"), "likeObj", v,
                "createdAt", v.get("createdAt"))).collect(Collectors.toList()));
        }
        // ---- prod ----
        routes.put("/prod/getMyLotteryCodes", r -> rows("lottery_code",
            x -> eq(x.get("prodId"), r.query.get("prodId")) && eq(x.get("userId"), id(me(r)))).size());
        routes.put("/prod/drawLotteryCode", this::drawLotteryCode);
        routes.put("/prod/getCommentReplyList", this::commentWithReplies);
        // ---- unboxing ----
        // the awarded posts, newest awarded first, paged by awardedAt (the app's cursor)
        routes.put("/unboxing/getAwardedList", r -> page(r, rows("unboxing_awarded", x -> matches(r, x, "catalogId", "tag")), "awardedAt"));
        routes.put("/unboxing/updateUnboxing", update("unboxing", true));
        routes.put("/unboxing/getTagInfo", r -> first(rows("tag", x -> eq(x.get("content"), r.query.get("tag")))));
        routes.put("/unboxing/getCircleGroups", r -> first(page(r, table("circle_group"))));
        // the post itself carries its apply-best state (isBest, applyBestAt, handleBestAt, rejectBestReason)
        routes.put("/unboxing/getApplyBest", get("unboxing", "id"));
        routes.put("/unboxing/getUnboxingList", list("unboxing", "category", "status", "tag", "rewardState"));
        // ---- topics, tags, tree hole ----
        routes.put("/topic/getTopicList", r -> page(r, rows("topic", x -> matches(r, x, "type", "tag", "boothId")
            && contains(x.get("title"), r.query.get("title")) && contains(x.get("content"), r.query.get("content")))));
        routes.put("/topic/getTagList", list("tag"));
        routes.put("/topic/getTagCatalogs", list("tag_catalog", "type"));
        routes.put("/topic/getTagCatalog", get("tag_catalog", "id"));
        routes.put("/topic/getTagsByType", r -> page(r, rows("tag", x -> matches(r, x, "type") && eqOrEmpty(x.get("catalogId"), r.query.get("id")))));
        routes.put("/topic/getTagInfo", r -> first(rows("tag", x -> eq(x.get("content"), r.query.get("tag")))));
        routes.put("/topic/getTagFollowUsers", r -> page(r, rows("like", x -> "tag".equals(x.get("kind")) && eq(x.get("typeId"), r.query.get("tagId")))));
        routes.put("/topic/publish", r -> view(insert("topic", owned(r))));
        routes.put("/topic/getTopicsByType", r -> page(r, rows("topic", x -> matches(r, x, "type") && eqOrEmpty(x.get("typeId"), r.query.get("id")))));
        routes.put("/topic/getTagTopics", r -> page(r, rows("topic", x -> matches(r, x, "tag", "type") && eqOrEmpty(x.get("tagId"), r.query.get("id")))));
        routes.put("/treehole/getTopics", r -> page(r, table("treehole")).stream().map(this::hole).collect(Collectors.toList()));
        routes.put("/treehole/getMyTopics", r -> page(r, rows("treehole", x -> eq(x.get("userId"), id(me(r)))))
            .stream().map(this::hole).collect(Collectors.toList()));
        // ---- search ----
        routes.put("/search/search", this::search);
        routes.put("/search/getSearchRecommend", list("search_recommend"));
        // ---- help requests ----
        routes.put("/userNeed/searchNeeds", r -> page(r, rows("user_need", x -> contains(x.get("content"), r.query.get("searchText"))
            || contains(x.get("title"), r.query.get("searchText")))));
        routes.put("/userNeed/myNeeds", r -> page(r, rows("user_need", x -> eq(x.get("userId"), id(me(r)))
            && (contains(x.get("content"), r.query.get("searchText")) || contains(x.get("title"), r.query.get("searchText"))))));
        routes.put("/userNeed/getComments", r -> page(r, rows("comment", x -> "user_need".equals(x.get("type"))
            && eq(x.get("typeId"), r.query.get("id")) && (!Boolean.parseBoolean(r.query.get("isAward")) || x.get("award") != null))));
        routes.put("/userNeed/rewardRecords", r -> page(r, rows("reward", x -> matches(r, x, "rewardState")
            && (!Boolean.parseBoolean(r.query.get("forUser")) || eq(x.get("userId"), id(me(r)))))));
        // ---- files ----
        routes.put("/file/upload", this::upload);
        // ---- cu ----
        routes.put("/api/cancelCollectItem", r -> toggleLike(r, r.query.getOrDefault("type", "") + "_collect", r.query.get("id"), false));
        // the circle's unboxing list: tag "全部" is every tag; the sort tab 最热 (its title as sortField) orders by
        // likeCount, paged by offset, else (最新) the newest first
        routes.put("/unboxing/getUnboxings", r -> {
            String tag = "全部".equals(r.query.get("tag")) ? "" : r.query.get("tag");
            List<Map<String, Object>> hits = rows("unboxing", x -> eqOrEmpty(x.get("tag"), tag)
                && eqOrEmpty(x.get("tab"), r.query.get("tab")) && eqOrEmpty(x.get("catalogId"), r.query.get("catalogId")));
            String sort = "最热".equals(r.query.get("sortField")) ? "likeCount" : "";
            if (sort.isEmpty()) return page(r, hits);
            return hits.stream().sorted((a, b) -> Long.compare(num(b.get(sort)), num(a.get(sort))))
                .skip(num(r.query.get("offset"))).limit(num(r.query.getOrDefault("limit", "20")))
                .map(this::view).collect(Collectors.toList());
        });
        // ---- hc ----
        // a home tab's parts (home_list rows of groupId = id, all for no id) in (order, offset) order, after the
        // order/offset of the last part shown (0,0: from the start)
        routes.put("/home/getHomeContent", r -> {
            long o = num(r.query.get("order")), f = num(r.query.get("offset"));
            return rows("home_list", x -> eqOrEmpty(x.get("groupId"), r.query.get("id")) && (o == 0 && f == 0
                    || num(x.get("order")) > o || num(x.get("order")) == o && num(x.get("offset")) > f)).stream()
                .sorted((a, b) -> num(a.get("order")) != num(b.get("order")) ? Long.compare(num(a.get("order")), num(b.get("order")))
                    : Long.compare(num(a.get("offset")), num(b.get("offset"))))
                .limit(num(r.query.getOrDefault("limit", "20"))).map(this::view).collect(Collectors.toList());
        });
        // the flow's reading task done: the caller gets the first award of the award table, once a day
        routes.put("/home/completeTask", r -> {
            Map<String, Object> award = first(table("award"));
            if (award == null) throw new ApiError(404, "NO_AWARD", "暂无奖品");
            if (!rows("award_record", x -> eq(x.get("userId"), id(me(r))) && today().equals(x.get("day"))).isEmpty()) {
                throw new ApiError(400, "ALREADY_DONE", "今天已领取");
            }
            insert("award_record", map("userId", id(me(r)), "awardId", id(award), "type", r.query.get("type"), "day", today()));
            return view(award);
        });
        // the follow page's cancels: of a collect (/api/collectItem) and of a like (/api/likeItem)
        routes.put("/home/cancelCollect", r -> toggleLike(r, r.query.getOrDefault("type", "") + "_collect", r.query.get("id"), false));
        routes.put("/home/cancelLike", r -> toggleLike(r, r.query.getOrDefault("type", ""), r.query.get("id"), false));
        // ---- kf ----
        routes.put("/prod/getProdList", list("prod", "tag"));
        routes.put("/prod/getProdRecommendList", list("prodRecommend", "tag"));
        // a product's (or recommendation's) comments: newest first, or by vote count when sortField says so
        routes.put("/prod/getProdComments", r -> {
            List<Map<String, Object>> all = rows("comment", x -> eq(x.get("type"), r.query.get("type"))
                && eq(x.get("typeId"), r.query.get("id")));
            if (!"voteupCount".equals(r.query.get("sortField"))) return page(r, all);
            String bv = r.query.getOrDefault("beforeVoteupCount", "");
            return all.stream().sorted((a, b) -> Long.compare(num(b.get("voteupCount")), num(a.get("voteupCount"))))
                .filter(x -> bv.isEmpty() || num(x.get("voteupCount")) < num(bv))
                .limit(num(r.query.getOrDefault("limit", "20"))).map(this::view).collect(Collectors.toList());
        });
        routes.put("/prod/getMyComments", r -> page(r, rows("comment", x -> matches(r, x, "type", "typeId")
            && eq(x.get("userId"), id(me(r))))));
        routes.put("/prod/getMyLotteryCodeList", r -> rows("lottery_code",
            x -> eq(x.get("prodId"), r.query.get("prodId")) && eq(x.get("userId"), id(me(r))))
            .stream().map(x -> num(x.get("code"))).sorted().collect(Collectors.toList()));
        // what drawLotteryCode waits for: the product's interval after the caller's last code
        routes.put("/prod/getLotteryInterval", r -> {
            Map<String, Object> prod = byId("prodRecommend", r.query.get("prodId"));
            long interval = prod != null && prod.get("lotteryIntervalSecs") != null ? num(prod.get("lotteryIntervalSecs")) : 86400;
            long last = rows("lottery_code", x -> eq(x.get("prodId"), r.query.get("prodId")) && eq(x.get("userId"), id(me(r))))
                .stream().mapToLong(XmxServer::sec).max().orElse(Long.MIN_VALUE / 2);
            return Math.max(0, interval - (System.currentTimeMillis() / 1000 - last));
        });
        routes.put("/prod/getLotteryRecords", list("lottery_code", "prodId"));
        // ---- bk3 ----
        routes.put("/booth/publishBooth", create("booth"));
        // the tags a booth can carry: the contents of the booth_tag records, newest first
        routes.put("/booth/getBoothTags", r -> page(r, table("booth_tag")).stream().map(x -> x.get("content"))
            .collect(Collectors.toList()));
        routes.put("/api/reportContent", create("report"));
        routes.put("/user/getCoupletTemplates", list("couplet_template"));
        // a couplet given to a user: listed by /user/getCouplets (given by me, or got by the beneficiary)
        routes.put("/user/sendCouplet", r -> {
            Map<String, Object> rec = owned(r);
            rec.put("toUserId", str(r.body.get("beneFactorUserId")));
            return map("_id", insert("couplet", rec).get("_id"), "requestType", "couplet");
        });
        // an award with its winners (the reward records of that award)
        routes.put("/userNeed/getAwardInfo", r -> {
            Map<String, Object> a = view(byId("award_info", r.query.get("id")));
            if (a == null) throw new ApiError(404, "NOT_FOUND", "award_info " + r.query.get("id"));
            a.put("items", page(r, rows("reward", x -> eq(x.get("awardId"), r.query.get("id")))));
            return a;
        });
        routes.put("/userNeed/getAds", list("ad"));
        // the most liked first; a page continues below the last like count
        routes.put("/userNeed/hotNeeds", r -> {
            String bv = r.query.getOrDefault("beforeVoteupCount", "");
            return rows("user_need", x -> bv.isEmpty() || num(x.get("voteupCount")) < num(bv)).stream()
                .sorted((a, b) -> Long.compare(num(b.get("voteupCount")), num(a.get("voteupCount"))))
                .limit(num(r.query.getOrDefault("limit", "20"))).map(this::view).collect(Collectors.toList());
        });
        routes.put("/prod/getMyComment", r -> view(first(page(r, rows("comment", x -> eq(x.get("typeId"), r.query.get("prodId"))
            && eq(x.get("userId"), id(me(r))) && eqOrEmpty(x.get("type"), r.query.get("resources")))))));
        // ---- rf ----
        routes.put("/user/applyRefund", r -> {
            Map<String, Object> rec = owned(r);
            rec.put("orderId", r.query.get("orderId"));
            return map("_id", insert("refund", rec).get("_id"), "requestType", "refund");
        });
        routes.put("/user/getRefundInfo", r -> {
            Map<String, Object> x = byId("refund", r.query.get("id"));
            if (x == null || !eq(x.get("userId"), id(me(r)))) throw new ApiError(404, "NOT_FOUND", "refund " + r.query.get("id"));
            Map<String, Object> v = view(x);
            v.put("orderProd", view(byId("order", str(x.get("orderId")))));
            return v;
        });
        routes.put("/user/cancelFollowUser", toggle("user", false));
        routes.put("/user/followTag", r -> toggleLike(r, followKind(r.query.get("type")), r.query.get("id"), true));
        routes.put("/user/cancelFollowTag", toggle("tag", false));
        routes.put("/user/getFollowTags", r -> { List<Map<String, Object>> tags = likedList(r, "tag"); tags.forEach(t -> t.put("isfollow", true)); return tags; });
        // the caller's blocks of a type, each with the blocked record as "item"
        routes.put("/user/getBlockList", r -> page(r, rows("block", x -> eq(x.get("userId"), id(me(r)))
            && eqOrEmpty(x.get("type"), r.query.get("type")))).stream().map(v -> {
                Map<String, Object> item = byId(str(v.get("type")), str(v.get("typeId")));
                v.put("item", item != null && "user".equals(v.get("type")) ? publicUser(item) : item);
                return v;
            }).collect(Collectors.toList()));
        // fans: the users who follow userId; follows: the users userId follows (each paged by the follow's time)
        routes.put("/user/getFans", r -> rfFollowUsers(r, "typeId", "userId"));
        routes.put("/user/getFollows", r -> rfFollowUsers(r, "userId", "typeId"));
        // a task's dog food waiting to be claimed goes to the caller
        routes.put("/user/receiveTaskReward", r -> {
            Map<String, Object> u = me(r);
            Map<String, Object> t = first(rows("task", x -> eq(x.get("supType"), r.query.get("supType"))));
            if (t == null || num(t.get("toReceiveRewordWeight")) <= 0) throw new ApiError(400, "NO_REWARD", "没有可领取的狗粮");
            u.put("dogFoodWeight", num(u.get("dogFoodWeight")) + num(t.get("toReceiveRewordWeight")));
            t.put("toReceiveRewordWeight", 0);
            return map("_id", id(t), "rewordWorth", u.get("dogFoodWeight"), "requestType", "task");
        });
        routes.put("/user/resetPhone", this::bindPhone);
        routes.put("/user/feedback", create("feedback"));
        // a user's comments on items of the type (the caller's without userId), each with the item under its type
        routes.put("/user/getUserComments", r -> page(r, rows("comment", x -> eq(x.get("type"), r.query.get("type"))
            && eq(x.get("userId"), r.query.getOrDefault("userId", "").isEmpty() ? id(me(r)) : r.query.get("userId"))))
            .stream().peek(v -> v.put(str(v.get("type")), view(byId(str(v.get("type")), str(v.get("typeId"))))))
            .collect(Collectors.toList()));
        routes.put("/user/recommendProd", r -> view(insert("prod_recommendation", owned(r))));
        routes.put("/user/getRecommendHistory", r -> page(r, rows("prod_recommendation", x -> eq(x.get("userId"), id(me(r)))))); // the signed-in user moves to the new phone
        // ---- sr ----
        // no WeChat Pay merchant here: an order's pay parameters are never made
        routes.put("/user/orderPay", r -> { throw new ApiError(503, "PAY_UNAVAILABLE", "支付服务不可用"); });
        // ---- ud ----
        // a reply is a comment naming the replied comment (replyCommentId); listed under it by commentWithReplies
        routes.put("/api/replyComment", r -> view(insert("comment", owned(r))));
        // ---- pu ----
        // an edited topic (the caller's own), answered as it now stands
        routes.put("/topic/update", r -> { update("topic", true).handle(r); return view(byId("topic", r.query.get("id"))); });
        // ---- i13 ----
        // the help requests in a reward state (rewardState) or an official one (officeRewardState)
        routes.put("/userNeed/rewardNeeds", list("user_need", "rewardState", "officeRewardState"));
        // ---- i14 ----
        // a tree hole post of the caller's; the caller's newest one, or code 404 (the screen then offers to publish)
        routes.put("/treehole/publishTopic", r -> view(insert("treehole", owned(r))));
        routes.put("/treehole/getMyTopic", r -> {
            Map<String, Object> x = first(page(r, rows("treehole", t -> eq(t.get("userId"), id(me(r))))));
            if (x == null) throw new ApiError(404, "404", "还没有树洞");
            return hole(view(x));
        });
        // ---- i16 ----
        // an unboxing post's comments, each with its replies (replyComments): newest first, or the most liked first
        // below beforeVoteupCount; an activity type keeps the awarded ones
        routes.put("/unboxing/getComments", r -> {
            String bv = r.query.getOrDefault("beforeVoteupCount", "");
            List<Map<String, Object>> all = rows("comment", x -> "unboxing".equals(x.get("type")) && eq(x.get("typeId"), r.query.get("id"))
                && str(x.get("replyCommentId")).isEmpty() && (r.query.getOrDefault("activityType", "").isEmpty() || x.get("awardContent") != null));
            List<Map<String, Object>> out = !"voteupCount".equals(r.query.get("sortField")) ? page(r, all)
                : all.stream().filter(x -> bv.isEmpty() || num(x.get("voteupCount")) < num(bv))
                .sorted((a, b) -> Long.compare(num(b.get("voteupCount")), num(a.get("voteupCount"))))
                .limit(num(r.query.getOrDefault("limit", "20"))).map(this::view).collect(Collectors.toList());
            out.forEach(v -> v.put("replyComments", rows("comment", x -> eq(x.get("replyCommentId"), id(v))).stream()
                .map(this::view).collect(Collectors.toList())));
            return out;
        });
        // ---- i17 ----
        routes.put("/api/getBulletinDetail", get("bulletin", "id"));
        // ---- i18 ----
        // a home activity's detail: its author, the caller's follow of the author and like of it, its counts
        routes.put("/home/getActivityDetail", this::i18ActivityDetail);
        // a home activity's floors: its comments that won an award
        routes.put("/home/getFloorComments", r -> page(r, rows("comment", x -> "home_activity".equals(x.get("type"))
            && eq(x.get("typeId"), r.query.get("id")) && x.get("award") != null)));
        // ---- i19 ----
        // a user's page as the caller sees it; a user's posts of a kind, searched in title and text, with their count
        routes.put("/user/getUserInfo", this::userPage);
        for (String t : new String[] {"Unboxings", "Topics", "Booths"}) {
            String table = t.substring(0, t.length() - 1).toLowerCase();
            routes.put("/user/getUser" + t, r -> {
                List<Map<String, Object>> hits = rows(table, x -> eq(x.get("userId"), r.query.get("userId"))
                    && (contains(x.get("title"), r.query.get("searchText")) || contains(x.get("content"), r.query.get("searchText"))));
                return map("count", hits.size(), "data", page(r, hits));
            });
        }
        // the caller's trial applications; the caller's posts that applied for a gold bone
        routes.put("/user/getZeroApplies", r -> page(r, rows("zero_apply", x -> eq(x.get("userId"), id(me(r))))));
        routes.put("/user/getGoldBoneApplies", r -> page(r, rows("unboxing", x -> eq(x.get("userId"), id(me(r))) && x.get("applyBestAt") != null)));
        // ---- i17b ----
        routes.put("/booth/getBoothList", list("booth"));
        // an edited booth (the caller's own)
        routes.put("/booth/updateBooth", update("booth", true));
        // ---- r20 ----
        // a tag's topics for the help-request tag tabs: of a reward state (bounty) when given, the most wanted first for "hot"
        routes.put("/topic/getTagTopicList", r -> page(r, rows("topic", x -> eq(x.get("tag"), r.query.get("tag"))
            && eqOrEmpty(x.get("rewardState"), r.query.get("bounty")))).stream()
            .sorted((a, b) -> "hot".equals(r.query.get("sortField")) ? Long.compare(num(b.get("voteupCount")), num(a.get("voteupCount"))) : 0)
            .collect(Collectors.toList()));
        // ---- r19 ----
        // the caller's messages of a list type (messageType), read once listed; the seal banner; deleting one
        routes.put("/user/getMessages", this::messages);
        routes.put("/user/getSealMessage", r -> view(first(table("seal_message"))));
        routes.put("/user/deleteServiceMessage", delete("message", "id"));
        // ---- s18b ----
        // a reported task (the web pages' doTask) counts its reward on the task whose types name it, to be received
        Handler report = routes.get("/user/reportTask");
        routes.put("/user/reportTask", r -> { Object out = report.handle(r); s18bCountTask(r.query.get("type")); return out; });
        // the caller's dog's avatar, a file uploaded by the game page
        routes.put("/user/updateDogAvatar", r -> { Map<String, Object> u = me(r); u.put("dogAvatar", r.query.get("avatar"));
            return map("_id", r.query.get("avatar"), "requestType", "dogAvatar"); });
        // ---- s19 ----
        // marking one of the caller's messages handled (its mark, e.g. comment_interact)
        routes.put("/user/markMessage", r -> {
            Map<String, Object> m = first(rows("message", x -> eq(id(x), r.query.get("id")) && eq(x.get("toUserId"), id(me(r)))));
            if (m == null) throw new ApiError(404, "NOT_FOUND", "message " + r.query.get("id"));
            m.put("mark", r.query.get("type"));
            return map("_id", id(m));
        });
        // ---- s15 ----
        // footprints: a product's or recommendation's detail opened by a logged-in user is recorded; a page of the
        // caller's of a type, newest first; deleting the caller's of the ids
        for (String t : new String[] {"Prod", "ProdRecommend"}) {
            Handler detail = routes.get("/prod/get" + t + "Detail");
            routes.put("/prod/get" + t + "Detail", r -> {
                Object v = detail.handle(r);
                if (r.user != null) footprint(r.user, t.substring(0, 1).toLowerCase() + t.substring(1), r.query.get("id"));
                return v;
            });
        }
        routes.put("/user/getFootMarks", r -> page(r, rows("footprint", x -> eq(x.get("userId"), id(me(r))) && eq(x.get("type"), r.query.get("type")))));
        routes.put("/user/delFootPrint", r -> {
            List<Map<String, Object>> gone = rows("footprint", x -> eq(x.get("userId"), id(me(r))) && ((List<?>) r.body.get("ids")).contains(x.get("_id")));
            table("footprint").removeAll(gone);
            return map("count", gone.size(), "requestType", "footprint");
        });
        // ---- s16 ----
        // a new unboxing post of the caller (listed by /unboxing/getUnboxings); the editor's config (tabs, hint)
        routes.put("/unboxing/publish", r -> view(insert("unboxing", owned(r))));
        routes.put("/unboxing/getPublishConfig", r -> view(first(table("unboxing_publish_config"))));
    }

    // s18b: the task whose types name the type gets its reward per count to receive, while counts are left
    private void s18bCountTask(String type) {
        Map<String, Object> t = first(rows("task", x -> x.get("types") instanceof List && ((List<?>) x.get("types")).contains(type)));
        if (t == null || num(t.get("toCompleteCount")) <= 0) return;
        t.put("toCompleteCount", num(t.get("toCompleteCount")) - 1);
        t.put("toReceiveRewordWeight", num(t.get("toReceiveRewordWeight")) + num(t.get("rewardDogFoodWeightPerCount")));
    }

    // s15: one footprint per item and user, the latest visit's; it names the item under its type (printId, title, cover)
    private void footprint(Map<String, Object> u, String type, String typeId) {
        table("footprint").removeIf(x -> eq(x.get("userId"), id(u)) && eq(x.get("typeId"), typeId));
        Map<String, Object> item = byId(type, typeId);
        insert("footprint", map("userId", id(u), "type", type, "typeId", typeId, type, map("printId", typeId, "title", item.get("title"), "cover", item.get("cover"))));
    }

    // r19: a page of the caller's messages of the type; those of the type count as read from then on
    private Object messages(Req r) {
        List<Map<String, Object>> mine = rows("message", x -> eq(x.get("toUserId"), id(me(r))) && eqOrEmpty(x.get("messageType"), r.query.get("type"))
            && eqOrEmpty(x.get("interactType"), r.query.get("interactType")));
        List<Map<String, Object>> page = page(r, mine);
        mine.forEach(x -> x.put("read", true));
        return page;
    }

    // i18: a home activity as HomeFlowBean reads it
    private Object i18ActivityDetail(Req r) {
        String id = r.query.get("id");
        Map<String, Object> v = view(byId("home_activity", id));
        if (v == null) throw new ApiError(404, "NOT_FOUND", "home_activity " + id);
        String uid = r.user == null ? null : id(r.user);
        v.put("isFollow", !rows("like", x -> "user".equals(x.get("kind")) && eq(x.get("typeId"), str(v.get("userId")))
            && uid != null && eq(x.get("userId"), uid)).isEmpty());
        v.put("isLike", !rows("like", x -> "home_activity".equals(x.get("kind")) && eq(x.get("typeId"), id)
            && uid != null && eq(x.get("userId"), uid)).isEmpty());
        v.put("likeCount", rows("like", x -> "home_activity".equals(x.get("kind")) && eq(x.get("typeId"), id)).size());
        v.put("allCommentCount", rows("comment", x -> "home_activity".equals(x.get("type")) && eq(x.get("typeId"), id)).size());
        return v;
    }


    // i19: the user of the id with the caller's follow and block of them, and their summary and cover
    private Object userPage(Req r) {
        Map<String, Object> u = byId("user", r.query.get("id"));
        if (u == null) throw new ApiError(404, "NOT_FOUND", "user " + r.query.get("id"));
        Map<String, Object> v = userView(u);
        String uid = r.user == null ? "" : id(r.user);
        v.put("isFollow", !rows("like", x -> "user".equals(x.get("kind")) && eq(x.get("typeId"), id(u)) && eq(x.get("userId"), uid)).isEmpty());
        Map<String, Object> block = first(rows("block", x -> eq(x.get("userId"), uid) && "user".equals(x.get("type")) && eq(x.get("typeId"), id(u))));
        v.put("isBlocked", block != null);
        v.put("blockId", block == null ? null : id(block));
        Map<String, Object> pu = cast(v.get("user"));
        pu.put("summary", u.get("summary"));
        pu.put("cover", u.get("cover"));
        return v;
    }

    // rf: the users at the other end of userId's user follows, as UserInfoBean reads them
    private Object rfFollowUsers(Req r, String side, String other) {
        String uid = r.query.getOrDefault("userId", "").isEmpty() ? id(me(r)) : r.query.get("userId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : rows("like", x -> "user".equals(x.get("kind")) && eq(x.get(side), uid))) {
            Map<String, Object> u = byId("user", str(f.get(other)));
            if (u == null) continue;
            Map<String, Object> v = userView(u);
            v.put("createdAt", f.get("createdAt"));
            v.put("isFollow", r.user != null && !rows("like", x -> "user".equals(x.get("kind"))
                && eq(x.get("typeId"), id(u)) && eq(x.get("userId"), id(r.user))).isEmpty());
            out.add(v);
        }
        return page(r, out);
    }

    // ================================ lifecycle ================================

    public static XmxServer start(int port) throws IOException {
        XmxServer s = new XmxServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::exchange);
        s.http.start();
        return s;
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL to give AppConfig.setBaseUrl or -Dxmx.baseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Seeds the tables from {"<table>": [records...]} (what a seed file holds). */
    public synchronized void seed(String json) {
        Map<String, List<Map<String, Object>>> all =
            GSON.fromJson(json, new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
        all.forEach((t, recs) -> recs.forEach(rec -> insert(t, rec)));
    }

    /** The SMS code last sent to a phone (null if none). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public static void main(String[] args) throws Exception {
        XmxServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 1) s.seed(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
        System.out.println("xmx stand-in server at " + s.baseUrl());
    }

    // ================================ dispatch ================================

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        Object result;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Req r = read(ex);
            synchronized (this) {
                if (r.path.startsWith("/file/") && "GET".equals(ex.getRequestMethod())) {
                    byte[] f = files.get(r.path.substring("/file/".length()));
                    if (f == null) throw new ApiError(404, "NOT_FOUND", "no file " + r.path);
                    respond(ex, 200, "application/octet-stream", f);
                    return;
                }
                result = own(r);
                if (result == null) {
                    Handler h = routes.get(r.path);
                    if (h == null) throw new ApiError(404, "NOT_FOUND", "no method " + r.path);
                    result = h.handle(r);
                }
            }
            if (result == null) status = 204;
            out = result == null ? new byte[0] : GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
        } catch (ApiError e) {
            status = e.status;
            out = GSON.toJson(map("code", e.code, "message", e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            out = GSON.toJson(map("code", "SERVER_ERROR", "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        respond(ex, status, type, out);
    }

    private static void respond(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, status == 204 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (status != 204) os.write(out);
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                r.query.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
            r.raw = bo.toByteArray();
        }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        r.contentType = ct == null ? "" : ct;
        if (r.contentType.contains("json") && r.raw.length > 0) {
            Object b = GSON.fromJson(new String(r.raw, StandardCharsets.UTF_8), Object.class);
            if (b instanceof Map) r.body = cast(b);
        }
        String uid = ex.getRequestHeaders().getFirst("x-xmx-user-id");
        String token = ex.getRequestHeaders().getFirst("x-xmx-user-token");
        if (uid != null && token != null) {
            synchronized (this) {
                Map<String, Object> u = byId("user", uid);
                if (u != null && token.equals(u.get("sessionToken"))) r.user = u;
            }
        }
        return r;
    }

    /** The server's own API (seeding and what tests read), or null when the path is a service path. */
    private Object own(Req r) {
        if (r.path.startsWith("/_server/seed/")) {
            String t = r.path.substring("/_server/seed/".length());
            Object b = GSON.fromJson(new String(r.raw, StandardCharsets.UTF_8), Object.class);
            List<Object> ids = new ArrayList<>();
            for (Object rec : b instanceof List ? (List<?>) b : List.of(b)) ids.add(insert(t, cast(rec)).get("_id"));
            return ids;
        }
        if (r.path.startsWith("/_server/table/")) return table(r.path.substring("/_server/table/".length()));
        if (r.path.equals("/_server/smsCode")) return map("code", smsCodes.get(r.query.get("phoneNumber")));
        return null;
    }

    // ================================ generic operations ================================

    /** Lists a table newest first, filtered by the named query fields (when given), paged by before/limit. */
    private Handler list(String table, String... filters) {
        return r -> page(r, rows(table, x -> matches(r, x, filters)));
    }

    /** Whether the record has the value of each named query field that was given (non-empty, not 0). */
    private static boolean matches(Req r, Map<String, Object> x, String... fields) {
        for (String f : fields) {
            String v = r.query.get(f);
            if (v != null && !v.isEmpty() && !"0".equals(v) && !eq(x.get(f), v)) return false;
        }
        return true;
    }

    private static boolean eqOrEmpty(Object field, String value) {
        return value == null || value.isEmpty() || eq(field, value);
    }

    private static boolean contains(Object field, String text) {
        return text == null || text.isEmpty() || str(field).contains(text);
    }

    private Handler get(String table, String param) {
        return r -> {
            Map<String, Object> x = byId(table, r.query.get(param));
            if (x == null) throw new ApiError(404, "NOT_FOUND", table + " " + r.query.get(param));
            return view(x);
        };
    }

    /** Creates a record of the body, owned by the caller; answers its id. */
    private Handler create(String table) {
        return r -> map("_id", insert(table, owned(r)).get("_id"), "requestType", table);
    }

    /** The body as a new record of the caller's. */
    private Map<String, Object> owned(Req r) {
        Map<String, Object> rec = new LinkedHashMap<>(r.body);
        rec.put("userId", id(me(r)));
        return rec;
    }

    /** Merges the body into the record named by the id query (only the caller's own when owned). */
    private Handler update(String table, boolean owned) {
        return r -> {
            Map<String, Object> x = byId(table, r.query.get("id"));
            if (x == null) throw new ApiError(404, "NOT_FOUND", table + " " + r.query.get("id"));
            if (owned && !eq(x.get("userId"), id(me(r)))) throw new ApiError(403, "FORBIDDEN", "not yours");
            me(r);
            r.body.remove("_id");
            r.body.remove("userId");
            x.putAll(r.body);
            return map("_id", x.get("_id"), "requestType", table);
        };
    }

    /** Deletes the caller's own record named by the query parameter. */
    private Handler delete(String table, String param) {
        return r -> {
            Map<String, Object> x = byId(table, r.query.get(param));
            if (x == null) throw new ApiError(404, "NOT_FOUND", table + " " + r.query.get(param));
            if (!eq(x.get("userId"), id(me(r))) && !eq(x.get("toUserId"), id(me(r)))) {
                throw new ApiError(403, "FORBIDDEN", "not yours");
            }
            table(table).remove(x);
            return map("_id", x.get("_id"), "requestType", table);
        };
    }

    private Handler toggle(String kind, boolean on) {
        return r -> toggleLike(r, kind, r.query.get("id"), on);
    }

    /** Likes (or cancels) a target for the caller; answers the target id and its like count. */
    private Object toggleLike(Req r, String kind, String typeId, boolean on) {
        String uid = id(me(r));
        if (typeId == null || typeId.isEmpty()) throw new ApiError(400, "BAD_REQUEST", "no id");
        List<Map<String, Object>> mine = rows("like", x -> kind.equals(x.get("kind")) && eq(x.get("typeId"), typeId)
            && eq(x.get("userId"), uid));
        if (on && mine.isEmpty()) insert("like", map("kind", kind, "typeId", typeId, "userId", uid));
        if (!on) table("like").removeAll(mine);
        int count = rows("like", x -> kind.equals(x.get("kind")) && eq(x.get("typeId"), typeId)).size();
        return map("_id", typeId, "count", count, "requestType", kind);
    }

    private List<Map<String, Object>> page(Req r, List<Map<String, Object>> rows) {
        return page(r, rows, "createdAt");
    }

    /** A page of rows, newest first by the time field at, after the cursor (before, timestamp) or offset given. */
    private List<Map<String, Object>> page(Req r, List<Map<String, Object>> rows, String at) {
        String before = r.query.getOrDefault("before", "");
        int limit = (int) num(r.query.getOrDefault("limit", r.query.getOrDefault("pageSize", "20")));
        if (limit <= 0) limit = (int) num(r.query.getOrDefault("pageSize", "20"));
        // an offset: start, else (pageNum - 1) * pageSize
        long skip = num(r.query.get("start")) > 0 ? num(r.query.get("start"))
            : Math.max(0, num(r.query.get("pageNum")) - 1) * num(r.query.getOrDefault("pageSize", "0"));
        // a time cursor: before = "sec,ord" (TimeAtBean.getBefore()), or timestamp = sec
        String ts = r.query.getOrDefault("timestamp", "0");
        long[] cursor = !before.isEmpty() ? cursor(before) : num(ts) > 0 ? cursor(ts) : null;
        return rows.stream()
            .sorted((a, b) -> sec(a, at) != sec(b, at) ? Long.compare(sec(b, at), sec(a, at)) : Long.compare(ord(b, at), ord(a, at)))
            .filter(x -> cursor == null || sec(x, at) < cursor[0] || (sec(x, at) == cursor[0] && ord(x, at) < cursor[1]))
            .skip(skip)
            .limit(limit)
            .map(this::view)
            .collect(Collectors.toList());
    }

    // ================================ methods with their own rules ================================

    private Object sendVerifyCode(Req r) {
        String phone = str(r.body.get("phoneNumber"));
        if (!phone.matches("\\d{6,15}")) throw new ApiError(400, "BAD_PHONE", "手机号格式不正确");
        smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1_000_000)));
        return map("BizId", UUID.randomUUID().toString(), "Code", "OK", "Message", "OK",
            "RequestId", UUID.randomUUID().toString(), "verifyCodeFrom", "sms");
    }

    /** SMS code: logs in (making the user on first login). Password: the SHA-256 hex the app sends. */
    private Object login(Req r) {
        String phone = str(r.body.get("phoneNumber"));
        Map<String, Object> u = first(rows("user", x -> phone.equals(x.get("mobilePhoneNumber"))));
        if (r.body.containsKey("verifyCode")) {
            checkCode(phone, str(r.body.get("verifyCode")));
            if (u == null) {
                u = insert("user", map("mobilePhoneNumber", phone, "username", "用户" + phone.substring(phone.length() - 4),
                    "avatar", "", "dogFoodWeight", 0, "isFirstLogin", true));
            } else {
                u.put("isFirstLogin", false);
            }
        } else {
            String hash = str(r.body.get("hashPassword"));
            if (u == null) throw new ApiError(404, "USER_NOT_FOUND", "该手机号未注册");
            if (u.get("hashPassword") == null) {
                // No password yet: the app retries with the typed password, which then becomes the password.
                if (!r.body.containsKey("password")) throw new ApiError(400, "NEED_PASSWORD", "请设置密码");
                u.put("hashPassword", hash);
            } else if (!hash.equals(u.get("hashPassword"))) {
                throw new ApiError(400, "WRONG_PASSWORD", "密码错误");
            }
            u.put("isFirstLogin", false);
        }
        u.put("sessionToken", UUID.randomUUID().toString().replace("-", ""));
        return userView(u);
    }

    private Object bindPhone(Req r) {
        Map<String, Object> u = me(r);
        String phone = str(r.body.get("phoneNumber"));
        checkCode(phone, str(r.body.get("verifyCode")));
        if (first(rows("user", x -> phone.equals(x.get("mobilePhoneNumber")) && x != u)) != null) {
            throw new ApiError(400, "PHONE_USED", "该手机号已绑定其他账号");
        }
        u.put("mobilePhoneNumber", phone);
        return userView(u);
    }

    private void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) throw new ApiError(400, "WRONG_CODE", "验证码错误");
        smsCodes.remove(phone);
    }

    private Object vote(Req r) {
        String typeId = r.query.get("id");
        Map<String, Object> rec = new LinkedHashMap<>(r.body);
        rec.put("typeId", typeId);
        rec.put("userId", id(me(r)));
        Object vid = insert("vote", rec).get("_id");
        return map("_id", vid, "count", rows("vote", x -> eq(x.get("typeId"), typeId)).size(), "requestType", "vote");
    }

    /** Follows of users and tags are the likes of kind "user" / "tag" (as followUser and the tag pages read them). */
    private static String followKind(String type) {
        return "user".equals(type) || "tag".equals(type) ? type : "follow_" + type;
    }

    /** A new comment (or a reply, with commentId / replyCommentId in the body) on the item named by the id query. */
    private Handler addComment(String type) {
        return r -> {
            Map<String, Object> rec = owned(r);
            rec.put("type", type);
            rec.put("typeId", r.query.get("id"));
            return view(insert("comment", rec));
        };
    }

    /** The id of a comment (commentId) or else of its item (unboxingId) in the body. */
    private static String commentOrItemId(Req r) {
        String cid = str(r.body.get("commentId"));
        return cid.isEmpty() ? str(r.body.get("unboxingId")) : cid;
    }

    /** Deletes the caller's own comment named by commentId (else unboxingId) and its replies. */
    private Object deleteComment(Req r) {
        String cid = commentOrItemId(r);
        Map<String, Object> c = byId("comment", cid);
        if (c == null) throw new ApiError(404, "NOT_FOUND", "comment " + cid);
        if (!eq(c.get("userId"), id(me(r)))) throw new ApiError(403, "FORBIDDEN", "not yours");
        table("comment").remove(c);
        table("comment").removeAll(rows("comment", x -> eq(x.get("replyCommentId"), cid)));
        return map("_id", cid, "requestType", "comment");
    }

    /** An item of a type (its table) with its like count. */
    private Object typeData(String type, String typeId) {
        if (byId(type, typeId) == null) throw new ApiError(404, "NOT_FOUND", type + " " + typeId);
        return map("_id", typeId, "count", rows("like", x -> eq(x.get("kind"), type) && eq(x.get("typeId"), typeId)).size(),
            "requestType", type);
    }

    /** Lifts the caller's blocks of the item (a block naming the id in any field). */
    private Object unblock(Req r) {
        String uid = id(me(r));
        String typeId = r.query.get("id");
        List<Map<String, Object>> mine = rows("block", x -> eq(x.get("userId"), uid)
            && x.entrySet().stream().anyMatch(e -> !"userId".equals(e.getKey()) && eq(e.getValue(), typeId)));
        table("block").removeAll(mine);
        return map("_id", typeId, "count", mine.size(), "requestType", "block");
    }

    /** Removes a follower: the follow of the caller (kind of the type) by the user of the id. */
    private Object removeFollower(Req r) {
        String uid = id(me(r));
        String kind = followKind(r.query.get("type"));
        String fan = r.query.get("id");
        List<Map<String, Object>> gone = rows("like", x -> kind.equals(x.get("kind")) && eq(x.get("typeId"), uid)
            && eq(x.get("userId"), fan));
        table("like").removeAll(gone);
        return map("_id", fan, "count", gone.size(), "requestType", kind);
    }

    /** The caller's likes of a kind, newest first and paged, each as the liked record (in the category when given). */
    private List<Map<String, Object>> likedList(Req r, String kind) {
        String uid = id(me(r));
        String category = r.query.getOrDefault("category", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> like : rows("like", x -> kind.equals(x.get("kind")) && eq(x.get("userId"), uid))) {
            Map<String, Object> item = byId(kind, str(like.get("typeId")));
            if (item == null || (!category.isEmpty() && !eq(item.get("category"), category))
                || !(contains(item.get("title"), r.query.get("keyword")) || contains(item.get("content"), r.query.get("keyword")))) continue;
            Map<String, Object> v = new LinkedHashMap<>(item);
            v.put("createdAt", like.get("createdAt")); // paged by the time of the like
            v.put("isLike", true); // the caller's own like: its 赞 takes it back
            out.add(v);
        }
        return page(r, out);
    }

    /** Only the profile's own fields are changed. */
    private Object updateUserInfo(Req r) {
        Map<String, Object> u = me(r);
        for (String f : new String[] {"username", "avatar", "cover", "summary"}) {
            if (r.body.containsKey(f)) u.put(f, r.body.get(f));
        }
        return userView(u);
    }

    /** The SMS code of the user's phone; the new password is kept as the SHA-256 hex that login compares. */
    private Object resetPassword(Req r) throws Exception {
        Map<String, Object> u = me(r);
        checkCode(str(u.get("mobilePhoneNumber")), str(r.body.get("verifyCode")));
        String password = str(r.body.get("password"));
        if (password.isEmpty()) throw new ApiError(400, "BAD_PASSWORD", "请输入密码");
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        u.put("hashPassword", hex.toString());
        return map("_id", id(u), "requestType", "resetPassword");
    }

    /** The bound phone and its SMS code remove the caller's account (its session ends with it). */
    private Object destroyAccount(Req r) {
        Map<String, Object> u = me(r);
        String phone = str(r.body.get("phoneNumber"));
        if (!phone.equals(u.get("mobilePhoneNumber"))) throw new ApiError(400, "BAD_PHONE", "不是绑定的手机号");
        checkCode(phone, str(r.body.get("verifyCode")));
        table("user").remove(u);
        if (r.body.get("reason") != null) insert("destroy_reason", map("userId", id(u), "reason", r.body.get("reason")));
        return map("_id", id(u), "requestType", "destroyAccount");
    }

    /** Searches each table for the word (in title, content, name or username); a type limits it to one table. */
    private Object search(Req r) {
        String word = r.query.getOrDefault("word", "");
        String type = r.query.getOrDefault("type", "");
        r.query.put("start", r.query.getOrDefault("before", "")); // search pages by offset: before = hits already listed
        r.query.remove("before");
        String[][] kinds = {{"Prod", "prod"}, {"ProdRecommend", "prodRecommend"}, {"_User", "user"}, {"booth", "booth"},
            {"topic", "topic"}, {"unboxing", "unboxing"}};
        Map<String, Object> out = new LinkedHashMap<>();
        for (String[] k : kinds) {
            if (!type.isEmpty() && !type.equals(k[0])) continue;
            List<Map<String, Object>> hits = rows(k[1], x -> {
                for (String f : new String[] {"title", "content", "name", "username"}) {
                    if (str(x.get(f)).contains(word)) return true;
                }
                return false;
            });
            Object found = page(r, hits);
            if (k[1].equals("user")) {
                List<Map<String, Object>> users = new ArrayList<>();
                for (Object u : (List<?>) found) {
                    Map<String, Object> v = publicUser(cast(u));
                    v.put("user", publicUser(cast(u))); // a hit is read as UserInfoBean, its user inside
                    users.add(v);
                }
                found = users;
            }
            out.put(k[0], map("hits", found, "total", hits.size(), "word", word));
        }
        return out;
    }

    /** The users who gave seals, newest first, each once; filtered by sealId / historyId when given. */
    private Object sealUsers(Req r) {
        List<Object> seen = new ArrayList<>();
        List<Map<String, Object>> users = new ArrayList<>();
        for (Object s : (List<?>) page(r, rows("seal", x -> matches(r, x, "sealId", "historyId")))) {
            Map<String, Object> u = byId("user", str(cast(s).get("userId")));
            if (u != null && !seen.contains(u.get("_id"))) {
                seen.add(u.get("_id"));
                users.add(publicUser(u));
            }
        }
        return users;
    }

    /** Votes on a home vote (砍价/投票) once per user; answers the vote with its user count and voted flag. */
    private Object homeVote(Req r) {
        String vid = r.query.get("id");
        Map<String, Object> v = byId("home_vote", vid);
        if (v == null) throw new ApiError(404, "NOT_FOUND", "vote " + vid);
        String uid = id(me(r));
        if (!rows("vote", x -> eq(x.get("typeId"), vid) && eq(x.get("userId"), uid)).isEmpty()) {
            throw new ApiError(400, "ALREADY_VOTED", "已经投过票了");
        }
        insert("vote", map("typeId", vid, "userId", uid, "optionIds", r.body.get("optionIds")));
        Map<String, Object> out = view(v);
        out.put("userCount", rows("vote", x -> eq(x.get("typeId"), vid)).size());
        out.put("voted", true);
        return out;
    }

    /**
     * Draws the caller's next lottery code of a product: codes count up from 100001 per product; a user
     * draws again only after the product's lotteryIntervalSecs (a day unless the product record says).
     */
    private Object drawLotteryCode(Req r) {
        String prodId = r.query.get("prodId");
        String uid = id(me(r));
        Map<String, Object> prod = byId("prodRecommend", prodId);
        long interval = prod != null && prod.get("lotteryIntervalSecs") != null ? num(prod.get("lotteryIntervalSecs")) : 86400;
        long now = System.currentTimeMillis() / 1000;
        List<Map<String, Object>> codes = rows("lottery_code", x -> eq(x.get("prodId"), prodId));
        for (Map<String, Object> c : codes) {
            if (eq(c.get("userId"), uid) && now - sec(c) < interval) throw new ApiError(400, "TOO_OFTEN", "抽奖码冷却中");
        }
        Map<String, Object> c = insert("lottery_code", map("prodId", prodId, "userId", uid, "code", 100001 + codes.size(),
            "lotteryIntervalSecs", interval));
        return view(c);
    }

    /** The comment with its replies (comments whose replyCommentId is it), replies paged by before/limit. */
    private Object commentWithReplies(Req r) {
        String cid = r.query.get("id");
        Map<String, Object> c = byId("comment", cid);
        if (c == null) throw new ApiError(404, "NOT_FOUND", "comment " + cid);
        Map<String, Object> v = view(c);
        v.put("replyComments", page(r, rows("comment", x -> eq(x.get("replyCommentId"), cid))));
        v.put("replyCount", rows("comment", x -> eq(x.get("replyCommentId"), cid)).size());
        return v;
    }

    private Object flowList(Req r) {
        boolean friends = Boolean.parseBoolean(r.query.get("onlyFriendsFlow"));
        boolean award = Boolean.parseBoolean(r.query.get("onlyHaveAward"));
        String entry = r.query.getOrDefault("entrypointId", "");
        String uid = friends ? id(me(r)) : null; // the followed users' flow is the caller's: logged out, an error
        List<Object> followed = friends
            ? rows("like", x -> "user".equals(x.get("kind")) && eq(x.get("userId"), uid))
                .stream().map(x -> x.get("typeId")).collect(Collectors.toList())
            : null;
        return page(r, rows("home_flow", x -> (x.get("entrypointId") == null || eq(x.get("entrypointId"), entry))
            && (followed == null || followed.contains(x.get("userId")))
            && (!award || x.get("awardContent") != null)));
    }

    private static String today() {
        return LocalDate.now(ZoneOffset.ofHours(8)).toString();
    }

    private boolean checkedInOn(Map<String, Object> u, String day) {
        return !rows("checkin", x -> eq(x.get("userId"), id(u)) && day.equals(x.get("day"))).isEmpty();
    }

    /** Days signed in a row, up to today (or up to yesterday while today is not signed). */
    private int continuousDays(Map<String, Object> u) {
        LocalDate d = LocalDate.parse(today());
        if (!checkedInOn(u, d.toString())) d = d.minusDays(1);
        int n = 0;
        while (checkedInOn(u, d.toString())) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    /** Signs in once a day; the reward is 10 dog food per day in the row, at most 70. */
    private Object signIn(Req r) {
        Map<String, Object> u = me(r);
        if (checkedInOn(u, today())) throw new ApiError(400, "ALREADY_CHECKED_IN", "今天已签到");
        int days = continuousDays(u) + 1;
        int reward = days >= 7 ? 40 : 20; // as the points page offers: 20g a day, 40g from the 7th day on
        insert("checkin", map("userId", id(u), "day", today(), "reward", reward, "type", str(r.body.get("type"))));
        u.put("dogFoodWeight", num(u.get("dogFoodWeight")) + reward);
        return map("_id", id(u), "rewordWorth", reward, "_continuousDays", days, "count", num(u.get("dogFoodWeight")),
            "requestType", str(r.body.get("type")));
    }

    private Object dogInfo(Req r) {
        Map<String, Object> u = me(r);
        long mine = num(u.get("dogFoodWeight"));
        List<Map<String, Object>> users = table("user");
        long below = users.stream().filter(x -> num(x.get("dogFoodWeight")) < mine).count();
        int todayGot = rows("checkin", x -> eq(x.get("userId"), id(u)) && today().equals(x.get("day")))
            .stream().mapToInt(x -> (int) num(x.get("reward"))).sum();
        return map("_id", id(u), "dogFoodWeightToCollect", 0, "user", userView(u), "theDayGetedDogFoodWeight", todayGot,
            "exceedPercent", users.size() <= 1 ? 0 : (int) (100 * below / (users.size() - 1)));
    }

    private Object updateRefund(Req r) {
        String rid = r.query.get("id");
        Map<String, Object> x = byId("refund", rid);
        if (x == null) x = insert("refund", map("_id", rid, "userId", id(me(r))));
        else if (!eq(x.get("userId"), id(me(r)))) throw new ApiError(403, "FORBIDDEN", "not yours");
        x.putAll(r.body);
        return map("_id", rid, "requestType", "refund");
    }

    /** Keeps the uploaded bytes (multipart part "file", or the raw body); answers the key and its URL. */
    private Object upload(Req r) {
        me(r);
        byte[] data = r.raw;
        String name = r.query.getOrDefault("name", "upload");
        String ct = r.contentType;
        int b = ct.indexOf("boundary=");
        if (b >= 0) {
            String s = new String(r.raw, StandardCharsets.ISO_8859_1);
            String boundary = "--" + ct.substring(b + 9).replace("\"", "");
            int start = s.indexOf(boundary);
            int head = s.indexOf("\r\n\r\n", start);
            int end = s.indexOf("\r\n" + boundary, head);
            String headers = s.substring(start, head);
            int fn = headers.indexOf("filename=\"");
            if (fn >= 0) name = headers.substring(fn + 10, headers.indexOf('"', fn + 10));
            data = s.substring(head + 4, end).getBytes(StandardCharsets.ISO_8859_1);
        }
        String key = r.query.containsKey("key") ? r.query.get("key") : "upload/" + (++seq) + "/" + name;
        files.put(key, data);
        return map("key", key, "url", baseUrl() + "file/" + key, "size", data.length);
    }

    // ================================ tables ================================

    private List<Map<String, Object>> table(String t) {
        return tables.computeIfAbsent(t, k -> new ArrayList<>());
    }

    private Map<String, Object> insert(String t, Map<String, Object> rec) {
        Map<String, Object> x = new LinkedHashMap<>(rec);
        seq++;
        x.putIfAbsent("_id", Long.toString(seq, 36) + Long.toString(RANDOM.nextInt(1 << 20), 36));
        x.putIfAbsent("createdAt", map("_type", "Timestamp", "sec", System.currentTimeMillis() / 1000, "ord", seq));
        table(t).add(x);
        return x;
    }

    private List<Map<String, Object>> rows(String t, Predicate<Map<String, Object>> p) {
        return table(t).stream().filter(p).collect(Collectors.toList());
    }

    private Map<String, Object> byId(String t, String id) {
        return id == null ? null : first(rows(t, x -> id.equals(x.get("_id"))));
    }

    private Map<String, Object> me(Req r) {
        if (r.user == null) throw new ApiError(401, "NOT_LOGIN", "请先登录");
        return r.user;
    }

    /** One config by its key: only that field, as a page asking for one text reads it. */
    private Map<String, Object> config(String key) {
        Map<String, Object> c = configs();
        return map(key, c == null ? null : c.get(key));
    }

    /** The configs (none without a config record): each key as the newest config record that holds it sets it. */
    private Map<String, Object> configs() {
        Map<String, Object> c = new LinkedHashMap<>();
        table("config").forEach(c::putAll);
        return c.isEmpty() ? null : c;
    }

    /** A record as answered: a copy with its author's public fields under "user". */
    private Map<String, Object> view(Map<String, Object> x) {
        if (x == null) return null;
        Map<String, Object> v = new LinkedHashMap<>(x);
        Map<String, Object> author = x.get("userId") instanceof String ? byId("user", (String) x.get("userId")) : null;
        if (author != null) v.put("user", publicUser(author));
        // the seals given to the record (as SealDetails reads them), unless the record names its own
        v.putIfAbsent("sealDetails", map("count", rows("seal", s -> eq(s.get("typeId"), id(x))).size(), "isSealed", false,
            "users", new ArrayList<>()));
        return v;
    }

    /** A tree hole post as the hole shows it: under the anonymous name given at publishing, with its likes and hugs counted. */
    private Map<String, Object> hole(Map<String, Object> v) {
        v.put("user", map("username", v.get("anonym")));
        v.put("likeCount", rows("seal", x -> "treehole".equals(x.get("type")) && eq(x.get("typeId"), id(v))).size());
        v.put("voteupCount", rows("like", x -> "treehole".equals(x.get("kind")) && eq(x.get("typeId"), id(v))).size());
        return v;
    }

    private Map<String, Object> publicUser(Map<String, Object> u) {
        return map("_id", u.get("_id"), "objectId", u.get("_id"), "username", u.get("username"), "avatar", u.get("avatar"));
    }

    /** The logged-in user as UserInfoBean reads it: no password hash, counts from the tables. */
    private Map<String, Object> userView(Map<String, Object> u) {
        Map<String, Object> v = new LinkedHashMap<>(u);
        v.remove("hashPassword");
        String uid = id(u);
        v.put("user", publicUser(u));
        v.put("fansCount", rows("like", x -> "user".equals(x.get("kind")) && uid.equals(x.get("typeId"))).size());
        v.put("followCount", rows("like", x -> "user".equals(x.get("kind")) && uid.equals(x.get("userId"))).size());
        for (String t : new String[] {"topic", "unboxing", "booth"}) {
            v.put(t + "Count", rows(t, x -> uid.equals(x.get("userId"))).size());
        }
        v.put("isCheckin", checkedInOn(u, today()));
        return v;
    }

    // ================================ small helpers ================================

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    private static <T> T first(Collection<T> c) {
        return c.isEmpty() ? null : c.iterator().next();
    }

    private static String id(Map<String, Object> x) {
        return str(x.get("_id"));
    }

    private static String str(Object o) {
        return o == null ? "" : o instanceof Double && (Double) o == Math.rint((Double) o) ? Long.toString(((Double) o).longValue()) : o.toString();
    }

    private static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : o == null || o.toString().isEmpty() ? 0 : Long.parseLong(o.toString());
    }

    private static boolean eq(Object a, String b) {
        return b != null && b.equals(str(a));
    }

    private static String bodyId(Req r) {
        return str(r.body.containsKey("typeId") ? r.body.get("typeId") : r.body.get("id"));
    }

    private static long[] cursor(String before) {
        String[] p = before.split(",");
        return new long[] {Long.parseLong(p[0].trim()), p.length > 1 ? Long.parseLong(p[1].trim()) : Long.MAX_VALUE};
    }

    private static long sec(Map<String, Object> x) {
        return sec(x, "createdAt");
    }

    private static long sec(Map<String, Object> x, String at) {
        return x.get(at) instanceof Map ? num(cast(x.get(at)).get("sec")) : 0;
    }

    private static long ord(Map<String, Object> x, String at) {
        return x.get(at) instanceof Map ? num(cast(x.get(at)).get("ord")) : 0;
    }
}
