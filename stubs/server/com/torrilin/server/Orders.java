// Checkout and orders in the small working replacement of the app's server (StubServer), for
// running and testing the app here: pickup and drop-off slots, coupons, placing an order (prices
// from the catalogue, delivery charge, coupon, wallet), history, tracking, rating and messages.
package com.torrilin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torrilin.server.Store.Coupon;
import com.torrilin.server.Store.Line;
import com.torrilin.server.Store.LineService;
import com.torrilin.server.Store.Msg;
import com.torrilin.server.Store.Order;
import com.torrilin.server.Store.Product;
import com.torrilin.server.Store.Settings;
import com.torrilin.server.Store.User;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.torrilin.server.StubServer.*;

final class Orders {

    private Orders() {
    }

    private static final List<String> STATUS = Arrays.asList("", "Pickup scheduled", "On the way to the laundry",
            "At the laundry", "On the way back to you", "Delivered");
    private static final List<String> PAYMENT = Arrays.asList("Cash on Delivery", "KNET", "Wallet");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void routes(StubServer s) {
        s.usr("order/time_slot_pickup", Orders::pickupSlots);
        s.usr("Timeslot/drop_off", Orders::dropOffSlots);
        s.usr("promo/apply", Orders::applyCoupon);
        s.usr("order/place_order", Orders::place);
        s.usr("order/history", Orders::history);
        s.usr("order/track_order", r -> ok("", wire(order(r))));
        s.usr("order/review_order", Orders::review);
        s.usr("order/count_message", Orders::countMessages);
        s.usr("order/messages", Orders::messages);
        s.usr("order/mark_as_read", Orders::markAsRead);
        s.usr("order/new_message", Orders::newMessage);
    }

    // ---- time slots: "HH:mm:ss-HH:mm:ss" from firstSlotHour to lastSlotHour ----

    private static List<String> grid(Settings c) {
        List<String> slots = new ArrayList<>();
        for (int h = c.firstSlotHour; h + c.slotHours <= c.lastSlotHour; h += c.slotHours) {
            slots.add(String.format("%02d:00:00-%02d:00:00", h, h + c.slotHours));
        }
        return slots;
    }

    private static LocalTime time(String s) {
        String[] p = s.trim().split(":");
        return LocalTime.of(Integer.parseInt(p[0]), p.length > 1 ? Integer.parseInt(p[1]) : 0, p.length > 2 ? Integer.parseInt(p[2]) : 0);
    }

    private static LocalTime start(String slot) {
        return time(slot.substring(0, slot.indexOf('-')));
    }

    private static LocalTime end(String slot) {
        return time(slot.substring(slot.indexOf('-') + 1));
    }

    /** The app's "d-M-yyyy H:m:s", no zero padding. */
    private static LocalDateTime dmy(String s) {
        try {
            String[] p = s.trim().split("\\s+");
            String[] d = p[0].split("-");
            LocalDate day = LocalDate.of(Integer.parseInt(d[2]), Integer.parseInt(d[1]), Integer.parseInt(d[0]));
            return day.atTime(p.length > 1 ? time(p[1]) : LocalTime.MIDNIGHT);
        } catch (RuntimeException e) {
            throw new Fail("The date " + s + " is not valid.");
        }
    }

    private static LocalDate ymd(String s, String what) {
        try {
            return LocalDate.parse(s);
        } catch (RuntimeException e) {
            throw new Fail("Please choose the " + what + " date.");
        }
    }

    /** The offered slot given in full, or else the one that starts at the given time. */
    private static String slot(Settings c, String full, String start) {
        for (String slot : grid(c)) {
            try {
                if (slot.equals(full) || (full.isEmpty() && start(slot).equals(time(start)))) return slot;
            } catch (RuntimeException ignored) {
            }
        }
        throw new Fail("Please choose one of the offered time slots.");
    }

    /** The slots of this day that start at or after the earliest time. */
    private static List<String> slots(Settings c, LocalDate day, LocalDateTime earliest) {
        List<String> slots = new ArrayList<>();
        for (String slot : grid(c)) if (!day.atTime(start(slot)).isBefore(earliest)) slots.add(slot);
        return slots;
    }

    /** vCurrentTime is the chosen date with the device's clock time. */
    private static Reply pickupSlots(Req r) {
        Settings c = r.st.settings;
        LocalDateTime asked = dmy(r.need("vCurrentTime", "Please choose a pickup date."));
        LocalDate today = LocalDate.now();
        if (asked.toLocalDate().isBefore(today)) throw new Fail("Please choose a date from today on.");
        LocalDateTime earliest = today.atTime(asked.toLocalTime()).plusHours(c.pickupTimeGap);
        List<String> slots = slots(c, asked.toLocalDate(), earliest);
        if (slots.isEmpty()) throw new Fail("No pickup times are left on this date. Please choose another date.");
        return ok("", obj("timeSlot", slots, "DropTimeGap", c.dropTimeGap, "DropOfSlot", new ArrayList<>()));
    }

    /** vPickupTIme is the pickup date with the end of the chosen pickup slot. */
    private static Reply dropOffSlots(Req r) {
        Settings c = r.st.settings;
        LocalDateTime asked = dmy(r.need("vCurrentTime", "Please choose a drop-off date."));
        LocalDateTime pickupEnd = dmy(r.need("vPickupTIme", "Please choose a pickup time first."));
        if (asked.toLocalDate().isBefore(LocalDate.now())) throw new Fail("Please choose a date from today on.");
        List<String> slots = slots(c, asked.toLocalDate(), pickupEnd.plusHours(c.dropTimeGap));
        if (slots.isEmpty()) {
            throw new Fail("The drop-off has to be at least " + c.dropTimeGap + " hours after the pickup. Please choose a later date.");
        }
        return ok("", obj("timeSlot", new ArrayList<>(), "DropTimeGap", c.dropTimeGap, "DropOfSlot", slots));
    }

    // ---- coupons ----

    static Coupon coupon(Store st, User u, String code, double amount) {
        Coupon found = null;
        for (Coupon c : st.coupons) if (c.code.equalsIgnoreCase(code.trim())) found = c;
        if (found == null) throw new Fail("This coupon code is not valid.");
        if (LocalDate.parse(found.validUntil).isBefore(LocalDate.now())) throw new Fail("This coupon has expired.");
        if (amount + 1e-9 < found.minOrder) throw new Fail("This coupon needs an order of at least " + m(found.minOrder) + " KWD.");
        if (u != null && found.oncePerUser && u.usedCoupons.contains(found.code)) throw new Fail("You have already used this coupon.");
        return found;
    }

    static double discount(Coupon c, double amount) {
        double d = "percent".equals(c.type) ? amount * c.value / 100 : c.value;
        if (c.maxDiscount > 0) d = Math.min(d, c.maxDiscount);
        return r3(Math.min(d, amount));
    }

    /** orderAmount is the order total with the delivery charge, before any discount. */
    private static Reply applyCoupon(Req r) {
        String code = r.need("couponCode", "Please enter a coupon code.");
        double amount = num(r.get("orderAmount"), "The order amount is missing.");
        Coupon c = coupon(r.st, r.user, code, amount);
        double d = discount(c, amount);
        return ok("Coupon applied: " + m(d) + " KWD off.", obj("couponCode", c.code,
                "orderType", r.get("orderType").isEmpty() ? "Regular" : r.get("orderType"), "orderAmount", amount, "discountAmount", d));
    }

    // ---- placing an order ----

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    /** Prices the app's basket items (BasketSingleton.BasketProduct) from the catalogue. */
    static List<Line> lines(Store st, JsonArray items) {
        List<Line> lines = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject b = e.getAsJsonObject();
            Product p = st.product(text(b, "productId"));
            if (p == null) throw new Fail("An item in your basket is no longer available.");
            int quantity = whole(text(b, "quantity"), 0);
            if (quantity < 1 || quantity > st.settings.allowedMaxQuantity) {
                throw new Fail("The quantity of " + p.name + " has to be between 1 and " + st.settings.allowedMaxQuantity + ".");
            }
            String material = text(b, "materialId");
            JsonArray services = b.has("basketServices") && b.get("basketServices").isJsonArray() ? b.getAsJsonArray("basketServices") : new JsonArray();
            if (services.size() == 0) throw new Fail("Please choose a service for " + p.name + ".");
            Line l = new Line();
            double unit = 0;
            for (JsonElement s : services) {
                String service = text(s.getAsJsonObject(), "serviceId");
                Double price = p.prices.get(material + "-" + service);
                if (price == null) throw new Fail(p.name + " is not offered with this material and service.");
                unit += price;
                LineService ls = new LineService();
                ls.serviceID = service;
                ls.serviceName = Store.named(st.services, service).name;
                ls.servicePrice = m(price);
                l.orderServices.add(ls);
            }
            l.productID = p.id;
            l.productName = p.name;
            l.productThumbImage = st.image(p.image + "_thumb");
            l.materialID = material;
            l.materialName = Store.named(st.materials, material).name;
            l.quantity = String.valueOf(quantity);
            l.productPrice = m(unit * quantity);
            l.comment = text(b, "comment");
            lines.add(l);
        }
        return lines;
    }

    /** Totals of an order: subtotal from its lines (or the minimum for a quick buy), delivery, coupon. */
    private static void total(Store st, Order o, User u) {
        double sub = 0;
        for (Line l : o.lines) sub += Double.parseDouble(l.productPrice);
        o.subTotal = o.lines.isEmpty() ? st.settings.minimumOrderAmount : r3(sub);
        o.deliveryCharge = st.settings.deliveryCharge;
        double amount = r3(o.subTotal + o.deliveryCharge);
        o.discount = 0;
        if (!o.couponCode.isEmpty()) {
            Coupon coupon = coupon(st, u, o.couponCode, amount);
            o.couponCode = coupon.code;
            o.discount = discount(coupon, amount);
        }
        o.total = r3(amount - o.discount);
    }

    private static void times(Order o, LocalDate pickupDay, LocalDate dropDay) {
        o.pickupTime = pickupDay.atTime(start(o.pickupSlot)).format(TIME);
        o.dropoffTime = dropDay.atTime(start(o.dropSlot)).format(TIME);
        o.deliveredAt = "5".equals(o.statusId) ? dropDay.atTime(end(o.dropSlot)).format(TIME) : null;
    }

    /** Completes a seeded order: its days are relative to today and its lines in basket form. */
    static void fillSeeded(Store st, Order o) {
        o.lines = lines(st, o.services);
        o.services = null;
        if (o.couponCode == null) o.couponCode = "";
        total(st, o, null);
        times(o, LocalDate.now().plusDays(o.pickupDay), LocalDate.now().plusDays(o.dropDay));
        o.transKey = st.token();
    }

    private static Reply place(Req r) {
        Store st = r.st;
        User u = r.user;
        Settings c = st.settings;
        if (!u.verified) {
            throw new Fail("Please verify your phone number before you order.", obj("needAccountVerification", true, "emailAddress", u.emailAddress));
        }
        Order o = new Order();
        Store.Address address = st.address(u, r.get("addressId"));
        if (address == null) throw new Fail("Please choose a delivery address.");
        JsonArray items;
        try {
            items = JsonParser.parseString(r.get("services").isEmpty() ? "[]" : r.get("services")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail("We could not read your basket.");
        }
        o.lines = lines(st, items);
        o.couponCode = r.get("couponCode");
        total(st, o, u);
        if (!o.lines.isEmpty() && o.subTotal + 1e-9 < c.minimumOrderAmount) {
            throw new Fail("The minimum order is " + m(c.minimumOrderAmount) + " KWD.");
        }

        o.pickupSlot = slot(c, r.get("vPickupTimeSlot"), r.get("pickupTime"));
        o.dropSlot = slot(c, r.get("vDropTimeSlot"), r.get("dropoffTime"));
        LocalDate pickupDay = ymd(r.get("pickupDate"), "pickup"), dropDay = ymd(r.get("dropoffDate"), "drop-off");
        if (pickupDay.atTime(start(o.pickupSlot)).isBefore(LocalDateTime.now())) throw new Fail("This pickup time has passed. Please choose another one.");
        if (dropDay.atTime(start(o.dropSlot)).isBefore(pickupDay.atTime(end(o.pickupSlot)).plusHours(c.dropTimeGap))) {
            throw new Fail("The drop-off has to be at least " + c.dropTimeGap + " hours after the pickup.");
        }

        o.paymentType = r.get("paymentType");
        if (!PAYMENT.contains(o.paymentType)) throw new Fail("Please choose how you want to pay.");
        o.walletAmount = "yes".equalsIgnoreCase(r.get("walletUsed")) ? Math.min(st.balance(u), o.total) : 0;
        if (o.paymentType.equals("Wallet") && o.walletAmount + 1e-9 < o.total) throw new Fail("Your wallet balance is not enough for this order.");
        if ("Y".equalsIgnoreCase(r.get("isReorder"))) {
            Order parent = st.order(u, r.get("parentOrder"));
            if (parent == null) throw new Fail("We could not find the order you want to repeat.");
            o.parentOrder = parent.orderId;
        }

        o.orderId = st.next();
        o.userId = u.userId;
        o.statusId = "1";
        o.addressId = address.addressId;
        o.isHangerbox = "y".equalsIgnoreCase(r.get("isHangerbox")) ? "y" : "n";
        o.orderNotes = r.get("orderNotes");
        o.transKey = st.token();
        times(o, pickupDay, dropDay);
        st.orders.add(o);
        if (o.walletAmount > 0) {
            st.addTxn(u, "Use", "Payment", o.walletAmount, "Order payment", "Order #" + o.orderId, "Payment for order #" + o.orderId);
        }
        if (!o.couponCode.isEmpty()) u.usedCoupons.add(o.couponCode);
        u.rewardPoints += (int) Math.floor(o.subTotal * c.rewardPointsEarnedPerKwd);
        Store.Note note = new Store.Note();
        note.notificationTitle = "Order #" + o.orderId + " placed";
        note.notificationDescription = "We will pick up your laundry on " + o.pickupTime.substring(0, 10) + " between "
                + o.pickupSlot.replace(":00:00", ":00").replace("-", " and ") + ".";
        note.notificationImage = "0";
        u.notifications.add(0, note);
        r.server.log("ORDER " + o.orderId + " for " + u.emailAddress + ": " + m(o.total) + " KWD, " + o.paymentType
                + (o.walletAmount > 0 ? ", " + m(o.walletAmount) + " KWD from the wallet" : ""));
        return ok("Your order has been placed.", obj("ORDERTRANSKEY", o.transKey, "ORDERDATA", obj(
                "iOrderID", o.orderId, "iPaymentID", "0", "eOrderType", "Regular", "iOrderStatus", o.statusId,
                "dPickupTime", o.pickupTime, "dDropTime", o.dropoffTime, "dOrderSubTotal", m(o.subTotal),
                "dDeliveryCharge", m(o.deliveryCharge), "dOrderTotal", m(o.total), "iHangerBox", o.isHangerbox,
                "walletAmount", m(o.walletAmount))));
    }

    // ---- orders ----

    /** An order as the app's OrderHistory.Order. */
    private static Object wire(Order o) {
        int quantity = 0;
        for (Line l : o.lines) quantity += Integer.parseInt(l.quantity);
        return obj("orderId", o.orderId, "orderStatusId", o.statusId, "orderStatus", STATUS.get(Integer.parseInt(o.statusId)),
                "pickupTime", o.pickupTime, "dropoffTime", o.dropoffTime, "orderDeliveredAt", o.deliveredAt,
                "orderSubTotal", m(o.subTotal), "orderDeliveryCharge", m(o.deliveryCharge), "orderDiscountAmount", m(o.discount),
                "orderTotal", m(o.total), "walletAmount", m(o.walletAmount), "remaining_payment", m(o.total - o.walletAmount),
                "paymentType", o.paymentType, "totalCartQuantity", String.valueOf(quantity), "orderProducts", o.lines);
    }

    private static Order order(Req r) {
        Order o = r.st.order(r.user, r.get("orderId"));
        if (o == null) throw new Fail("We could not find this order.");
        return o;
    }

    private static Reply history(Req r) {
        List<Object> list = new ArrayList<>();
        for (Order o : r.st.orders(r.user)) list.add(wire(o));
        return ok(list.isEmpty() ? "You have no orders yet." : "", obj("order", list));
    }

    private static int rating(Req r, String key) {
        int v = whole(r.get(key), -1);
        if (v < 0 || v > 100) throw new Fail("Please give a rating.");
        return v;
    }

    private static Reply review(Req r) {
        Order o = order(r);
        if (!"5".equals(o.statusId)) throw new Fail("You can rate an order once it has been delivered.");
        if (o.serviceRating != null) throw new Fail("You have already rated this order.");
        o.serviceRating = rating(r, "serviceRating");
        o.laundryRating = rating(r, "laundryRating");
        o.reviewComment = r.get("comment");
        r.server.log("REVIEW of order " + o.orderId + ": service " + o.serviceRating + ", laundry " + o.laundryRating);
        return ok("Thank you for your rating!", null);
    }

    private static Reply countMessages(Req r) {
        List<Object> list = new ArrayList<>();
        for (Order o : r.st.orders(r.user)) {
            int unseen = 0;
            for (Msg m : o.messages) if ("Admin".equals(m.messageFrom) && !m.read) unseen++;
            list.add(obj("orderId", o.orderId, "totalCount", String.valueOf(o.messages.size()), "unseenCount", String.valueOf(unseen)));
        }
        return ok("", list);
    }

    private static Object message(Order o, Msg m) {
        return obj("orderId", o.orderId, "message", m.message, "messageFrom", m.messageFrom);
    }

    private static Reply messages(Req r) {
        Order o = order(r);
        List<Object> list = new ArrayList<>();
        for (Msg m : o.messages) list.add(message(o, m));
        return ok("", list);
    }

    private static Reply markAsRead(Req r) {
        for (Msg m : order(r).messages) m.read = true;
        return ok("", null);
    }

    private static Reply newMessage(Req r) {
        Order o = order(r);
        Msg m = new Msg();
        m.messageFrom = "User";
        m.message = r.need("message", "Please write a message.");
        m.read = true;
        o.messages.add(m);
        r.server.log("MESSAGE on order " + o.orderId + " from " + r.user.emailAddress + ": " + m.message);
        return ok("Your message has been sent.", message(o, m));
    }
}
