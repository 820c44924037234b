// Settings and catalogue in the small working replacement of the app's server (StubServer), for
// running and testing the app here: app settings with states and cities, product lists with
// materials, services and prices, favourites and the user's hanger folders.
package com.torrilin.server;

import com.torrilin.server.Store.Folder;
import com.torrilin.server.Store.Named;
import com.torrilin.server.Store.Product;
import com.torrilin.server.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.torrilin.server.StubServer.*;

final class Shop {

    private Shop() {
    }

    static void routes(StubServer s) {
        s.pub("order/app_settings", Shop::settings);
        s.pub("order/app_settings1", Shop::settings);
        s.pub("category/product_list", Shop::categoryProducts);
        s.usr("app/favourite_product_list", r -> products(r, favourites(r)));
        s.usr("app/folder_product_list", Shop::folderProducts);
        s.usr("product/add_to_favourite", Shop::addFavourite);
        s.usr("product/remove_from_favourite", Shop::removeFavourite);
        s.usr("hanger/folder_list", Shop::folders);
        s.usr("hanger/create_folder", Shop::createFolder);
        s.usr("hanger/edit_folder", Shop::editFolder);
        s.usr("hanger/remove_folder", Shop::removeFolder);
    }

    private static Reply settings(Req r) {
        Store.Settings c = r.st.settings;
        List<Object> states = new ArrayList<>(), all = new ArrayList<>();
        for (Store.State s : r.st.states) {
            List<Object> cities = new ArrayList<>();
            for (Named city : s.cities) cities.add(obj("name", city.name, "value", city.id));
            all.addAll(cities);
            states.add(obj("id", s.id, "StateName", s.name, "cityList", cities));
        }
        return ok("", obj("minimumOrderAmount", m(c.minimumOrderAmount), "deliveryCharge", m(c.deliveryCharge),
                "allowedMaxQuantity", c.allowedMaxQuantity, "defaultCountryId", c.defaultCountryId,
                "productPlaceHolder", c.productPlaceHolder, "productPlaceHolder_ar", c.productPlaceHolder_ar,
                "quickBuyPlaceHolder", c.quickBuyPlaceHolder, "quickBuyPlaceHolder_ar", c.quickBuyPlaceHolder_ar,
                "cityListNew", states, "cityList", all));
    }

    /** One product as the app's DataProduct.ProductDetail, in English or Arabic. */
    private static Object product(Req r, Product p) {
        boolean ar = "ar".equals(r.get("userLanguage"));
        List<String> materialIds = new ArrayList<>(), materialNames = new ArrayList<>();
        List<String> serviceIds = new ArrayList<>(), serviceNames = new ArrayList<>();
        List<Object> matrix = new ArrayList<>();
        for (Map.Entry<String, Double> e : p.prices.entrySet()) {
            String[] ids = e.getKey().split("-");
            String material = Store.named(r.st.materials, ids[0]).name(ar), service = Store.named(r.st.services, ids[1]).name(ar);
            if (!materialIds.contains(ids[0])) {
                materialIds.add(ids[0]);
                materialNames.add(material);
            }
            if (!serviceIds.contains(ids[1])) {
                serviceIds.add(ids[1]);
                serviceNames.add(service);
            }
            matrix.add(obj("materialId", ids[0], "materialName", material, "serviceId", ids[1], "serviceName", service,
                    "productPrice", m(e.getValue())));
        }
        boolean favourite = r.user != null && r.user.favourites.contains(p.id);
        return obj("productId", p.id, "productName", ar ? p.name_ar : p.name,
                "productThumbImage", r.st.image(p.image + "_thumb"), "productImage", r.st.image(p.image),
                "isFavouriteProduct", favourite ? "Yes" : "No",
                "materialNames", materialNames, "materialIds", materialIds,
                "serviceNames", serviceNames, "serviceIds", serviceIds, "priceMatrix", matrix);
    }

    /** A page (perPage, currentPage) of products as DATA.productList. */
    private static Reply products(Req r, List<Product> list) {
        int perPage = Math.max(1, whole(r.get("perPage"), 500)), page = Math.max(1, whole(r.get("currentPage"), 1));
        List<Object> out = new ArrayList<>();
        for (int i = (page - 1) * perPage; i < Math.min(list.size(), page * perPage); i++) out.add(product(r, list.get(i)));
        return ok(out.isEmpty() ? "No products found." : "", obj("productList", out));
    }

    private static Reply categoryProducts(Req r) {
        String category = r.get("categoryId");
        if (Store.named(r.st.categories, category) == null) throw new Fail("This category does not exist.");
        List<Product> list = new ArrayList<>();
        for (Product p : r.st.products) if (p.categoryId.equals(category)) list.add(p);
        return products(r, list);
    }

    private static List<Product> favourites(Req r) {
        return list(r, r.user.favourites);
    }

    private static List<Product> list(Req r, List<String> ids) {
        List<Product> list = new ArrayList<>();
        for (String id : ids) if (r.st.product(id) != null) list.add(r.st.product(id));
        return list;
    }

    private static Reply folderProducts(Req r) {
        Folder f = r.st.folder(r.user, r.get("folderId"));
        if (f == null) throw new Fail("We could not find this folder.");
        return products(r, list(r, f.products));
    }

    private static Product product(Req r) {
        Product p = r.st.product(r.get("productId"));
        if (p == null) throw new Fail("This product does not exist.");
        return p;
    }

    private static Reply addFavourite(Req r) {
        Product p = product(r);
        User u = r.user;
        if (!u.favourites.contains(p.id)) u.favourites.add(p.id);
        return ok(p.name + " is in your favourites.", null);
    }

    private static Reply removeFavourite(Req r) {
        Product p = product(r);
        if (!r.user.favourites.remove(p.id)) throw new Fail(p.name + " is not in your favourites.");
        return ok(p.name + " has been removed from your favourites.", null);
    }

    private static Reply folders(Req r) {
        List<Object> list = new ArrayList<>();
        for (Folder f : r.user.folders) list.add(obj("folderId", f.folderId, "folderName", f.folderName, "folderColor", f.folderColor));
        return ok("", obj("LIST", list));
    }

    private static String name(Req r, Folder editing) {
        String name = r.need("folderName", "Please enter a folder name.");
        for (Folder f : r.user.folders) {
            if (f != editing && f.folderName.equalsIgnoreCase(name)) throw new Fail("You already have a folder named " + name + ".");
        }
        return name;
    }

    /** "#RRGGBB", or null when the app sent no colour. */
    private static String color(Req r) {
        String color = r.get("folderColor");
        if (color.isEmpty()) return null;
        if (!color.matches("#[0-9a-fA-F]{6}")) throw new Fail("This colour is not valid.");
        return color.toUpperCase();
    }

    private static Reply createFolder(Req r) {
        Folder f = new Folder();
        f.folderName = name(r, null);
        String color = color(r);
        f.folderColor = color != null ? color : r.st.settings.defaultFolderColor;
        f.folderId = r.st.next();
        r.user.folders.add(f);
        return ok("Folder " + f.folderName + " has been created.", obj("folderId", f.folderId));
    }

    private static Reply editFolder(Req r) {
        Folder f = r.st.folder(r.user, r.get("folderId"));
        if (f == null) throw new Fail("We could not find this folder.");
        String name = name(r, f), color = color(r);
        f.folderName = name;
        if (color != null) f.folderColor = color;
        return ok("Folder " + f.folderName + " has been updated.", null);
    }

    private static Reply removeFolder(Req r) {
        Folder f = r.st.folder(r.user, r.get("folderId"));
        if (f == null) throw new Fail("We could not find this folder.");
        r.user.folders.remove(f);
        return ok("Folder " + f.folderName + " has been removed.", null);
    }
}
