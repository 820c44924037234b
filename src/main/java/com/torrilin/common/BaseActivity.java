/*
 * An abstract screen base for the app's activities. Overriding setContentView(int) makes inflating
 * a layout run the hooks. The class also provides a typed view lookup, a toast, hiding the
 * keyboard, email checking and applying the saved language to resources.
 */
package com.torrilin.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.Locale;

/**
 * Base of the app's screens. setContentView runs the hooks initVariable, initView, postInitView,
 * addAdapter and loadData, in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Uses the runtime subclass's simple name, so each screen logs under its own tag.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Points to this activity, so anonymous listeners can use it to build intents.
     */
    protected Activity mActivity = this;

    public abstract void initVariable();

    public abstract void initView();

    public abstract void addAdapter();

    public abstract void loadData();

    public void postInitView() {
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The hooks run synchronously right after inflation, so views exist in initView. A screen
        // that uses another setContentView overload runs no hooks.
        super.setContentView(layoutResID);
        initVariable();
        initView();
        postInitView();
        addAdapter();
        loadData();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T links(@IdRes int id) {
        return (T) findViewById(id);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Applies the language saved in AppPreference (1 English, 2 Arabic) to the app's resources.
     */
    public void checkLang() {
        // Any stored value other than 2 gives English.
        String language = new AppPreference(this).getLang() == 2 ? "ar" : "en";
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.locale = new Locale(language);
        // Only resources loaded after this call use the new locale, and text already on screen
        // keeps its old language.
        getResources().updateConfiguration(configuration, null);
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        // When no view has focus, the keyboard is left as it is.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
