// Wallet in the small working replacement of the app's server (StubServer), for running and testing
// the app here: the balance and statement come from the wallet's transactions; top-ups, rewards and
// gift cards add or take transactions.
package com.torrilin.server;

import com.torrilin.server.Store.GiftCard;
import com.torrilin.server.Store.GiftCode;
import com.torrilin.server.Store.TopUp;
import com.torrilin.server.Store.Txn;
import com.torrilin.server.Store.User;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.torrilin.server.StubServer.*;

final class Wallet {

    private Wallet() {
    }

    private static final List<String> TYPES = Arrays.asList("all", "Payment", "Reward", "KNET", "Gift");

    static void routes(StubServer s) {
        s.usr("wallet/info", r -> ok("", total(r)));
        s.usr("wallet/init", Wallet::init);
        s.usr("wallet/add", Wallet::add);
        s.usr("wallet/statement", Wallet::statement);
        s.usr("reward/info", r -> ok("", obj("userId", r.user.userId, "rewardTotal", String.valueOf(r.user.rewardPoints))));
        s.usr("reward/init", r -> ok("", obj("amount", rewardKwd(r))));
        s.usr("reward/redeem", Wallet::redeemRewards);
        s.usr("gift/giftCardList", Wallet::giftCards);
        s.usr("gift/buyGiftCard", Wallet::buyGiftCard);
        s.usr("gift/redeemGiftCard", Wallet::redeemGiftCard);
    }

    private static Object total(Req r) {
        return obj("userId", r.user.userId, "walletTotal", m(r.st.balance(r.user)));
    }

    /** Starts a KNET top-up; wallet/add records it once it is paid. */
    private static Reply init(Req r) {
        double amount = num(r.get("amount"), "Please enter an amount.");
        if (amount <= 0 || amount > r.st.settings.maxWalletTopUp) {
            throw new Fail("Please enter an amount between 0.001 and " + m(r.st.settings.maxWalletTopUp) + " KWD.");
        }
        if (!r.get("type").isEmpty() && !r.get("type").equals("KNET")) throw new Fail("Top-ups are paid by KNET only.");
        TopUp t = new TopUp();
        t.transactionId = Integer.parseInt(r.st.next());
        t.userId = r.user.userId;
        t.amount = r3(amount);
        t.key = r.st.token();
        r.st.topUps.add(t);
        return ok("", obj("transactionId", t.transactionId, "userId", t.userId, "amount", m(t.amount), "ORDERTRANSKEY", t.key));
    }

    /** Records a paid top-up: transactionId from wallet/init, optionally its ORDERTRANSKEY, and the paid KNET PaymentID (used once). */
    private static Reply add(Req r) {
        TopUp t = null;
        for (TopUp each : r.st.topUps) {
            if (String.valueOf(each.transactionId).equals(r.get("transactionId")) && each.userId.equals(r.user.userId)) t = each;
        }
        if (t == null || (!r.get("ORDERTRANSKEY").isEmpty() && !r.get("ORDERTRANSKEY").equals(t.key))) {
            throw new Fail("We could not find this top-up.");
        }
        if (t.added) throw new Fail("This top-up is already in your wallet.");
        // Because the KNET page never completes a payment, this check passes only for a PaymentID
        // that knetPaid has marked.
        if (!r.server.paidKnet.remove(r.get("PaymentID"))) throw new Fail("Your KNET payment was not completed, so nothing was added to your wallet.");
        t.added = true;
        String payment = r.get("PaymentID");
        r.st.addTxn(r.user, "Add", "KNET", t.amount, "Wallet top-up", payment.isEmpty() ? "Top-up #" + t.transactionId : "KNET payment " + payment,
                m(t.amount) + " KWD added to your wallet by KNET");
        return ok(m(t.amount) + " KWD has been added to your wallet.", total(r));
    }

    /** Gift rows are bought cards (taken from the wallet) or, with redeem YES, redeemed ones. */
    private static Reply statement(Req r) {
        String type = r.get("type").isEmpty() ? "all" : r.get("type");
        if (!TYPES.contains(type)) throw new Fail("This statement filter does not exist.");
        boolean redeemed = "YES".equalsIgnoreCase(r.get("redeem"));
        List<Txn> rows = new ArrayList<>();
        for (Txn t : r.user.wallet) {
            boolean match = type.equals("all") || (t.eAddedType.equals(type) && (!type.equals("Gift") || redeemed == t.eFlag.equals("Add")));
            if (match) rows.add(0, t);
        }
        return ok(rows.isEmpty() ? "No transactions found." : "", obj("statementData", rows));
    }

    /** The whole KWD that the given reward points convert to. */
    private static int rewardKwd(Req r) {
        int points = whole(r.get("reward"), 0), perKwd = r.st.settings.rewardPointsPerWalletKwd;
        if (points <= 0 || points > r.user.rewardPoints) throw new Fail("You do not have that many reward points.");
        if (points < perKwd) throw new Fail("You need at least " + perKwd + " reward points for 1 KWD.");
        return points / perKwd;
    }

    private static Reply redeemRewards(Req r) {
        int kwd = rewardKwd(r), points = kwd * r.st.settings.rewardPointsPerWalletKwd;
        r.user.rewardPoints -= points;
        r.st.addTxn(r.user, "Add", "Reward", kwd, "Rewards converted", points + " points", points + " reward points converted to " + m(kwd) + " KWD");
        return ok(m(kwd) + " KWD has been added to your wallet.", obj("userId", r.user.userId,
                "rewardTotal", String.valueOf(r.user.rewardPoints), "walletTotal", m(r.st.balance(r.user))));
    }

    private static String validThrough(Req r) {
        return LocalDate.now().plusDays(r.st.settings.giftCardValidDays).toString();
    }

    private static Reply giftCards(Req r) {
        List<Object> list = new ArrayList<>();
        for (GiftCard g : r.st.giftCards) list.add(obj("iGiftCardID", g.id, "dAmount", m(g.amount), "dValidThrough", validThrough(r)));
        return ok("", obj("giftCardList", list));
    }

    /** A gift card is paid from the wallet; its code can be redeemed by anyone, once. */
    private static Reply buyGiftCard(Req r) {
        GiftCard card = null;
        for (GiftCard g : r.st.giftCards) if (g.id.equals(r.get("iGiftCardID"))) card = g;
        if (card == null) throw new Fail("This gift card does not exist.");
        User u = r.user;
        double balance = r.st.balance(u);
        if (balance + 1e-9 < card.amount) {
            throw new Fail("Your wallet balance (" + m(balance) + " KWD) is not enough for a " + m(card.amount) + " KWD gift card.");
        }
        GiftCode code = new GiftCode();
        code.code = r.st.giftCode();
        code.amount = card.amount;
        code.validThrough = validThrough(r);
        code.boughtBy = u.userId;
        r.st.giftCodes.add(code);
        r.st.addTxn(u, "Use", "Gift", card.amount, "Gift card bought", code.code, "Gift card " + code.code + " bought");
        return ok("Your gift card is ready. Share its code!", obj("userId", u.userId, "iGiftCardID", card.id, "vCode", code.code,
                "dAmount", m(card.amount), "dValidThrough", code.validThrough, "walletTotal", m(r.st.balance(u))));
    }

    private static Reply redeemGiftCard(Req r) {
        String entered = r.need("vCode", "Please enter the gift card code.");
        GiftCode code = null;
        for (GiftCode g : r.st.giftCodes) if (g.code.equalsIgnoreCase(entered)) code = g;
        if (code == null) throw new Fail("This gift card code is not valid.");
        if (code.redeemedBy != null && !code.redeemedBy.isEmpty()) throw new Fail("This gift card has already been redeemed.");
        if (LocalDate.parse(code.validThrough).isBefore(LocalDate.now())) throw new Fail("This gift card has expired.");
        code.redeemedBy = r.user.userId;
        r.st.addTxn(r.user, "Add", "Gift", code.amount, "Gift card redeemed", code.code, "Gift card " + code.code + " redeemed");
        return ok(m(code.amount) + " KWD has been added to your wallet.", total(r));
    }
}
