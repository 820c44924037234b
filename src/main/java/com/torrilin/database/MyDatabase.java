/*
 * Stores a per-user shopping basket in one local SQLite table and converts its rows to and from
 * BasketProduct objects. addProduct flattens a product and its first service into one row stamped
 * with the current time. getAllProducts rebuilds one user's products, each with a one-element
 * service list. The two delete methods remove rows either by user, or by user, product id and
 * stored timestamp together. Every method gets its connection from the SQLiteOpenHelper base
 * class, which creates the table the first time the database is opened.
 */
package com.torrilin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrilin.common.BasketSingleton.BasketProduct;
import com.torrilin.common.BasketSingleton.BasketServices;
import com.torrilin.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class MyDatabase extends SQLiteOpenHelper {

    /**
     * Raising this number makes the helper call onUpgrade on the next open, and onUpgrade discards
     * every stored basket row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "hanger_db";
    /**
     * The table and column names below are shared by onCreate, addProduct, getAllProducts and both
     * deletes, so renaming one changes the schema and every query at once.
     */
    private static final String TABLE_BASKET = "TABLE_BASKET";

    private static final String USER_ID = "USER_ID";
    private static final String PRODUCT_ID = "PRODUCT_ID";
    private static final String PRODUCT_NAME = "PRODUCT_NAME";

    private static final String MATERIAL_ID = "MATERIAL_ID";
    private static final String MATERIAL_NAME = "MATERIAL_NAME";
    private static final String MATERIAL_PRICE = "MATERIAL_PRICE";

    private static final String SERVICE_ID = "SERVICE_ID";
    private static final String SERVICE_NAME = "SERVICE_NAME";
    private static final String SERVICE_PRICE = "SERVICE_PRICE";

    private static final String PRODUCT_PRICE = "PRODUCT_PRICE";
    private static final String QUANTITY = "QUANTITY";
    private static final String PRODUCT_THUMB = "PRODUCT_THUMB";
    private static final String PRODUCT_COMMENT = "PRODUCT_COMMENT";
    private static final String PRODUCT_TIME_STAMP = "PRODUCT_TIME_STAMP";

    /**
     * The null cursor factory selects the default cursor. The database file is not opened until
     * the first getWritableDatabase call.
     */
    public MyDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {


        // Every column is TEXT and none is a key or unique, so the same product can be stored many
        // times. Only user id, product id and timestamp together set two such rows apart.
        String CREATE_BASKET_TABLE = "CREATE TABLE " + TABLE_BASKET + "("
                + USER_ID + " TEXT,"
                + PRODUCT_ID + " TEXT,"
                + PRODUCT_NAME + " TEXT,"
                + MATERIAL_ID + " TEXT,"
                + MATERIAL_NAME + " TEXT,"
                + MATERIAL_PRICE + " TEXT,"
                + SERVICE_ID + " TEXT,"
                + SERVICE_NAME + " TEXT,"
                + SERVICE_PRICE + " TEXT,"
                + PRODUCT_PRICE + " TEXT,"
                + QUANTITY + " TEXT,"
                + PRODUCT_THUMB + " TEXT,"
                + PRODUCT_COMMENT + " TEXT,"
                + PRODUCT_TIME_STAMP + " TEXT" + ")";
        db.execSQL(CREATE_BASKET_TABLE);
    }

    /**
     * Any version increase drops the table, so baskets saved before the upgrade are lost rather
     * than migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BASKET);

        // Create tables again
        onCreate(db);
    }

    // Adding new product
    public void addProduct(BasketProduct product, String userId) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(USER_ID, userId);
        values.put(PRODUCT_ID, product.getProductId());
        values.put(PRODUCT_NAME, product.getProductName());

        values.put(MATERIAL_ID, product.getMaterialId());
        values.put(MATERIAL_NAME, product.getMaterialName());
        // Material price is always written as an empty string, and getAllProducts never reads it
        // back.
        values.put(MATERIAL_PRICE, "");

        // Only the first entry of the service list is stored. The list must hold at least one
        // service, because get(0) throws on an empty list, and any further services are not kept.
        values.put(SERVICE_ID, product.getBasketServices().get(0).getServiceId());
        values.put(SERVICE_NAME, product.getBasketServices().get(0).getServiceName());
        values.put(SERVICE_PRICE, product.getBasketServices().get(0).getServicePrice());

        values.put(PRODUCT_PRICE, product.getProductPrice());
        values.put(QUANTITY, product.getQuantity());

        values.put(PRODUCT_THUMB, product.getProductThumbImage());
        values.put(PRODUCT_COMMENT, product.getComment());
        // This stamp is what deleteProductsAt later matches on, so a caller must keep the value
        // that getAllProducts reads back.
        values.put(PRODUCT_TIME_STAMP, Utility.getCurrentTimeStamp());

        db.insert(TABLE_BASKET, null, values);
        db.close(); // Closing database connection
    }


    // Getting all products of a user
    public List<BasketProduct> getAllProducts(String userId) {
        // The list is returned empty, never null, for a null user id or for a user with no rows.
        List<BasketProduct> productList = new ArrayList<>();
        // a null user id matches no row
        if (userId == null) {
            return productList;
        }
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_BASKET +" where "+USER_ID+" = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        // The user id is passed as a bound argument, so quotes in it are matched literally and not
        // read as SQL.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{userId});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // moveToFirst returns false for an empty result, which skips the loop. Otherwise each
            // row becomes one BasketProduct, in whatever order SQLite returns them, because the
            // query has no ORDER BY.
            do {
                BasketProduct product = new BasketProduct();
                product.setProductId(cursor.getString(cursor.getColumnIndex(PRODUCT_ID)));
                product.setProductName(cursor.getString(cursor.getColumnIndex(PRODUCT_NAME)));

                product.setMaterialId(cursor.getString(cursor.getColumnIndex(MATERIAL_ID)));
                product.setMaterialName(cursor.getString(cursor.getColumnIndex(MATERIAL_NAME)));

                product.setProductPrice(cursor.getString(cursor.getColumnIndex(PRODUCT_PRICE)));
                product.setQuantity(cursor.getString(cursor.getColumnIndex(QUANTITY)));

                product.setProductThumbImage(cursor.getString(cursor.getColumnIndex(PRODUCT_THUMB)));
                product.setComment(cursor.getString(cursor.getColumnIndex(PRODUCT_COMMENT)));

                BasketServices basketService = new BasketServices();
                basketService.setServiceId(cursor.getString(cursor.getColumnIndex(SERVICE_ID)));
                basketService.setServiceName(cursor.getString(cursor.getColumnIndex(SERVICE_NAME)));
                basketService.setServicePrice(cursor.getString(cursor.getColumnIndex(SERVICE_PRICE)));

                // The stored timestamp is copied back so that the caller can pass it to
                // deleteProductsAt to remove exactly this row.
                product.setInserTime(cursor.getString(cursor.getColumnIndex(PRODUCT_TIME_STAMP)));

                ArrayList<BasketServices> tempServices = new ArrayList<>();
                tempServices.add(basketService);
                product.setBasketServices(tempServices);

                productList.add(product);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return product list
        return productList;
    }

    /**
     * Returns true only when at least one of the user's rows was removed. A null user id, or a
     * user with no rows, gives false.
     */
    public boolean deleteAllProducts(String userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // a null user id matches no row
        if (userId == null) {
            return false;
        }
        return db.delete(TABLE_BASKET, USER_ID+"=?", new String[]{userId}) > 0;
    }
    /**
     * productId is compared against PRODUCT_ID, so it must hold the product id, not a list
     * index. All three values must match one stored row. Matching duplicate rows are all removed.
     */
    public boolean deleteProductsAt(String productId, String userId, String timestamp) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The bind values follow placeholder order: user id, product id, then timestamp. For
        // example, if a user has two rows of one product added at different times, only the row
        // whose timestamp is passed is removed.
        return db.delete(TABLE_BASKET, USER_ID+"=? AND "+PRODUCT_ID+"=? AND "+PRODUCT_TIME_STAMP+"=?", new String[]{userId, productId, timestamp}) > 0;
    }
}
