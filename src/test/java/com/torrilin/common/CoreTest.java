package com.torrilin.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.torrilin.AppTestBase;
import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.utils.Utility;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;

public class CoreTest extends AppTestBase {

    @Test
    public void requestsGoToTheSettingsServerWithTheSignedInUser() throws Exception {
        System.clearProperty(NetworkManager.SERVER_PROPERTY);
        assertEquals("https://api.example/app/wsv2/user/info", NetworkManager.getRequestUrl("https://api.example/app/wsv2/user/info"));
        System.setProperty(NetworkManager.SERVER_PROPERTY, server.baseUrl());

        assertEquals("FAIL", new JSONObject(request("https://api.example/app/wsv2/user/info", new HashMap<String, String>())).getString("STATUS"));

        signIn();
        JSONObject profile = new JSONObject(request("https://orders.example/svc/wsv2/user/info", new HashMap<String, String>()));
        assertEquals("SUCCESS", profile.getString("STATUS"));
        assertEquals(EMAIL, profile.getJSONObject("DATA").getString("emailAddress"));
    }

    @Test
    public void logoutClearsTheUserButKeepsTheDevice() throws Exception {
        signIn();
        AppPreference appPreference = MyApplication.getInstance().getAppPreference();
        appPreference.setDeviceToken("token");
        appPreference.setLang(2);

        appPreference.clearAllPrefrence();

        assertNull(appPreference.getUser().getUserId());
        assertNull(appPreference.getUser().getAccessToken());
        assertEquals("token", appPreference.getDeviceToken());
        assertEquals(2, appPreference.getLang());
    }

    @Test
    public void basketSumsPricesAndCountsQuantities() throws Exception {
        BasketSingleton.BasketProduct shirt = product("1.500", "3");
        BasketSingleton.getBasketSingleton().addBasketProducts(shirt);
        BasketSingleton.getBasketSingleton().addBasketProducts(product("0.750", "1"));
        assertEquals(2.25, Utility.getBasketSubTotal(), 0.0001);

        MyApplication.getInstance().setGuestLogin(true);
        ActivityHomePage home = start(ActivityHomePage.class);
        assertEquals("4", ((TextView) home.findViewById(R.id.txt_basket_counter)).getText().toString());

        BasketSingleton.getBasketSingleton().removeProduct(shirt);
        assertEquals(0.75, Utility.getBasketSubTotal(), 0.0001);
        BasketSingleton.clearBasket();
        assertTrue(BasketSingleton.getBasketSingleton().getBasketProducts().isEmpty());
    }

    private static BasketSingleton.BasketProduct product(String price, String quantity) {
        BasketSingleton.BasketProduct product = new BasketSingleton.BasketProduct();
        product.setProductPrice(price);
        product.setQuantity(quantity);
        return product;
    }
}
