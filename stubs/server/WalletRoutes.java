/*
 * Stands in for the wallet and commander (group leader) API of the app's own backend
 * (replacement server, see MallServer), as WalletApi, CommanderApi and FreshApi's card calls use
 * it: balance and bills from the Wallet ledger, the pay password, recharges (their payment
 * services are billing stand-ins that never pay, so a recharge stays unpaid), saved cards, the
 * commander application with its code check, approval, details, bank account, withdrawals and
 * commissions.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers the wallet and commander routes on a Router. Each handler finds the caller through
 * call.requireUser, or through commander(), which also requires commanderStatus "2", and answers
 * with a Reply. Balance and bills read the Wallet ledger in MallState. A recharge is only added to
 * a list local to register, so nothing here credits the wallet. Cards, withdrawals and commissions
 * are picked from state.seed by user id. Lists pass through page, which makes the offset at least
 * 0 and the limit at least 1 (default 10), while Reply.list reports the unpaged total. Apply sets
 * status "1", and approveCommander, holding a lock on state, changes it to "2".
 */
public final class WalletRoutes {

    /** A card saved with the card payment service (seed "creditCards"). */
    static class Card {
        String id;
        String userId;
        String last4;
    }

    /** A commission earned on an order placed with a leader's code (seed "commissions"). */
    static class Commission {
        String userId;
        String buyer;
        String order;
        BigDecimal subtotal;
        BigDecimal commission;
        long time;
    }

    /** A withdrawal of commissions to the leader's bank account (seed "withdrawals"). */
    static class Withdrawal {
        String id;
        String userId;
        BigDecimal amount;
        /** 未处理, 通过 or 驳回. */
        String status;
        long time;
    }

    /** A recharge waiting for its payment service. */
    static class Recharge {
        String id;
        String userId;
        BigDecimal amount;
        String method;
        boolean paid;
    }

    private WalletRoutes() {
    }

    static void register(Router r, MallState state) {
        List<Recharge> recharges = new ArrayList<>();

        r.get("wallet/balance", call -> {
            Model.User u = call.requireUser();
            JsonObject o = new JsonObject();
            o.addProperty("balance", Views.money(state.wallet.balance(u.id)));
            o.addProperty("requireCreatePassword", !state.wallet.hasPayPassword(u.id));
            return Reply.json(o);
        });

        // The ledger's movements, newest first (BillBean).
        r.get("wallet/bills", call -> {
            List<Wallet.Movement> all = state.wallet.movementsOf(call.requireUser().id);
            JsonArray arr = new JsonArray();
            for (Wallet.Movement m : page(call, all)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", m.id);
                o.addProperty("title", m.title);
                o.addProperty("amount", Views.money(m.amount));
                o.addProperty("createdAt", String.valueOf(m.time));
                arr.add(o);
            }
            return Reply.list(arr, all.size());
        });

        r.put("wallet/password", call -> {
            state.wallet.setPayPassword(call.requireUser().id, call.required("password"));
            return Reply.ok();
        });

        // A recharge is credited only when its payment service reports it paid; the services are
        // stand-ins that never do, so the answer is the unpaid payment data of the method.
        r.post("wallet/recharge", call -> {
            Model.User u = call.requireUser();
            BigDecimal amount;
            try {
                amount = new BigDecimal(call.required("amount").trim());
            } catch (NumberFormatException e) {
                throw ApiError.badRequest("amount must be a number");
            }
            if (amount.compareTo(BigDecimal.ONE) < 0) {
                throw ApiError.unprocessable("充值金额不能低于1纽币");
            }
            String method = call.required("method");
            if (!Arrays.asList("alipay", "wechat", "poli").contains(method)) {
                throw ApiError.unprocessable("不支持的支付方式");
            }
            Recharge rc = new Recharge();
            rc.id = state.newId("r");
            rc.userId = u.id;
            rc.amount = amount;
            rc.method = method;
            recharges.add(rc);
            JsonObject o = new JsonObject();
            o.addProperty("id", rc.id);
            JsonObject gateway = new JsonObject();
            if ("poli".equals(method)) {
                o.addProperty("success", true);
                o.addProperty("navigateURL", state.publicUrl + "/api/v1/wallet/recharge/" + rc.id + "/poli");
                return Reply.json(o);
            } else if ("wechat".equals(method)) {
                gateway.addProperty("appid", "stand-in");
                gateway.addProperty("partnerid", "stand-in");
                gateway.addProperty("prepayid", rc.id);
                gateway.addProperty("package", "Sign=WXPay");
                gateway.addProperty("noncestr", state.randomDigits(16));
                gateway.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
                gateway.addProperty("sign", "stand-in");
            } else {
                gateway.addProperty("app_id", "stand-in");
                gateway.addProperty("out_trade_no", rc.id);
                gateway.addProperty("total_amount", Views.money(amount));
                gateway.addProperty("subject", "钱包充值");
            }
            o.addProperty("code", 0);
            o.add("gatewaydata", gateway);
            return Reply.json(o);
        });

        // The PoLi stand-in's payment page: it takes no payment.
        r.get("wallet/recharge/{id}/poli", call -> Reply.bytes(
                "<html><body><p>PoLi 支付未完成（未付款）</p></body></html>".getBytes(StandardCharsets.UTF_8),
                "text/html; charset=utf-8"));

        r.get("fresh/credit-cards", call -> {
            Model.User u = call.requireUser();
            JsonArray arr = new JsonArray();
            for (Card c : state.seed.creditCards) {
                if (c.userId.equals(u.id)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", c.id);
                    o.addProperty("last4", c.last4);
                    o.addProperty("image", 0);
                    arr.add(o);
                }
            }
            return Reply.list(arr, arr.size());
        });

        // ids comma-joined; every one must be a card of the user.
        r.delete("fresh/credit-cards/{ids}", call -> {
            Model.User u = call.requireUser();
            List<Card> gone = new ArrayList<>();
            for (String id : call.pathParam("ids").split(",")) {
                Card found = null;
                for (Card c : state.seed.creditCards) {
                    if (c.id.equals(id.trim()) && c.userId.equals(u.id)) {
                        found = c;
                    }
                }
                if (found == null) {
                    throw ApiError.notFound("信用卡不存在");
                }
                gone.add(found);
            }
            state.seed.creditCards.removeAll(gone);
            return Reply.ok();
        });

        r.get("commander/codes/{code}", call -> {
            String code = call.pathParam("code");
            boolean exist = codeTaken(state, code);
            boolean valid = validCode(code);
            JsonObject o = new JsonObject();
            o.addProperty("exist", exist);
            o.addProperty("valid", valid);
            o.addProperty("message", exist ? "抱歉！此团长码已使用，请重新输入"
                    : valid ? "" : "团长码必须包含至少2个字母，请重新填写");
            return Reply.json(o);
        });

        r.post("commander/apply", call -> {
            Model.User u = call.requireUser();
            if (!u.commanderApplicable || "1".equals(u.commanderStatus) || "2".equals(u.commanderStatus)
                    || "3".equals(u.commanderStatus)) {
                throw ApiError.conflict("已提交过团长申请");
            }
            String name = call.required("name");
            String phone = call.required("phone");
            String code = call.required("code");
            if (codeTaken(state, code)) {
                throw ApiError.conflict("抱歉！此团长码已使用，请重新输入");
            }
            if (!validCode(code)) {
                throw ApiError.unprocessable("团长码必须包含至少2个字母，请重新填写");
            }
            u.commanderName = name;
            u.commanderPhone = phone;
            u.commanderCode = code;
            u.commanderStatus = "1";
            return Reply.ok();
        });

        r.put("commander/info", call -> {
            Model.User u = commander(call);
            u.commanderName = call.required("name");
            u.commanderPhone = call.required("phone");
            return Reply.ok();
        });

        r.post("commander/bank", call -> {
            Model.User u = commander(call);
            if (u.commanderBankAccountNumber != null) {
                throw ApiError.conflict("已添加银行卡");
            }
            return Reply.json(Views.user(state, saveBank(call, u)));
        });

        r.put("commander/bank", call -> {
            Model.User u = commander(call);
            if (u.commanderBankAccountNumber == null) {
                throw ApiError.notFound("尚未添加银行卡");
            }
            return Reply.json(Views.user(state, saveBank(call, u)));
        });

        r.get("commander/withdrawals", call -> {
            Model.User u = commander(call);
            List<Withdrawal> mine = new ArrayList<>();
            for (Withdrawal w : state.seed.withdrawals) {
                if (w.userId.equals(u.id)) {
                    mine.add(w);
                }
            }
            JsonArray arr = new JsonArray();
            for (Withdrawal w : page(call, mine)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", w.id);
                o.addProperty("time", String.valueOf(w.time));
                o.addProperty("commission", Views.money(w.amount));
                o.addProperty("status", w.status);
                arr.add(o);
            }
            return Reply.list(arr, mine.size());
        });

        r.get("commander/commissions", call -> {
            Model.User u = commander(call);
            List<Commission> mine = new ArrayList<>();
            for (Commission c : state.seed.commissions) {
                if (c.userId.equals(u.id)) {
                    mine.add(c);
                }
            }
            JsonArray arr = new JsonArray();
            for (Commission c : page(call, mine)) {
                JsonObject o = new JsonObject();
                o.addProperty("commission", Views.money(c.commission));
                o.addProperty("user", c.buyer);
                o.addProperty("subtotal", Views.money(c.subtotal));
                o.addProperty("time", String.valueOf(c.time));
                o.addProperty("order", c.order);
                arr.add(o);
            }
            return Reply.list(arr, mine.size());
        });
    }

    /** The back office's approval of a submitted commander application. */
    public static void approveCommander(MallState state, String userId) {
        synchronized (state) {
            Model.User u = state.user(userId);
            if (u == null || !"1".equals(u.commanderStatus)) {
                throw new IllegalStateException("no application to approve for " + userId);
            }
            u.commanderStatus = "2";
        }
    }

    /** The ledger's balance of the user, e.g. "200.00". */
    public static String balance(MallState state, String userId) {
        synchronized (state) {
            return Views.money(state.wallet.balance(userId));
        }
    }

    private static Model.User commander(Call call) {
        Model.User u = call.requireUser();
        if (!"2".equals(u.commanderStatus)) {
            throw ApiError.forbidden("您还不是团长");
        }
        return u;
    }

    private static Model.User saveBank(Call call, Model.User u) {
        String bank = call.required("bank");
        String name = call.required("accountName");
        String number = call.required("accountNumber");
        u.commanderBank = bank;
        u.commanderBankAccountName = name;
        u.commanderBankAccountNumber = number;
        return u;
    }

    private static boolean codeTaken(MallState state, String code) {
        for (Model.User u : state.users.values()) {
            if (u.commanderCode != null && u.commanderCode.equalsIgnoreCase(code.trim())) {
                return true;
            }
        }
        return false;
    }

    /** Letters and digits only, at least two of them letters. */
    private static boolean validCode(String code) {
        return code.matches("[A-Za-z0-9]+") && code.replaceAll("[^A-Za-z]", "").length() >= 2;
    }

    /** The offset/limit page of a list. */
    static <T> List<T> page(Call call, List<T> all) {
        int offset = Math.max(0, call.intParam("offset", 0));
        int limit = Math.max(1, call.intParam("limit", 10));
        return offset >= all.size() ? new ArrayList<>() : all.subList(offset, Math.min(all.size(), offset + limit));
    }
}
