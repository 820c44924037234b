// Accounts in the small working replacement of the app's server (StubServer), for running and
// testing the app here: sign-up and OTP, login, Facebook, password reset, profile, addresses,
// language, logout, device token, notifications, help, feedback and the about-us page.
package com.torrilin.server;

import com.torrilin.server.Store.Address;
import com.torrilin.server.Store.User;

import java.util.List;

import static com.torrilin.server.StubServer.*;

final class Accounts {

    private Accounts() {
    }

    static void routes(StubServer s) {
        s.pub("user/register", Accounts::register);
        s.pub("user/varify_account", Accounts::verify);
        s.pub("user/resend_verification_sms", Accounts::resendSms);
        s.pub("user/resend_phone_verification", Accounts::resendByEmail);
        s.pub("user/resend_verification", Accounts::resendByEmail);
        s.pub("user/login", Accounts::login);
        s.pub("user/fb", Accounts::facebook);
        s.pub("user/fb_register", Accounts::facebookRegister);
        s.pub("user/forgot_password", Accounts::forgotPassword);
        s.pub("user/forgot_password_verify", Accounts::forgotPasswordVerify);
        s.pub("user/forgot_password_set", Accounts::forgotPasswordSet);
        s.pub("user/update_user_device_token", Accounts::deviceToken);
        s.pub("user/send_help", r -> message(r, r.st.help, "HELP"));
        s.pub("user/send_feedback", r -> message(r, r.st.feedback, "FEEDBACK"));
        s.pub("content/page_content", Accounts::pageContent);
        s.usr("user/info", Accounts::info);
        s.usr("user/update_profile", Accounts::updateProfile);
        s.usr("user/change_password", Accounts::changePassword);
        s.usr("user/change_user_language", Accounts::changeLanguage);
        s.usr("user/logout", Accounts::logout);
        s.usr("user/notifications", r -> ok("", r.user.notifications));
        s.usr("user/list_address", r -> ok("", obj("LIST", r.user.addresses)));
        s.usr("user/create_address", Accounts::createAddress);
        s.usr("user/edit_address", Accounts::editAddress);
        s.usr("user/remove_address", Accounts::removeAddress);
    }

    /** The user object of the login, register and Facebook answers. */
    static Object user(User u) {
        return obj("userId", u.userId, "firstName", u.firstName, "lastName", u.lastName,
                "emailAddress", u.emailAddress, "phoneNumber", u.phoneNumber,
                "accessToken", u.accessToken == null ? "" : u.accessToken,
                "profilePicture", u.profilePicture == null ? "" : u.profilePicture,
                "facebookLoggedIn", u.fbId != null);
    }

    private static String email(Req r) {
        String email = r.need("emailAddress", "Please enter your e-mail address.").toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("Please enter a valid e-mail address.");
        return email;
    }

    private static String password(String password) {
        if (password.length() < 5) throw new Fail("The password needs at least 5 characters.");
        return password;
    }

    /** "Sends" a new OTP by SMS: the server's log stands in for the SMS gateway. */
    private static void sendOtp(Req r, User u) {
        u.otp = r.st.otp();
        r.server.log("SMS to " + u.phoneNumber + ": " + u.otp);
    }

    private static Reply register(Req r) {
        String first = r.need("firstName", "Please enter your first name.");
        String last = r.need("lastName", "Please enter your last name.");
        String phone = r.need("phoneNumber", "Please enter your phone number.");
        String email = email(r);
        String password = password(r.get("password"));
        if (r.st.byEmail(email) != null) throw new Fail("An account with this e-mail address already exists. Please log in.");
        if (r.st.byPhone(phone) != null) throw new Fail("An account with this phone number already exists.");
        Address a = address(r, null);
        User u = r.st.newUser(first, last, email, phone);
        u.password = password;
        u.deviceToken = r.get("deviceToken");
        a.isDefault = "yes";
        u.addresses.add(a);
        sendOtp(r, u);
        return ok("Your account has been created. Enter the code we sent to " + phone + ".", user(u));
    }

    private static Reply verify(Req r) {
        User u = r.st.byId(r.get("userId"));
        if (u == null) throw new Fail("We could not find your account.");
        if (u.verified) return ok("Your account is already verified.", obj("userId", u.userId));
        if (u.otp == null || !u.otp.equals(r.get("otpSMS"))) throw new Fail("The code is not correct. Please try again or resend it.");
        u.verified = true;
        u.otp = null;
        return ok("Your phone number is verified.", obj("userId", u.userId));
    }

    private static Reply resendSms(Req r) {
        User u = r.st.byId(r.get("iUserID"));
        if (u == null) throw new Fail("We could not find your account.");
        if (u.verified) throw new Fail("Your phone number is already verified.");
        sendOtp(r, u);
        return ok("We sent a new code to " + u.phoneNumber + ".", null);
    }

    private static Reply resendByEmail(Req r) {
        User u = r.st.byEmail(r.need("emailAddress", "Please enter your e-mail address."));
        if (u == null) throw new Fail("No account uses this e-mail address.");
        if (u.verified) throw new Fail("Your phone number is already verified.");
        sendOtp(r, u);
        return ok("We sent a new code to " + u.phoneNumber + ".", obj("iUserID", u.userId));
    }

    private static Reply login(Req r) {
        User u = r.st.byEmail(r.get("emailAddress"));
        if (u == null || u.password == null || !u.password.equals(r.get("password"))) {
            throw new Fail("The e-mail address or the password is not correct.", obj("needVerification", false));
        }
        if (!u.verified) throw new Fail("Please verify your phone number first.", obj("needVerification", true));
        signIn(r, u);
        return ok("Welcome back, " + u.firstName + "!", user(u));
    }

    private static void signIn(Req r, User u) {
        if (u.accessToken == null || u.accessToken.isEmpty()) u.accessToken = r.st.token();
        if (!r.get("deviceToken").isEmpty()) u.deviceToken = r.get("deviceToken");
    }

    private static Reply facebook(Req r) {
        String fbId = r.need("fbId", "Facebook did not give us your account id.");
        User u = r.st.byFb(fbId);
        if (u == null) throw new Fail("Please complete your registration.", obj("needFacebookRegister", true, "fbId", fbId));
        signIn(r, u);
        return ok("Welcome back, " + u.firstName + "!", user(u));
    }

    /** The short form (no password) signs in at once; the full form asks for the OTP, then a login. */
    private static Reply facebookRegister(Req r) {
        String fbId = r.need("fbId", "Facebook did not give us your account id.");
        if (r.st.byFb(fbId) != null) throw new Fail("This Facebook account is already registered. Please log in with Facebook.");
        String first = r.need("firstName", "Please enter your first name.");
        String phone = r.need("phoneNumber", "Please enter your phone number.");
        String email = email(r);
        if (r.st.byEmail(email) != null) throw new Fail("An account with this e-mail address already exists. Please log in with your password.");
        if (r.st.byPhone(phone) != null) throw new Fail("An account with this phone number already exists.");
        boolean full = r.f.containsKey("password");
        String password = full ? password(r.get("password")) : null;
        Address a = full ? address(r, null) : null;
        User u = r.st.newUser(first, r.get("lastName"), email, phone);
        u.fbId = fbId;
        u.password = password;
        if (a != null) {
            a.isDefault = "yes";
            u.addresses.add(a);
        }
        if (full) {
            u.deviceToken = r.get("deviceToken");
        } else {
            signIn(r, u);
        }
        sendOtp(r, u);
        return ok(full ? "Your account has been created. Verify your phone number, then log in."
                : "Welcome, " + first + "! Verify your phone number before your first order.", user(u));
    }

    private static Reply forgotPassword(Req r) {
        User u = r.st.byEmail(email(r));
        if (u == null) throw new Fail("No account uses this e-mail address.");
        u.resetOtp = r.st.otp();
        u.resetKey = r.st.token();
        u.resetVerified = false;
        // The reset code only goes to the server log, and no e-mail is sent, although the reply
        // says one was.
        r.server.log("MAIL to " + u.emailAddress + ": " + u.resetOtp);
        return ok("We sent a code to " + u.emailAddress + ".", obj("userKey", u.resetKey));
    }

    private static Reply forgotPasswordVerify(Req r) {
        User u = r.st.byResetKey(r.get("userKey"));
        if (u == null || u.resetVerified) throw new Fail("This password reset has expired. Please start again.");
        if (!r.get("userOtp").equals(u.resetOtp)) throw new Fail("The code is not correct.");
        u.resetKey = r.st.token();
        u.resetOtp = null;
        u.resetVerified = true;
        return ok("Code accepted. Please choose a new password.", obj("userKey", u.resetKey));
    }

    private static Reply forgotPasswordSet(Req r) {
        User u = r.st.byResetKey(r.get("userKey"));
        if (u == null || !u.resetVerified) throw new Fail("This password reset has expired. Please start again.");
        u.password = password(r.get("newPassword"));
        u.resetKey = null;
        u.resetVerified = false;
        u.accessToken = null;
        return ok("Your password has been changed. Please log in.", null);
    }

    private static Reply deviceToken(Req r) {
        String token = r.need("deviceToken", "The device token is missing.");
        if (r.user != null) {
            r.user.deviceToken = token;
        } else if (!r.st.guestDevices.contains(token)) {
            r.st.guestDevices.add(token);
        }
        return ok("Device registered.", null);
    }

    /** Help requests and feedback are kept in memory and logged. */
    private static Reply message(Req r, List<String> box, String kind) {
        String subject = r.need("subject", "Please enter a subject.");
        String text = r.need("message", "Please enter your message.");
        String from = r.user == null ? "guest" : r.user.emailAddress;
        box.add(from + ": " + subject + ": " + text);
        r.server.log(kind + " from " + from + ": " + subject);
        return ok("Thank you! We have received your message.", null);
    }

    private static Reply pageContent(Req r) {
        String lang = r.get("userLanguage");
        if (lang.isEmpty() && r.user != null) lang = r.user.language;
        boolean ar = "ar".equals(lang);
        return ok("", obj("pageContent", ar ? r.st.settings.aboutUs_ar : r.st.settings.aboutUs));
    }

    private static Reply info(Req r) {
        User u = r.user;
        int orders = 0, reorders = 0;
        for (Store.Order o : r.st.orders(u)) {
            orders++;
            if (o.parentOrder != null) reorders++;
        }
        Address a = r.st.defaultAddress(u);
        Object address = a != null ? a : obj("addressId", "", "cityId", "", "cityName", "", "addressLine1", "",
                "addressLine2", "", "addressLine3", "", "addressLine4", "");
        return ok("", obj("firstName", u.firstName, "lastName", u.lastName, "phoneNumber", u.phoneNumber,
                "emailAddress", u.emailAddress, "ordersCount", orders, "reordersCount", reorders,
                "favouriteProductsCount", u.favourites.size(), "userDefaultAddress", address));
    }

    /** A new phone number has to be verified again (by OTP) before the next order. */
    private static Reply updateProfile(Req r) {
        User u = r.user;
        String first = r.need("firstName", "Please enter your first name.");
        String last = r.need("lastName", "Please enter your last name.");
        String phone = r.need("phoneNumber", "Please enter your phone number.");
        User other = r.st.byPhone(phone);
        if (other != null && other != u) throw new Fail("Another account uses this phone number.");
        String addressId = r.get("addressId");
        Address a = addressId.isEmpty() ? null : r.st.address(u, addressId);
        if (!addressId.isEmpty() && a == null) throw new Fail("We could not find this address.");
        if (a != null || !r.get("addressLine1").isEmpty()) {
            Address saved = address(r, a);
            if (a == null) {
                saved.isDefault = "yes";
                for (Address b : u.addresses) b.isDefault = "no";
                u.addresses.add(saved);
            }
        }
        u.firstName = first;
        u.lastName = last;
        if (!phone.equals(u.phoneNumber)) {
            u.phoneNumber = phone;
            u.verified = false;
            sendOtp(r, u);
            return ok("Your profile has been updated. We sent a code to " + phone + ": verify it before your next order.", null);
        }
        return ok("Your profile has been updated.", null);
    }

    private static Reply changePassword(Req r) {
        User u = r.user;
        String current = u.password == null ? "" : u.password;
        if (!current.equals(r.get("currentPassword"))) throw new Fail("Your current password is not correct.");
        u.password = password(r.get("newPassword"));
        return ok("Your password has been changed.", null);
    }

    private static Reply changeLanguage(Req r) {
        String lang = r.get("userLanguage");
        if (!lang.equals("en") && !lang.equals("ar")) throw new Fail("This language is not available.");
        r.user.language = lang;
        return ok(lang.equals("ar") ? "تم تغيير اللغة." : "Language changed.", null);
    }

    private static Reply logout(Req r) {
        r.user.accessToken = null;
        r.user.deviceToken = null;
        return ok("You have been logged out.", null);
    }

    /** Fills a new (a == null) or existing address from the request's address fields. */
    private static Address address(Req r, Address a) {
        String block = r.need("addressLine1", "Please enter the block.");
        String street = r.need("addressLine2", "Please enter the street.");
        String house = r.need("addressLine4", "Please enter the house or apartment.");
        String city = r.st.cityName(r.get("cityId"));
        if (city == null) throw new Fail("Please choose your city.");
        if (a == null) {
            a = new Address();
            a.addressId = r.st.next();
            a.isDefault = "no";
            a.vTitle = "Home";
            a.AddressAdditionalInfo = "";
        }
        a.addressLine1 = block;
        a.addressLine2 = street;
        a.addressLine3 = r.get("addressLine3");
        a.addressLine4 = house;
        a.cityId = r.get("cityId");
        a.cityName = city;
        if (!r.get("vTitle").isEmpty()) a.vTitle = r.get("vTitle");
        if (r.f.containsKey("AddressAdditionalInfo")) a.AddressAdditionalInfo = r.get("AddressAdditionalInfo");
        return a;
    }

    private static Reply createAddress(Req r) {
        Address a = address(r, null);
        if (r.user.addresses.isEmpty()) a.isDefault = "yes";
        r.user.addresses.add(a);
        return ok("Your address has been saved.", a);
    }

    private static Reply editAddress(Req r) {
        Address a = r.st.address(r.user, r.get("addressId"));
        if (a == null) throw new Fail("We could not find this address.");
        return ok("Your address has been updated.", address(r, a));
    }

    private static Reply removeAddress(Req r) {
        Address a = r.st.address(r.user, r.get("addressId"));
        if (a == null) throw new Fail("We could not find this address.");
        r.user.addresses.remove(a);
        if ("yes".equals(a.isDefault) && !r.user.addresses.isEmpty()) r.user.addresses.get(0).isDefault = "yes";
        return ok("Your address has been removed.", obj("LIST", r.user.addresses));
    }
}
