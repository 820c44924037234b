// The in-memory state of the small working replacement of the app's server (StubServer), for
// running and testing the app here. Read from seed.json; field names are the seed's keys, and the
// address, order line, notification and statement classes use the keys the app parses.
package com.torrilin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Store {

    static class Settings {
        double minimumOrderAmount, deliveryCharge;
        int allowedMaxQuantity;
        String defaultCountryId, productPlaceHolder, productPlaceHolder_ar, quickBuyPlaceHolder, quickBuyPlaceHolder_ar;
        int firstSlotHour, lastSlotHour, slotHours, pickupTimeGap, dropTimeGap;
        double maxWalletTopUp;
        int rewardPointsEarnedPerKwd, rewardPointsPerWalletKwd, giftCardValidDays;
        String defaultFolderColor, aboutUs, aboutUs_ar;
    }

    static class State {
        String id, name;
        List<Named> cities = new ArrayList<>();
    }

    /** A city, category, material or service. */
    static class Named {
        String id, name, name_ar;

        String name(boolean ar) {
            return ar && name_ar != null ? name_ar : name;
        }
    }

    static class Product {
        String id, categoryId, name, name_ar, image;
        /** "materialId-serviceId" to the unit price in KWD, in the seed's order. */
        Map<String, Double> prices;
    }

    static class Coupon {
        String code, type, validUntil;
        double value, maxDiscount, minOrder;
        boolean oncePerUser;
    }

    static class GiftCard {
        String id;
        double amount;
    }

    static class GiftCode {
        String code, validThrough, boughtBy, redeemedBy;
        double amount;
    }

    static class User {
        String userId, firstName, lastName, emailAddress, phoneNumber, password, fbId, profilePicture;
        String accessToken, deviceToken, language, otp;
        boolean verified;
        int rewardPoints;
        List<String> favourites = new ArrayList<>();
        List<Folder> folders = new ArrayList<>();
        List<Address> addresses = new ArrayList<>();
        List<Txn> wallet = new ArrayList<>();
        List<Note> notifications = new ArrayList<>();
        List<String> usedCoupons = new ArrayList<>();
        transient String resetKey, resetOtp;
        transient boolean resetVerified;
    }

    static class Folder {
        String folderId, folderName, folderColor;
        List<String> products = new ArrayList<>();
    }

    static class Address {
        String addressId, vTitle, addressLine1, addressLine2, addressLine3, addressLine4;
        String AddressAdditionalInfo, cityId, cityName, isDefault;
    }

    /** One wallet statement row. */
    static class Txn {
        String iWalletID, iUserID, eFlag, eAddedType, eAddedBy, tReson, tRemark, dCreatedAt, dAmount, tDisplayText;
    }

    static class Note {
        String notificationTitle, notificationDescription, notificationImage;
    }

    static class Order {
        String orderId, userId, statusId, pickupSlot, dropSlot, pickupTime, dropoffTime, deliveredAt;
        double subTotal, deliveryCharge, discount, total, walletAmount;
        String couponCode, paymentType, addressId, isHangerbox, orderNotes, parentOrder, transKey;
        List<Line> lines = new ArrayList<>();
        List<Msg> messages = new ArrayList<>();
        Integer serviceRating, laundryRating;
        String reviewComment;
        /** Seed only: days from today, and the lines in the app's basket form. */
        Integer pickupDay, dropDay;
        JsonArray services;
    }

    static class Line {
        String productID, productName, productThumbImage, materialID, materialName, quantity, productPrice, comment;
        List<LineService> orderServices = new ArrayList<>();
    }

    static class LineService {
        String serviceID, serviceName, servicePrice;
    }

    static class Msg {
        String messageFrom, message;
        boolean read;
    }

    /** A wallet top-up started by wallet/init and recorded by wallet/add. */
    static class TopUp {
        int transactionId;
        String userId, key;
        double amount;
        boolean added;
    }

    Settings settings;
    List<State> states = new ArrayList<>();
    List<Named> categories = new ArrayList<>(), materials = new ArrayList<>(), services = new ArrayList<>();
    List<Product> products = new ArrayList<>();
    List<Coupon> coupons = new ArrayList<>();
    List<GiftCard> giftCards = new ArrayList<>();
    List<GiftCode> giftCodes = new ArrayList<>();
    List<User> users = new ArrayList<>();
    List<Order> orders = new ArrayList<>();

    transient List<TopUp> topUps = new ArrayList<>();
    transient List<String> guestDevices = new ArrayList<>();
    transient List<String> help = new ArrayList<>(), feedback = new ArrayList<>();
    transient String imageBase;
    private transient int seq = 1000;
    private transient final SecureRandom random = new SecureRandom();

    static Store load(String imageBase) {
        InputStream in = Store.class.getResourceAsStream("/seed.json");
        if (in == null) throw new IllegalStateException("seed.json is not on the classpath");
        Store st = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Store.class);
        st.imageBase = imageBase;
        for (User u : st.users) {
            st.seen(u.userId);
            for (Address a : u.addresses) {
                st.seen(a.addressId);
                a.cityName = st.cityName(a.cityId);
            }
            for (Folder f : u.folders) st.seen(f.folderId);
            for (Txn t : u.wallet) st.seen(t.iWalletID);
        }
        for (Order o : st.orders) {
            st.seen(o.orderId);
            Orders.fillSeeded(st, o);
        }
        return st;
    }

    private void seen(String id) {
        try {
            seq = Math.max(seq, Integer.parseInt(id));
        } catch (NumberFormatException ignored) {
        }
    }

    /** A new id for any kind of record; seeded ids stay below it, and none is ever "1". */
    String next() {
        return String.valueOf(++seq);
    }

    User byId(String id) {
        for (User u : users) if (u.userId.equals(id)) return u;
        return null;
    }

    User byEmail(String email) {
        for (User u : users) if (u.emailAddress.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    User byPhone(String phone) {
        for (User u : users) if (u.phoneNumber.equals(phone)) return u;
        return null;
    }

    User byFb(String fbId) {
        for (User u : users) if (fbId.equals(u.fbId)) return u;
        return null;
    }

    User byResetKey(String key) {
        for (User u : users) if (!key.isEmpty() && key.equals(u.resetKey)) return u;
        return null;
    }

    /** The signed-in user for this id and token, or null. WalletFragment sends userId "-1". */
    User signedIn(String userId, String token) {
        if (token.isEmpty()) return null;
        for (User u : users) {
            if (token.equals(u.accessToken) && (u.userId.equals(userId) || "-1".equals(userId))) return u;
        }
        return null;
    }

    User newUser(String first, String last, String email, String phone) {
        User u = new User();
        u.userId = next();
        u.firstName = first;
        u.lastName = last;
        u.emailAddress = email;
        u.phoneNumber = phone;
        u.profilePicture = "";
        u.language = "en";
        users.add(u);
        return u;
    }

    String cityName(String cityId) {
        for (State s : states) for (Named c : s.cities) if (c.id.equals(cityId)) return c.name;
        return null;
    }

    Product product(String id) {
        for (Product p : products) if (p.id.equals(id)) return p;
        return null;
    }

    static Named named(List<Named> list, String id) {
        for (Named n : list) if (n.id.equals(id)) return n;
        return null;
    }

    String image(String name) {
        return imageBase + name + ".png";
    }

    Address address(User u, String id) {
        for (Address a : u.addresses) if (a.addressId.equals(id)) return a;
        return null;
    }

    Address defaultAddress(User u) {
        for (Address a : u.addresses) if ("yes".equals(a.isDefault)) return a;
        return u.addresses.isEmpty() ? null : u.addresses.get(0);
    }

    Folder folder(User u, String id) {
        for (Folder f : u.folders) if (f.folderId.equals(id)) return f;
        return null;
    }

    Order order(User u, String id) {
        for (Order o : orders) if (o.orderId.equals(id) && o.userId.equals(u.userId)) return o;
        return null;
    }

    /** The user's orders, newest first. */
    List<Order> orders(User u) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) if (o.userId.equals(u.userId)) list.add(0, o);
        return list;
    }

    double balance(User u) {
        double sum = 0;
        for (Txn t : u.wallet) sum += ("Use".equals(t.eFlag) ? -1 : 1) * Double.parseDouble(t.dAmount);
        return StubServer.r3(sum);
    }

    Txn addTxn(User u, String flag, String type, double amount, String reason, String remark, String text) {
        Txn t = new Txn();
        t.iWalletID = next();
        t.iUserID = u.userId;
        t.eFlag = flag;
        t.eAddedType = type;
        t.eAddedBy = "Reward".equals(type) ? "System" : "User";
        t.tReson = reason;
        t.tRemark = remark;
        t.dCreatedAt = now();
        t.dAmount = StubServer.m(amount);
        t.tDisplayText = text;
        u.wallet.add(t);
        return t;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    String otp() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    String token() {
        return String.format("%016x%016x", random.nextLong(), random.nextLong());
    }

    String giftCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder b = new StringBuilder("GC-");
        for (int i = 0; i < 8; i++) {
            if (i == 4) b.append('-');
            b.append(chars.charAt(random.nextInt(chars.length())));
        }
        return b.toString();
    }
}
