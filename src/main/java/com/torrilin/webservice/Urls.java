/*
 * Holds the web service endpoint addresses as string constants. Each constant is formed by
 * appending a path to one shared base address. Callers read these fields directly. There are no
 * methods and no mutable state, so no order of calls is needed.
 */
package com.torrilin.webservice;

/**
 * Has only static final fields, and every value is a compile-time constant expression. The Java
 * compiler therefore copies the literal text into any class that reads them, and such classes keep
 * an old value until they are recompiled.
 */
public class Urls {

    /**
     * Ends with a slash, so each path below is appended without a leading one. Removing the slash
     * would join the last segment to the path, turning wsv2 plus user/login into wsv2user/login.
     */
    public static final String BASE_URL = "https://service.example/hanger/wsv2/";


    /**
     * The concatenation is done at compile time, giving the base address followed by user/login as
     * one string.
     */
    public static final String Login = BASE_URL + "user/login";
    public static final String Product_list = BASE_URL + "category/product_list";
    public static final String User_Language = BASE_URL + "user/change_user_language";
    public static final String Logout = BASE_URL + "user/logout";
    public static final String Fav_Folder_Product_List = BASE_URL + "hanger/favourite_product_list";
    /**
     * The path keeps the capital T, unlike most segments here. The string is sent exactly as
     * written, so changing its case changes the request.
     */
    public static final String Time_slot = BASE_URL + "order/Time_slot";
    public static final String Add_To_Favourite = BASE_URL + "product/add_to_favourite";
    public static final String Remove_From_Favourite = BASE_URL + "product/remove_from_favourite";
    public static final String User_Info = BASE_URL + "user/info";
    public static final String Address_List = BASE_URL + "user/list_address";
    public static final String Order_Track = BASE_URL + "order/track_order";
    public static final String Messages = BASE_URL + "order/messages";
    public static final String FORGOT_PASSWORD = BASE_URL + "user/forgot_password";
    public static final String Change_PASSWORD = BASE_URL + "user/change_password";
    public static final String Verify_Account = BASE_URL + "user/varify_account";
    public static final String Resend_Otp = BASE_URL + "user/resend_verification_sms";
    public static final String RESET_PASSWORD = BASE_URL + "user/forgot_password_set";
    public static final String Send_Feedback = BASE_URL + "user/send_feedback";
    public static final String Edit_Address = BASE_URL + "user/edit_address";
    public static final String Apply_Coupon_Code = BASE_URL + "promo/apply";
    public static final String Confirm_Order = BASE_URL + "order/confirm_order";
    public static final String Place_Order = BASE_URL + "order/place_order";
    public static final String New_Message = BASE_URL + "order/new_message";
    public static final String Count_Message = BASE_URL + "order/count_message";
    public static final String Gcm_Updater = BASE_URL + "user/update_user_device_token";
    public static final String Signup = BASE_URL + "user/register";
    public static final String Facebook_Getway = BASE_URL + "user/fb";
    public static final String Facebook_Registration = BASE_URL + "user/fb_register";
    public static final String Create_Address = BASE_URL + "user/create_address";
    public static final String Remove_Address = BASE_URL + "user/remove_address";
    public static final String Key = BASE_URL + "key";
    public static final String Order_History = BASE_URL + "order/history";
    public static final String Send_Notification = BASE_URL + "user/notifications";
    /**
     * Has the same value as Change_PASSWORD. Equal constant strings are interned to one instance,
     * so both names reach the same endpoint.
     */
    public static final String Change_Password = BASE_URL + "user/change_password";
    public static final String Edit_Folder = BASE_URL + "hanger/edit_folder";
    public static final String Send_Help = BASE_URL + "user/send_help";
    public static final String Update_Profile = BASE_URL + "user/update_profile";
    public static final String Create_Folder = BASE_URL + "hanger/create_folder";
    public static final String Time_slot_New = BASE_URL + "order/Time_slot_new";
    public static final String Add_To_Folder = BASE_URL + "product/add_product_to_folder";
    public static final String Resend_Verification = BASE_URL + "user/resend_verification";
    public static final String Folder_List = BASE_URL + "hanger/folder_list";
    public static final String App_Setting = BASE_URL + "order/app_settings";
    public static final String Mark_As_Read = BASE_URL + "order/mark_as_read";
    public static final String About_Us = BASE_URL + "content/page_content";
    public static final String Rate_Order = BASE_URL + "order/review_order";
    public static final String ReOrder = BASE_URL + "order/reorder";
    /**
     * Has the same address as ReOrder. Likewise, Order_Message matches Messages and page_content
     * matches About_Us.
     */
    public static final String ReOrder_Message = BASE_URL + "order/reorder";
    public static final String page_content = BASE_URL + "content/page_content";
    public static final String Folder_Product_List = BASE_URL + "hanger/folder_product_list";
    public static final String Remove_Folder = BASE_URL + "hanger/remove_folder";
    public static final String Order_Message = BASE_URL + "order/messages";
    public static final String Fotgot_Verify_Otp = BASE_URL + "user/forgot_password_verify";
    public static final String Resend_Phone_Verfication = BASE_URL + "user/resend_phone_verification";
    /**
     * This and the next two constants are separate time slot addresses with different paths, so
     * swapping one for another targets a different endpoint.
     */
    public static final String drop_off_new = BASE_URL + "order/time_slot_drop_of_new";
    public static final String pickup_new = BASE_URL + "order/time_slot_pickup";
    /**
     * Uses the Timeslot segment rather than the order segment used by the other time slot
     * addresses above.
     */
    public static final String drop_off_version_2 = BASE_URL + "Timeslot/drop_off";
    public static final String wallet_info = BASE_URL + "wallet/info";
    public static final String wallet_init = BASE_URL + "wallet/init";
    public static final String wallet_statement = BASE_URL + "wallet/statement";
    /**
     * The extra space after the equals sign has no effect; the value is still the base address
     * plus wallet/add.
     */
    public static final String add_to_wallet =  BASE_URL + "wallet/add";
    public static final String reward_info =  BASE_URL + "reward/info";
    public static final String reward_redeem =  BASE_URL + "reward/redeem";
    public static final String reward_init =  BASE_URL + "reward/init";
    /**
     * The gift card paths use mixed case such as giftCardList, unlike the underscore style above,
     * and must be kept exactly as written.
     */
    public static final String gift_card_list =  BASE_URL + "gift/giftCardList";
    public static final String buy_gift_card =  BASE_URL + "gift/buyGiftCard";
    public static final String redeem_gift_card =  BASE_URL + "gift/redeemGiftCard";




}
