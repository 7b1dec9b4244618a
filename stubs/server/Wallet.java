/*
 * Stands in for the wallet ledger of the app's own backend (replacement server, see MallServer):
 * each user's balance, pay password and the movements that make up the bill list. Order payments
 * by wallet (buy) and recharges, refunds and commissions (wallet, commander) all go through here,
 * so the balance is always the sum of the user's movements.
 */
package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Wallet {

    /** One movement of money: positive in, negative out. */
    static final class Movement {
        String id;
        String userId;
        /** What it was, e.g. "order", "recharge", "refund", "commission", "withdrawal". */
        String type;
        String title;
        BigDecimal amount;
        /** The order / recharge the movement belongs to, if any. */
        String ref;
        long time;
    }

    private final MallState state;
    private final Map<String, String> payPasswords = new HashMap<>();
    final List<Movement> movements = new ArrayList<>();

    Wallet(MallState state) {
        this.state = state;
    }

    BigDecimal balance(String userId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Movement m : movements) {
            if (m.userId.equals(userId)) {
                sum = sum.add(m.amount);
            }
        }
        return sum;
    }

    List<Movement> movementsOf(String userId) {
        List<Movement> out = new ArrayList<>();
        for (int i = movements.size() - 1; i >= 0; i--) {
            if (movements.get(i).userId.equals(userId)) {
                out.add(movements.get(i));
            }
        }
        return out;
    }

    boolean hasPayPassword(String userId) {
        return payPasswords.containsKey(userId);
    }

    void setPayPassword(String userId, String password) {
        if (password == null || !password.matches("\\d{6}")) {
            throw ApiError.unprocessable("支付密码须为6位数字");
        }
        payPasswords.put(userId, password);
    }

    /** Money in (recharge, refund, commission). */
    Movement credit(String userId, String type, String title, BigDecimal amount, String ref) {
        return record(userId, type, title, amount, ref);
    }

    /**
     * Money out, checked against the pay password and the balance: 422 for a missing or wrong
     * password, 409 when the balance is too small.
     */
    Movement charge(String userId, String password, String type, String title, BigDecimal amount, String ref) {
        String set = payPasswords.get(userId);
        if (set == null) {
            throw ApiError.unprocessable("请先设置支付密码");
        }
        if (!set.equals(password)) {
            throw ApiError.unprocessable("支付密码错误");
        }
        if (balance(userId).compareTo(amount) < 0) {
            throw ApiError.conflict("余额不足");
        }
        return record(userId, type, title, amount.negate(), ref);
    }

    private Movement record(String userId, String type, String title, BigDecimal amount, String ref) {
        Movement m = new Movement();
        m.id = state.newId("b");
        m.userId = userId;
        m.type = type;
        m.title = title;
        m.amount = amount;
        m.ref = ref;
        m.time = System.currentTimeMillis() / 1000L;
        movements.add(m);
        return m;
    }
}
