/*
 * Declares an empty class with no fields or methods.
 */
package com.torrilin.customviews.Dialogs;

public class Dialog_Verification_Resend {
}
